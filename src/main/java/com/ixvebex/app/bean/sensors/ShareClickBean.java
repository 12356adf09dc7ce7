/*
 * Carries the properties of a share-click record as 23 independent String fields: id/name pairs
 * for each kind of shared item, plus one item_type marker. The class has only the implicit no-arg
 * constructor and getter/setter pairs, so a caller creates it, sets whichever fields apply and
 * reads them back. Every unset field stays null. No method reads any field but its own, so nothing
 * keeps an id consistent with its name or checks item_type against the ids that are filled.
 */
package com.ixvebex.app.bean.sensors;

import com.ixvebex.app.bean.sensors.seninterface.SensorsInterface;

/**
 * Implementing the empty SensorsInterface adds no methods; it only lets this bean be passed where
 * that type is expected. Unlike ShareMethodBean, it is not Serializable.
 */
public class ShareClickBean implements SensorsInterface{
    /**
     * Each id/name pair is two separate fields: setting apartment_id leaves apartment_name
     * untouched, so a caller changing the item must set both.
     */
    private String apartment_id;     //公寓id
    private String apartment_name;     //公寓name
    private String community_id;     //小区id
    private String community_name;   //小区name
    private String content_id;       //C端新闻id
    private String content_name;     //C端新闻name
    private String designer_id;       //设计师id
    private String designer_name;     //设计师name
    private String dynamic_id;       //动态id
    private String dynamic_name;     //动态name
    /**
     * The fitupcase and fitupcompany pairs are distinct fields with similar names, and each setter
     * writes only its own field.
     */
    private String fitupcase_id;       //装修案例id
    private String fitupcase_name;     //装修案例name
    private String fitupcompany_id;    //装修公司id
    private String fitupcompany_name;  //装修公司name
    private String house_id;       //房源id
    private String house_name;     //房源name
    /**
     * item_type is stored exactly as given, with no check against a fixed set of values; null and
     * empty strings are kept too.
     */
    private String item_type;  //分享标识
    private String material_id;    //装修建材id
    private String material_name;  //装修建材name
    private String materialproduct_id;    //建材产品id
    private String materialproduct_name;  //建材产品name
    private String property_id;    //物业id
    private String property_name;  //物业name


    /**
     * Every getter returns the stored reference unchanged, so it yields null for any field whose
     * setter was never called.
     */
    public String getApartment_id() {
        return apartment_id;
    }

    /**
     * Every setter overwrites its field with no validation or trimming, and passing null clears a
     * value set earlier.
     */
    public void setApartment_id(String apartment_id) {
        this.apartment_id = apartment_id;
    }

    public String getApartment_name() {
        return apartment_name;
    }

    public void setApartment_name(String apartment_name) {
        this.apartment_name = apartment_name;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getDesigner_id() {
        return designer_id;
    }

    public void setDesigner_id(String designer_id) {
        this.designer_id = designer_id;
    }

    public String getDesigner_name() {
        return designer_name;
    }

    public void setDesigner_name(String designer_name) {
        this.designer_name = designer_name;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getDynamic_name() {
        return dynamic_name;
    }

    public void setDynamic_name(String dynamic_name) {
        this.dynamic_name = dynamic_name;
    }

    public String getFitupcase_id() {
        return fitupcase_id;
    }

    public void setFitupcase_id(String fitupcase_id) {
        this.fitupcase_id = fitupcase_id;
    }

    public String getFitupcase_name() {
        return fitupcase_name;
    }

    public void setFitupcase_name(String fitupcase_name) {
        this.fitupcase_name = fitupcase_name;
    }

    public String getFitupcompany_id() {
        return fitupcompany_id;
    }

    public void setFitupcompany_id(String fitupcompany_id) {
        this.fitupcompany_id = fitupcompany_id;
    }

    public String getFitupcompany_name() {
        return fitupcompany_name;
    }

    public void setFitupcompany_name(String fitupcompany_name) {
        this.fitupcompany_name = fitupcompany_name;
    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterialproduct_id() {
        return materialproduct_id;
    }

    public void setMaterialproduct_id(String materialproduct_id) {
        this.materialproduct_id = materialproduct_id;
    }

    public String getMaterialproduct_name() {
        return materialproduct_name;
    }

    public void setMaterialproduct_name(String materialproduct_name) {
        this.materialproduct_name = materialproduct_name;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    /**
     * ShareMethodBean declares these same 23 fields plus share_method, but nothing links the two
     * classes, so a field added here has to be added there by hand if both should match.
     */
    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

}
