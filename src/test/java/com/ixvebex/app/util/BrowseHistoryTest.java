package com.ixvebex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvebex.app.activity.BaseActivity;
import com.ixvebex.app.bean.BrowseRecord;
import com.ixvebex.app.Wait;
import com.lidroid.xutils.db.table.DbModel;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older screens' browse history on the device (DBUtils): each listing viewed is recorded, past 30
 * rows the oldest goes, and the history of one kind lists the site's listings newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryTest {

    private static BrowseRecord record(String siteId, int saleId, int leaseId) {
        BrowseRecord r = new BrowseRecord();
        r.setSiteId(siteId);
        r.setSaleId(saleId);
        r.setLeaseId(leaseId);
        return r;
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void historyKeepsTheSitesListingsOfOneKindNewestFirstAndDropsTheOldest() {
        // DBUtils is only used after an activity has been set on AppUtils.
        AppUtils.setActivity(Robolectric.buildActivity(BaseActivity.class).create().get());
        // There are 34 inserts in all, and 31 rows remain. Sales 1 to 3 are dropped, leaving 29 hz
        // sale rows, 32 down to 4.
        for (int saleId = 1; saleId <= 32; saleId++) {
            assertTrue(DBUtils.insertLimit(BrowseRecord.class, record("hz", saleId, 0)));
        }
        assertTrue(DBUtils.insertLimit(BrowseRecord.class, record("hz", 0, 7)));
        assertTrue(DBUtils.insertLimit(BrowseRecord.class, record("nb", 99, 0)));

        // The hz lease row and the nb sale row are both left out of this list.
        List<DbModel> seconds = DBUtils.getBrowseRecord("hz", "saleId");
        assertEquals(29, seconds.size());
        assertEquals("32", seconds.get(0).getString("saleId"));
        assertEquals("4", seconds.get(28).getString("saleId"));
        assertFalse(DBUtils.recordIsExist(BrowseRecord.class, "saleId", 3));
        assertEquals("7", DBUtils.getBrowseRecord("hz", "leaseId").get(0).getString("leaseId"));

        assertTrue(DBUtils.delete(BrowseRecord.class, "saleId", 32));
        assertFalse(DBUtils.recordIsExist(BrowseRecord.class, "saleId", 32));
        // With the newest removed, the next newest, 31, leads.
        assertEquals("31", DBUtils.getBrowseRecord("hz", "saleId").get(0).getString("saleId"));
    }
}
