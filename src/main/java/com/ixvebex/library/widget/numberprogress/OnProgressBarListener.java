/*
 * Callback that receives a progress bar's current value and its maximum.
 */
package com.ixvebex.library.widget.numberprogress;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
