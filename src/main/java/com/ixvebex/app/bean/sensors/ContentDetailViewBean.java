/*
 * Holds the properties of one article detail view in a mutable SensorsInterface bean with no logic
 * beyond get and set. These are the article, column, author, editor, publish time, title, display
 * style, view count, tag and reading time.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * 资讯详情页对应字段
 *
 * 用于神策数据埋点
 */

public class ContentDetailViewBean implements SensorsInterface {

    private String content_id;                  //	资讯 ID
    private String channel_id;                  //栏目 ID
    private String channel_name;                //栏目名称
    private String publish_name;                //	作者
    private String responsible_editor;          //责任编辑
    /**
     * This is kept as a String, so no date format is parsed or checked; the getter returns the
     * text as given.
     */
    private String publish_time;                //发布时间
    private String content_name;                //标题
    private String content_show_type;           //	资讯样式
    /**
     * This int count reads 0 until set; the bean never increments it on its own.
     */
    private int read_num;                       //浏览量
    private String content_tag;                 //资讯标签
    /**
     * These are long seconds measured by the caller; for example, a view of 2 minutes 5 seconds is
     * stored as 125.
     */
    private long content_read_durtion;          //浏览时长,单位：秒

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public long getContent_read_durtion() {
        return content_read_durtion;
    }

    public String getContent_show_type() {
        return content_show_type;
    }

    public String getContent_tag() {
        return content_tag;
    }

    public String getPublish_name() {
        return publish_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public int getRead_num() {
        return read_num;
    }

    public String getResponsible_editor() {
        return responsible_editor;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public void setContent_read_durtion(long content_read_durtion) {
        this.content_read_durtion = content_read_durtion;
    }

    public void setContent_show_type(String content_show_type) {
        this.content_show_type = content_show_type;
    }

    public void setContent_tag(String content_tag) {
        this.content_tag = content_tag;
    }

    public void setPublish_name(String publish_name) {
        this.publish_name = publish_name;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public void setResponsible_editor(String responsible_editor) {
        this.responsible_editor = responsible_editor;
    }
}
