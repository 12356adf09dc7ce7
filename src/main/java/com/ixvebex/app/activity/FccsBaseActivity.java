/*
 * Common base for the app's activities. On create it reads from a local key-value store whether
 * the user agreed to the user agreement, and it styles the status bar. On resume and pause it
 * calls the map, statistics and push SDKs only when that flag is true. It also offers a loading
 * dialog kept on screen for a minimum time, a list of cancelable requests that onDestroy cancels,
 * reflection that shows icons in overflow menus, and shared permission arrays.
 */
package com.ixvebex.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.widget.LoadingDialogFragment;
import com.ixvebex.library.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import util.CollectionUtils;

import com.ixvebex.library.net.Cancelable;

public abstract class FccsBaseActivity extends BaseActivity {

    public static final String FILE_PROVIDER = "com.ixvebex.app.fileprovider";

    public static final String[] ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] ACCESS_FINE_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};

    /**
     * 启动时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long stopTime;

    /**
     * Read once in each onCreate; onResume and onPause skip every SDK call while it is false.
     */
    public boolean isAgree;

    public void dismissLoadingDialog() {
        dismissLoadingDialog(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV kv = MMKV.mmkvWithID("APP_LOCAL_CONFIG");
        isAgree = kv.decodeBool("is_agree_user_agreement", false);

        // Reset again in onRestart, while onStop records stopTime.
        startTime = System.currentTimeMillis();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // The list is created here, so addCall must not run before onCreate.
        pendingCalls = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        // Every pending request is cancelled before the activity is torn down; null entries are
        // skipped.
        if (!CollectionUtils.isEmpty(pendingCalls)) {
            for (Cancelable callback : pendingCalls) {
                if (callback != null) {
                    callback.cancel();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAgree) {
            StatService.onPause(this);
            JPushInterface.onPause(this);
        }
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Only menus whose class is named MenuBuilder get the reflective call.
        // setOptionalIconsVisible(true) lets item icons show in the overflow popup, and any
        // failure is printed and ignored.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, Boolean.TRUE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true for every menu, so the panel is always allowed to show.
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAgree) {
            // While the flag is true, the map SDK is told the agreement was given and is
            // initialised on each resume.
            SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
            SDKInitializer.initialize(getApplicationContext());
            StatService.onResume(this);
            JPushInterface.onResume(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTime = System.currentTimeMillis();
    }

    private LoadingDialogFragment loadingDialog;
    private long loadingStartTime;
    private Handler handler = new Handler();

    public void showLoadingDialog(String message) {
        // A new dialog is added only when none exists, or when the existing one's dialog was
        // created and is no longer showing. Repeated calls while it is up do nothing.
        if (loadingDialog == null || (loadingDialog.getDialog() != null && !loadingDialog.getDialog().isShowing())) {
            loadingStartTime = System.currentTimeMillis();
            loadingDialog = new LoadingDialogFragment();
            loadingDialog.setMessage(message);
            getSupportFragmentManager().beginTransaction().add(loadingDialog, "loading_dialog").commitAllowingStateLoss();
        }
    }

    public void dismissLoadingDialog(final Runnable callback) {
        // A dialog whose getDialog is still null counts as showing, since the fragment transaction
        // may not have run yet.
        if (loadingDialog != null && (loadingDialog.getDialog() == null || loadingDialog.getDialog().isShowing())) {
            // A dialog shown for under 500 ms is dismissed after a further full 500 ms. For
            // example, a dismiss 200 ms after show closes it at 700 ms. In this delayed path the
            // callback runs before the dismiss; in the immediate path it runs after.
            if (System.currentTimeMillis() - loadingStartTime < 500) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.run();
                        }
                        try {
                            // Dismissal is attempted only while the fragment is still attached,
                            // and errors are swallowed because the activity may have gone away
                            // during the delay.
                            if (loadingDialog != null && loadingDialog.getActivity() != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            } else {
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }

    /**
     * Works the same as showLoadingDialog(String), with an empty message.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null || (loadingDialog.getDialog() != null && !loadingDialog.getDialog().isShowing())) {
            loadingStartTime = System.currentTimeMillis();
            loadingDialog = new LoadingDialogFragment();
            loadingDialog.setMessage("");
            getSupportFragmentManager().beginTransaction().add(loadingDialog, "loading_dialog").commitAllowingStateLoss();
        }
    }

    /**
     * Checks only the fine-location permission.
     */
    public static boolean hasLocationPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    Boolean flagFalse = false;

    private List<Cancelable> pendingCalls;

    public void addCall(Cancelable call) {
        pendingCalls.add(call);
    }

    /**
     * Returns the launching intent's extras, which is null when the intent carried none.
     */
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public boolean isArgee(){
        return isAgree;
    }
}
