package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A marker of the map search: a district/zone with its count, a project, a school, or a community.
 * A school answer also brings its projects (floorList) and its area outline (schoolInfo).
 */
public class SearchOnMap implements Serializable {
    /**
     * Keep at 1L; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Which of issueId, floorId and schoolId is filled depends on the kind of marker; the rest
     * stay 0.
     */
    private int issueId;
    private int floorId;
    private int schoolId;
    private String floor;
    private String school;
    private int count;
    /**
     * Coordinates are text; Double.parseDouble throws on null or malformed values, so check before
     * parsing.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String price;
    private String phone;
    private String modelInfo;
    private String sellSchedule;
    /**
     * Holds markers of this same class; a school answer lists its projects here, and each entry
     * can carry its own floorList.
     */
    private List<SearchOnMap> floorList;
    /**
     * SchoolInfo and SLatLng are Serializable, so a school marker with its outline serializes
     * whole.
     */
    private SchoolInfo schoolInfo;

    public int getIssueId() {
        return issueId;
    }

    public int getFloorId() {
        return floorId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getFloor() {
        return floor;
    }

    public String getSchool() {
        return school;
    }

    public int getCount() {
        return count;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }

    public String getModelInfo() {
        return modelInfo;
    }

    public String getSellSchedule() {
        return sellSchedule;
    }

    public List<SearchOnMap> getFloorList() {
        return floorList;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setModelInfo(String modelInfo) {
        this.modelInfo = modelInfo;
    }

    public void setSellSchedule(String sellSchedule) {
        this.sellSchedule = sellSchedule;
    }

    public void setFloorList(List<SearchOnMap> floorList) {
        this.floorList = floorList;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }


    /**
     * The outline of a school district.
     */
    public static class SchoolInfo implements Serializable {
        /**
         * Keep at 1L; changing it makes instances serialized earlier unreadable.
         */
        private static final long serialVersionUID = 1L;
        /**
         * The outline points in order; stays null when no outline was sent.
         */
        private List<SLatLng> mapXYList;

        public List<SLatLng> getMapXYList() {
            return mapXYList;
        }

        public void setMapXYList(List<SLatLng> mapXYList) {
            this.mapXYList = mapXYList;
        }
    }
}
