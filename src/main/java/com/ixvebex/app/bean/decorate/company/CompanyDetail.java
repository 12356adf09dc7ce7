package com.ixvebex.app.bean.decorate.company;

import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.app.bean.decorate.designer.Designer;
import java.io.Serializable;
import java.util.List;

/**
 * A decoration company's detail: base data, branches (companySubList), cases, designers and articles.
 */
public class CompanyDetail implements Serializable {
    /**
     * Java serialization writes every list element and share with this object, so those types must
     * be Serializable for writing to succeed.
     */
    private static final long serialVersionUID = 1L;
    private int companyId;
    private String companyName;
    private String companyNameShort;
    private String description;
    private String address;
    /**
     * tel stays text so leading zeros, plus signs and separators survive.
     */
    private String tel;
    /**
     * Coordinates are text, latitude first; parse and null-check them before use.
     */
    private String latitude;
    private String longitude;
    /**
     * isCollect is an int, not a boolean, and reads 0 until set.
     */
    private int isCollect;
    /**
     * Each list is null until set, and setters keep the caller's list without copying.
     */
    private List<CompanyAddress> companySubList;
    private List<Anli> anliList;
    private List<Designer> designerList;
    private List<Article> articleList;
    /**
     * share is held directly here rather than through DShare; the accessors behave the same.
     */
    private Share share;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyNameShort() {
        return companyNameShort;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public List<CompanyAddress> getCompanySubList() {
        return companySubList;
    }

    public List<Anli> getAnliList() {
        return anliList;
    }

    public List<Designer> getDesignerList() {
        return designerList;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    public Share getShare() {
        return share;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyNameShort(String companyNameShort) {
        this.companyNameShort = companyNameShort;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setCompanySubList(List<CompanyAddress> companySubList) {
        this.companySubList = companySubList;
    }

    public void setAnliList(List<Anli> anliList) {
        this.anliList = anliList;
    }

    public void setDesignerList(List<Designer> designerList) {
        this.designerList = designerList;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
