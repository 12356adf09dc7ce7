package com.ixvebex.app.bean;

import com.ixvebex.app.bean.sensors.ShareMethodBean;
import java.io.Serializable;
import java.util.List;

/**
 * What a share sheet sends: title, text, link and picture, plus the WeChat mini-program path and
 * the extras of the picture/poster share (picList, picContent, codeUrl, wxQrCode, posterBean).
 */
public class Share implements Serializable {
    /**
     * The serialVersionUID is fixed at 1L. Changing it makes shares serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String groupTitle;
    private String content;
    private String url;
    private String picUrl;
    /**
     * Defaults to false, so a share goes to the mini-program only when this is set explicitly.
     */
    private boolean shareToMiniProgram;
    private String wxPath;
    /**
     * shareMethodBean and posterBean are written along with the share. Their classes must be
     * serializable whenever a value is set, and a bad value fails only when the share is actually
     * serialized.
     */
    private ShareMethodBean shareMethodBean;
    private String codeUrl;
    private String wxQrCode;
    private String fitPic;
    private String picTitle;
    /**
     * picContent and picList are serialized as whatever list instance was set, so that instance
     * must be serializable too. Either list may be null.
     */
    private List<String> picContent;
    private List<String> picList;
    private PosterBean posterBean;

    public String getTitle() {
        return title;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * The boolean getter uses the get prefix, not is. Callers depend on this exact name.
     */
    public boolean getShareToMiniProgram() {
        return shareToMiniProgram;
    }

    public String getWxPath() {
        return wxPath;
    }

    public ShareMethodBean getShareMethodBean() {
        return shareMethodBean;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public String getFitPic() {
        return fitPic;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public List<String> getPicContent() {
        return picContent;
    }

    public List<String> getPicList() {
        return picList;
    }

    public PosterBean getPosterBean() {
        return posterBean;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShareToMiniProgram(boolean shareToMiniProgram) {
        this.shareToMiniProgram = shareToMiniProgram;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public void setShareMethodBean(ShareMethodBean shareMethodBean) {
        this.shareMethodBean = shareMethodBean;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public void setFitPic(String fitPic) {
        this.fitPic = fitPic;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public void setPicContent(List<String> picContent) {
        this.picContent = picContent;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setPosterBean(PosterBean posterBean) {
        this.posterBean = posterBean;
    }
}
