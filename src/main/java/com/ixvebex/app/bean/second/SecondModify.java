/*
 * Carries a flat set of mutable values between callers: text fields, integer codes and eleven
 * lists of ImageUpload, with one getter and one setter for each field and no other behaviour.
 * Nothing is computed, checked or converted here, so whatever a setter receives is exactly what
 * the matching getter later returns. No call order is required; a field that was never set reads
 * as null for String and List fields and 0 for int fields. The lists are shared by reference with
 * whoever set or fetched them, so changes made through those references show up in this object.
 */
package com.ixvebex.app.bean.second;

import com.ixvebex.app.bean.ImageUpload;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so every instance starts empty and is filled
 * through setters. Without equals, hashCode or toString overrides, two instances holding identical
 * values still compare unequal and hash by identity.
 */
public class SecondModify {
	private String title;
	/**
	 * The price is kept as a String while rentPrice below is an int, so callers moving a value
	 * between the two must parse or format it themselves, and this class does not check that the
	 * text is numeric.
	 */
	private String price;
	/**
	 * Because this is a primitive int, an unset rent price and an explicit 0 both read back as 0
	 * and cannot be told apart.
	 */
	private int rentPrice;
	/**
	 * The numeric code and the houseUse text on its own line are separate fields with separate
	 * setters; updating one leaves the other unchanged, so the caller must keep the pair
	 * consistent.
	 */
	private int houseUseId;
	/**
	 * houseUseOther and houseUseOthers on the next line are two distinct fields with their own
	 * accessors, so writing one has no effect on the other.
	 */
	private String houseUseOther;
	private String houseUseOthers;
	private String houseUse;
	/**
	 * Unlike houseUseId, this id is held as a String, so the id fields in this class mix String
	 * and int types and each needs the matching conversion.
	 */
	private String areaId;
	/**
	 * The class has three separate sector fields: this one, businessSectorIds and businessSector.
	 * None is derived from another.
	 */
	private String businessSectors;
	private String buildRate;
	private String houseAppend;
	private String houseAppendId;
	private String homeAppend;
	private String homeAppendId;
	private String houseHigh;
	private int layerTypeId;
	/**
	 * This id field is a single String even though its name is plural, so any splitting into
	 * individual ids happens outside this class.
	 */
	private String businessSectorIds;
	private String linkphone;
	private String address;
	private String room;
	private int toilet;
	private int houseAge;
	private String explain;
	private String linkman;
	/**
	 * The two remind prices are plain Strings, and this class never compares them with price or
	 * with each other.
	 */
	private String remindHighAveragePrice;
	private String remindLowAveragePrice;
	private int houseSort;
	/**
	 * carbarnInPrice is an int, but carbarnPrice further down is a String, so the two need
	 * different handling.
	 */
	private int carbarnInPrice;
	private String buildArea;
	private int sex;
	private String bicycleArea;
	private String businessSector;
	private int floorId;
	private String direction;
	private int officeTypeId;
	private int houseStatus;
	private int decorationDegreeId;
	private String floor;
	private int directionId;
	private String character;
	private String characterId;
	private String officeType;
	private int carbarnType;
	private String carbarnPrice;
	private String carbarn;
	private int buildingTypeId;
	/**
	 * layerSum, layerHigh and layerLow are independent ints. No ordering such as layerLow not
	 * exceeding layerHigh, and no bound against layerSum, is enforced, and negative values are
	 * accepted.
	 */
	private int layerSum;
	private int layerHigh;
	private String buildingType;
	private int layerLow;
	private int hall;
	private String decorationDegree;
	private String shopType;
	private String shopTypeId;
	private String passenger;
	private String passengerId;
	private String wyfPrice;
	/**
	 * Each picture list field holds whatever List reference was last passed in, and it stays null
	 * until a setter runs, so readers should allow for null as well as for an empty list.
	 */
	private List<ImageUpload> modelPicList;
	private List<ImageUpload> outdoorPicList;
	private List<ImageUpload> indoorPicList;
	private List<ImageUpload> shopplacePicList;
	private List<ImageUpload> shopambitusPicList;
	private List<ImageUpload> buildingAreaPicList;
	private List<ImageUpload> facadePicList;
	private List<ImageUpload> generalLayoutPicList;
	private List<ImageUpload> officeAreaPicList;
	private List<ImageUpload> officePeripheralPicList;
	private List<ImageUpload> otherPicList;
	
	
	
