/*
 * Wraps ShareSDK sharing for the app. share and shareLinkSimple configure a OnekeyShare panel for
 * a link, while the four image methods send a single image straight to one platform without a
 * panel. Each entry point builds its parameters and registers a PlatformActionListener that shows
 * toasts and calls the optional ShareCallback on success. Only after that does it start the share,
 * so the listener is in place before any result can arrive. The link methods also rewrite
 * parameters per platform in a content callback, and they report WeChat and QQ choices to
 * SensorsTracker through the Share's ShareMethodBean.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.PosterShareActivity;
import com.ixvebex.app.activity.SharePicActivity;
import com.ixvebex.app.bean.PosterBean;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.sensors.ShareMethodBean;

import java.util.ArrayList;
import java.util.HashMap;

import prefs.UserPrefs;
import util.ServiceLocator;
import util.JsonUtils;
import app.dialog2.DialogManager;

/**
 * Holds no state. Each method builds its own OnekeyShare or ShareParams per call, so calls do not
 * affect one another.
 */
public class ShareHelper {
    /**
     * 通用分享
     */
    public static void share(final Context context, final Share share, final ShareCallback callback) {
        // This is the full share panel. Besides the link, it shows error-specific toasts, logs the
        // final parameters and may add a picture-share button. share and share.getUrl() must be
        // non-null, because both are dereferenced before anything is shown.
        final OnekeyShare oneKeyShare = new OnekeyShare();
        // title标题，微信、QQ、QQ空间等平台使用
        oneKeyShare.setTitle(share.getTitle());
        // The current user id from UserPrefs is appended, so the shared link carries who shared
        // it.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        // Both parameters are added to whatever query the URL already has. For example,
        // /house?id=5 with user 42 becomes /house?id=5&shareuserid=42&sharefrom=client-Android.
        // The same string then feeds both titleUrl and url.
        Uri.Builder builder = Uri.parse(share.getUrl()).buildUpon();
        builder.appendQueryParameter("shareuserid", userId + "");
        builder.appendQueryParameter("sharefrom", "client-Android");
        String shareUrl = builder.toString();
        // titleUrl QQ和QQ空间跳转链接
        oneKeyShare.setTitleUrl(shareUrl);
        // url在微信、微博，Facebook等平台中使用
        oneKeyShare.setUrl(shareUrl);
        oneKeyShare.setSite("宜居家园");
        oneKeyShare.setSiteUrl("http://www.homesite.example");

        // text是分享文本，所有平台都需要这个字段
        oneKeyShare.setText(share.getContent());

        // Silent mode makes the SDK share directly once a platform is picked, instead of opening
        // its edit page.
        oneKeyShare.setSilent(true);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oneKeyShare.setImageUrl(share.getPicUrl());

        // The listener reports the outcome for whichever platform the user chose. Only onComplete
        // reaches the caller's ShareCallback.
        oneKeyShare.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                DialogManager.getInstance().showToast(context, "分享成功");

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // The exception is matched by simple class name, so the three WeChat client errors
                // are recognised without referring to their classes. Any other error gets the
                // generic failure toast.
                String errorName = throwable.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(errorName) || "WechatTimelineNotSupportedException".equals(errorName)
                        || "WechatFavoriteNotSupportedException".equals(errorName)) {
                    DialogManager.getInstance().showToast(context, "未安装微信客户端");
                } else
                    DialogManager.getInstance().showToast(context, "分享失败，请联系客服");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                DialogManager.getInstance().showToast(context, "取消分享");
            }
        });

        // Runs for the chosen platform just before sending and overrides the common parameters set
        // above.
        oneKeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Webpage is the default type for every platform; only WeChat friends may switch
                // it below.
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

                if (WechatMoments.NAME.equals(platform.getName())) {
                    // The Moments title is the group title when present. Otherwise it is the title
                    // followed by the bracketed site suffix, where an empty title or the literal
                    // text "null" counts as blank, so such a title yields just the suffix.
                    if (share.getGroupTitle() != null) {
                        paramsToShare.setTitle(share.getGroupTitle());
                    } else {
                        paramsToShare.setTitle((!TextUtils.isEmpty(share.getTitle()) && !share.getTitle().equals("null") ? share.getTitle() : "")
                                + "【宜居家园网】");
                    }
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    // Weibo gets the title and content joined by a full-width colon as its text,
                    // e.g. "Open day：Sat 10am".
                    paramsToShare.setText(share.getTitle() + "：" + share.getContent());
                } else if (Wechat.NAME.equals(platform.getName())) {
                    // For WeChat friends, a mini-program card replaces the webpage when the Share
                    // asks for it, and it uses the Share's wxPath.
                    if (share.getShareToMiniProgram()) {
                        paramsToShare.setWxPath(share.getWxPath());
                        paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);
                    }
                }
                // Logs the final per-platform parameters as JSON at error level.
                Log.e("分享", JsonUtils.toJson(paramsToShare));
                // 分享方式统计
                ShareMethodBean shareMethodBean = share.getShareMethodBean();
                // Only WeChat friends, Moments and QQ are reported. The same bean is labelled with
                // the method and then passed to SensorsTracker.track2 under the "shareMethod"
                // event. Other platforms, or a null bean, record nothing.
                if (shareMethodBean != null) {
                    String shareName = platform.getName();
                    if (Wechat.NAME.equals(shareName)) {
                        shareMethodBean.setShare_method("微信好友");
                        SensorsTracker.track2(shareMethodBean, "shareMethod");
                    } else if (WechatMoments.NAME.equals(shareName)) {
                        shareMethodBean.setShare_method("微信朋友圈");
                        SensorsTracker.track2(shareMethodBean, "shareMethod");
                    } else if (QQ.NAME.equals(shareName)) {
                        shareMethodBean.setShare_method("QQ");
                        SensorsTracker.track2(shareMethodBean, "shareMethod");
                    }
                }
            }
        });

        //分享到图片
        if (!TextUtils.isEmpty(share.getCodeUrl()) || !TextUtils.isEmpty(share.getWxQrCode())) {
            // Adds a picture-share button when the Share has a code URL or a WeChat QR code. The
            // button opens SharePicActivity instead of sharing through the SDK. The two list
            // getters must return ArrayList instances or null, otherwise the casts throw.
            oneKeyShare.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_pic), "图片分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SharePicActivity.class);
                    intent.putExtra("url", share.getUrl());
                    intent.putExtra("codeUrl", share.getCodeUrl());
                    intent.putExtra("wxQrCode", share.getWxQrCode());
                    intent.putExtra("fitPic", share.getFitPic());
                    intent.putExtra("title", share.getPicTitle());
                    intent.putStringArrayListExtra("content", (ArrayList<String>) share.getPicContent());
                    intent.putStringArrayListExtra("picList", (ArrayList<String>) share.getPicList());
                    context.startActivity(intent);
                }
            });
        }

        // A poster with a non-empty URL adds the same-looking button, which opens
        // PosterShareActivity with the whole PosterBean. If both this and the code-URL condition
        // hold, both setCustomerLogo calls run.
        PosterBean posterBean = share.getPosterBean();
        if (posterBean != null && !TextUtils.isEmpty(posterBean.getPosterUrl())) {
            oneKeyShare.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_pic), "图片分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PosterShareActivity.class);
                    intent.putExtra("posterBean", posterBean);
                    context.startActivity(intent);
                }
            });
        }

        // Shows the panel last, after every field and callback has been configured.
        oneKeyShare.show(context);
    }

    /**
     * 简单分享，分享失败时不提示
     */
    public static void shareLinkSimple(final Context context, final Share share, final ShareCallback callback) {
        // Same link setup as share, but lighter. Failures are silent, the parameters are not
        // logged and no picture-share button is offered. Success and cancel toasts still appear.
        final OnekeyShare oneKeyShare = new OnekeyShare();
        oneKeyShare.setTitle(share.getTitle());
        // Builds the same shareuserid/sharefrom link as share, so share.getUrl() must again be
        // non-null.
        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        Uri.Builder builder = Uri.parse(share.getUrl()).buildUpon();
        builder.appendQueryParameter("shareuserid", userId + "");
        builder.appendQueryParameter("sharefrom", "client-Android");
        String shareUrl = builder.toString();
        // titleUrl QQ和QQ空间跳转链接
        oneKeyShare.setTitleUrl(shareUrl);
        // url在微信、微博，Facebook等平台中使用
        oneKeyShare.setUrl(shareUrl);
        oneKeyShare.setSite("宜居家园");
        oneKeyShare.setSiteUrl("http://www.homesite.example");

        // text是分享文本，所有平台都需要这个字段
        oneKeyShare.setText(share.getContent());

        oneKeyShare.setSilent(true);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oneKeyShare.setImageUrl(share.getPicUrl());

        oneKeyShare.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                DialogManager.getInstance().showToast(context, "分享成功");

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // Empty, so a failed share shows no toast and the callback is not called.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
                DialogManager.getInstance().showToast(context, "取消分享");
            }
        });

        // Applies the same per-platform overrides and share-method tracking as share.
        oneKeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

                if (WechatMoments.NAME.equals(platform.getName())) {
                    if (share.getGroupTitle() != null) {
                        paramsToShare.setTitle(share.getGroupTitle());
                    } else {
                        paramsToShare.setTitle((!TextUtils.isEmpty(share.getTitle()) && !share.getTitle().equals("null") ? share.getTitle() : "")
                                + "【宜居家园网】");
                    }
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(share.getTitle() + "：" + share.getContent());
                } else if (Wechat.NAME.equals(platform.getName())) {
                    if (share.getShareToMiniProgram()) {
                        paramsToShare.setWxPath(share.getWxPath());
                        paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);
                    }
                }

                ShareMethodBean shareMethodBean = share.getShareMethodBean();
                if (shareMethodBean != null) {
                    String shareName = platform.getName();
                    if (Wechat.NAME.equals(shareName)) {
                        shareMethodBean.setShare_method("微信好友");
                        SensorsTracker.track2(shareMethodBean, "shareMethod");
                    } else if (WechatMoments.NAME.equals(shareName)) {
                        shareMethodBean.setShare_method("微信朋友圈");
                        SensorsTracker.track2(shareMethodBean, "shareMethod");
                    } else if (QQ.NAME.equals(shareName)) {
                        shareMethodBean.setShare_method("QQ");
                        SensorsTracker.track2(shareMethodBean, "shareMethod");
                    }
                }
            }
        });

        oneKeyShare.show(context);
    }

    /**
     * qq分享图片
     */
    public static void shareQqImage(final Context context, String filePath, final ShareCallback callback) {
        //1、参数
        Platform.ShareParams sp = new Platform.ShareParams();
        // filePath is a local image file. The image goes directly to QQ with no share panel.
        sp.setImagePath(filePath);
        sp.setShareType(Platform.SHARE_IMAGE);

        //2、获取平台
        Platform sinaWeibo = ShareSDK.getPlatform(QQ.NAME);
        //3、设置监听器
        sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                DialogManager.getInstance().showToast(context, "分享成功");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failure uses a plain Toast rather than DialogManager. Cancel shows nothing, and
                // neither case reaches the callback.
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // The listener is registered before share() so that the result is delivered to it.
        sinaWeibo.share(sp);
    }

    /**
     * QQ空间分享单图片
     */
    public static void shareQzoneImage(final Context context, String filePath, final ShareCallback callback) {
        //1、参数
        Platform.ShareParams sp = new Platform.ShareParams();
        // Title and text are set to empty strings, so only the local image at filePath carries
        // content.
        sp.setTitle("");
        sp.setText("");
        sp.setImagePath(filePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        //2、获取平台
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        //3、设置监听器
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                DialogManager.getInstance().showToast(context, "分享成功");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.share(sp);
    }


    /**
     * 微信好友分享
     */
    public static void shareWechatImage(final Context context, final Bitmap bitmap, final ShareCallback callback) {
        // The Bitmap is handed over here. It is recycled in every listener callback, so the caller
        // must not draw or reuse it after this call, nor pass the same bitmap to a second share.
        Platform.ShareParams sp = new Platform.ShareParams();
        // 文本
        sp.setText("");
        // 图片
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_IMAGE);
        //2、获取平台
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        //3、设置监听器
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Recycled before the toast, so the callback must not touch the bitmap.
                bitmap.recycle();
                DialogManager.getInstance().showToast(context, "分享成功");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                bitmap.recycle();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancel frees the bitmap as well but shows nothing.
                bitmap.recycle();


            }
        });
        platform.share(sp);
    }

    /**
     * 微信朋友圈
     */
    public static void shareWechatMomentsImage(final Context context, final Bitmap bitmap, final ShareCallback callback) {
        // Same as shareWechatImage but posts to Moments. The bitmap is likewise recycled on
        // complete, error or cancel.
        Platform.ShareParams sp = new Platform.ShareParams();
        // 文本
        sp.setText("");
        // 图片
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_IMAGE);
        //2、获取平台
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        //3、设置监听器
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                bitmap.recycle();
                DialogManager.getInstance().showToast(context, "分享成功");

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                bitmap.recycle();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                bitmap.recycle();
            }
        });
        platform.share(sp);
    }

    /**
     * 微博分享单图片
     */
    public static void shareWeiboImage(final Context context, final Bitmap bitmap, final ShareCallback callback) {
        // Weibo variant of the bitmap share, with empty text. Ownership of the bitmap passes here,
        // as in the WeChat methods.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("");
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_IMAGE);
        //2、获取平台
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        //3、设置监听器
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                bitmap.recycle();
                DialogManager.getInstance().showToast(context, "分享成功");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                bitmap.recycle();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                bitmap.recycle();
            }
        });
        platform.share(sp);
    }

    /**
     * Only success is reported. Failures and cancels are shown as toasts, or not at all, and never
     * reach the caller.
     */
    public interface ShareCallback {
        void onSuccess();
    }
}
