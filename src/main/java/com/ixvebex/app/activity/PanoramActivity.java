/*
 * Shows a street-level panorama centred on coordinates passed in the launching intent. onCreate
 * reads the stored privacy-consent flag and initializes the map SDK only when it is true, then
 * inflates the layout. It lazily creates one BMapManager kept on the application object and reads
 * the intent extras before calling setupPanorama, which needs them. The pause, resume and destroy
 * callbacks forward to the panorama view that setupPanorama assigns.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;

import app.condition.MapPermissionListener;
import app.device.ToolbarUtils;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.SDKInitializer;
import com.ixvebex.app.R;
import com.ixvebex.app.core.FccsApplication;
import app.util.NetworkUtils;
import com.tencent.mmkv.MMKV;

/**
 * 百度全景
 */
public class PanoramActivity extends FccsBaseActivity {


    /**
     * Assigned only in setupPanorama; the lifecycle overrides below dereference it, so
     * setupPanorama must run during onCreate.
     */
    private PanoramaView panoramaView;
    private Bundle extras;
    private boolean agreedToPrivacy;

    /**
     * 百度全景
     */
    protected void setupPanorama() {
        ToolbarUtils.initToolbarWithTitle(this, "周边街景", com.ixvebex.app.R.drawable.ic_back);
        panoramaView = findViewById(R.id.pv_community);
        String nettype = NetworkUtils.getNetworkType(this);
        // Only the exact value "WIFI" selects high definition; any other network type gets the
        // middle level to load less image data.
        if (nettype.equals("WIFI")) {
            panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
        } else {
            panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        }
        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates become 0.0 instead
        // of failing here.
        double longitude = extras.getDouble("longitude");
        double latitude = extras.getDouble("latitude");
        // Longitude is passed first, then latitude.
        panoramaView.setPanorama(longitude, latitude);
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onLoadPanoramaBegin() {

            }

            @Override
            public void onLoadPanoramaEnd(String s) {

            }

            @Override
            public void onLoadPanoramaError(String s) {

            }

            @Override
            public void onDescriptionLoadEnd(String s) {

            }

            @Override
            public void onMessage(String s, int i) {

            }

            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {

            }

            @Override
            public void onCustomMarkerClick(String s) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读取隐私协议同意状态
        agreedToPrivacy = MMKV.mmkvWithID("APP_LOCAL_CONFIG").decodeBool("is_agree_user_agreement", false);
        // Without recorded consent the SDK is neither marked as agreed nor initialized.
        if (agreedToPrivacy) {
            SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
            SDKInitializer.initialize(getApplicationContext());
        }

        setContentView(com.ixvebex.app.R.layout.activity_panoram);


        FccsApplication app = (FccsApplication) this.getApplication();
        // The manager lives on the application object, so it is built and initialized once and
        // reused by later instances of this screen.
        if (app.bMapManager == null) {
            app.bMapManager = new BMapManager(app);
            app.bMapManager.init(new MapPermissionListener(getApplication()));
        }

        // Must be assigned before setupPanorama, which reads the coordinates from it.
        extras = getIntent().getExtras();
        setupPanorama();//全景
    }

    @Override
    protected void onDestroy() {
        // The panorama is released before the activity's own teardown.
        panoramaView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        panoramaView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
    }
}
