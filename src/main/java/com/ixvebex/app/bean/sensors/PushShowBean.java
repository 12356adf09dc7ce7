/*
 * Carries the id, title and body of a push notification that was displayed, as three Strings with
 * plain accessors and null defaults. Its fields mirror those of PushClickBean, so the same values
 * can be recorded for the display and again for a later tap.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 展示推送
 */

public class PushShowBean implements SensorsInterface {
    private String push_id;       //推送 ID
    private String push_title;     //推送标题
    private String push_content;         //推送内容

    public String getPush_content() {
        return push_content;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getPush_title() {
        return push_title;
    }

    public void setPush_content(String push_content) {
        this.push_content = push_content;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public void setPush_title(String push_title) {
        this.push_title = push_title;
    }
}
