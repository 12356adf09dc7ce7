// Stands in for Alibaba mobileim (OpenIM, chat service, not served): connection events.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {

    void onDisconnect(int code, String info);

    void onReConnecting();

    void onReConnected();
}
