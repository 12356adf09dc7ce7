package com.ixvebex.app.bean.rent;

import com.ixvebex.app.bean.Page;
import java.util.List;

/**
 * A page of rental listings.
 */
public class RentList {
    /**
     * Null until set or filled from a response, so read it with a null check.
     */
    private List<Rent> rentList;
    private Page page;

    public List<Rent> getRentList() {
        return rentList;
    }

    public Page getPage() {
        return page;
    }

    public void setRentList(List<Rent> rentList) {
        this.rentList = rentList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
