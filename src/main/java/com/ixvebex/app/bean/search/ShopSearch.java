/*
 * Holds a shop's numeric id and short name as one entry of the shop list carried by HomeSearch,
 * with setters that store values unchecked.
 */
package com.ixvebex.app.bean.search;

/**
 * 
 * @ClassName: ShopSearch
 * @Description: 模糊搜索-商铺写字楼
 *
 */
public class ShopSearch {
	private int shopId;
	private String shopNameShort;

	public int getShopId() {
		return shopId;
	}

	public String getShopNameShort() {
		return shopNameShort;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setShopNameShort(String shopNameShort) {
		this.shopNameShort = shopNameShort;
	}
}
