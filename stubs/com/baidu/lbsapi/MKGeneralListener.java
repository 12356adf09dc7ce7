// Stands in for Baidu panorama's com.baidu.lbsapi.MKGeneralListener (not served): the key check
// result of BMapManager.init.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int permissionState);
}
