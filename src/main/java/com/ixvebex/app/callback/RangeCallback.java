/*
 * Listener that is given a start value and an end value, both as strings.
 */
package com.ixvebex.app.callback;

public interface RangeCallback {

    void onRange(String startRange, String endRange);
}
