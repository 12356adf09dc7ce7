// Stands in for JPush's cn.jpush.android.service.JCommonService (not served): the service the app
// declares for the push SDK; it does no work here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
