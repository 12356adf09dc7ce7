package com.ixvebex.app.bean;

import com.ixvebex.app.bean.news.News;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A new-house project's detail of the old detail screen. floorTypeList holds the first plans as
 * key/value maps ("pic", "url", ...); more3pic tells whether there are more than three.
 */
public class NewHouseDetail implements Serializable {
	/**
	 * Keep at 1L; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String floor;
	private String area;
	private String address;
	private String saleAddress;
	private String phone;
	/**
	 * Both coordinates stay 0 when never set, so check them before placing the project on a map.
	 */
	private double mapX;
	private double mapY;
	private String favorable;
	private String buildingType;
	/**
	 * propertyType is a list, so one project may hold several property types.
	 */
	private List<String> propertyType;
	private String developer;
	private String propertyCompany;
	/**
	 * Fee, dates, areas, rates and parking are text as sent; parse before comparing or computing
	 * with them.
	 */
	private String propertyFee;
	private String license;
	private String openDate;
	private String deliveryDate;
	private String progress;
	private String fitment;
	private String floorArea;
	private String buildingArea;
	private String plotRatio;
	private String greeningRate;
	private String roomRate;
	private String parking;
	private String school;
	/**
	 * PriceInfo is Serializable, so the price lines travel with the detail.
	 */
	private List<PriceInfo> prices;
	/**
	 * Each map is read by key ("pic", "url", ...); values are Object, so cast after reading, and a
	 * missing key gives null.
	 */
	private List<Map<String,Object>> floorTypeList;
	/**
	 * more3pic comes with the answer; it is not worked out from the size of floorTypeList.
	 */
	private boolean more3pic;
	private List<News> dynamicList;
	private List<RaiseInfo> raiseList;
	/**
	 * raiseTotalCount is held apart from raiseList, so the size of the list need not equal the
	 * total.
	 */
	private int raiseTotalCount;
	/**
	 * groupBuyCount stays 0 when never set.
	 */
	private int groupBuyCount;
	private List<Consultant> consultants;
	/**
	 * imgList holds the pictures as plain strings.
	 */
	private List<String> imgList;
	private Surroundings surroundings;
	private Share share;

	public String getFloor() {
		return floor;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getSaleAddress() {
		return saleAddress;
	}

	public String getPhone() {
		return phone;
	}

	public double getMapX() {
		return mapX;
	}

	public double getMapY() {
		return mapY;
	}

	public String getFavorable() {
		return favorable;
	}

	public String getBuildingType() {
		return buildingType;
	}

	public List<String> getPropertyType() {
		return propertyType;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public String getPropertyFee() {
		return propertyFee;
	}

	public String getLicense() {
		return license;
	}

	public String getOpenDate() {
		return openDate;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public String getProgress() {
		return progress;
	}

	public String getFitment() {
		return fitment;
	}

	public String getFloorArea() {
		return floorArea;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public String getPlotRatio() {
		return plotRatio;
	}

	public String getGreeningRate() {
		return greeningRate;
	}

	public String getRoomRate() {
		return roomRate;
	}

	public String getParking() {
		return parking;
	}

	public String getSchool() {
		return school;
	}

	public List<PriceInfo> getPrices() {
		return prices;
	}

	public List<Map<String,Object>> getFloorTypeList() {
		// Returns the held list itself, not a copy; changes to it show in this detail.
		return floorTypeList;
	}

	/**
	 * A boolean getter with the get prefix; rename it together with setMore3pic and the field.
	 */
	public boolean getMore3pic() {
		return more3pic;
	}

	public List<News> getDynamicList() {
		return dynamicList;
	}

	public List<RaiseInfo> getRaiseList() {
		return raiseList;
	}

	public int getRaiseTotalCount() {
		return raiseTotalCount;
	}

	public int getGroupBuyCount() {
		return groupBuyCount;
	}

	public List<Consultant> getConsultants() {
		return consultants;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public Surroundings getSurroundings() {
		return surroundings;
	}

	public Share getShare() {
		return share;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSaleAddress(String saleAddress) {
		this.saleAddress = saleAddress;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMapX(double mapX) {
		this.mapX = mapX;
	}

	public void setMapY(double mapY) {
		this.mapY = mapY;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}

	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}

	public void setPropertyType(List<String> propertyType) {
		this.propertyType = propertyType;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	public void setPropertyFee(String propertyFee) {
		this.propertyFee = propertyFee;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public void setFloorArea(String floorArea) {
		this.floorArea = floorArea;
	}

	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}

	public void setPlotRatio(String plotRatio) {
		this.plotRatio = plotRatio;
	}

	public void setGreeningRate(String greeningRate) {
		this.greeningRate = greeningRate;
	}

	public void setRoomRate(String roomRate) {
		this.roomRate = roomRate;
	}

	public void setParking(String parking) {
		this.parking = parking;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setPrices(List<PriceInfo> prices) {
		this.prices = prices;
	}

	public void setFloorTypeList(List<Map<String,Object>> floorTypeList) {
		this.floorTypeList = floorTypeList;
	}

	public void setMore3pic(boolean more3pic) {
		this.more3pic = more3pic;
	}

	public void setDynamicList(List<News> dynamicList) {
		this.dynamicList = dynamicList;
	}

	public void setRaiseList(List<RaiseInfo> raiseList) {
		this.raiseList = raiseList;
	}

	public void setRaiseTotalCount(int raiseTotalCount) {
		this.raiseTotalCount = raiseTotalCount;
	}

	public void setGroupBuyCount(int groupBuyCount) {
		this.groupBuyCount = groupBuyCount;
	}

	public void setConsultants(List<Consultant> consultants) {
		this.consultants = consultants;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public void setSurroundings(Surroundings surroundings) {
		this.surroundings = surroundings;
	}

	public void setShare(Share share) {
		this.share = share;
	}
}
