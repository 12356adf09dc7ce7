/*
 * Models a response with an int code, a message and a nested DataBodyBean. The nested bean holds
 * an expiry in seconds and a phoneX string, and both classes have only plain accessors.
 */
package com.ixvebex.app.bean;

public class callPhoneBean {

    /**
     * code : 0
     * message : 成功.
     * dataBody : {"secondsExpired":1800,"phoneX":...}
     */

    private int code;
    private String message;
    /**
     * dataBody reads null until set, so a caller should check it before calling getSecondsExpired
     * or getPhoneX on it.
     */
    private DataBodyBean dataBody;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBodyBean getDataBody() {
        return dataBody;
    }

    public void setDataBody(DataBodyBean dataBody) {
        this.dataBody = dataBody;
    }

    /**
     * This is a static nested class, so it can be created without an outer callPhoneBean instance.
     * The example above shows secondsExpired as 1800, which is 30 minutes.
     */
    public static class DataBodyBean {
        /**
         * secondsExpired : 1800
         */

        private int secondsExpired;
        private String phoneX;

        public int getSecondsExpired() {
            return secondsExpired;
        }

        public void setSecondsExpired(int secondsExpired) {
            this.secondsExpired = secondsExpired;
        }

        public String getPhoneX() {
            return phoneX;
        }

        public void setPhoneX(String phoneX) {
            this.phoneX = phoneX;
        }
    }
}
