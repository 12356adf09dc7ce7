package com.ixvebex.app.bean.decorate.shop;

import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.company.CompanyAddress;
import com.ixvebex.app.bean.decorate.material.Material;
import java.io.Serializable;
import java.util.List;

/**
 * A material shop's detail: base data, branches (shopSubList) and its materials.
 */
public class ShopDetail implements Serializable {
    /**
     * Java serialization writes the lists and share with this object, so every element type must
     * be Serializable.
     */
    private static final long serialVersionUID = 1L;
    private int shopId;
    private String shopNameShort;
    private String saleInfo;
    private String address;
    /**
     * tel stays text so leading zeros, plus signs and separators survive.
     */
    private String tel;
    /**
     * Coordinates are text, latitude first, the reverse of the branch entries in shopSubList; pair
     * them by name.
     */
    private String latitude;
    private String longitude;
    /**
     * isCollect is an int, not a boolean, and reads 0 until set.
     */
    private int isCollect;
    /**
     * Branches reuse CompanyAddress, the same type as companySubList in CompanyDetail; both lists
     * are null until set.
     */
    private List<CompanyAddress> shopSubList;
    private List<Material> materialList;
    private Share share;

    public int getShopId() {
        return shopId;
    }

    public String getShopNameShort() {
        return shopNameShort;
    }

    public String getSaleInfo() {
        return saleInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public List<CompanyAddress> getShopSubList() {
        return shopSubList;
    }

    public List<Material> getMaterialList() {
        return materialList;
    }

    public Share getShare() {
        return share;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopNameShort(String shopNameShort) {
        this.shopNameShort = shopNameShort;
    }

    public void setSaleInfo(String saleInfo) {
        this.saleInfo = saleInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setShopSubList(List<CompanyAddress> shopSubList) {
        this.shopSubList = shopSubList;
    }

    public void setMaterialList(List<Material> materialList) {
        this.materialList = materialList;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
