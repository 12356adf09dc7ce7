package com.ixvebex.app.kt.model.request;

/**
 * Plain holder for five int values that default to 0. The setters store values as given, with no
 * range or validity check.
 */
public class SaveFavoriteRequest {

    private int cityId;
    private int numberId;
    private int sortId;
    private int source;
    private int userId;

    public int getCityId() {
        return cityId;
    }

    public int getNumberId() {
        return numberId;
    }

    public int getSortId() {
        return sortId;
    }

    public int getSource() {
        return source;
    }

    public int getUserId() {
        return userId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setNumberId(int numberId) {
        this.numberId = numberId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
