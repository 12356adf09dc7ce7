// Stands in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (share panel, not served): show() opens
// a plain list of the share targets (and the app's own entries); picking one builds the share from
// what the app set, lets the app's customize callback change it, and shares it through the platform,
// which records it and calls the app's callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private boolean silent;
    private final List<String> customerLabels = new ArrayList<>();
    private final List<View.OnClickListener> customerListeners = new ArrayList<>();

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageData(Bitmap bitmap) {
        params.setImageData(bitmap);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    /**
     * The flag is kept but never read here, unlike ShareSDK, where a silent share skips the
     * editing page.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * The logo is ignored in this stub; only the label shows in the list.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLabels.add(label);
        customerListeners.add(listener);
    }

    public void show(Context context) {
        final List<String> items = new ArrayList<>();
        for (String name : PLATFORMS) {
            items.add(name);
        }
        items.addAll(customerLabels);
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < PLATFORMS.length) {
                            share(PLATFORMS[which]);
                        } else {
                            View.OnClickListener listener = customerListeners.get(which - PLATFORMS.length);
                            if (listener != null) {
                                listener.onClick(null);
                            }
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel(null, Platform.ACTION_SHARE);
                        }
                    }
                })
                .show();
    }

    /** Shares what the app set to the named platform, as picking it in the panel does. */
    public void share(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams toShare = new Platform.ShareParams();
        toShare.setTitle(params.getTitle());
        toShare.setTitleUrl(params.getTitleUrl());
        toShare.setText(params.getText());
        toShare.setUrl(params.getUrl());
        toShare.setImageUrl(params.getImageUrl());
        toShare.setImagePath(params.getImagePath());
        toShare.setImageData(params.getImageData());
        toShare.setSite(params.getSite());
        toShare.setSiteUrl(params.getSiteUrl());
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, toShare);
        }
        platform.setPlatformActionListener(callback);
        platform.share(toShare);
    }
}
