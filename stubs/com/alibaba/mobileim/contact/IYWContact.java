// Stands in for Alibaba mobileim (OpenIM, chat service, not served): a chat contact.
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getAppKey();
}
