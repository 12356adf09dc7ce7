// Stands in for JsBridge (com.github.lzyzsd.jsbridge.BridgeHandler, not served): handles a page's
// message sent to the name it was registered under.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
