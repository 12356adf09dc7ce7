package config;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.ixvebex.app.bean.User;

import prefs.UserPrefs;
import util.JsonUtils;
import util.ServiceLocator;

/**
 * The in-memory copy of the chosen city and the signed-in user. MainActivity and IndexFragment
 * fill it from SiteConfig and UserPrefs; a user id of 0 means no one is signed in.
 */
public class AppConfigManager {

    private static AppConfigManager instance;

    private String site;
    private int siteId;
    private String cityName;
    private String shortDomain;
    private int userId;
    private String mobile;
    private User user;

    /**
     * Created on first use. synchronized stops two threads from creating two instances.
     */
    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    /**
     * Reads the user fields again from UserPrefs, after a sign-in has stored them.
     */
    public void refresh() {
        // Only the user fields are reloaded; the site fields keep what their setters last stored.
        Context context = Utils.getApp();
        UserPrefs prefs = ServiceLocator.get(UserPrefs.class);
        userId = prefs.getInt(context, "user_id");
        mobile = prefs.getString(context, "mobile");
        // user_info is stored as JSON and parsed into a User.
        user = JsonUtils.fromJson(prefs.getString(context, "user_info"), User.class);
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setShortDomain(String shortDomain) {
        this.shortDomain = shortDomain;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
