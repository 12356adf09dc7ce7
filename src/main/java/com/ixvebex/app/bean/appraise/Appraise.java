package com.ixvebex.app.bean.appraise;

import java.io.Serializable;
import java.util.List;

/**
 * A review of a project or floor plan, with its replies (commentChildList) and pictures.
 */
public class Appraise implements Serializable {
    /**
     * The serialVersionUID is fixed at 1L. Changing it breaks reading reviews serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    private int commentId;
    private int userId;
    private int userType;
    private String username;
    private String truename;
    private String myface;
    private String content;
    private String addTime;
    /**
     * star is text, not a number; parse it before using it as a rating.
     */
    private String star;
    private int supportCount;
    /**
     * isCommended and recommend are separate ints, and both are 0 when the answer leaves them
     * unset.
     */
    private int isCommended;
    private int recommend;
    /**
     * commentChildList and picList are null when never set. Because they are serialized with the
     * review, the list instances must be serializable.
     */
    private List<AppraiseChild> commentChildList;
    private List<String> picList;
    /**
     * companyId is 0 and companyNameShort, tel and extPhone are null when unset, so check them
     * before showing or dialling.
     */
    private int companyId;
    private String companyNameShort;
    private String tel;
    private String extPhone;
    /**
     * houseModelId is 0 when unset, and modelTitle is null then.
     */
    private int houseModelId;
    private String modelTitle;

    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public String getTruename() {
        return truename;
    }

    public String getMyface() {
        return myface;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getStar() {
        return star;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public int getIsCommended() {
        return isCommended;
    }

    public int getRecommend() {
        return recommend;
    }

    public List<AppraiseChild> getCommentChildList() {
        return commentChildList;
    }

    public List<String> getPicList() {
        return picList;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyNameShort() {
        return companyNameShort;
    }

    public String getTel() {
        return tel;
    }

    public String getExtPhone() {
        return extPhone;
    }

    public int getHouseModelId() {
        return houseModelId;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setMyface(String myface) {
        this.myface = myface;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public void setIsCommended(int isCommended) {
        this.isCommended = isCommended;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setCommentChildList(List<AppraiseChild> commentChildList) {
        this.commentChildList = commentChildList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCompanyNameShort(String companyNameShort) {
        this.companyNameShort = companyNameShort;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setExtPhone(String extPhone) {
        this.extPhone = extPhone;
    }

    public void setHouseModelId(int houseModelId) {
        this.houseModelId = houseModelId;
    }

    public void setModelTitle(String modelTitle) {
        this.modelTitle = modelTitle;
    }
}
