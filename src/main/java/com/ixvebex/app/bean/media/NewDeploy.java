/*
 * Holds a home-page configuration as a mutable bean: the outer class keeps lists of buttons,
 * scores, styles, subjects, encyclopedia entries, activities and navigation modules, plus int
 * flags and strings, each behind a plain getter and setter. Three filter classes group the
 * new-house, second-hand and rental options. The second-hand and rental filters share the
 * SecondArea and SecondPrice item types, while all four new-house lists hold KeyValue entries.
 * Every nested class is a non-static inner class, so each instance must be created through an
 * existing outer object (for example deploy.new KeyValue()) and keeps a reference to it. No method
 * validates, copies or orders data; lists start null and are filled either by a setter or, in the
 * filter classes, by the add methods.
 */
package com.ixvebex.app.bean.media;

import com.ixvebex.app.bean.appraise.Score;
import com.ixvebex.app.bean.news.NewsModule;

import java.util.ArrayList;
import java.util.List;

public class NewDeploy {

	private List<HomeButton> buttonList;

	/**
	 * Three separate fields share the Score type (house, business and model score lists); setting
	 * one leaves the other two untouched, and any of them can be null while another is set.
	 */
	private List<Score> houseScoreList;

	/**
	 * Despite the name, this list holds whole FitStyle objects, each carrying both an int id and a
	 * name, not bare ids.
	 */
	private List<FitStyle> styleIdList;

	private List<Score> houseBusinessScoreList;

	private List<Score> houseModelScoreList;

	/**
	 * Like every int field here, this stays 0 until its setter runs, so a reader cannot tell an
	 * absent value from a real zero.
	 */
	private int averagePrice;

	private List<FccsHead> fccsHeadList;

	private int mediaHome;

	private int helpToFindHouse;

	private List<Subject> ztlist;

	private List<Encyclopedia> encyclopediaList;

	/**
	 * Kept as raw text and never parsed; ratioPriceType is stored separately as an int, and
	 * nothing in this class keeps the two consistent.
	 */
	private String ratioPrice;

	private List<HotActivity> hotList;

	private int hotNewHouseFlag;

	private int fundGet;

	private int houseConfig;

	private int ratioPriceType;

	private int hotNewHouseArry;

	private String bank;

	private String hotNewHousePic;

	private String fccsAppClause;

	/**
	 * Navigation entries reuse NewsModule from the news package rather than a type nested here.
	 */
	private List<NewsModule> navigationList;

	private int fccsCommend;

	private int sellerFlag;

	private int notMyFloor;

	private int bbsFlag;

	private int personal;

	/**
	 * This object and the three filter objects below start null; code reading getTabMap() or a
	 * filter getter must handle null until the matching setter has run.
	 */
	private TabMap tabMap;

	private SecondFiltrate secondFiltrate;

	private RentFiltrate rentFiltrate;

	private NewHouseFiltrate newHouseFiltrate;

	private int fjlFlag;

	/**
	 * Every getter returns the stored reference as it is, so a list obtained here is the same
	 * object the bean holds, and changes made through it change the bean.
	 */
	public int getAveragePrice() {
		return this.averagePrice;
	}

	public String getBank() {
		return this.bank;
	}

	public int getBbsFlag() {
		return this.bbsFlag;
	}

	public List<HomeButton> getButtonList() {
		return this.buttonList;
	}

	public List<Encyclopedia> getEncyclopediaList() {
		return this.encyclopediaList;
	}

	public String getFccsAppClause() {
		return this.fccsAppClause;
	}

	public int getFccsCommend() {
		return this.fccsCommend;
	}

	public List<FccsHead> getFccsHeadList() {
		return this.fccsHeadList;
	}

	public int getFjlFlag() {
		return this.fjlFlag;
	}

	public int getFundGet() {
		return this.fundGet;
	}

	public int getHelpToFindHouse() {
		return this.helpToFindHouse;
	}

	public List<HotActivity> getHotList() {
		return this.hotList;
	}

