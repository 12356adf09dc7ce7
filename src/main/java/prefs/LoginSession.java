package prefs;

import config.AppConfigManager;

public class LoginSession {

    /**
     * Drops the signed-in user kept in memory; UserPrefs.clear drops the stored one.
     */
    public static void clear() {
        AppConfigManager manager = AppConfigManager.getInstance();
        // A user id of 0 means signed out to readers of AppConfigManager.
        manager.setUserId(0);
        manager.setMobile("");
        manager.setUser(null);
    }
}
