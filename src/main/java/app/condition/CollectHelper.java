/*
 * Provides static helpers that add or remove a favourite through a network request. Each method
 * first reads "user_id" from UserPrefs; 0 means not logged in, so it starts the login flow and
 * returns without sending anything. Otherwise it shows a progress circle and sends the request. On
 * either outcome it dismisses the progress and shows a toast, but the optional CollectCallback
 * runs only on success. The site defaults to the stored "site" setting; two methods let the caller
 * override it.
 */
package app.condition;

import android.content.Context;

import app.dialog2.DialogManager;
import app.location.LoginGate;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

public class CollectHelper {
    /**
     * 添加收藏
     */
    public static void addCollect(final Context context, int type, String cid, String title, final CollectCallback callback, String... params) {
        // A stored user id of 0 is taken to mean no logged-in user.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        if (userId == 0) {
            new LoginGate(context).startLogin(null);
            return;
        }
        // The first optional argument replaces the stored site, and any extra arguments are
        // ignored. Example: addCollect(ctx, 1, "9", "name", cb, "sz") sends site "sz", while
        // calling it without the last argument sends the saved "site" value.
        String site = params.length != 0 ? params[0] : ServiceLocator.get(SiteConfig.class).getString(context, "site");
        DialogManager.getInstance().showProgressCircle(context, "正在添加收藏");
        // This posts to the home addCollect endpoint. userId is read from prefs again here rather
        // than taken from the local check.
        NetClient.request(
                RequestBuilder.create().url("fcV5/home/addCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"))
                        .param("type", type)
                        .param("site", site)
                        .param("cid", cid)
                        .param("title", title),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String response) {
                        DialogManager.getInstance().dismissProgress();
                        // callback may be null. It runs before the success toast, so the caller
                        // can update its state first.
                        if (callback != null) {
                            callback.onComplete();
                        }
                        DialogManager.getInstance().showToast(context, "已添加收藏");
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // On failure the progress is cleared and the server's message is shown,
                        // but the callback is not called.
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                }
        );
    }

    /**
     * 添加收藏
     *
     * @param cid     对应的主键id
     * @param title   名称
     * @param type    收藏类型
     */
    public static void addPublicCollect(final Context context, int type, String cid, String title,
                                        final CollectCallback callback) {
        // This posts to the public addCollect endpoint and always uses the stored site, since it
        // has no override argument.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        if (userId == 0) {
            new LoginGate(context).startLogin(null);
            return;
        }
        DialogManager.getInstance().showProgressCircle(context, "正在添加收藏");
        NetClient.request(
                RequestBuilder.create().url("fcV5/public/addCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"))
                        .param("type", type)
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"))
                        .param("cid", cid)
                        .param("title", title),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String response) {
                        DialogManager.getInstance().dismissProgress();
                        if (callback != null) {
                            callback.onComplete();
                        }
                        DialogManager.getInstance().showToast(context, "已添加收藏");
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                }
        );
    }

    /**
     * 取消收藏
     */
    public static void removeCollect(final Context context, int type, String ids, final CollectCallback callback, String... params) {
        // This removes favourites by an ids string through the public delCollect endpoint, with
        // the same login check as the add methods.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        if (userId == 0) {
            new LoginGate(context).startLogin(null);
            return;
        }
        // As in addCollect, a first optional argument overrides the stored site.
        String site = params.length != 0 ? params[0] : ServiceLocator.get(SiteConfig.class).getString(context, "site");
        DialogManager.getInstance().showProgressCircle(context, "正在取消收藏");
        NetClient.request(
                RequestBuilder.create().url("fcV5/public/delCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"))
                        .param("type", type)
                        .param("site", site)
                        .param("ids", ids),
                new ResponseCallback<String>(context) {
                    @Override
                    public void onSuccess(Context context, String response) {
                        DialogManager.getInstance().dismissProgress();
                        if (callback != null) {
                            callback.onComplete();
                        }
                        DialogManager.getInstance().showToast(context, "已取消收藏");
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        // The callback stays uncalled on failure, so callers cannot tell a failed
                        // removal apart from one that is still pending.
                        DialogManager.getInstance().showToast(context, message);
                    }
                }
        );
    }

    /**
     * onComplete is called only after a successful add or remove, never on failure or when login
     * is required.
     */
    public interface CollectCallback {
        void onComplete();
    }
}
