package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

import app.location.StringUtils;

/**
 * A floor plan of a project in the plan lists and the project detail.
 */
public class FloorModel implements Serializable, Comparable<FloorModel> {
    /**
     * Fixed at 1, so objects written by Java serialization still read back after fields are added.
     * Changing a field's type breaks reading the older data.
     */
    private static final long serialVersionUID = 1L;
    private int houseModelId;
    private String houseNo;
    private String houseFrame;
    private String houseArea;
    private String price;
    private String pic;
    private String sellEstate;
    private String templetUrl;

    public int getHouseModelId() {
        return houseModelId;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }

    public String getSellEstate() {
        return sellEstate;
    }

    public String getTempletUrl() {
        return templetUrl;
    }

    public void setHouseModelId(int houseModelId) {
        this.houseModelId = houseModelId;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSellEstate(String sellEstate) {
        this.sellEstate = sellEstate;
    }

    public void setTempletUrl(String templetUrl) {
        this.templetUrl = templetUrl;
    }

    /**
     * Natural order: by the area number before "㎡", smallest first.
     */
    @Override
    public int compareTo(FloorModel other) {
        // Compares the parsed floats, not the text, so 89.5 sorts before 120, where a string
        // compare would put "120" first. Two plans of equal area compare as 0 while equals stays
        // identity, so a TreeSet or TreeMap keeps only one of them.
        return Float.compare(StringUtils.parseLeadingFloat(houseArea, "㎡"), StringUtils.parseLeadingFloat(other.houseArea, "㎡"));
    }
}
