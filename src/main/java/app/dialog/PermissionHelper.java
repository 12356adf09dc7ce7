/*
 * Requests a set of runtime permissions through PermissionUtils and reports the outcome through
 * PermissionCallback. It shows an explanatory Snackbar during the first request and a settings
 * prompt after a denial. State lives in SPUtils under two caller-supplied keys: permissionTitle
 * marks that the request has been made once, and permissionKey holds whether the permissions are
 * granted. The first call for a title runs the system request. Later calls skip it and decide from
 * the grant flag, which is refreshed from the live permission state on every call.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.snackbar.Snackbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 权限申请工具
 */
public class PermissionHelper {

    private static final List<String> pendingPermissions = PermissionUtils.getPermissions();
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] SMS_PERMISSIONS = {Manifest.permission.SEND_SMS};
    public static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] MICROPHONE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PHONE_PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSION_GROUPS = {"MDroidS.permission-group.SMS",
            "MDroidS.permission-group.CONTACTS",
            "MDroidS.permission-group.LOCATION",
            "MDroidS.permission-group.MICROPHONE",
            "MDroidS.permission-group.PHONE",
            "MDroidS.permission-group.ALBUM",
            "MDroidS.permission-group.CAMERA"};

    /**
     * Receives one result per requestPermission call, either onGranted or onDenied.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Opens the system app-details settings screen for this package and dismisses the dialog; the
     * prompt shown on calls after the first request uses it.
     */
    @SensorsDataInstrumented
    private static void openAppSettings(Activity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        dialog.dismiss();

        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    public static void requestPermission(final Activity activity, final String permissionTitle, final String permissionKey, final PermissionCallback callback, final String[] permissions, final String... permissionDesp) {

        // Refreshes the stored grant flag from the live state, so the else branch below reflects
        // permissions changed in system settings since the last call.
        if(PermissionUtils.isGranted(permissions)) {
            SPUtils.getInstance().put(permissionKey, true);
        } else {
            SPUtils.getInstance().put(permissionKey, false);
        }

        // Both results of the first request set the title flag to true, so this branch runs only
        // until a first request has completed.
        if(!SPUtils.getInstance().getBoolean(permissionTitle, false)) {

            // The title becomes the Snackbar heading and permissionKey is passed as its message
            // text; the Snackbar stays up until a result dismisses it.
            final Snackbar snackbar = SnackbarHelper.buildSnackbar(activity, permissionTitle, permissionKey);

            if (!snackbar.isShown()) {
                snackbar.show();
            }

            PermissionUtils.permission(permissions)
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsList) {
                            Log.i("twt",
                                    "onGranted");
                            if (snackbar != null) {
                                snackbar.dismiss();
                            }
                            // Both flags are written before the caller's onGranted runs, so a
                            // caller that requests again from inside the callback takes the
                            // stored-flag branch.
                            SPUtils.getInstance().put(permissionTitle, true);
                            SPUtils.getInstance().put(permissionKey, true);
                            callback.onGranted();
                        }

                        @Override
                        public void onDenied(List<String> deniedForever,
                                      List<String> denied) {
                            Log.i("twt",
                                    "onDenied" + permissionTitle.replace("使用说明", ""));
                            // On denial, including denial forever, the request counts as made and
                            // the grant flag is false.
                            SPUtils.getInstance().put(permissionTitle, true);
                            SPUtils.getInstance().put(permissionKey, false);
                            if (snackbar != null) {
                                snackbar.dismiss();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // The prompt text is the title with "使用说明" removed, e.g. "相机使用说明"
                            // gives "相机未获取会影响到App正常使用，请前往设置！". Back and outside touches cannot
                            // cancel it. Its button opens app settings without dismissing it, so
                            // it is still shown when the user returns.
                            Dialog dialog = builder.setTitle("温馨提示").setCancelable(false).setMessage(permissionTitle.replace("使用说明", "") + "未获取会影响到App正常使用，请前往设置！").setPositiveButton("去设置", (dialoginterface, i) -> {
                                // 跳转应用详情设置页，此处不关闭对话框
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                                SensorsDataAutoTrackHelper.trackDialog(dialoginterface, i);
                            }).create();
                            dialog.setCanceledOnTouchOutside(false);
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }

                            // onDenied fires right after the prompt is shown, not after the user
                            // visits settings.
                            callback.onDenied();
                        }
                    })
                    .request();
        } else {
            // Because the flag was refreshed at the top, this is the current grant state; no new
            // system request is made on this path.
            if(SPUtils.getInstance().getBoolean(permissionKey, false)) {
                callback.onGranted();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Same prompt as the denial path, but here the button goes through
                // openAppSettings, which also dismisses the dialog.
                Dialog dialog = builder.setTitle("温馨提示").setCancelable(false).setMessage(permissionTitle.replace("使用说明", "") + "未获取会影响到App正常使用，请前往设置！").setPositiveButton("去设置", (dialoginterface, i) -> openAppSettings(activity, dialoginterface, i)).create();
                dialog.setCanceledOnTouchOutside(false);
                if (!dialog.isShowing()) {
                    dialog.show();
                }

                callback.onDenied();
            }
        }
    }

}
