/*
 * Holds one news item's detail as plain fields, each with a getter and setter. The fields are a
 * title, the body as HTML text and as a list of strings, a fitted picture, a picture list, a Share
 * object, a collect flag and several share-related strings. No method derives or checks anything.
 * Every field starts null, or 0 for isCollect, until its setter runs.
 */
package com.ixvebex.app.bean.news;

import com.ixvebex.app.bean.Share;

import java.util.List;

public class NewsDetail {

	private String title;
	
	private String html; // html
	
	private String fitPic;
	
	private List<String> content; // 内容

	private List<String> picList;
	
	private Share share;

	private int isCollect;//是否收藏
	
	private String MUrl;
	
	private String domianShort;

	private String ecodeUserId;
	
	private String wxQrCode;//微信分享二维码

	private String codeUrl;//资讯分享链接


	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}

	public String getWxQrCode() {
		return wxQrCode;
	}

	public void setWxQrCode(String wxQrCode) {
		this.wxQrCode = wxQrCode;
	}

	public String getDomianShort() {
		return domianShort;
	}

	public void setDomianShort(String domianShort) {
		this.domianShort = domianShort;
	}

	public String getEcodeUserId() {
		return ecodeUserId;
	}

	public void setEcodeUserId(String ecodeUserId) {
		this.ecodeUserId = ecodeUserId;
	}

	public String getMUrl() {
		return MUrl;
	}

	/**
	 * The parameter is spelled mUrl and differs in case from the field MUrl, so the plain
	 * assignment reaches the field without needing this.
	 */
	public void setMUrl(String mUrl) {
		MUrl = mUrl;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getFitPic() {
		return fitPic;
	}

	public void setFitPic(String fitPic) {
		this.fitPic = fitPic;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it changes this object's content; it
	 * stays null until setContent is called.
	 */
	public List<String> getContent() {
		return content;
	}

	public void setContent(List<String> content) {
		this.content = content;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

}
