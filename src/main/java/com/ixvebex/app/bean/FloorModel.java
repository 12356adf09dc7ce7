/*
 * Serializable record for one unit layout: text fields for area, layout, unit number and picture,
 * plus an int model id and an int sale state, each stored exactly as set.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;

public class FloorModel implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Area is kept as text, so any numeric use needs parsing by the caller.
	 */
	private String housearea;//面积
	private String houseframe;//户型房间
	private String houseno;//户号
	private int housemodelid;//模型ID
	private String pic;//图片
	/**
	 * No meaning is given to the state numbers here; the value is passed through unchanged.
	 */
	private int sellestate;//销售状态
	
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
	public int getSellestate() {
		return sellestate;
	}
	public void setSellestate(int sellestate) {
		this.sellestate = sellestate;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
