// Stands in for EasyAndroidAnimations (com.easyandroidanimations.library.Animation, not served): a
// one-shot animation of a view; the slide directions.
package com.easyandroidanimations.library;

public abstract class Animation {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;


    public abstract void animate();
}
