package com.ixvebex.library.update;

import java.io.Serializable;

/**
 * The server's answer to the version check: newest version, its notes, the apk address and
 * upgradeType (1 = forced update).
 */
public class AppUpdate implements Serializable {
    /**
     * Changing it stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;
    private String version;
    private String message;
    private String downloadAddress;
    /**
     * 0 when never set.
     */
    private int upgradeType;

    public String getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }
}
