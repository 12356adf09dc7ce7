/*
 * Listener that receives keyword, area, house-use and price strings in one event.
 */
package com.ixvebex.app.callback;

public interface OnInterestCallback {

    void onInterest(String keyword, String area, String houseUse, String price);
}
