/*
 * Listener that is given a customer name, a phone and a description as strings.
 */
package com.ixvebex.app.callback;

public interface OrderCallback {

    void onOrder(String customerName, String customerPhone, String description);
}
