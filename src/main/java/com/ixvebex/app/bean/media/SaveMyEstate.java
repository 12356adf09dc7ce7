package com.ixvebex.app.bean.media;

/**
 * Answer to saving "my estate": flag 1 on success, the valuation id, and the message.
 */
public class SaveMyEstate {
    private int flag;
    /**
     * Reads 0 when absent; only take it as a valuation id when flag is 1.
     */
    private int gujiaId;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public int getGujiaId() {
        return gujiaId;
    }

    public String getMsg() {
        return msg;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setGujiaId(int gujiaId) {
        this.gujiaId = gujiaId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
