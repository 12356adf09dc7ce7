/*
 * Gathers the details of one community into a single object: descriptive text, coordinates, image
 * lists, listing counts, per-type link lists, month-on-month price figures, a Share, a CommentMap
 * of comments with paging, nearby Community entries, CommunityModel entries and an Anli list.
 * Nothing is computed; each getter returns its field as stored and each setter replaces it, so the
 * object holds exactly what its setters last received. Related values, such as a list and its
 * count or a usage code and its label, live in separate fields that this class never reconciles.
 */
package com.ixvebex.app.bean.community;

import com.ixvebex.app.bean.CommentList;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.anli.Anli;

import java.util.List;

public class CommunityDetail {

	/**
	 * Counts, years and rates kept as String here are never parsed by this class, so any
	 * arithmetic needs conversion by the caller, and a value never set stays null rather than 0.
	 */
	private String buildYear;// 楼盘年代
	private String buildingCountStr;// 楼栋数
	private String householdsStr;// 楼盘户数
	private String carbarn;// 楼盘车位数
	private String company;// 开发商
	private String wuye;// 物业公司
	private String priceWyf;// 物业费
	private String floor;
	private String structure;// 建筑结构
	private String area;// 所在区域
	private String address;// 楼盘地址
	private String brief;// 楼盘简介
	/**
	 * Coordinates are Strings too; nothing here checks their range or format, so a map consumer
	 * must parse both and handle null.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度

	private List<String> allImgList;// 所有图片
	/**
	 * Set separately from allImgList; nothing here takes the first four of that list or caps the
	 * size, so the list holds whatever the setter received.
	 */
	private List<String> imgList;// 前4张图片
	/**
	 * Only the int is stored; no check holds it to 0 or 1, and it reads 0 until set.
	 */
	private int anliFlag;// 是否有实景案例 0没有 1有

	/**
	 * Counts are held as text, so a zero entry must be parsed before the hide-when-zero rule can
	 * be applied, and the list length is not checked against 25.
	 */
	private List<String> secondTimeList;// 二手房新上第1至25天房源数，为0则不显示
	private List<String> rentTimeList;// 出租房新上第1至25天房源数，为0则不显示
	/**
	 * Totals are stored on their own; nothing sums secondTimeList or rentTimeList to produce them,
	 * so the totals and the lists can disagree.
	 */
	private String secondCount;// 二手房源数
	private String rentCount;// 租房房源数
	private String cubageRate;// 容积率
	private String virescenceRate;// 绿化率

	/**
	 * Each link list is set separately and stays null until its setter runs, so a caller must
	 * null-check the one it picks.
	 */
	private List<String> more;// 多站
	private List<String> one;// 一居室链接
	private List<String> two;// 二居室链接
	private List<String> three;// 三居室链接
	private List<String> house;// 住宅链接
	private List<String> villa;// 别墅链接
	private List<String> shop;// 商铺链接
	private List<String> office;// 写字楼链接
	private List<String> rentOffice;// 写字楼链接
	/**
	 * Month-on-month figures and the monthly average are text, so any sign or percent formatting
	 * is whatever the setter passed in.
	 */
	private String officePrice;// 出租写字楼环比上月
	private String shopPrice;// 出售商铺环比上月
	private String villaPrice;// 出售别墅环比上月
	private String housePrice;// 出售住宅环比上月
	private String monthAveragePrice;// 本月均价

	/**
	 * The Share reference is kept as given, so changes made to that object after setShare are
	 * visible through getShare.
	 */
	private Share share;// 分享

	/**
	 * Comment entries and their Page arrive together in the nested CommentMap, so paging state and
	 * entries come from one object.
	 */
	private CommentMap commentMap;// 评论
	/**
	 * Uses the same Community element type as CommunityList.floorList.
	 */
	private List<Community> nearCommunityList;
	/**
	 * Set independently of communityModelList, so it can differ from that list's size, e.g. a
	 * count of 10 with three models in the list.
	 */
	private int communityModelCount;// 楼盘模型总数
	private List<CommunityModel> communityModelList;// 热门楼盘模型

