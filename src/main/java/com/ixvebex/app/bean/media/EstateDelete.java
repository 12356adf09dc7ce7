package com.ixvebex.app.bean.media;

/**
 * Server answer to deleting one of "my estates": flag 1 on success, and the message to show.
 */
public class EstateDelete {
    private String msg;
    /**
     * Reads 0 when the answer has no flag, which counts as failure since only 1 means success.
     */
    private int flag;

    public String getMsg() {
        return msg;
    }

    public int getFlag() {
        return flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
