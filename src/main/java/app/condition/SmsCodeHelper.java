/*
 * Requests SMS verification codes and drives a TimerView countdown. Both methods reject an empty
 * or invalid phone number with a toast and send nothing. Otherwise they post the phone number
 * together with the stored site and city name. On success the timer starts and the response's
 * "msg" field is shown; on failure the timer is stopped and the error message is shown.
 */
package app.condition;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.widget.TimerView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import app.device.DeviceUtils;
import app.dialog2.DialogManager;
import config.SiteConfig;
import util.JsonUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class SmsCodeHelper {
    /**
     * 发送验证码
     */
    public static void sendSmsCode(final Context context, String phone, final TimerView timerView) {
        if (TextUtils.isEmpty(phone)) {
            DialogManager.getInstance().showToast(context, "请输入手机号");
            return;
        }
        // Only numbers accepted by PhoneValidator reach the network.
        if (!PhoneValidator.isValid(phone)) {
            DialogManager.getInstance().showToast(context, "请输入正确的手机号");
            return;
        }
        // The site config is fetched once and read twice, for "site" and for "city_name".
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/home/getSmsCode.do")
                        .param("site", siteConfig.getString(context, "site"))
                        .param("phone", phone)
                        .param("token", DeviceUtils.getDeviceId2(context))
                        .param("cityName", siteConfig.getString(context, "city_name")),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String response) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send never starts it.
                        timerView.start();
                        // The toast text comes from the "msg" field of the JSON response.
                        DialogManager.getInstance().showToast(context, JsonUtils.getString(response, "msg"));
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // Stopping the timer on failure follows the same path as success, just in
                        // reverse.
                        timerView.stop();
                        DialogManager.getInstance().showToast(context, message);
                    }
                }
        );
    }

    /**
     * 发送验证码
     */
    public static void sendSmsCodeForUser(final Context context, int userId, String phone, final TimerView timerView) {
        // This targets the public getSmsCode endpoint, sending the number as "mobile" with the
        // given userId and without a device token.
        if (TextUtils.isEmpty(phone)) {
            DialogManager.getInstance().showToast(context, "请输入手机号");
            return;
        }
        if (!PhoneValidator.isValid(phone)) {
            DialogManager.getInstance().showToast(context, "请输入正确的手机号");
            return;
        }
        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        NetClient.request(
                RequestBuilder.create().url("fcV5/public/getSmsCode.do")
                        .param("mobile", phone)
                        .param("userId", userId)
                        .param("site", siteConfig.getString(context, "site"))
                        .param("cityName", siteConfig.getString(context, "city_name")),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String response) {
                        timerView.start();
                        // Any open dialog is dismissed first, and the result text goes to ToastUtils.showShort
                        // instead of a dialog.
                        DialogManager.getInstance().dismissProgress();
                        ToastUtils.showShort(JsonUtils.getString(response, "msg"));
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // Failure mirrors the success branch: stop the timer, clear any progress
                        // dialog and show the server's message as a short toast.
                        timerView.stop();
                        DialogManager.getInstance().dismissProgress();
                        ToastUtils.showShort(message);
                    }
                }
        );
    }
}
