/*
 * Bundles many lists of HouseOption, grouped by the field comments into second-hand, rental,
 * office, shop and general house choices, with two average-price ratios, an int validation flag
 * and the int fjlCount. Each member is a plain getter or setter over its field; nothing is
 * computed, checked or copied. It is Serializable, so writing an instance out requires the list
 * implementations and every HouseOption element held to be serializable as well.
 */
package com.ixvebex.app.bean.condition;

import java.io.Serializable;
import java.util.List;

public class OptionSet implements Serializable {

	/**
	 * Keeping this at 1L lets streams written earlier be read back after fields are added;
	 * changing it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private List<HouseOption> houseUseList;// 主营业务
	/**
	 * Both ratios are kept as text and parsed nowhere in this class, so a caller comparing a price
	 * against the average must convert them first and handle null when unset.
	 */
	private String remindLowAveragePrice;// 低于平均价比例
	private String remindHighAveragePrice;// 高于平均价比例
	/**
	 * An int rather than a boolean, so its yes/no meaning rests on the values callers set; it
	 * reads 0 until setHouseValidate is called.
	 */
	private int houseValidate;// 是否需要验证码
	/**
	 * houseUseOtherList is separate from houseUseList; both hold HouseOption elements but are set
	 * and read independently.
	 */
	private List<HouseOption> houseUseOtherList;// 二手房房屋用途
	private List<HouseOption> paymentMethodsList;// 二手房付款方式
	private List<HouseOption> secondCharacterList;// 二手房房屋特点
	private List<HouseOption> rentRoomList;// 出租房出租方式
	private List<HouseOption> rentCharacterList;// 出租房房屋特点
	/**
	 * Office and shop feature lists are split by sale and lease, so code showing features must
	 * pick the getter matching both property kind and deal type, e.g. getShopSaleCharacterList for
	 * a shop for sale.
	 */
	private List<HouseOption> officeTypeList;// 写字楼类型
	private List<HouseOption> buildingTypeList;// 写字楼物业类型
	private List<HouseOption> officeAppendList;// 写字楼配套
	private List<HouseOption> officeLeaseCharacterList;// 出租写字楼特点
	private List<HouseOption> officeSaleCharacterList;// 出售写字楼特点
	private List<HouseOption> shopTypeList;// 商铺类型
	private List<HouseOption> shopSaleCharacterList;// 出售商铺特点
	private List<HouseOption> shopLeaseCharacterList;// 出租商铺特点
	private List<HouseOption> directionList;// 房屋朝向
	private List<HouseOption> decorationDegreeList;// 装修程度
	private List<HouseOption> passengerList;// 客梯
	/**
	 * houseAppendList and homeAppendList are distinct fields with distinct getters, so reading one
	 * never returns the other's entries.
	 */
	private List<HouseOption> houseAppendList;// 房屋配套设施
	private List<HouseOption> homeAppendList;// 住宅配套设
	/**
	 * The name is used as it stands: the accessors are getBusinessSectoList and
	 * setBusinessSectoList, and name-based mapping must match that spelling.
	 */
	private List<HouseOption> businessSectoList;// 所在板块
	/**
	 * Defaults to 0 when not set; no other member reads or updates it.
	 */
	private int fjlCount;
	/**
	 * Getters return the stored list itself, so edits through it alter this object and show up in
	 * any later serialization.
	 */
	public List<HouseOption> getBuildingTypeList() {
		return buildingTypeList;
	}
	public List<HouseOption> getBusinessSectoList() {
		return businessSectoList;
	}
	public List<HouseOption> getDecorationDegreeList() {
		return decorationDegreeList;
	}
	public List<HouseOption> getDirectionList() {
		return directionList;
	}
	public int getFjlCount() {
		return fjlCount;
	}
	public List<HouseOption> getHomeAppendList() {
		return homeAppendList;
	}
	public List<HouseOption> getHouseAppendList() {
		return houseAppendList;
	}
	public List<HouseOption> getHouseUseList() {
		return houseUseList;
	}
	public List<HouseOption> getHouseUseOtherList() {
		return houseUseOtherList;
	}
	public int getHouseValidate() {
		return houseValidate;
	}
	public List<HouseOption> getOfficeAppendList() {
		return officeAppendList;
	}
	public List<HouseOption> getOfficeLeaseCharacterList() {
		return officeLeaseCharacterList;
	}
	public List<HouseOption> getOfficeSaleCharacterList() {
		return officeSaleCharacterList;
	}
	public List<HouseOption> getOfficeTypeList() {
		return officeTypeList;
	}
	public List<HouseOption> getPassengerList() {
		return passengerList;
	}
	public List<HouseOption> getPaymentMethodsList() {
		return paymentMethodsList;
	}
	public String getRemindHighAveragePrice() {
		return remindHighAveragePrice;
	}
	public String getRemindLowAveragePrice() {
		return remindLowAveragePrice;
	}
	public List<HouseOption> getRentCharacterList() {
		return rentCharacterList;
	}
	public List<HouseOption> getRentRoomList() {
		return rentRoomList;
	}
	public List<HouseOption> getSecondCharacterList() {
		return secondCharacterList;
	}
	public List<HouseOption> getShopLeaseCharacterList() {
		return shopLeaseCharacterList;
	}
	public List<HouseOption> getShopSaleCharacterList() {
		return shopSaleCharacterList;
	}
	public List<HouseOption> getShopTypeList() {
		return shopTypeList;
	}
	/**
	 * Setters assign without null checks; passing null clears the field, and a later getter
	 * returns null.
	 */
	public void setBuildingTypeList(List<HouseOption> buildingTypeList) {
		this.buildingTypeList = buildingTypeList;
	}
	public void setBusinessSectoList(List<HouseOption> businessSectoList) {
		this.businessSectoList = businessSectoList;
	}
	public void setDecorationDegreeList(List<HouseOption> decorationDegreeList) {
		this.decorationDegreeList = decorationDegreeList;
	}
	
