/*
 * Implements the map SDK's MKGeneralListener, and its permission-state callback has an empty body,
 * so reported states are ignored.
 */
package app.condition;

import android.app.Application;

import com.baidu.lbsapi.MKGeneralListener;

public class MapPermissionListener implements MKGeneralListener {
    private Application application;

    public MapPermissionListener(Application application){
        this.application = application;
    }

    @Override
    public void onGetPermissionState(int permissionState) {
    }
}
