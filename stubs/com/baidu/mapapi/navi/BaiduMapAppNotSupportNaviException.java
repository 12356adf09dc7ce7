// Stands in for Baidu map's com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException (not served).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