	public void setDirectionList(List<HouseOption> directionList) {
		this.directionList = directionList;
	}
	public void setFjlCount(int fjlCount) {
		this.fjlCount = fjlCount;
	}
	public void setHomeAppendList(List<HouseOption> homeAppendList) {
		this.homeAppendList = homeAppendList;
	}
	public void setHouseAppendList(List<HouseOption> houseAppendList) {
		this.houseAppendList = houseAppendList;
	}
	public void setHouseUseList(List<HouseOption> houseUseList) {
		this.houseUseList = houseUseList;
	}
	public void setHouseUseOtherList(List<HouseOption> houseUseOtherList) {
		this.houseUseOtherList = houseUseOtherList;
	}
	public void setHouseValidate(int houseValidate) {
		this.houseValidate = houseValidate;
	}
	public void setOfficeAppendList(List<HouseOption> officeAppendList) {
		this.officeAppendList = officeAppendList;
	}
	public void setOfficeLeaseCharacterList(List<HouseOption> officeLeaseCharacterList) {
		this.officeLeaseCharacterList = officeLeaseCharacterList;
	}
	public void setOfficeSaleCharacterList(List<HouseOption> officeSaleCharacterList) {
		this.officeSaleCharacterList = officeSaleCharacterList;
	}
	public void setOfficeTypeList(List<HouseOption> officeTypeList) {
		this.officeTypeList = officeTypeList;
	}
	public void setPassengerList(List<HouseOption> passengerList) {
		this.passengerList = passengerList;
	}
	public void setPaymentMethodsList(List<HouseOption> paymentMethodsList) {
		this.paymentMethodsList = paymentMethodsList;
	}
	public void setRemindHighAveragePrice(String remindHighAveragePrice) {
		this.remindHighAveragePrice = remindHighAveragePrice;
	}
	public void setRemindLowAveragePrice(String remindLowAveragePrice) {
		this.remindLowAveragePrice = remindLowAveragePrice;
	}
	public void setRentCharacterList(List<HouseOption> rentCharacterList) {
		this.rentCharacterList = rentCharacterList;
	}
	public void setRentRoomList(List<HouseOption> rentRoomList) {
		this.rentRoomList = rentRoomList;
	}
	public void setSecondCharacterList(List<HouseOption> secondCharacterList) {
		this.secondCharacterList = secondCharacterList;
	}
	public void setShopLeaseCharacterList(List<HouseOption> shopLeaseCharacterList) {
		this.shopLeaseCharacterList = shopLeaseCharacterList;
	}
	public void setShopSaleCharacterList(List<HouseOption> shopSaleCharacterList) {
		this.shopSaleCharacterList = shopSaleCharacterList;
	}
	public void setShopTypeList(List<HouseOption> shopTypeList) {
		this.shopTypeList = shopTypeList;
	}

}
