package com.ixvebex.library.update;

/**
 * A newer version offered by system/version/upgrade.do; upgradeType 1 = mandatory.
 */
public class AppUpdate {
    private int upgradeType;
    private String message;
    private String downloadAddress;
    private String version;

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getMessage() {
        return message;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public String getVersion() {
        return version;
    }
}