	/**
	 * Likewise independent of allImgList; with four entries in the list this may still hold a
	 * larger number, since neither is derived from the other.
	 */
	private int allImgCount;
	private List<Anli> anliList;

	/**
	 * floorUseId and floorUse are set separately and nothing keeps the label in step with the
	 * code; the id reads 0, the residential value by the comment, until set.
	 */
	private int floorUseId;// 楼盘主营业务 0住宅 1写字楼 2商铺
	private String floorUse;// 楼盘主营业务
	/**
	 * Reads 0 when never set, which cannot be told apart from a real count of zero.
	 */
	private int homeCompanyCount;// 代理商个数
	/**
	 * Unlike the int flags above, this 0/1 status is a String, so compare it with "1" rather than
	 * 1 and allow for null.
	 */
	private String floorFiling;// 楼盘备案状态 0未备案 1已备案
	/**
	 * Getters return the stored references without copying, so modifying a returned list changes
	 * this object's state as well.
	 */
	public String getAddress() {
		return address;
	}

	public int getAllImgCount() {
		return allImgCount;
	}

	public List<String> getAllImgList() {
		return allImgList;
	}

	public int getAnliFlag() {
		return anliFlag;
	}

	public List<Anli> getAnliList() {
		return anliList;
	}

	public String getArea() {
		return area;
	}

	public String getBrief() {
		return brief;
	}

	public String getBuildYear() {
		return buildYear;
	}

	public String getBuildingCountStr() {
		return buildingCountStr;
	}

	public String getCarbarn() {
		return carbarn;
	}

	public CommentMap getCommentMap() {
		return commentMap;
	}

	public int getCommunityModelCount() {
		return communityModelCount;
	}

	public List<CommunityModel> getCommunityModelList() {
		return communityModelList;
	}

	public String getCompany() {
		return company;
	}

	public String getCubageRate() {
		return cubageRate;
	}

	public String getFloor() {
		return floor;
	}

	public String getFloorFiling() {
		return floorFiling;
	}

	public String getFloorUse() {
		return floorUse;
	}

	public int getFloorUseId() {
		return floorUseId;
	}

	public int getHomeCompanyCount() {
		return homeCompanyCount;
	}

	public List<String> getHouse() {
		return house;
	}

	public String getHousePrice() {
		return housePrice;
	}

