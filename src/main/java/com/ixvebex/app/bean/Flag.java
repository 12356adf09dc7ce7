package com.ixvebex.app.bean;

/**
 * A plain yes/no answer of the server.
 */
public class Flag {
    /**
     * Reads false when never set, since a boolean field defaults to false.
     */
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
