package com.ixvebex.app.bean.media;

/**
 * Server answer to deleting one of "my estates"; only the message is read.
 */
public class EstateDelete {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
