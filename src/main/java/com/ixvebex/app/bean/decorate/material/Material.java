package com.ixvebex.app.bean.decorate.material;

import java.io.Serializable;

/**
 * A decoration material (product) in the lists.
 */
public class Material implements Serializable {
    private static final long serialVersionUID = 1L;
    private int materialId;
    private String name;
    private String photo;
    /**
     * price is text as received, so it can be shown as is but must be parsed before any
     * arithmetic.
     */
    private String price;
    /**
     * Only the shop's short name is carried, not its id; MaterialDetail has shopId.
     */
    private String shopNameShort;

    public int getMaterialId() {
        return materialId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }

    public String getShopNameShort() {
        return shopNameShort;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShopNameShort(String shopNameShort) {
        this.shopNameShort = shopNameShort;
    }
}