	public int getHotNewHouseArry() {
		return this.hotNewHouseArry;
	}

	public int getHotNewHouseFlag() {
		return this.hotNewHouseFlag;
	}

	public String getHotNewHousePic() {
		return this.hotNewHousePic;
	}

	public List<Score> getHouseBusinessScoreList() {
		return this.houseBusinessScoreList;
	}

	public int getHouseConfig() {
		return this.houseConfig;
	}

	public List<Score> getHouseModelScoreList() {
		return this.houseModelScoreList;
	}

	public List<Score> getHouseScoreList() {
		return this.houseScoreList;
	}

	public int getMediaHome() {
		return this.mediaHome;
	}

	public List<NewsModule> getNavigationList() {
		return this.navigationList;
	}

	public NewHouseFiltrate getNewHouseFiltrate() {
		return this.newHouseFiltrate;
	}

	public int getNotMyFloor() {
		return this.notMyFloor;
	}

	public int getPersonal() {
		return this.personal;
	}

	public String getRatioPrice() {
		return this.ratioPrice;
	}

	public int getRatioPriceType() {
		return this.ratioPriceType;
	}

	public RentFiltrate getRentFiltrate() {
		return this.rentFiltrate;
	}

	public SecondFiltrate getSecondFiltrate() {
		return this.secondFiltrate;
	}

	public int getSellerFlag() {
		return this.sellerFlag;
	}

	public List<FitStyle> getStyleIdList() {
		return this.styleIdList;
	}

	public TabMap getTabMap() {
		return this.tabMap;
	}

	public List<Subject> getZtlist() {
		return this.ztlist;
	}

