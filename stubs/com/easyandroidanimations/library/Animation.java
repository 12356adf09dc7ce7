// Stands in for EasyAndroidAnimations (com.easyandroidanimations.library.Animation, not served): a
// one-shot animation of a view.
package com.easyandroidanimations.library;

public abstract class Animation {

    public abstract void animate();
}
