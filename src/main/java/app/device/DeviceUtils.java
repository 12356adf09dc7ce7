/*
 * Gathers device, app and display facts from Android system services and Build fields, and runs a
 * confirm-then-dial flow for phone numbers. Most methods are independent static lookups that fall
 * back to a fixed default ("", 1, "1.0", false) when a lookup throws. The call flow goes from a
 * public entry point to a private dialog builder. On confirm it checks the SIM, uses the
 * getSystemProperty probe to decide how commas in the number are rewritten, and then starts a dial
 * intent. dp2px depends on getDensity, and getAppSignature depends on getPackageName.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

import app.dialog2.DialogManager;

/**
 * 设备工具类
 */
public class DeviceUtils {

    /** 获取包名 */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** 获取APP名称 */
    public static String getAppName(Context context) {
        // The label comes from the ApplicationInfo of the app's own package, looked up with flags
        // 0.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /** 获取当前手机系统版本号 */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** 获取手机系统版本名 */
    public static String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        // A null or empty release string comes back as "" rather than null.
        return TextUtils.isEmpty(release) ? "" :  release;
    }

    /** 获取设备ID */
    public static String getDeviceId2(Context context) {
        // Tries identifiers in a fixed order and returns the first non-empty one. Below Android Q
        // (API 29) it needs READ_PHONE_STATE and tries the IMEI, then the Wi-Fi MAC, then
        // ANDROID_ID. Without the permission, or if all three are empty, it returns "". From Q on
        // it skips the permission check and returns ANDROID_ID directly.
        String deviceId = "";
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //获取IMEI号
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
                // 获取MAC地址
                deviceId = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                // A MAC equal to the literal 02:00:00:00:00:00 counts as no value, so the method
                // moves on to ANDROID_ID.
                if (!TextUtils.isEmpty(deviceId) && !"02:00:00:00:00:00".equals(deviceId)) {
                    return deviceId;
                }
                // 如果还不行，直接返回一个ANDROID_ID
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            }
        } else {
            // Unlike the older branch, this value is returned without an emptiness check and is
            // read through the application context.
            deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return deviceId;
        }

        return "";
    }

    /** 获取设备的生产厂商 */
    public static String getManufacturer() {
        // Whitespace is trimmed from both ends before the value is returned.
        String manufacturer = Build.MANUFACTURER.trim();
        return TextUtils.isEmpty(manufacturer) ? "" : manufacturer;
    }

    /** 获取手机品牌 */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** 获取手机型号 */
    public static String getModel() {
        String mModel = Build.MODEL.trim();
        // Besides trimming, every space inside the model is removed, e.g. " Pixel 4 XL" becomes
        // "Pixel4XL".
        return TextUtils.isEmpty(mModel) ? "" : mModel.replace(" ", "");
    }

    /**
     * Runs the getprop shell command for one property name and returns only the first line of its
     * output. An IOException while starting the process or reading yields null, and so does a
     * process with no output. The call dialogs treat null and "" alike through TextUtils.isEmpty.
     */
    private static String getSystemProperty(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return line;
    }

    /**
     * 获取当前设备的屏幕密度
     */
    public static float getDensity(Context context) {
        // 1 得到显示屏对像
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        // 2 得到默认的显示
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 3 得到默认显示的屏幕参数
        display.getMetrics(outDisplayMetrics);
        // density is the logical scale factor of the default display, e.g. 3.0 where one dp spans
        // three pixels; dp2px multiplies by it.
        return outDisplayMetrics.density;
    }

    /** 获取系统屏幕高 */
    public static int getScreenHeight(Context context) {
        // 1 得到显示屏对像
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        // 2 得到默认的显示
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 3 得到默认显示的屏幕参数
        display.getMetrics(outDisplayMetrics);
        // Pixel height of the default display as reported by Display.getMetrics; getScreenWidth
        // below reads widthPixels from the same kind of lookup.
        return outDisplayMetrics.heightPixels;
    }

    /** 获取系统屏幕宽 */
    public static int getScreenWidth(Context context) {
        // 1 得到显示屏对像
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        // 2 得到默认的显示
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 3 得到默认显示的屏幕参数
        display.getMetrics(outDisplayMetrics);
        return outDisplayMetrics.widthPixels;
    }

    /**
     * 密度转换像素
     */
    public static int dp2px(Context context, float dp) {
        float scale = getDensity(context);
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
        // truncating, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * scale + 0.5f);
    }

    /** 获取当前签名 */
    public static String getAppSignature(Context context) {
        String signatureStr = "";
        try {
            // Reads the first signing certificate and parses it as X.509. The result joins the
            // issuer DN, the serial number in decimal and the first nine characters of the package
            // name. On any exception the result is just those nine characters. Both paths require
            // a package name of at least nine characters.
            Signature signature = context.getPackageManager().getPackageInfo(getPackageName(context), PackageManager.GET_SIGNATURES).signatures[0];
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            signatureStr = new StringBuffer()
                    .append(((X509Certificate) cert).getIssuerDN().toString())
                    .append(((X509Certificate) cert).getSerialNumber().toString())
                    .append(getPackageName(context).substring(0, 9))
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            signatureStr = getPackageName(context).substring(0, 9);
        }
        return signatureStr;
    }

    /** 获取当前App版本号 */
    public static int getVersionCode(Context context){
        // Falls back to 1 when the package lookup throws; getVersionName does the same with "1.0".
        int versionCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            info = manager.getPackageInfo(getPackageName(context), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /** 获取当前APP版本名 */
    public static String getVersionName(Context context){
        String versionName = "1.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            info = manager.getPackageInfo(getPackageName(context), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 根据日期获取星期几
     */
    public static String getWeekdayName(Date date) {
        String[] weekdaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an
        // index into weekdaysName, e.g. a Wednesday gives 4 - 1 = 3, "星期三". The clamp keeps the
        // index at 0 or above. Calendar.getInstance uses the default time zone, which decides the
        // weekday of a given Date.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        intWeek = intWeek < 0 ? 0 : intWeek;
        return weekdaysName[intWeek];
    }

    /**
     * 弹出键盘，编辑text时候会自动调用，此方法用于初始化时弹出键盘用,可以自己控制是否弹出
     */
    public static void showKeyboard(Context context, EditText et) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested for et with the SHOW_FORCED flag; hideKeyboard below removes
        // it through the same field's window token.
        inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘,当退出时候，如果仍想输入可以在点击时调用
     */
    public static void hideKeyboard(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide targets the window that et is attached to, found through its window token.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /** 判断手机SIM卡是否就绪 */
    public static boolean isSimReady(Context context) {
        try {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts as ready; every other state, and any exception from the
            // telephony service, gives false.
            int simState = telMgr.getSimState();
            if (TelephonyManager.SIM_STATE_READY == simState) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 拨打电话 */
    public static void callPhone(final Context context, String phone, final DialogOption... options) {
        // Delegates to showCallDialog, which owns the whole confirm-and-dial flow.
        showCallDialog(context, phone);
    }

    /**
     * 拨打电话弹出框
     * @param phone 手机号
     */
    private static void showCallDialog(final Context context, final String phone) {
        // A null or empty number shows a toast instead of a dialog.
        if (!TextUtils.isEmpty(phone)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("确认拨打？");
            builder.setMessage(phone);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // The SIM state is checked when the user confirms, not when the dialog opens,
                    // so a missing SIM surfaces only as a toast after pressing the positive
                    // button.
                    if (DeviceUtils.isSimReady(context)) {
                        String mobile = phone.replace(" ", "");
                        // Spaces are stripped first. Commas are then rewritten according to the
                        // system property ro.build.version.opporom: if it is non-empty, each comma
                        // becomes ";", otherwise each comma is doubled. E.g. "400 123,88" becomes
                        // "400123;88" in the first case and "400123,,88" in the second.
                        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                            mobile = mobile.replace(",", ";");
                        } else {
                            mobile = mobile.replace(",", ",,");
                        }
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mobile);
                        intent.setData(data);
                        context.startActivity(intent);
                    } else {
                        DialogManager.getInstance().showToast(context, "请检查您的SIM卡");
                    }

                    // Reports the dialog click to the analytics SDK after the action has run.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            // A null listener leaves the negative button with its default dismiss behaviour.
            builder.setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            DialogManager.getInstance().showToast(context, "没有号码怎么能打电话呢？");
        }
    }

    /**
     * 拨打电话，结束后隐藏指定布局
     */
    public static void callPhoneAndHide(final Context context, String phone, final RelativeLayout relativeLayout, final DialogOption... options) {
        // Same flow as callPhone, plus hiding relativeLayout once either dialog button is pressed.
        showCallDialogAndHide(context, phone, relativeLayout);
    }

    /**
     * 拨打电话弹出框
     * @param phone 手机号
     */
    private static void showCallDialogAndHide(final Context context, final String phone, final RelativeLayout relativeLayout) {
        if (!TextUtils.isEmpty(phone)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("确认拨打？");
            builder.setMessage(phone);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    if (DeviceUtils.isSimReady(context)) {
                        String mobile = phone.replace(" ", "");
                        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                            mobile = mobile.replace(",", ";");
                        } else {
                            mobile = mobile.replace(",", ",,");
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mobile);
                        intent.setData(data);
                        context.startActivity(intent);
                    } else {
                        DialogManager.getInstance().showToast(context, "请检查您的SIM卡");
                    }

                    // The layout is hidden after confirming, whether the dial intent started or
                    // the SIM toast appeared; the negative button below hides it too.
                    relativeLayout.setVisibility(View.GONE);

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    relativeLayout.setVisibility(View.GONE);

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            DialogManager.getInstance().showToast(context, "没有号码怎么能打电话呢？");
        }
    }

    /**
     * Empty interface with no members; it appears only as the varargs type of the two call entry
     * points.
     */
    public interface DialogOption {
    }

    /**
     * 是否能够调试
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit of the app's own ApplicationInfo flags; any exception
            // leaves the result false.
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

}
