package com.ixvebex.app.helper;

import android.content.Context;

import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.RequestBuilder;
import com.ixvebex.library.net.ResponseCallback;

import app.dialog2.DialogManager;
import config.SiteConfig;
import util.JsonUtils;
import util.ServiceLocator;

/**
 * Submits the sign-up form of a new-house issue; the server's "msg" or the error is shown as a toast.
 */
public class SignUpHelper {

    /**
     * The caller gets no result. Success and failure both end only in a toast.
     */
    public static void submitSignUp(Context context, int issueId, String name, String phone, String arriveTime, String message) {
        // The site is read again on every submit, so a site switch takes effect at once.
        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        NetClient.request(RequestBuilder.create().url("fcV5/newHouse/saveSignUp.do")
                .param("site", site)
                .param("issueId", issueId)
                .param("name", name)
                .param("phone", phone)
                .param("arriveTime", arriveTime)
                .param("message", message), new ResponseCallback<String>(context) {
            @Override
            public void onSuccess(Context context, String data) {
                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }
}
