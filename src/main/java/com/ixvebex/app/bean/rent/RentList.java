package com.ixvebex.app.bean.rent;

import com.ixvebex.app.bean.Page;

import java.util.List;

/**
 * One page of rental listings (fcV5/rent/rentList.do).
 */
public class RentList {
    private List<Rent> rentList;
    private Page page;

    public List<Rent> getRentList() {
        return rentList;
    }

    public Page getPage() {
        return page;
    }
}
