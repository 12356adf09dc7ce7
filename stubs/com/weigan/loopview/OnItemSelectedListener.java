// Stands in for LoopView (com.weigan.loopview.OnItemSelectedListener, not served).
package com.weigan.loopview;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