	/**
	 * Every setter stores the caller's reference without copying, so later edits to a passed-in
	 * list show up through the matching getter. Passing null is accepted and clears the field.
	 */
	public void setAveragePrice(final int averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setBank(final String bank) {
		this.bank = bank;
	}

	public void setBbsFlag(final int bbsFlag) {
		this.bbsFlag = bbsFlag;
	}

	public void setButtonList(final List<HomeButton> buttonList) {
		this.buttonList = buttonList;
	}

	public void setEncyclopediaList(
			final List<Encyclopedia> encyclopediaList) {
		this.encyclopediaList = encyclopediaList;
	}

	public void setFccsAppClause(final String fccsAppClause) {
		this.fccsAppClause = fccsAppClause;
	}

	public void setFccsCommend(final int fccsCommend) {
		this.fccsCommend = fccsCommend;
	}

	public void setFccsHeadList(final List<FccsHead> fccsHeadList) {
		this.fccsHeadList = fccsHeadList;
	}

	public void setFjlFlag(final int fjlFlag) {
		this.fjlFlag = fjlFlag;
	}

	public void setFundGet(final int fundGet) {
		this.fundGet = fundGet;
	}

	public void setHelpToFindHouse(final int helpToFindHouse) {
		this.helpToFindHouse = helpToFindHouse;
	}

	public void setHotList(final List<HotActivity> hotList) {
		this.hotList = hotList;
	}

	public void setHotNewHouseArry(final int hotNewHouseArry) {
		this.hotNewHouseArry = hotNewHouseArry;
	}

	public void setHotNewHouseFlag(final int hotNewHouseFlag) {
		this.hotNewHouseFlag = hotNewHouseFlag;
	}

	public void setHotNewHousePic(final String hotNewHousePic) {
		this.hotNewHousePic = hotNewHousePic;
	}

	public void setHouseBusinessScoreList(
			final List<Score> houseBusinessScoreList) {
		this.houseBusinessScoreList = houseBusinessScoreList;
	}

	public void setHouseConfig(final int houseConfig) {
		this.houseConfig = houseConfig;
	}

	public void setHouseModelScoreList(final List<Score> houseModelScoreList) {
		this.houseModelScoreList = houseModelScoreList;
	}

	public void setHouseScoreList(final List<Score> houseScoreList) {
		this.houseScoreList = houseScoreList;
	}

	public void setMediaHome(final int mediaHome) {
		this.mediaHome = mediaHome;
	}

	public void setNavigationList(final List<NewsModule> navigationList) {
		this.navigationList = navigationList;
	}

	public void setNewHouseFiltrate(final NewHouseFiltrate newHouseFiltrate) {
		this.newHouseFiltrate = newHouseFiltrate;
	}

	public void setNotMyFloor(final int notMyFloor) {
		this.notMyFloor = notMyFloor;
	}

	public void setPersonal(final int personal) {
		this.personal = personal;
	}

	public void setRatioPrice(final String ratioPrice) {
		this.ratioPrice = ratioPrice;
	}

	public void setRatioPriceType(final int ratioPriceType) {
		this.ratioPriceType = ratioPriceType;
	}

	public void setRentFiltrate(final RentFiltrate rentFiltrate) {
		this.rentFiltrate = rentFiltrate;
	}

	public void setSecondFiltrate(final SecondFiltrate secondFiltrate) {
		this.secondFiltrate = secondFiltrate;
	}

	public void setSellerFlag(final int sellerFlag) {
		this.sellerFlag = sellerFlag;
	}

	public void setStyleIdList(final List<FitStyle> styleIdList) {
		this.styleIdList = styleIdList;
	}

	public void setTabMap(final TabMap tabMap) {
		this.tabMap = tabMap;
	}

	public void setZtlist(final List<Subject> ztlist) {
		this.ztlist = ztlist;
	}

	/**
	 * 新房筛选
	 */
	public class NewHouseFiltrate {

		/**
		 * All four lists are null until the first add call or setter; the add methods create them
		 * lazily, so an empty filter costs no list objects.
		 */
		private List<KeyValue> areaList;

		private List<KeyValue> featureList;

		private List<KeyValue> priceList;

		private List<KeyValue> roomList;

		/**
		 * On a fresh object, addArea(a) creates the list and gives [a]; a following addArea(b)
		 * gives [a, b]. Null values are appended like any other, since ArrayList allows them. The
		 * other three add methods follow the same pattern for their own lists.
		 */
		public void addArea(final KeyValue value) {
			if (null == areaList) {
				areaList = new ArrayList<KeyValue>();
			}
			areaList.add(value);
		}

		public void addFeature(final KeyValue value) {
			if (null == featureList) {
				featureList = new ArrayList<KeyValue>();
			}
			featureList.add(value);
		}

		public void addPrice(final KeyValue value) {
			if (null == priceList) {
				priceList = new ArrayList<KeyValue>();
			}
			priceList.add(value);
		}

		public void addRoom(final KeyValue value) {
			if (null == roomList) {
				roomList = new ArrayList<KeyValue>();
			}
			roomList.add(value);
		}

		/**
		 * Returns null, not an empty list, when neither addArea nor setAreaList has been called.
		 */
		public List<KeyValue> getAreaList() {
			return areaList;
		}

		public List<KeyValue> getFeatureList() {
			return featureList;
		}

		public List<KeyValue> getPriceList() {
			return priceList;
		}

		public List<KeyValue> getRoomList() {
			return roomList;
		}

		/**
		 * Replaces any list built by addArea. If the new list is unmodifiable, a later addArea
		 * will throw UnsupportedOperationException; passing null makes the next addArea start a
		 * fresh list.
		 */
		public void setAreaList(final List<KeyValue> areaList) {
			this.areaList = areaList;
		}

		public void setFeatureList(final List<KeyValue> featureList) {
			this.featureList = featureList;
		}

		public void setPriceList(final List<KeyValue> priceList) {
			this.priceList = priceList;
		}

		public void setRoomList(final List<KeyValue> roomList) {
			this.roomList = roomList;
		}

	}

	/**
	 * 二手房筛选
	 */
	public class SecondFiltrate {

		/**
		 * Area entries use SecondArea, which adds an id and coordinates, while the label and model
		 * lists use the generic KeyValue.
		 */
		private List<SecondArea> secondAreaList;

		private List<KeyValue> secondHouseLableList;

		private List<KeyValue> secondHouseModelList;

		private List<SecondPrice> secondPriceList;

		/**
		 * Lazily creates secondAreaList on first use and appends, so the order of calls sets the
		 * order of items.
		 */
		public void addSecondArea(final SecondArea area) {
			if (null == secondAreaList) {
				secondAreaList = new ArrayList<SecondArea>();
			}
			secondAreaList.add(area);
		}

		public void addSecondHouseLable(final KeyValue value) {
			if (null == secondHouseLableList) {
				secondHouseLableList = new ArrayList<KeyValue>();
			}
			secondHouseLableList.add(value);
		}

		/**
		 * Appends to secondHouseModelList, the same list read by getSecondHouseModelList and
		 * replaced by setSecondHouseModelList.
		 */
		public void addSecondHouseMode(final KeyValue value) {
			if (null == secondHouseModelList) {
				secondHouseModelList = new ArrayList<KeyValue>();
			}
			secondHouseModelList.add(value);
		}

		/**
		 * Price ranges use SecondPrice instead of KeyValue, so each entry carries separate low and
		 * high bounds plus display text.
		 */
		public void addSecondPrice(final SecondPrice price) {
			if (null == secondPriceList) {
				secondPriceList = new ArrayList<SecondPrice>();
			}
			secondPriceList.add(price);
		}

		public List<SecondArea> getSecondAreaList() {
			return secondAreaList;
		}

		public List<KeyValue> getSecondHouseLableList() {
			return secondHouseLableList;
		}

		public List<KeyValue> getSecondHouseModelList() {
			return secondHouseModelList;
		}

		public List<SecondPrice> getSecondPriceList() {
			return secondPriceList;
		}

		public void setSecondAreaList(final List<SecondArea> secondAreaList) {
			this.secondAreaList = secondAreaList;
		}

		public void setSecondHouseLableList(
				final List<KeyValue> secondHouseLableList) {
			this.secondHouseLableList = secondHouseLableList;
		}

		public void setSecondHouseModelList(
				final List<KeyValue> secondHouseModelList) {
			this.secondHouseModelList = secondHouseModelList;
		}

		public void setSecondPriceList(final List<SecondPrice> secondPriceList) {
			this.secondPriceList = secondPriceList;
		}

	}

	/**
	 * 租房筛选
	 */
	public class RentFiltrate {

		/**
		 * Rental filters reuse SecondArea and SecondPrice, so any change to those two types
		 * affects second-hand and rental filters alike.
		 */
		private List<SecondArea> rentAreaList;

		private List<KeyValue> rentHouseLableList;

		private List<KeyValue> rentHouseModelList;

		private List<SecondPrice> rentPriceList;

		/**
		 * Works like the second-hand add methods: the list is created on the first call and each
		 * call appends, so two calls give two entries, duplicates included.
		 */
		public void addRentArea(final SecondArea area) {
			if (null == rentAreaList) {
				rentAreaList = new ArrayList<SecondArea>();
			}
			rentAreaList.add(area);
		}

		public void addRentHouseLable(final KeyValue lable) {
			if (null == rentHouseLableList) {
				rentHouseLableList = new ArrayList<KeyValue>();
			}
			rentHouseLableList.add(lable);
		}

		public void addRentHouseModel(final KeyValue model) {
			if (null == rentHouseModelList) {
				rentHouseModelList = new ArrayList<KeyValue>();
			}
			rentHouseModelList.add(model);
		}

		public void addRentPrice(final SecondPrice price) {
			if (null == rentPriceList) {
				rentPriceList = new ArrayList<SecondPrice>();
			}
			rentPriceList.add(price);
		}

		/**
		 * Returns null until addRentArea or setRentAreaList has been called.
		 */
		public List<SecondArea> getRentAreaList() {
			return rentAreaList;
		}

		public List<KeyValue> getRentHouseLableList() {
			return rentHouseLableList;
		}

		public List<KeyValue> getRentHouseModelList() {
			return rentHouseModelList;
		}

		public List<SecondPrice> getRentPriceList() {
			return rentPriceList;
		}

		/**
		 * Replacing the list after addRentArea calls discards those entries; the replacement must
		 * support add if more addRentArea calls follow.
		 */
		public void setRentAreaList(final List<SecondArea> rentAreaList) {
			this.rentAreaList = rentAreaList;
		}

		public void setRentHouseLableList(final List<KeyValue> rentHouseLableList) {
			this.rentHouseLableList = rentHouseLableList;
		}

		public void setRentHouseModelList(final List<KeyValue> rentHouseModelList) {
			this.rentHouseModelList = rentHouseModelList;
		}

		public void setRentPriceList(final List<SecondPrice> rentPriceList) {
			this.rentPriceList = rentPriceList;
		}

	}

	public class SecondArea {

		/**
		 * Area id and coordinates are all strings; nothing here parses them or checks their range,
		 * so malformed coordinates pass through unchanged.
		 */
		private String areaId;

		private String latitude;

		private String longitude;

		private String name;

		public String getAreaId() {
			return areaId;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getName() {
			return name;
		}

		public void setAreaId(final String areaId) {
			this.areaId = areaId;
		}

		public void setLatitude(final String latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(final String longitude) {
			this.longitude = longitude;
		}

		public void setName(final String name) {
			this.name = name;
		}

	}

	public class SecondPrice {

		/**
		 * Both bounds are kept as strings, and nothing checks that low is below high or that
		 * either one is numeric.
		 */
		private String high;

		private String low;

		/**
		 * Holds display text stored independently of the bounds; setting low or high does not
		 * update it.
		 */
		private String text;

		public String getHigh() {
			return high;
		}

		public String getLow() {
			return low;
		}

		public String getText() {
			return text;
		}

		public void setHigh(final String high) {
			this.high = high;
		}

		public void setLow(final String low) {
			this.low = low;
		}

		public void setText(final String text) {
			this.text = text;
		}

	}

	/**
	 * 筛选中的key-value
	 */
	public class KeyValue {

		/**
		 * Besides the key and value pair, an entry can carry coordinates and a nested zone list;
		 * all of these fields may stay null.
		 */
		private String key;

		private String latitude;

		private String longitude;

		private String value;

		/**
		 * Unlike the filter lists, this one has no add method, so it can only be filled by passing
		 * a whole list to setZoneList.
		 */
		private List<Zone> zoneList;

		public String getKey() {
			return key;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getValue() {
			return value;
		}

		public List<Zone> getZoneList() {
			return zoneList;
		}

		public void setKey(final String key) {
			this.key = key;
		}

		public void setLatitude(final String latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(final String longitude) {
			this.longitude = longitude;
		}

		public void setValue(final String value) {
			this.value = value;
		}

		public void setZoneList(final List<Zone> zoneList) {
			this.zoneList = zoneList;
		}

		/**
		 * Zone is an inner class of KeyValue, itself an inner class, so creating one needs an
		 * existing KeyValue instance (keyValue.new Zone()).
		 */
		public class Zone {

			private String key;

			private String value;

			public String getKey() {
				return key;
			}

			public String getValue() {
				return value;
			}

			public void setKey(final String key) {
				this.key = key;
			}

			public void setValue(final String value) {
				this.value = value;
			}

		}

	}

	public class TabMap {

		/**
		 * Both tab lists have only setters, no lazy add methods, so they stay null until a whole
		 * list is assigned.
		 */
		private List<Tab> renTabList;

		private List<Tab> secondTabList;

		public List<Tab> getRenTabList() {
			return renTabList;
		}

		public List<Tab> getSecondTabList() {
			return secondTabList;
		}

		public void setRenTabList(final List<Tab> renTabList) {
			this.renTabList = renTabList;
		}

		public void setSecondTabList(final List<Tab> secondTabList) {
			this.secondTabList = secondTabList;
		}

		/**
		 * Tab is an inner class of TabMap, so creating one needs an existing TabMap instance.
		 */
		public class Tab {

			private String name;

			/**
			 * Stored as given; no method here sorts either tab list by this value.
			 */
			private int sort;

			/**
			 * Leaves name null and sort 0; the second constructor sets both in one call.
			 */
			public Tab() {

			}

			public Tab(final String name, final int sort) {
				// Calls the Object constructor, the same thing the compiler would insert without
				// this line.
				super();
				this.name = name;
				this.sort = sort;
			}

			public String getName() {
				return name;
			}

			public int getSort() {
				return sort;
			}

			public void setName(final String name) {
				this.name = name;
			}

			public void setSort(final int sort) {
				this.sort = sort;
			}

		}

	}

	public class FccsHead {

		private String title;

		/**
		 * Stored as an unchecked string; nothing here tests that it forms a usable address.
		 */
		private String url;

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public void setTitle(final String title) {
			this.title = title;
		}

		public void setUrl(final String url) {
			this.url = url;
		}
	}

	/**
	 * 首页按钮
	 */
	public class HomeButton {

		/**
		 * Flag and icon id are plain ints with no range check; unset, both read as 0.
		 */
		private int flag;

		private int iconId;

		/**
		 * Image and link are stored as strings; none of the fields is checked or required.
		 */
		private String img;

		private String title;

		private String url;

		public int getFlag() {
			return flag;
		}

		public int getIconId() {
			return iconId;
		}

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public void setFlag(final int flag) {
			this.flag = flag;
		}

		public void setIconId(final int iconId) {
			this.iconId = iconId;
		}

		public void setImg(final String img) {
			this.img = img;
		}

		public void setTitle(final String title) {
			this.title = title;
		}

		public void setUrl(final String url) {
			this.url = url;
		}

	}

	/**
	 * 置业专题
	 */
	public class Subject {

		/**
		 * Subject has the same four string fields as HotActivity but is a separate type, so the
		 * two cannot be swapped without conversion.
		 */
		private String pic;

		private String summary;

		private String title;

		private String url;

		public String getPic() {
			return pic;
		}

		public String getSummary() {
			return summary;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public void setPic(final String pic) {
			this.pic = pic;
		}

		public void setSummary(final String summary) {
			this.summary = summary;
		}

		public void setTitle(final String title) {
			this.title = title;
		}

		public void setUrl(final String url) {
			this.url = url;
		}

	}

	/**
	 * 精彩活动
	 */
	public class HotActivity {

		/**
		 * Same shape as Subject (picture, summary, title, link); every field stays null until set.
		 */
		private String pic;

		private String summary;

		private String title;

		private String url;

		public String getPic() {
			return pic;
		}

		public String getSummary() {
			return summary;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public void setPic(final String pic) {
			this.pic = pic;
		}

		public void setSummary(final String summary) {
			this.summary = summary;
		}

		public void setTitle(final String title) {
			this.title = title;
		}

		public void setUrl(final String url) {
			this.url = url;
		}

	}

	public class Encyclopedia {

		/**
		 * Encyclopedia has the same five fields as HomeButton, yet it is a distinct type, so a
		 * HomeButton cannot be placed in encyclopediaList.
		 */
		private int flag;

		private int iconId;

		private String img;

		private String title;

		private String url;

		public int getFlag() {
			return flag;
		}

		public int getIconId() {
			return iconId;
		}

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public void setFlag(final int flag) {
			this.flag = flag;
		}

		public void setIconId(final int iconId) {
			this.iconId = iconId;
		}

		public void setImg(final String img) {
			this.img = img;
		}

		public void setTitle(final String title) {
			this.title = title;
		}

		public void setUrl(final String url) {
			this.url = url;
		}

	}

	public class FitStyle {

		/**
		 * The id is an int with default 0, so a style whose id was never set cannot be told apart
		 * from one whose id is really 0.
		 */
		private int id;

		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(final int id) {
			this.id = id;
		}

		public void setName(final String name) {
			this.name = name;
		}

	}

}
