package com.ixvebex.app.bean.decorate.material;

import com.ixvebex.app.bean.Share;
import java.io.Serializable;
import java.util.List;

/**
 * A material's detail: pictures, prices, description (rich text), and the shop selling it.
 */
public class MaterialDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String price;
    /**
     * cutPrice is a second price beside price; both stay text with no numeric check here.
     */
    private String cutPrice;
    private String description;
    /**
     * Picture strings keep the order received; the list is null until set and is not copied.
     */
    private List<String> picList;
    /**
     * shopId is a primitive int, read as 0 when absent; ShopDetail carries a shopId of the same
     * type.
     */
    private int shopId;
    private String tel;
    /**
     * isCollect is an int, not a boolean, and reads 0 until set.
     */
    private int isCollect;
    private Share share;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getPicList() {
        return picList;
    }

    public int getShopId() {
        return shopId;
    }

    public String getTel() {
        return tel;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public Share getShare() {
        return share;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCutPrice(String cutPrice) {
        this.cutPrice = cutPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
