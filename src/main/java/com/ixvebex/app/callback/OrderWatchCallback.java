/*
 * Listener that is given a house id, a watch date, a customer name and a phone.
 */
package com.ixvebex.app.callback;

public interface OrderWatchCallback {

    void onOrderWatch(String houseId, String watchDate, String customerName, String customerPhone);
}
