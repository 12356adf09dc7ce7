/*
 * Single-method callback that implementers use to react to a positive action.
 */
package com.ixvebex.library.callback;

public interface SingleButtonCallBack {
    void onPositive();
}
