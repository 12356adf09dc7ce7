/*
 * Sends like and unlike requests for a comment to the server and reports the outcome through
 * OnLikeCallback. Both methods post the stored user id from UserPrefs together with the comment
 * id. On success each calls its matching callback method. On failure each only toasts the error
 * and calls neither callback method.
 */
package com.ixvebex.app.helper.appraise;

import android.content.Context;

import prefs.UserPrefs;
import com.ixvebex.library.util.HttpParams;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

/**
 * 点赞的帮助类
 */
public class LikeHelper {

    /**
     * Gets onLike after a successful thumbsUp and onUnLike after a successful cancelThumbsUp; a
     * failed request calls neither.
     */
    public interface OnLikeCallback {
        void onLike();
        void onUnLike();
    }

    /**
     * The user id is read from UserPrefs at call time, so a signed-out user (stored id 0) is sent
     * as userId 0 rather than being stopped here.
     */
    public static void thumbsUp(final Context context, int commentId, final OnLikeCallback callback) {
        HttpClient.request(HttpParams.create()
                .url("fcV5/newHouse/thumbsUp.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"))
                .param("commentId", commentId), new HttpCallback(context) {

            @Override
            public void onSuccess(Context context, Object result) {
                // The untyped HttpCallback hands over the body as an Object; it is cast to String
                // here, but its content is never read, so any successful response counts as a
                // like.
                handleSuccess(context, (String) result);
            }

            public void handleSuccess(Context context, String response) {
                if (callback != null) callback.onLike();
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

    /**
     * Same request shape as thumbsUp but against the cancel endpoint, reporting through onUnLike
     * instead of onLike.
     */
    public static void cancelThumbsUp(final Context context, int commentId, final OnLikeCallback callback) {
        HttpClient.request(HttpParams.create()
                .url("fcV5/newHouse/cancelThumbsUp.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"))
                .param("commentId", commentId), new HttpCallback(context) {

            @Override
            public void onSuccess(Context context, Object result) {
                handleSuccess(context, (String) result);
            }

            public void handleSuccess(Context context, String response) {
                if (callback != null) callback.onUnLike();
            }

            @Override
            public void onFailure(Context context, String error) {
                DialogManager.getInstance().showToast(context, error);
            }
        });
    }

}
