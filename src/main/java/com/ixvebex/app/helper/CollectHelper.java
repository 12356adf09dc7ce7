/*
 * Adds and removes favourites for the signed-in user through three static calls that follow one
 * pattern. Each reads user_id from UserPrefs; a value of 0 means no one is signed in, so the call
 * opens LoginMobileActivity and sends nothing. Otherwise it shows a progress circle and sends the
 * request. On either outcome it dismisses the progress and shows a toast. The optional
 * OnCollectCallback runs only after success, before the toast.
 */
package com.ixvebex.app.helper;

import android.content.Context;
import android.content.Intent;

import com.ixvebex.app.activity.LoginMobileActivity;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.library.util.HttpParams;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.HttpCallback;
import com.ixvebex.library.net.HttpClient;

/**
 * 收藏
 */
public class CollectHelper {

    /**
     * 特定域名下收藏
     *
     * @param context 上下文
     * @param type    收藏类型
     * @param cid     唯一id
     * @param title   标题
     * @param site    域名
     */
    public static void addSiteCollect(Context context, final int type, String cid, String title, final OnCollectCallback callback, String... site) {
        // The context starts an activity here with no new-task flag, so it should be an Activity
        // context.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        if (userId == 0) {
            Intent intent = new Intent();
            intent.setClass(context, LoginMobileActivity.class);
            context.startActivity(intent);
        } else {
            String chosenSite;
            // Only the first site value is used. With none, the site from SiteConfig is sent, and
            // any extra values are ignored.
            if (site.length == 0) {
                ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
                chosenSite = prefs.getString(context, "site");
            } else {
                chosenSite = site[0];
            }

            DialogManager.getInstance().showProgressCircle(context, "正在添加收藏");

            // userId is read from UserPrefs again for the parameter; it is the same key that was
            // checked above.
            HttpClient.request(HttpParams.create().url("fcV5/home/addCollect.do")
                    .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"))
                    .param("type", type)
                    .param("site", chosenSite)
                    .param("cid", cid)
                    .param("title", title), new HttpCallback(context) {

                @Override
                public void onSuccess(Context context, Object result) {
                    DialogManager.getInstance().dismissProgress();

                    // The callback is never called on failure or when the user is sent to log in
                    // instead.
                    if (callback != null)
                        callback.onCollectFinish();

                    DialogManager.getInstance().showToast(context, "已添加收藏");
                }

                @Override
                public void onFailure(Context context, String error) {
                    DialogManager.getInstance().dismissProgress();

                    DialogManager.getInstance().showToast(context, error);
                }
            });
        }
    }

    /**
     * 根据指定域名取消收藏
     *
     * @param type 收藏类型
     * @param ids  要取消收藏的id
     */
    public static void cancelCollect(Context context, int type, String ids, final OnCollectCallback callback, String... site) {
        // Uses the same login check and site choice as addSiteCollect; ids is passed through
        // unchanged to the server.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        if (userId == 0) {
            Intent intent = new Intent();
            intent.setClass(context, LoginMobileActivity.class);
            context.startActivity(intent);
        } else {
            String chosenSite;
            if (site.length == 0) {
                ServiceLocator prefs = ServiceLocator.get(SiteConfig.class);
                chosenSite = prefs.getString(context, "site");
            } else {
                chosenSite = site[0];
            }

            DialogManager.getInstance().showProgressCircle(context, "正在取消收藏");

            // Removal goes to the public endpoint, while addSiteCollect posts to the home
            // endpoint; both send the chosen site.
            HttpClient.request(HttpParams.create().url("fcV5/public/delCollect.do")
                    .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"))
                    .param("type", type)
                    .param("site", chosenSite)
                    .param("ids", ids), new HttpCallback(context) {

                @Override
                public void onSuccess(Context context, Object result) {
                    DialogManager.getInstance().dismissProgress();

                    if (callback != null)
                        callback.onCollectFinish();

                    DialogManager.getInstance().showToast(context, "已取消收藏");
                }

                @Override
                public void onFailure(Context context, String error) {
                    DialogManager.getInstance().dismissProgress();

                    DialogManager.getInstance().showToast(context, error);
                }
            });
        }
    }

    /**
     * 本站收藏
     */
    public static void addCollect(Context context, int type, String cid, String title, final OnCollectCallback callback) {
        // Works like addSiteCollect without a site argument: it always sends the configured site
        // and posts to the public add endpoint rather than the home one.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        if (userId == 0) {
            Intent intent = new Intent();
            intent.setClass(context, LoginMobileActivity.class);
            context.startActivity(intent);
        } else {
            DialogManager.getInstance().showProgressCircle(context, "正在添加收藏");

            HttpClient.request(HttpParams.create().url("fcV5/public/addCollect.do")
                    .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"))
                    .param("type", type)
                    .param("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"))
                    .param("cid", cid)
                    .param("title", title), new HttpCallback(context) {

                @Override
                public void onSuccess(Context context, Object result) {
                    DialogManager.getInstance().dismissProgress();

                    if (callback != null)
                        callback.onCollectFinish();

                    DialogManager.getInstance().showToast(context, "已添加收藏");
                }

                @Override
                public void onFailure(Context context, String error) {
                    DialogManager.getInstance().dismissProgress();

                    DialogManager.getInstance().showToast(context, error);
                }
            });
        }
    }

    /**
     * Implemented by callers that must update their own state after a successful add or cancel; it
     * carries no result.
     */
    public interface OnCollectCallback {
        void onCollectFinish();
    }
}
