/*
 * Submits a phone verification code for a user to appReg/authentication.do. On success it closes
 * the dialog the code was entered in and then notifies the listener.
 */
package com.ixvebex.app.helper;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

import com.ixvebex.library.util.HttpParams;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

/**
 * 认证帮助类
 */
public class VerifyHelper {

    /**
     * 验证
     */
    public static void verify(final AlertDialog dialog, final Context context, int userId, String phone, String verifyCode, final OnVerifyListener listener) {
        DialogManager.getInstance().showProgressCircle(context, "正在认证...");

        HttpClient.request(HttpParams.create().url("appReg/authentication.do")
                .param("userId", userId)
                .param("mobile", phone)
                .param("code", verifyCode), new HttpCallback(context) {

            @Override
            public void onSuccess(Context context, Object result) {
                DialogManager.getInstance().dismissProgress();

                // The dialog is closed only on success; on failure it stays open with a toast, so
                // the user can enter the code again.
                dialog.dismiss();

                // With a null listener, success only dismisses the progress and the dialog.
                if (listener != null)
                    listener.onVerifySuccess();
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().dismissProgress();

                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    public interface OnVerifyListener {
        void onVerifySuccess();
    }
}
