/*
 * Carries one designer's profile together with their anli summaries, extending DShare. The count
 * in anliCount and the size of anliList are separate fields that nothing here keeps in step, so a
 * list of three items can sit beside any count.
 */
package com.ixvebex.app.bean.decorate.designer;

import com.ixvebex.app.bean.decorate.DShare;
import com.ixvebex.app.bean.decorate.anli.Anli;

import java.util.List;

public class DesignerDetail extends DShare {
	/**
	 * anliCount is set independently of anliList. For an empty or null list it still returns
	 * whatever was last stored, or 0 if never set.
	 */
	private int anliCount;
	private List<Anli> anliList;
	/**
	 * begintime and designFee are kept as Strings, so this class parses no date or number.
	 */
	private String begintime;
	private String collage;
	private int companyId;
	private String companyNameShort;
	private String designFee;
	private String goodAt;
	private String idea;
	private String name;
	private String photo;
	private String post;
	private String tel;
	public int getAnliCount() {
		return anliCount;
	}
	public List<Anli> getAnliList() {
		return anliList;
	}
	public String getBegintime() {
		return begintime;
	}
	public String getCollage() {
		return collage;
	}
	public int getCompanyId() {
		return companyId;
	}
	public String getCompanyNameShort() {
		return companyNameShort;
	}
	public String getDesignFee() {
		return designFee;
	}
	public String getGoodAt() {
		return goodAt;
	}
	public String getIdea() {
		return idea;
	}
	public String getName() {
		return name;
	}
	public String getPhoto() {
		return photo;
	}
	public String getPost() {
		return post;
	}
	public String getTel() {
		return tel;
	}
	public void setAnliCount(int anliCount) {
		this.anliCount = anliCount;
	}
	public void setAnliList(List<Anli> anliList) {
		this.anliList = anliList;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public void setCollage(String collage) {
		this.collage = collage;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public void setCompanyNameShort(String companyNameShort) {
		this.companyNameShort = companyNameShort;
	}
	public void setDesignFee(String designFee) {
		this.designFee = designFee;
	}
	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}
	public void setIdea(String idea) {
		this.idea = idea;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	
}
