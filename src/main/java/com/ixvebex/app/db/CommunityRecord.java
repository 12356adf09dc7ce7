package com.ixvebex.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A community as the search returns it, and as kept in the recent list.
 */
@Entity
public class CommunityRecord {

    /**
     * A null id on insert lets greenDAO assign the row key.
     */
    @Id
    private Long id;
    /**
     * floorId is an Integer and can be null. saleCount and leaseCount are ints and read 0 when
     * never set.
     */
    private Integer floorId;
    private String floor;
    private String address;
    private String areaId;
    private String areaName;
    private String keyword;
    /**
     * All prices here are strings as received. Parse them before comparing, for example the
     * average against the remind bounds.
     */
    private String averagePrice;
    private String floorFiling;
    private int saleCount;
    private int leaseCount;
    private String remindHighAveragePrice;
    private String remindLowAveragePrice;
    private String site;
    /**
     * time is text, not a number, so it sorts in time order only if its format puts the largest
     * unit first.
     */
    private String time;

    /**
     * greenDAO loads rows through this full constructor, so keep its fifteen parameters in step
     * with the fields.
     */
    public CommunityRecord(Long id, Integer floorId, String floor, String address, String areaId, String areaName, String keyword, String averagePrice, String floorFiling, int saleCount, int leaseCount, String remindHighAveragePrice, String remindLowAveragePrice, String site, String time) {
        this.id = id;
        this.floorId = floorId;
        this.floor = floor;
        this.address = address;
        this.areaId = areaId;
        this.areaName = areaName;
        this.keyword = keyword;
        this.averagePrice = averagePrice;
        this.floorFiling = floorFiling;
        this.saleCount = saleCount;
        this.leaseCount = leaseCount;
        this.remindHighAveragePrice = remindHighAveragePrice;
        this.remindLowAveragePrice = remindLowAveragePrice;
        this.site = site;
        this.time = time;
    }

    public CommunityRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public int getLeaseCount() {
        return leaseCount;
    }

    public void setLeaseCount(int leaseCount) {
        this.leaseCount = leaseCount;
    }

    public String getRemindHighAveragePrice() {
        return remindHighAveragePrice;
    }

    public void setRemindHighAveragePrice(String remindHighAveragePrice) {
        this.remindHighAveragePrice = remindHighAveragePrice;
    }

    public String getRemindLowAveragePrice() {
        return remindLowAveragePrice;
    }

    public void setRemindLowAveragePrice(String remindLowAveragePrice) {
        this.remindLowAveragePrice = remindLowAveragePrice;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
