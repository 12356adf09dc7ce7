// Stands in for ShareSDK's cn.sharesdk.framework.Platform (share and sign-in service, not served).
// There are no share targets here: share() records what was shared (ShareSDK.getShareRecords) and
// reports completion to the app's listener. Sign-in (showUser) completes with the platform user made
// and kept for this process (the settings sharesdk.<name>.unionid / .openid / .nickname, name in lower
// case, give its fields instead); it reports an error only when the setting sharesdk.<name>.error is set.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
        private transient Bitmap imageData;
        private String site;
        private String siteUrl;
        private String wxPath;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getWxPath() {
            return wxPath;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void share(ShareParams params) {
        ShareSDK.record(getName(), params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isSSODisable() {
        return ssoDisabled;
    }

    /** platform name -> the identity of the platform's user on this device */
    private static final Map<String, HashMap<String, Object>> identities = new HashMap<>();
    /** the platforms signed in to (until removeAccount) */
    private static final Set<String> authorized = new HashSet<>();

    public boolean isAuthValid() {
        synchronized (identities) {
            return authorized.contains(getName());
        }
    }

    /**
     * removeCookie is ignored here and the kept identity stays, unlike ShareSDK, which also clears
     * the stored sign-in.
     */
    public void removeAccount(boolean removeCookie) {
        synchronized (identities) {
            authorized.remove(getName());
        }
    }

    /**
     * Calls back at once on the calling thread with no platform sign-in, unlike ShareSDK, which
     * authorizes through the platform app and calls back later.
     */
    public void showUser(String account) {
        String key = "sharesdk." + getName().toLowerCase(Locale.ROOT) + ".";
        String error = System.getProperty(key + "error");
        if (error != null) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(error));
            }
            return;
        }
        HashMap<String, Object> user;
        synchronized (identities) {
            user = identities.get(getName());
            if (user == null) {
                String id = Long.toHexString(Double.doubleToLongBits(Math.random()));
                user = new HashMap<>();
                user.put("unionid", "union-" + id);
                user.put("openid", "open-" + id);
                user.put("nickname", getName() + "用户");
                identities.put(getName(), user);
            }
            authorized.add(getName());
            user = new HashMap<>(user);
        }
        for (String field : new String[]{"unionid", "openid", "nickname"}) {
            String value = System.getProperty(key + field);
            if (value != null) {
                user.put(field, value);
            }
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }
}
