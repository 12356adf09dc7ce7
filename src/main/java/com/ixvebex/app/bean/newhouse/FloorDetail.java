package com.ixvebex.app.bean.newhouse;

import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.appraise.Appraise;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.app.bean.news.News;
import java.io.Serializable;
import java.util.List;

/**
 * A new-house project's detail: base data, prices (deputyPrice, priceList), pictures, plans,
 * buildings, reviews, news, advisers, sign-up offers, nearby/hot projects and the share data.
 * Flags are ints (1 = set). Passed between screens as a Serializable extra.
 */
public class FloorDetail implements Serializable {
    /**
     * Putting this in an Intent serializes the whole graph. Every nested object and list element
     * must be Serializable, or the write fails with NotSerializableException as the cause. The
     * hot, must, small and nearby lists travel too and count against the Binder transaction size
     * limit.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Two ids: floorId is text and issueId an int. They are set apart, and nothing here keeps them
     * consistent.
     */
    private String floorId;
    private int issueId;
    private String floor;
    private String floorFiling;
    private String area;
    private String address;
    private String phone;
    private String pic;
    /**
     * Coordinates are kept as text; parse before use and expect null when never set.
     */
    private String latitude;
    private String longitude;
    private String buildingType;
    private String houseNo;
    private String houseArea;
    private String houseFrame;
    private String houseUseIM;
    private String businessInfoStr;
    private String openQuotationDate;
    /**
     * An int here but a String in Floor, so the value cannot be copied between the two classes as
     * is.
     */
    private int floorUse;
    /**
     * These flags use 1 for set. An unset int reads 0, so a missing flag counts as off.
     */
    private int isShopOffice;
    private int isSupport;
    private int isReply;
    private int isCollect;
    private int flag_ncov;
    private int newsDtFlag;
    private int newsZxFlag;
    /**
     * Stored apart from imgList, so it need not equal imgList.size(); neither is derived from the
     * other.
     */
    private int imgCount;
    private List<String> imgList;
    private List<String> featureList;
    /**
     * deputyPrice is the single headline price and priceList the full list; setting one does not
     * update the other.
     */
    private PriceInfo deputyPrice;
    private List<Price> priceList;
    private FloorBrief brief;
    private Establish establish;
    private List<Build> buildList;
    private List<FloorModel> modelList;
    /**
     * appraiseCount and appraiseScore are kept as given and not derived from commentList, so they
     * need not match commentList.size().
     */
    private int appraiseCount;
    private int appraiseScore;
    private List<Appraise> commentList;
    private List<FloorNews> newsList;
    private List<Adviser> adviserList;
    private List<SignUp> signUpNewList;
    private List<Anli> anliList;
    /**
     * Stored apart from anliList; it need not equal that list's size.
     */
    private int homeCompanyCount;
    /**
     * These lists hold plain Floor entries, each with its own adviser, all serialized along with
     * this detail.
     */
    private List<Floor> newHouseHotList;
    private List<Floor> newHouseMustList;
    private List<Floor> newHouseSmallList;
    private List<Floor> newHouseNearbyList;
    /**
     * templet3D pairs with templet3DPhoto and share3D, and videoUrl with videoPhotoUrl. Each is
     * set on its own, so one may be null while its partner is not.
     */
    private String templet3D;
    private String templet3DPhoto;
    private String videoUrl;
    private String videoPhotoUrl;
    private String qrcode_url;
    /**
     * share3D is kept apart from share; either can be null until set.
     */
    private Share share;
    private Share share3D;

