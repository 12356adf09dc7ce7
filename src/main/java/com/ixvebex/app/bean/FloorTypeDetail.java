/*
 * Serializable detail record combining the same layout fields as FloorModel with a brief, a
 * large-picture link, a type code and two prices. All values are held as given, and no field is
 * derived from another.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;

public class FloorTypeDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private String housebrief;//简介
	private String housearea;//面积
	private String houseframe;//房间户型
	private String houseno;//户号
	private int housemodelid;//模型ID
	private String pic;//图片链接
	private String bigpic;//大图链接地址
	/**
	 * The code is a String, so comparisons must use string values such as "1", not ints.
	 */
	private String type;//区域图类型   1://户型  2,代表环境
	/**
	 * Unit price and total price are both text and are not checked against each other or the area;
	 * setting a unit price and an area here produces no total, which must be set separately with
	 * setSumprice.
	 */
	private String price;//单价
    private String sumprice;//总价
	
	public String getHousebrief() {
		return housebrief;
	}
	public void setHousebrief(String housebrief) {
		this.housebrief = housebrief;
	}
	public String getHousearea() {
		return housearea;
	}
	public void setHousearea(String housearea) {
		this.housearea = housearea;
	}
	public String getHouseframe() {
		return houseframe;
	}
	public void setHouseframe(String houseframe) {
		this.houseframe = houseframe;
	}
	public String getHouseno() {
		return houseno;
	}
	public void setHouseno(String houseno) {
		this.houseno = houseno;
	}
	public int getHousemodelid() {
		return housemodelid;
	}
	public void setHousemodelid(int housemodelid) {
		this.housemodelid = housemodelid;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getBigpic() {
		return bigpic;
	}
	public void setBigpic(String bigpic) {
		this.bigpic = bigpic;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSumprice() {
		return sumprice;
	}
	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