	public String getHouseholdsStr() {
		return householdsStr;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMonthAveragePrice() {
		return monthAveragePrice;
	}

	public List<String> getMore() {
		return more;
	}

	public List<Community> getNearCommunityList() {
		return nearCommunityList;
	}

	public List<String> getOffice() {
		return office;
	}

	public String getOfficePrice() {
		return officePrice;
	}

	public List<String> getOne() {
		return one;
	}

	public String getPriceWyf() {
		return priceWyf;
	}

	public String getRentCount() {
		return rentCount;
	}

	public List<String> getRentOffice() {
		return rentOffice;
	}

	public List<String> getRentTimeList() {
		return rentTimeList;
	}

	public String getSecondCount() {
		return secondCount;
	}

	public List<String> getSecondTimeList() {
		return secondTimeList;
	}

	public Share getShare() {
		return share;
	}

	public List<String> getShop() {
		return shop;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public String getStructure() {
		return structure;
	}

	public List<String> getThree() {
		return three;
	}

	public List<String> getTwo() {
		return two;
	}

	public List<String> getVilla() {
		return villa;
	}

	public String getVillaPrice() {
		return villaPrice;
	}

	public String getVirescenceRate() {
		return virescenceRate;
	}

	public String getWuye() {
		return wuye;
	}

	/**
	 * Setters store the argument directly with no validation, copying or null check; passing null
	 * clears the field.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setAllImgCount(int allImgCount) {
		this.allImgCount = allImgCount;
	}

	public void setAllImgList(List<String> allImgList) {
		this.allImgList = allImgList;
	}

	public void setAnliFlag(int anliFlag) {
		this.anliFlag = anliFlag;
	}

	public void setAnliList(List<Anli> anliList) {
		this.anliList = anliList;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setBuildYear(String buildYear) {
		this.buildYear = buildYear;
	}

	public void setBuildingCountStr(String buildingCountStr) {
		this.buildingCountStr = buildingCountStr;
	}

	public void setCarbarn(String carbarn) {
		this.carbarn = carbarn;
	}

	public void setCommentMap(CommentMap commentMap) {
		this.commentMap = commentMap;
	}

	public void setCommunityModelCount(int communityModelCount) {
		this.communityModelCount = communityModelCount;
	}

	public void setCommunityModelList(List<CommunityModel> communityModelList) {
		this.communityModelList = communityModelList;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCubageRate(String cubageRate) {
		this.cubageRate = cubageRate;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setFloorFiling(String floorFiling) {
		this.floorFiling = floorFiling;
	}

	public void setFloorUse(String floorUse) {
		this.floorUse = floorUse;
	}

	public void setFloorUseId(int floorUseId) {
		this.floorUseId = floorUseId;
	}

	public void setHomeCompanyCount(int homeCompanyCount) {
		this.homeCompanyCount = homeCompanyCount;
	}

	public void setHouse(List<String> house) {
		this.house = house;
	}

	public void setHousePrice(String housePrice) {
		this.housePrice = housePrice;
	}

	public void setHouseholdsStr(String householdsStr) {
		this.householdsStr = householdsStr;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMonthAveragePrice(String monthAveragePrice) {
		this.monthAveragePrice = monthAveragePrice;
	}

	public void setMore(List<String> more) {
		this.more = more;
	}

	public void setNearCommunityList(List<Community> nearCommunityList) {
		this.nearCommunityList = nearCommunityList;
	}

	public void setOffice(List<String> office) {
		this.office = office;
	}

	public void setOfficePrice(String officePrice) {
		this.officePrice = officePrice;
	}

	public void setOne(List<String> one) {
		this.one = one;
	}

	public void setPriceWyf(String priceWyf) {
		this.priceWyf = priceWyf;
	}

	public void setRentCount(String rentCount) {
		this.rentCount = rentCount;
	}

	public void setRentOffice(List<String> rentOffice) {
		this.rentOffice = rentOffice;
	}

	public void setRentTimeList(List<String> rentTimeList) {
		this.rentTimeList = rentTimeList;
	}

	public void setSecondCount(String secondCount) {
		this.secondCount = secondCount;
	}

	public void setSecondTimeList(List<String> secondTimeList) {
		this.secondTimeList = secondTimeList;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public void setShop(List<String> shop) {
		this.shop = shop;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public void setThree(List<String> three) {
		this.three = three;
	}

	public void setTwo(List<String> two) {
		this.two = two;
	}

	public void setVilla(List<String> villa) {
		this.villa = villa;
	}

	public void setVillaPrice(String villaPrice) {
		this.villaPrice = villaPrice;
	}

	public void setVirescenceRate(String virescenceRate) {
		this.virescenceRate = virescenceRate;
	}

	public void setWuye(String wuye) {
		this.wuye = wuye;
	}

	/**
	 * Static nested class, so it can be created without a CommunityDetail instance; it only pairs
	 * a comment list with its Page.
	 */
	public static class CommentMap {
		private List<CommentList.CommentListBean> commentList;// 评论
		private Page page;// 分页

		public List<CommentList.CommentListBean> getCommentList() {
			return commentList;
		}

		public Page getPage() {
			return page;
		}

		public void setCommentList(List<CommentList.CommentListBean> commentList) {
			this.commentList = commentList;
		}

		public void setPage(Page page) {
			this.page = page;
		}
	}

}
