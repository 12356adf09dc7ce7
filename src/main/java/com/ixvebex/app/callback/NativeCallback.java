/*
 * Listener that takes a User and returns a String result from onComplete.
 */
package com.ixvebex.app.callback;

import com.ixvebex.app.bean.User;

public interface NativeCallback {

    String onComplete(User user);
}
