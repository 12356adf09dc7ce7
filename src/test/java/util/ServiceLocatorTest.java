package util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvebex.app.db.BrowseRecord;
import com.ixvebex.app.db.dao.BrowseRecordDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.location.ImageUtils;
import app.store.BrowseRecordStore;
import config.SiteConfig;
import prefs.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valueWrittenThroughOneStoreIsReadByANewStoreObject() {
        // Each put returns the store, so the writes chain.
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "xm").putInt(context, "site_id", 7);

        // A new SiteConfig object reads the same values, so they are not held in the object that
        // wrote them.
        SiteConfig fresh = new SiteConfig();
        assertEquals("xm", fresh.getString(context, "site"));
        assertEquals(7, fresh.getInt(context, "site_id"));
    }

    @Test
    public void userIdWrittenAsNumberIsReadAsTextToo() {
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 42);

        // An int that was stored reads back as its decimal text.
        assertEquals("42", new UserPrefs().getString(context, "user_id"));
        assertEquals(42, new UserPrefs().getInt(context, "user_id"));
    }

    @Test
    public void keysOfDifferentStoresDoNotMix() {
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "xm");
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 42);

        // Signing out clears UserPrefs only; the chosen city stays.
        ServiceLocator.get(UserPrefs.class).clear(context);

        // A key that is not there gives "" from getString and 0 from getInt.
        assertEquals("", ServiceLocator.get(UserPrefs.class).getString(context, "site"));
        assertEquals(0, ServiceLocator.get(UserPrefs.class).getInt(context, "user_id"));
        assertEquals("xm", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
    }

    @Test
    public void browseRecordIsKeptOncePerItemUnderTheStoredSite() {
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "xm");

        // The same source and id recorded twice gives one record; source 2 is kept apart.
        ImageUtils.recordBrowse(context, 1, "1001");
        ImageUtils.recordBrowse(context, 1, "1001");
        ImageUtils.recordBrowse(context, 2, "1001");

        BrowseRecordStore store = new BrowseRecordStore(context, "BrowseRecord");
        List<BrowseRecord> records = store.query(BrowseRecordDao.Properties.SiteId.eq("xm"),
                BrowseRecordDao.Properties.Source.eq(1));
        store.close();
        assertEquals(1, records.size());
        // The record is filed under "xm", the site stored in SiteConfig.
        assertEquals("1001", records.get(0).getFccsId());
    }
}