	/**
	 * Accessor names follow the JavaBean get and set pattern, so reflection-based binding derives
	 * property names from these method names rather than the field names, and renaming a method
	 * renames that property.
	 */
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}

	public int getHouseUseId() {
		return houseUseId;
	}
	public void setHouseUseId(int houseUseId) {
		this.houseUseId = houseUseId;
	}
	public String getHouseUseOther() {
		return houseUseOther;
	}
	public void setHouseUseOther(String houseUseOther) {
		this.houseUseOther = houseUseOther;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getBusinessSectors() {
		return businessSectors;
	}
	public void setBusinessSectors(String businessSectors) {
		this.businessSectors = businessSectors;
	}
	public String getBuildRate() {
		return buildRate;
	}
	public void setBuildRate(String buildRate) {
		this.buildRate = buildRate;
	}

	public String getHouseHigh() {
		return houseHigh;
	}
	public void setHouseHigh(String houseHigh) {
		this.houseHigh = houseHigh;
	}
	public String getBusinessSectorIds() {
		return businessSectorIds;
	}
	public void setBusinessSectorIds(String businessSectorIds) {
		this.businessSectorIds = businessSectorIds;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	/**
	 * Counts such as toilet are primitive ints, so 0 is returned both when the value was never set
	 * and when it was set to zero.
	 */
	public int getToilet() {
		return toilet;
	}
	public void setToilet(int toilet) {
		this.toilet = toilet;
	}
	public int getHouseAge() {
		return houseAge;
	}
	public void setHouseAge(int houseAge) {
		this.houseAge = houseAge;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	/**
	 * Any int is accepted and returned unchanged; this class defines no set of allowed values.
	 */
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getOfficeTypeId() {
		return officeTypeId;
	}
	public void setOfficeTypeId(int officeTypeId) {
		this.officeTypeId = officeTypeId;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	/**
	 * Returns the stored lower value as given; it is not clamped against layerHigh or layerSum.
	 */
	public int getLayerLow() {
		return layerLow;
	}
	public void setLayerLow(int layerLow) {
		this.layerLow = layerLow;
	}
	public String getCharacterId() {
		return characterId;
	}
	public void setCharacterId(String characterId) {
		this.characterId = characterId;
	}
	public String getOfficeType() {
		return officeType;
	}
	public void setOfficeType(String officeType) {
		this.officeType = officeType;
	}
	public int getCarbarnType() {
		return carbarnType;
	}
	public void setCarbarnType(int carbarnType) {
		this.carbarnType = carbarnType;
	}
	public String getCarbarnPrice() {
		return carbarnPrice;
	}
	public void setCarbarnPrice(String carbarnPrice) {
		this.carbarnPrice = carbarnPrice;
	}
	public String getPassenger() {
		return passenger;
	}
	public void setPassenger(String passenger) {
		this.passenger = passenger;
	}
	public String getPassengerId() {
		return passengerId;
	}
	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}
	public String getWyfPrice() {
		return wyfPrice;
	}
	public void setWyfPrice(String wyfPrice) {
		this.wyfPrice = wyfPrice;
	}
	/**
	 * Returns the stored list itself rather than a copy, so adding or removing elements through
	 * the result changes this object's state. The result is null if the setter was never called.
	 */
	public List<ImageUpload> getModelPicList() {
		return modelPicList;
	}
	/**
	 * Stores the caller's list reference directly, so later changes the caller makes to that list
	 * are visible through the getter. Passing null clears the field.
	 */
	public void setModelPicList(List<ImageUpload> modelPicList) {
		this.modelPicList = modelPicList;
	}
	public List<ImageUpload> getOutdoorPicList() {
		return outdoorPicList;
	}
	public void setOutdoorPicList(List<ImageUpload> outdoorPicList) {
		this.outdoorPicList = outdoorPicList;
	}
	public List<ImageUpload> getIndoorPicList() {
		return indoorPicList;
	}
	public void setIndoorPicList(List<ImageUpload> indoorPicList) {
		this.indoorPicList = indoorPicList;
	}
	public List<ImageUpload> getShopplacePicList() {
		return shopplacePicList;
	}
	public void setShopplacePicList(List<ImageUpload> shopplacePicList) {
		this.shopplacePicList = shopplacePicList;
	}
	public List<ImageUpload> getShopambitusPicList() {
		return shopambitusPicList;
	}
	public void setShopambitusPicList(List<ImageUpload> shopambitusPicList) {
		this.shopambitusPicList = shopambitusPicList;
	}
	public List<ImageUpload> getBuildingAreaPicList() {
		return buildingAreaPicList;
	}
	public void setBuildingAreaPicList(List<ImageUpload> buildingAreaPicList) {
		this.buildingAreaPicList = buildingAreaPicList;
	}
	public List<ImageUpload> getFacadePicList() {
		return facadePicList;
	}
	public void setFacadePicList(List<ImageUpload> facadePicList) {
		this.facadePicList = facadePicList;
	}
	public List<ImageUpload> getGeneralLayoutPicList() {
		return generalLayoutPicList;
	}
	public void setGeneralLayoutPicList(List<ImageUpload> generalLayoutPicList) {
		this.generalLayoutPicList = generalLayoutPicList;
	}
	public List<ImageUpload> getOfficeAreaPicList() {
		return officeAreaPicList;
	}
	public void setOfficeAreaPicList(List<ImageUpload> officeAreaPicList) {
		this.officeAreaPicList = officeAreaPicList;
	}
	public List<ImageUpload> getOfficePeripheralPicList() {
		return officePeripheralPicList;
	}
	public void setOfficePeripheralPicList(List<ImageUpload> officePeripheralPicList) {
		this.officePeripheralPicList = officePeripheralPicList;
	}
	/**
	 * Like the other picture getters, this returns the live stored list or null.
	 */
	public List<ImageUpload> getOtherPicList() {
		return otherPicList;
	}
	public void setOtherPicList(List<ImageUpload> otherPicList) {
		this.otherPicList = otherPicList;
	}
	
	public String getBicycleArea() {
		return bicycleArea;
	}
	public void setBicycleArea(String bicycleArea) {

		this.bicycleArea = bicycleArea;
	}
	public String getBusinessSector() {
		return businessSector;
	}
	public void setBusinessSector(String businessSector) {
		this.businessSector = businessSector;
	}
	public int getFloorId() {
		return floorId;
	}
	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	/**
	 * The numeric direction code is independent of the direction text above; setting one does not
	 * update the other.
	 */
	public int getDirectionId() {
		return directionId;
	}
	public void setDirectionId(int directionId) {
		this.directionId = directionId;
	}
	public String getHomeAppendId() {
		return homeAppendId;
	}
	public void setHomeAppendId(String homeAppendId) {
		this.homeAppendId = homeAppendId;
	}
	public String getHouseUse() {
		return houseUse;
	}
	public void setHouseUse(String houseUse) {
		this.houseUse = houseUse;
	}
	public String getHouseUseOthers() {
		return houseUseOthers;
	}
	public void setHouseUseOthers(String houseUseOthers) {
		this.houseUseOthers = houseUseOthers;
	}
	/**
	 * houseStatus is a plain int, and its default of 0 is what callers see when it was never set.
	 */
	public int getHouseStatus() {
		return houseStatus;
	}
	public void setHouseStatus(int houseStatus) {
		this.houseStatus = houseStatus;
	}
	public int getDecorationDegreeId() {
		return decorationDegreeId;
	}
	public void setDecorationDegreeId(int decorationDegreeId) {
		this.decorationDegreeId = decorationDegreeId;
	}
	public String getCharacter() {
		return character;
	}
	public void setCharacter(String character) {
		this.character = character;
	}
	public String getCarbarn() {
		return carbarn;
	}
	public void setCarbarn(String carbarn) {
		this.carbarn = carbarn;
	}
	public String getBuildArea() {
		return buildArea;
	}
	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}
	public int getBuildingTypeId() {
		return buildingTypeId;
	}
	public void setBuildingTypeId(int buildingTypeId) {
		this.buildingTypeId = buildingTypeId;
	}
	/**
	 * Returns the stored total without any check that it is at least layerHigh.
	 */
	public int getLayerSum() {
		return layerSum;
	}
	public void setLayerSum(int layerSum) {
		this.layerSum = layerSum;
	}
	public int getLayerHigh() {
		return layerHigh;
	}
	public void setLayerHigh(int layerHigh) {
		this.layerHigh = layerHigh;
	}
	public String getBuildingType() {
		return buildingType;
	}
	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}
	public int getHall() {
		return hall;
	}
	public void setHall(int hall) {
		this.hall = hall;
	}
	public String getDecorationDegree() {
		return decorationDegree;
	}
	public void setDecorationDegree(String decorationDegree) {
		this.decorationDegree = decorationDegree;
	}
	public String getShopType() {
		return shopType;
	}
	public void setShopType(String shopType) {
		this.shopType = shopType;
	}
	public String getShopTypeId() {
		return shopTypeId;
	}
	public void setShopTypeId(String shopTypeId) {
		this.shopTypeId = shopTypeId;
	}
	public String getHomeAppend() {
		return homeAppend;
	}
	public void setHomeAppend(String homeAppend) {
		this.homeAppend = homeAppend;
	}
	public String getHouseAppend() {
		return houseAppend;
	}
	public void setHouseAppend(String houseAppend) {
		this.houseAppend = houseAppend;
	}
	public String getHouseAppendId() {
		return houseAppendId;
	}
	public void setHouseAppendId(String houseAppendId) {
		this.houseAppendId = houseAppendId;
	}
	/**
	 * Reads back 0 when setRentPrice was never called, the same value as an explicit zero rent.
	 */
	public int getRentPrice() {
		return rentPrice;
	}
	/**
	 * Accepts any int, including negative values, with no range check.
	 */
	public void setRentPrice(int rentPrice) {
		this.rentPrice = rentPrice;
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
	public int getHouseSort() {
		return houseSort;
	}
	public void setHouseSort(int houseSort) {
		this.houseSort = houseSort;
	}
	/**
	 * layerTypeId is an int code that no other field here depends on; changing it does not alter
	 * layerSum, layerHigh or layerLow.
	 */
	public int getLayerTypeId() {
		return layerTypeId;
	}
	public void setLayerTypeId(int layerTypeId) {
		this.layerTypeId = layerTypeId;
	}
	public int getCarbarnInPrice() {
		return carbarnInPrice;
	}
	/**
	 * Stores the int exactly as given; it is not kept in step with the String carbarnPrice.
	 */
	public void setCarbarnInPrice(int carbarnInPrice) {
		this.carbarnInPrice = carbarnInPrice;
	}
	
}
