/*
 * Opens the OnekeyShare panel for a Share. Before handing over the title, text, image and link, it
 * tags the link with the current user id and an Android source marker. A PlatformActionListener
 * turns the share result into toasts and calls OnShareSuccessCallback only on completion. A
 * content customizer rewrites the title for WeChat Moments and the text for Sina Weibo just before
 * each platform shares.
 */
package com.ixvebex.app.utils;

import android.content.Context;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixvebex.app.bean.Share;
import prefs.UserPrefs;
import app.dialog2.DialogManager;
import util.ServiceLocator;

import java.util.HashMap;

/**
 * 分享工具类
 */
public class ShareUtils {

    /**
     * 分享内容
     *
     * @param context  当前环境
     * @param share    分享实体
     * @param callback 分享回调
     */
    public static void shareContent(final Context context, final Share share, final OnShareSuccessCallback callback) {
        final OnekeyShare oneKeyShare = new OnekeyShare();
        oneKeyShare.setTitle(share.getTitle());
        // The user id comes from UserPrefs and is appended as text, so whatever getInt returns
        // when no user is stored also ends up in the link.
        int uid = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
        // Uri.Builder keeps any query already in the share url; for example, a url ending ?id=7
        // becomes ?id=7&shareuserid=12&sharefrom=client-Android.
        Uri.Builder builder = Uri.parse(share.getUrl()).buildUpon();
        builder.appendQueryParameter("shareuserid", uid + "");
        builder.appendQueryParameter("sharefrom", "client-Android");
        String url = builder.toString();
        oneKeyShare.setTitleUrl(url);
        oneKeyShare.setUrl(url);
        oneKeyShare.setSite("好家园");
        oneKeyShare.setSiteUrl("http://www.homestead.example");
        // text是分享文本，所有平台都需要这个字段
        oneKeyShare.setText(share.getContent());
        oneKeyShare.setSilent(true);
        oneKeyShare.setImageUrl(share.getPicUrl());
        oneKeyShare.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable trowable) {
                // 分享失败
                String messgae = trowable.getClass().getSimpleName();
                // The error is matched by simple class name. The three WeChat missing or
                // unsupported cases show the not-installed toast, and any other error shows the
                // generic failure toast.
                if ("WechatClientNotExistException".equals(messgae)
                        || "WechatTimelineNotSupportedException".equals(messgae)
                        || "WechatFavoriteNotSupportedException".equals(messgae)) {

                    DialogManager.getInstance().showToast(context, "未安装微信客户端");
                } else {
                    DialogManager.getInstance().showToast(context, "分享失败，请联系客服");
                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // 分享成功
                DialogManager.getInstance().showToast(context, "分享成功");

                // Runs only here, after the success toast; cancel and error never reach callback.
                if (callback != null) {
                    callback.onShareSuccess();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 取消分享
                DialogManager.getInstance().showToast(context, "取消分享");
            }
        });

        // 微信 微博 分享内容定制
        oneKeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            // Every platform is switched to a web page share. WeChat Moments gets groupTitle when
            // it is non-null, otherwise the title with the app name appended. Sina Weibo gets
            // title and content joined as its text. Other platforms keep the values set above.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 改成Type为WebPage，因为是分享网页
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                // 改写微信朋友圈Title
                if (WechatMoments.NAME.equals(platform.getName())) {
                    if (share.getGroupTitle() != null) {
                        paramsToShare.setTitle(share.getGroupTitle());
                    } else {
                        paramsToShare.setTitle(share.getTitle() + "【好家园】");
                    }

                } else {
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        paramsToShare.setText(share.getTitle() + "：" + share.getContent());
                    }
                }
            }
        });
        // 显示分享界面
        oneKeyShare.show(context);
    }

    /**
     * 分享成功回调接口
     */
    public interface OnShareSuccessCallback {
        void onShareSuccess();
    }

}