    public String getFloorId() {
        return floorId;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorFiling() {
        return floorFiling;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getHouseFrame() {
        return houseFrame;
    }

    public String getHouseUseIM() {
        return houseUseIM;
    }

    public String getBusinessInfoStr() {
        return businessInfoStr;
    }

    public String getOpenQuotationDate() {
        return openQuotationDate;
    }

    public int getFloorUse() {
        return floorUse;
    }

    public int getIsShopOffice() {
        return isShopOffice;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getFlag_ncov() {
        return flag_ncov;
    }

    public int getNewsDtFlag() {
        return newsDtFlag;
    }

    public int getNewsZxFlag() {
        return newsZxFlag;
    }

    public int getImgCount() {
        return imgCount;
    }

    /**
     * Returns the stored list itself; a caller that changes it changes this detail too.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    public PriceInfo getDeputyPrice() {
        return deputyPrice;
    }

    public List<Price> getPriceList() {
        return priceList;
    }

    public FloorBrief getBrief() {
        return brief;
    }

    public Establish getEstablish() {
        return establish;
    }

    public List<Build> getBuildList() {
        return buildList;
    }

    public List<FloorModel> getModelList() {
        return modelList;
    }

    public int getAppraiseCount() {
        return appraiseCount;
    }

    public int getAppraiseScore() {
        return appraiseScore;
    }

    public List<Appraise> getCommentList() {
        return commentList;
    }

    public List<FloorNews> getNewsList() {
        return newsList;
    }

    public List<Adviser> getAdviserList() {
        return adviserList;
    }

    public List<SignUp> getSignUpNewList() {
        return signUpNewList;
    }

    public List<Anli> getAnliList() {
        return anliList;
    }

    public int getHomeCompanyCount() {
        return homeCompanyCount;
    }

    public List<Floor> getNewHouseHotList() {
        return newHouseHotList;
    }

    public List<Floor> getNewHouseMustList() {
        return newHouseMustList;
    }

    public List<Floor> getNewHouseSmallList() {
        return newHouseSmallList;
    }

    public List<Floor> getNewHouseNearbyList() {
        return newHouseNearbyList;
    }

    public String getTemplet3D() {
        return templet3D;
    }

    public String getTemplet3DPhoto() {
        return templet3DPhoto;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPhotoUrl() {
        return videoPhotoUrl;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public Share getShare() {
        return share;
    }

    public Share getShare3D() {
        return share3D;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorFiling(String floorFiling) {
        this.floorFiling = floorFiling;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setHouseFrame(String houseFrame) {
        this.houseFrame = houseFrame;
    }

    public void setHouseUseIM(String houseUseIM) {
        this.houseUseIM = houseUseIM;
    }

    public void setBusinessInfoStr(String businessInfoStr) {
        this.businessInfoStr = businessInfoStr;
    }

    public void setOpenQuotationDate(String openQuotationDate) {
        this.openQuotationDate = openQuotationDate;
    }

    public void setFloorUse(int floorUse) {
        this.floorUse = floorUse;
    }

    public void setIsShopOffice(int isShopOffice) {
        this.isShopOffice = isShopOffice;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setFlag_ncov(int flag_ncov) {
        this.flag_ncov = flag_ncov;
    }

    public void setNewsDtFlag(int newsDtFlag) {
        this.newsDtFlag = newsDtFlag;
    }

    public void setNewsZxFlag(int newsZxFlag) {
        this.newsZxFlag = newsZxFlag;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setFeatureList(List<String> featureList) {
        this.featureList = featureList;
    }

    public void setDeputyPrice(PriceInfo deputyPrice) {
        this.deputyPrice = deputyPrice;
    }

    public void setPriceList(List<Price> priceList) {
        this.priceList = priceList;
    }

    public void setBrief(FloorBrief brief) {
        this.brief = brief;
    }

    public void setEstablish(Establish establish) {
        this.establish = establish;
    }

    public void setBuildList(List<Build> buildList) {
        this.buildList = buildList;
    }

    public void setModelList(List<FloorModel> modelList) {
        this.modelList = modelList;
    }

    public void setAppraiseCount(int appraiseCount) {
        this.appraiseCount = appraiseCount;
    }

    public void setAppraiseScore(int appraiseScore) {
        this.appraiseScore = appraiseScore;
    }

    public void setCommentList(List<Appraise> commentList) {
        this.commentList = commentList;
    }

    public void setNewsList(List<FloorNews> newsList) {
        this.newsList = newsList;
    }

    public void setAdviserList(List<Adviser> adviserList) {
        this.adviserList = adviserList;
    }

    public void setSignUpNewList(List<SignUp> signUpNewList) {
        this.signUpNewList = signUpNewList;
    }

    public void setAnliList(List<Anli> anliList) {
        this.anliList = anliList;
    }

    public void setHomeCompanyCount(int homeCompanyCount) {
        this.homeCompanyCount = homeCompanyCount;
    }

    public void setNewHouseHotList(List<Floor> newHouseHotList) {
        this.newHouseHotList = newHouseHotList;
    }

    public void setNewHouseMustList(List<Floor> newHouseMustList) {
        this.newHouseMustList = newHouseMustList;
    }

    public void setNewHouseSmallList(List<Floor> newHouseSmallList) {
        this.newHouseSmallList = newHouseSmallList;
    }

    public void setNewHouseNearbyList(List<Floor> newHouseNearbyList) {
        this.newHouseNearbyList = newHouseNearbyList;
    }

    public void setTemplet3D(String templet3D) {
        this.templet3D = templet3D;
    }

    public void setTemplet3DPhoto(String templet3DPhoto) {
        this.templet3DPhoto = templet3DPhoto;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoPhotoUrl(String videoPhotoUrl) {
        this.videoPhotoUrl = videoPhotoUrl;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setShare3D(Share share3D) {
        this.share3D = share3D;
    }


    /**
     * The headline price of a project: price is the plain figure, price2 the text shown, time when it
     * was set, buildingTypeAndhouseUse the kind of houses it is for.
     */
    public static class PriceInfo implements Serializable {
        /**
         * Static nested, so it holds no reference to a FloorDetail and serializes on its own. Its
         * UID is separate from the outer class's.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Both price and price2 are text. Nothing parses them here, so a non-numeric price passes
         * unchanged.
         */
        private String price;
        private String price2;
        /**
         * time is text as received; nothing here parses it as a date.
         */
        private String time;
        private String buildingTypeAndhouseUse;

        public String getPrice() {
            return price;
        }

        public String getPrice2() {
            return price2;
        }

        public String getTime() {
            return time;
        }

        public String getBuildingTypeAndhouseUse() {
            return buildingTypeAndhouseUse;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setBuildingTypeAndhouseUse(String buildingTypeAndhouseUse) {
            this.buildingTypeAndhouseUse = buildingTypeAndhouseUse;
        }
    }
}
