/*
 * Gathers the editable attributes of a rental listing for modification as fields with one getter
 * and one setter each, and no logic between them. Many attributes come as a display value plus an
 * id, such as decorationDegree with decorationDegreeId. The two are stored separately and no
 * setter updates its partner, so callers must set both. Eleven lists of ImageUpload hold pictures
 * by category. Unset int fields read 0 and unset String and List fields read null, so an untouched
 * object already reports 0 for every int id.
 */
package com.ixvebex.app.bean.rent;

import com.ixvebex.app.bean.ImageUpload;

import java.util.List;

/**
 * 出租房源修改
 * 
 */
public class RentModify {
    /**
     * 状态是否可用
     */
    private int houseStatus;
    
    /**
     * 出租方式
     */
    private int rentType;
    /**
     * 房屋类型;1 住宅;2 店铺;3 办公;4 车库
     */
    private int houseSort;
    /**
     * 联系人
     */
    private String linkman;
    /**
     * 地市
     */
    private String areaId;
    /**
     * 电话
     */
    private String linkphone;
    /**
     * 标题
     */
    private String title;
    /**
     * 地址
     */
    private String address;
    /**
     * 出租价格
     */
    private String price; 
    /**
     * 物业费价格
     */
    private String wyfPrice; 
    /**
     * Each picture list below is its own List<ImageUpload>. The getters return the stored list
     * itself, so adding to it changes this object. A list that was never set is null rather than
     * empty.
     */
    private List<ImageUpload> facadePicList;//门面
    private List<ImageUpload> shopplacePicList;//店面
    /**
     * 层数
     */
    private String floor;
    private List<ImageUpload> shopambitusPicList;//环境
    private List<ImageUpload> officeAreaPicList;//办公区域
    private List<ImageUpload> officePeripheralPicList;//周边环境
    private List<ImageUpload> outdoorPicList;//户型
    private List<ImageUpload> indoorPicList;//户内
    private List<ImageUpload> modelPicList;//样板间
    private List<ImageUpload> otherPicList;//其他
    private List<ImageUpload> generalLayoutPicList;//总平面图
    /**
     * buildingAreaPicList is the last of the eleven picture lists. No method in this class handles
     * them as a group, so a new category needs its own field, getter and setter.
     */
    private List<ImageUpload> buildingAreaPicList;//建筑面积
    /**
     * 详情描述
     */
    private String explain;
    /**
     * 出租类型
     */
    private String rentRoom;
    /**
     * rentRoomId is the int id stored beside the rentRoom text above; it reads 0 until
     * setRentRoomId runs, whatever rentRoom holds.
     */
    private int rentRoomId;
    /**
     * 转让费
     */
    private String transferFee;
    /**
     * 是否可合住;0:不合租;1:合租
     */
    private int roomMates;
    /**
     * 面积
     */
    private String buildArea;
    /**
     * 厅
     */
    private int hall;
    /**
     * 卧室
     */
    private String room;
    /**
     * 租住方式
     */
    private int rentTypeSex;
    /**
     * 卫生间
     */
    private int toilet;
    /**
     * 车库
     */
    private String carbarn;
    /**
     * 可租人群;0:不限;1:男生;2:女生;3:限合租
     */
    private int sex;
    /**
     * 装修程度
     */
    private String decorationDegree;
    /**
     * 装修程度Id
     */
    private int decorationDegreeId;
    /**
     * 朝向
     */
    private String direction;
    /**
     * 朝向id
     */
    private int directionId;
    /**
     * 房源特色
     */
    private String character;
    /**
     * 楼层类型
     */
    private int floorId;
    /**
     * 楼层类型id
     */
    private int layerTypeId;
    /**
     * 最低楼
     */
    private int layerLow;
    /**
     * 最高楼
     */
    private int layerHigh;
    /**
     * 总楼
     */
    private int layerSum;
    /**
     * bicycleArea is free text with no id partner and stays null until set.
     */
    private String bicycleArea;
    /**
     * 租金付法
     */
    private String paymentMethods;
    /**
     * 租金付法id
     */
    private int paymentMethodsId;
    /**
     * 层高
     */
    private String houseHigh;
    /**
     * 楼龄
     */
    private String houseAge;
    /**
     * 公司业务
     */
    private String businessSector;
    /**
     * businessSectorIds is one String; no code in this class splits or parses it, so its format is
     * set by whoever fills it.
     */
    private String businessSectorIds;
    /**
     * houseUse holds text while houseUseId holds an int id for the same attribute. houseUseOther
     * and houseUseOthers are two further, separate fields that differ only by the trailing s, so
     * pick the right accessor when mapping.
     */
    private String houseUse;
    private int houseUseId;
    private String houseUseOther;
    private String houseUseOthers;
    /**
     * businessSectors, like businessSector and businessSectorIds, is a distinct field; setting any
     * one of the three leaves the others unchanged.
     */
    private String businessSectors;
    /**
     * houseAppend/houseAppendId and homeAppend/homeAppendId are two unrelated pairs whose ids are
     * Strings, so an unset id reads null, not 0.
     */
    private String houseAppend;
    private String houseAppendId;
    private String homeAppend;
    private String homeAppendId;
    /**
     * buildingType pairs with the int buildingTypeId; each is written only through its own setter.
     */
    private String buildingType;
    private int buildingTypeId;
    /**
     * passenger and passengerId are both Strings and stay null until set.
     */
    private String passenger;
    private String passengerId;
    /**
     * 房屋标签 id
     */
    private String characterId;
    /**
     * 行业要求 
     */
    private String officeType;
    /**
     * officeTypeId is an int while shopTypeId below is a String, so an unset office type id reads
     * 0 but an unset shop type id reads null.
     */
    private int officeTypeId;
    private String shopType;
    private String shopTypeId;
    public String getHouseUseOthers() {
        return houseUseOthers;
    }
    public void setHouseUseOthers(String houseUseOthers) {
        this.houseUseOthers = houseUseOthers;
    }
    public int getHouseUseId() {
        return houseUseId;
    }
    /**
     * layerTypeId is separate from floorId and from the floor text; the three are never synced, so
     * a change to one floor field leaves the others as they were.
     */
    public int getLayerTypeId() {
        return layerTypeId;
    }
    public void setLayerTypeId(int layerTypeId) {
        this.layerTypeId = layerTypeId;
    }
    public void setHouseUseId(int houseUseId) {
        this.houseUseId = houseUseId;
    }
    public String getBusinessSectors() {
        return businessSectors;
    }
    public void setBusinessSectors(String businessSectors) {
        this.businessSectors = businessSectors;
    }
    /**
     * characterId is a String id kept apart from the character text; setCharacter does not change
     * it.
     */
    public String getCharacterId() {
        return characterId;
    }
    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }
    public List<ImageUpload> getFacadePicList() {
        return facadePicList;
    }
    public void setFacadePicList(List<ImageUpload> facadePicList) {
        this.facadePicList = facadePicList;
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
    public List<ImageUpload> getOfficeAreaPicList() {
        return officeAreaPicList;
    }
    public void setOfficeAreaPicList(List<ImageUpload> officeAreaPicList) {
        this.officeAreaPicList = officeAreaPicList;
    }
    public List<ImageUpload> getOfficePeripheralPicList() {
        return officePeripheralPicList;
    }
    /**
     * Stores the list reference as given, so later edits made through the caller's reference show
     * up here, and passing null clears the category.
     */
    public void setOfficePeripheralPicList(
            List<ImageUpload> officePeripheralPicList) {
        this.officePeripheralPicList = officePeripheralPicList;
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
    public List<ImageUpload> getModelPicList() {
        return modelPicList;
    }
    public void setModelPicList(List<ImageUpload> modelPicList) {
        this.modelPicList = modelPicList;
    }
    public List<ImageUpload> getOtherPicList() {
        return otherPicList;
    }
    public void setOtherPicList(List<ImageUpload> otherPicList) {
        this.otherPicList = otherPicList;
    }
    public List<ImageUpload> getGeneralLayoutPicList() {
        return generalLayoutPicList;
    }
    public void setGeneralLayoutPicList(List<ImageUpload> generalLayoutPicList) {
        this.generalLayoutPicList = generalLayoutPicList;
    }
    public List<ImageUpload> getBuildingAreaPicList() {
        return buildingAreaPicList;
    }
    public void setBuildingAreaPicList(List<ImageUpload> buildingAreaPicList) {
        this.buildingAreaPicList = buildingAreaPicList;
    }
    public String getHouseAppendId() {
        return houseAppendId;
    }
    public void setHouseAppendId(String houseAppendId) {
        this.houseAppendId = houseAppendId;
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
    public String getOfficeType() {
        return officeType;
    }
    public void setOfficeType(String officeType) {
        this.officeType = officeType;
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
    /**
     * Returns 0 for a fresh object, because houseStatus is an int with no initializer.
     */
    public int getHouseStatus() {
        return houseStatus;
    }
    public void setHouseStatus(int houseStatus) {
        this.houseStatus = houseStatus;
    }
    /**
     * price, wyfPrice and transferFee are kept as Strings, so a value such as 1500.00 comes back
     * exactly as it was set, with no rounding or validation.
     */
    public String getWyfPrice() {
        return wyfPrice;
    }
    public void setWyfPrice(String wyfPrice) {
        this.wyfPrice = wyfPrice;
    }
    public String getCarbarn() {
        return carbarn;
    }
    public void setCarbarn(String carbarn) {
        this.carbarn = carbarn;
    }
    /**
     * Reads the id only. For example, if only setDecorationDegree is called with new text, this
     * still returns the earlier id, or 0 on a fresh object.
     */
    public int getDecorationDegreeId() {
        return decorationDegreeId;
    }
    public void setDecorationDegreeId(int decorationDegreeId) {
        this.decorationDegreeId = decorationDegreeId;
    }
    public String getLinkman() {
        return linkman;
    }
    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }
    public String getLinkphone() {
        return linkphone;
    }
    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getFloor() {
        return floor;
    }
    public void setFloor(String floor) {
        this.floor = floor;
    }
    public String getExplain() {
        return explain;
    }
    public void setExplain(String explain) {
        this.explain = explain;
    }
    public String getRentRoom() {
        return rentRoom;
    }
    public void setRentRoom(String rentRoom) {
        this.rentRoom = rentRoom;
    }
    public String getTransferFee() {
        return transferFee;
    }
    public void setTransferFee(String transferFee) {
        this.transferFee = transferFee;
    }
    /**
     * Per the field comment, 0 means no shared rent. That is also what an unset object returns, so
     * 0 cannot tell not-shared from never-set.
     */
    public int getRoomMates() {
        return roomMates;
    }
    public void setRoomMates(int roomMates) {
        this.roomMates = roomMates;
    }
    public String getBuildArea() {
        return buildArea;
    }
    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }
    public int getHall() {
        return hall;
    }
    public void setHall(int hall) {
        this.hall = hall;
    }
    /**
     * room is a String while hall and toilet are ints, so a missing room count reads null but a
     * missing hall or toilet count reads 0.
     */
    public String getRoom() {
        return room;
    }
    public void setRoom(String room) {
        this.room = room;
    }
    public int getRentTypeSex() {
        return rentTypeSex;
    }
    public void setRentTypeSex(int rentTypeSex) {
        this.rentTypeSex = rentTypeSex;
    }
    /**
     * By the field comment, 0 means no restriction, so a fresh object reports no restriction. The
     * setter takes any int, including values outside 0 to 3.
     */
    public int getSex() {
        return sex;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    public int getToilet() {
        return toilet;
    }
    public void setToilet(int toilet) {
        this.toilet = toilet;
    }
    public String getDecorationDegree() {
        return decorationDegree;
    }
    public void setDecorationDegree(String decorationDegree) {
        this.decorationDegree = decorationDegree;
    }
    public String getDirection() {
        return direction;
    }
    public void setDirection(String direction) {
        this.direction = direction;
    }
    public String getCharacter() {
        return character;
    }
    public void setCharacter(String character) {
        this.character = character;
    }
    /**
     * layerLow, layerHigh and layerSum are set independently and never compared, so an object can
     * hold a low floor of 12 with a high of 5. Any ordering between them is up to the caller.
     */
    public int getLayerLow() {
        return layerLow;
    }
    public void setLayerLow(int layerLow) {
        this.layerLow = layerLow;
    }
    public int getLayerHigh() {
        return layerHigh;
    }
    public void setLayerHigh(int layerHigh) {
        this.layerHigh = layerHigh;
    }
    public int getLayerSum() {
        return layerSum;
    }
    public void setLayerSum(int layerSum) {
        this.layerSum = layerSum;
    }
    public String getBicycleArea() {
        return bicycleArea;
    }
    public void setBicycleArea(String bicycleArea) {
        this.bicycleArea = bicycleArea;
    }
    public String getPaymentMethods() {
        return paymentMethods;
    }
    public void setPaymentMethods(String paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
    public String getHouseHigh() {
        return houseHigh;
    }
    public void setHouseHigh(String houseHigh) {
        this.houseHigh = houseHigh;
    }
    public String getHouseAge() {
        return houseAge;
    }
    public void setHouseAge(String houseAge) {
        this.houseAge = houseAge;
    }
    public String getBusinessSector() {
        return businessSector;
    }
    public void setBusinessSector(String businessSector) {
        this.businessSector = businessSector;
    }
    public String getHouseAppend() {
        return houseAppend;
    }
    public void setHouseAppend(String houseAppend) {
        this.houseAppend = houseAppend;
    }
    public String getHouseUse() {
        return houseUse;
    }
    public void setHouseUse(String houseUse) {
        this.houseUse = houseUse;
    }
	/**
	 * By this class's field comment the values are 1 to 4, so the default 0 matches none of them.
	 * Rent has a field of the same name documented with 0 and 1, and nothing here maps one to the
	 * other.
	 */
	public int getHouseSort() {
		return houseSort;
	}
	public void setHouseSort(int houseSort) {
		this.houseSort = houseSort;
	}
	/**
	 * rentType is an int here while Rent keeps a field of that name as a String, so moving a value
	 * between them needs an explicit conversion.
	 */
	public int getRentType() {
		return rentType;
	}
	public void setRentType(int rentType) {
		this.rentType = rentType;
	}
	public int getBuildingTypeId() {
		return buildingTypeId;
	}
	public void setBuildingTypeId(int buildingTypeId) {
		this.buildingTypeId = buildingTypeId;
	}
	/**
	 * directionId and direction are stored apart; set both together when the chosen direction
	 * changes.
	 */
	public int getDirectionId() {
		return directionId;
	}
	public void setDirectionId(int directionId) {
		this.directionId = directionId;
	}
	public int getFloorId() {
		return floorId;
	}
	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}
	public String getBusinessSectorIds() {
		return businessSectorIds;
	}
	public void setBusinessSectorIds(String businessSectorIds) {
		this.businessSectorIds = businessSectorIds;
	}
	public String getShopType() {
		return shopType;
	}
	public void setShopType(String shopType) {
		this.shopType = shopType;
	}
	/**
	 * Returns the String id, which is null until set; compare it with equals, not ==, when
	 * checking it.
	 */
	public String getShopTypeId() {
		return shopTypeId;
	}
	public void setShopTypeId(String shopTypeId) {
		this.shopTypeId = shopTypeId;
	}
	public int getOfficeTypeId() {
		return officeTypeId;
	}
	public void setOfficeTypeId(int officeTypeId) {
		this.officeTypeId = officeTypeId;
	}
	public String getBuildingType() {
		return buildingType;
	}
	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}
	/**
	 * paymentMethodsId is the int partner of paymentMethods; it reads 0 until setPaymentMethodsId
	 * is called, whatever paymentMethods holds.
	 */
	public int getPaymentMethodsId() {
		return paymentMethodsId;
	}
	public void setPaymentMethodsId(int paymentMethodsId) {
		this.paymentMethodsId = paymentMethodsId;
	}
	public int getRentRoomId() {
		return rentRoomId;
	}
	public void setRentRoomId(int rentRoomId) {
		this.rentRoomId = rentRoomId;
	}
	/**
	 * homeAppendId is a String and is separate from houseAppendId despite the near-identical name.
	 */
	public String getHomeAppendId() {
		return homeAppendId;
	}
	public void setHomeAppendId(String homeAppendId) {
		this.homeAppendId = homeAppendId;
	}
	/**
	 * homeAppend is plain text returned as stored, and it stays null until setHomeAppend runs.
	 */
	public String getHomeAppend() {
		return homeAppend;
	}
	public void setHomeAppend(String homeAppend) {
		this.homeAppend = homeAppend;
	}
}
