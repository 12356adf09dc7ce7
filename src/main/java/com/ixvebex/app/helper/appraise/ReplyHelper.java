/*
 * Posts either a new comment or a reply to an existing one, showing a progress dialog while the
 * request runs. The poster is parsed from the JSON stored under user_info in UserPrefs; without it
 * the method returns before any dialog or request. On success the server's msg field is toasted
 * and the callback gets the poster's user name. On failure the error is toasted. Both paths
 * dismiss the progress dialog first.
 */
package com.ixvebex.app.helper.appraise;

import android.content.Context;
import android.text.TextUtils;

import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.bean.User;
import com.ixvebex.library.util.HttpParams;
import util.JsonUtils;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

import java.lang.reflect.Type;

/**
 * 评论回复帮助类
 */
public class ReplyHelper {

    /**
     * Gets the user name of the posting account, taken from the stored user info, not the
     * replyUsername argument.
     */
    public interface OnReplyCallback {
        void onSuccess(String username);
    }

    public static void reply(final Context context, int issueId, int isShopOffice,
                             int type, String content, final String replyUsername,
                             int commentId, int houseModelId,
                             final OnReplyCallback callback) {
        // Reading user_info up front serves two purposes: it supplies the username parameter, and
        // a null result (no stored user) cancels the whole call silently.
        final User user = (User) JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(context, "user_info"), (Type) User.class);
        if (user == null) return;

        // An empty or null replyUsername marks a top-level comment and selects the comment hint;
        // any other value marks a reply. The same value is still sent unchanged as the
        // replyUsername parameter below.
        String hint = TextUtils.isEmpty(replyUsername) ? "正在提交评论..." : "正在提交回复...";
        DialogManager.getInstance().showProgressCircle(context, hint);

        HttpParams httpParams = HttpParams.create()
                .url("fcV5/newHouse/addComment.do");
        // site comes from SiteConfig, while userId is a separate int from UserPrefs, so the userId
        // and the user object could come from different stored values.
        httpParams.param("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
        httpParams.param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"));
        httpParams.param("username", user.getUserName());
        httpParams.param("issueId", issueId);
        httpParams.param("isShopOffice", isShopOffice);
        httpParams.param("type", type);
        httpParams.param("content", content);
        httpParams.param("replyUsername", replyUsername);
        httpParams.param("commentId", commentId);
        httpParams.param("houseModelId", houseModelId);
        HttpClient.request(httpParams, new HttpCallback(context) {

            @Override
            public void onSuccess(Context context, Object result) {
                handleSuccess(context, (String) result);
            }

            public void handleSuccess(Context context, String response) {
                // Dismissing before the toast closes the dialog opened before the request; the
                // failure path does the same, so neither outcome leaves the progress circle
                // showing.
                DialogManager.getInstance().dismissProgress();
                // Shows whatever text the server returns in msg, so the success wording is decided
                // by the server, not the app.
                DialogManager.getInstance().showToast(context, JsonUtils.getString(response, "msg"));
                // user is the object captured before the request was sent, so the name passed back
                // is the one used in the request.
                if (callback != null) callback.onSuccess(user.getUserName());
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

}
