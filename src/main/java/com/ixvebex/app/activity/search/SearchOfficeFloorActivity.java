package com.ixvebex.app.activity.search;

/**
 * Search screen for office new-house listings: the shop search with the office listing type (3),
 * its own history type (118) and the office flag for the detail page.
 */
public class SearchOfficeFloorActivity extends SearchShopFloorActivity {

    /**
     * Set in the constructor, so the values are in place before any lifecycle call of the parent
     * runs.
     */
    public SearchOfficeFloorActivity() {
        houseType = 3;
        historyType = 118;
        isShop = false;
    }
}
