package com.ixvebex.app.kt.model.request;

/**
 * Adds cityId, keyword and room to BaseListRequest. The ints default to 0 and keyword defaults to
 * null, and the setters store whatever they receive.
 */
public class XiaoQuAnLiListRequest extends BaseListRequest {


    private int            cityId;
    private String         keyword;
    private int            room;

    public int getCityId() {
        return cityId;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getRoom() {
        return room;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRoom(int room) {
        this.room = room;
    }
}
