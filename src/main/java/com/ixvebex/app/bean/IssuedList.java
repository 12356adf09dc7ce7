/*
 * Serializable container for published houses: a total count, a personal recommended-house count,
 * and separate IssuedHouse lists for rentals and second-hand sales, all with plain accessors.
 */
package com.ixvebex.app.bean;

import java.io.Serializable;
import java.util.List;

public class IssuedList implements Serializable {
    /**
     * The explicit serialVersionUID of 1 fixes the serialized form's version. Changing it breaks
     * reading back earlier serialized instances.
     */
    private static final long serialVersionUID = 1l;
    //	houseCount	总数
//	personHouse	个人推荐房源数  （json返回  0 时可发布   >1 不可发布）
    private int houseCount;
    /**
     * Per the note above, whether publishing is allowed depends on this count. Nothing in this
     * class checks it, so the rule has to be applied wherever the value is read.
     */
    private int personHouse;
    private List<IssuedHouse> rentList;
    private List<IssuedHouse> secondList;

    public int getHouseCount() {
        return houseCount;
    }

    public int getPersonHouse() {
        return personHouse;
    }

    public List<IssuedHouse> getRentList() {
        return rentList;
    }

    public List<IssuedHouse> getSecondList() {
        return secondList;
    }

    public void setHouseCount(int houseCount) {
        this.houseCount = houseCount;
    }

    public void setPersonHouse(int personHouse) {
        this.personHouse = personHouse;
    }

    public void setRentList(List<IssuedHouse> rentList) {
        this.rentList = rentList;
    }

    public void setSecondList(List<IssuedHouse> secondList) {
        this.secondList = secondList;
    }
}
