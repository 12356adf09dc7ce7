/*
 * Serializable record of one published house. It holds the area, review age, rent-or-sale class,
 * building, hits, frame, source, refresh lock, rent and sale ids, rejection reason, price and
 * remaining days. It also holds the title, update time, review state and picture list. The block
 * comment above the fields gives the meaning of the int codes, except hits, which it does not
 * describe. All members are plain accessors, so nothing in this class decodes values such as
 * isLock or validateState.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

public class IssuedHouse implements Serializable {
	/**
	 * The explicit serialVersionUID of 1 fixes the serialized form's version. Changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private  static  final long serialVersionUID=1l;
	/*buildArea	面积
		checkAge	审核老化年限【 < 1 待审核, < 2 待审核老化, < 3 审核不通过 】
		dataSort	大类 0 出租1 出售
		floor	楼盘名称
		houseFrame	房型 3室2厅
		houseSort	数据来源 0 自助发布 1 自助刷新 2 置顶推荐
		isLock	刷新资格(锁定) 0 可刷新，其它不可刷新
		leaseId	出租房UID
		notPass	不通过原因  非空：未通过， 空 ：未审核
		price	价格
		saleId	出售房UID
		surplusDay	状态+：剩余有效期天数   状态-：将被删除天数
		title	房室档案名称
		updateTime	更新时间
		validateState	状态 -1删除 0 审核通过
		picList	图片集*/
	private String buildArea;
	/**
	 * Per the block above, checkAge is read by thresholds tested in order: below 1, below 2 and
	 * below 3 each mean a different review status. For example, 1 fails the below-1 test and
	 * matches below 2.
	 */
	private int checkAge;
	private int  dataSort;
	private String floor;
	private int hits;
	private String houseFrame;
	private int houseSort;
	private int isLock;
	private int leaseId;
	private String notPass;
	private String price;
	private int saleId;
	/**
	 * surplusDay is signed: per the block above, a positive value counts days of validity left and
	 * a negative one counts days until deletion. For example, -3 means deletion in three days.
	 */
	private int surplusDay;
	private String title;
	private String updateTime;
	private int validateState;
	private List<ImageUpload> picList;

	public String getBuildArea() {
		return buildArea;
	}

	public int getCheckAge() {
		return checkAge;
	}

	public int getDataSort() {
		return dataSort;
	}

	public String getFloor() {
		return floor;
	}

	public int getHits() {
		return hits;
	}

	public String getHouseFrame() {
		return houseFrame;
	}

	public int getHouseSort() {
		return houseSort;
	}

	public int getIsLock() {
		return isLock;
	}

	public int getLeaseId() {
		return leaseId;
	}

	public String getNotPass() {
		return notPass;
	}

	public List<ImageUpload> getPicList() {
		return picList;
	}

	public String getPrice() {
		return price;
	}

	public int getSaleId() {
		return saleId;
	}

	public int getSurplusDay() {
		return surplusDay;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public int getValidateState() {
		return validateState;
	}

	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}

	public void setCheckAge(int checkAge) {
		this.checkAge = checkAge;
	}

	public void setDataSort(int dataSort) {
		this.dataSort = dataSort;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setHouseFrame(String houseFrame) {
		this.houseFrame = houseFrame;
	}

	public void setHouseSort(int houseSort) {
		this.houseSort = houseSort;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public void setLeaseId(int leaseId) {
		this.leaseId = leaseId;
	}

	public void setNotPass(String notPass) {
		this.notPass = notPass;
	}

	public void setPicList(List<ImageUpload> picList) {
		this.picList = picList;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSaleId(int saleId) {
		this.saleId = saleId;
	}

	public void setSurplusDay(int surplusDay) {
		this.surplusDay = surplusDay;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setValidateState(int validateState) {
		this.validateState = validateState;
	}
}
