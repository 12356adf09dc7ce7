package com.ixvebex.app.bean.decorate.shop;

import com.ixvebex.app.bean.Page;
import com.ixvebex.app.kt.model.Shop;
import java.util.List;

/**
 * A page of material shops.
 */
public class ShopList {
    /**
     * Both fields are null until set; shopList is the caller's list, not a copy.
     */
    private List<Shop> shopList;
    private Page page;

    public List<Shop> getShopList() {
        return shopList;
    }

    public Page getPage() {
        return page;
    }

    public void setShopList(List<Shop> shopList) {
        this.shopList = shopList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
