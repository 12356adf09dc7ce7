package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvebex.app.db.SearchHistory;
import com.ixvebex.app.db.dao.SearchHistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every row is in site "xm", so the rows differ only by type and keyword.
     */
    private SearchHistory history(String keyword, long type) {
        SearchHistory history = new SearchHistory();
        history.setSite("xm");
        history.setType(type);
        history.setKeyword(keyword);
        return history;
    }

    @Test
    public void rowIsSavedFoundAndDeleted() {
        SearchHistoryStore store = new SearchHistoryStore(context, "SearchHistory");
        store.save(history("海景", 113L));

        List<SearchHistory> found = store.query(SearchHistoryDao.Properties.Site.eq("xm"),
                SearchHistoryDao.Properties.Type.eq(113L));
        assertEquals(1, found.size());
        assertEquals("海景", found.get(0).getKeyword());

        // The query below filters by site alone, so it proves that no row of "xm" is left after
        // the delete.
        store.deleteBySiteAndType("xm", 113L);
        assertTrue(store.query(SearchHistoryDao.Properties.Site.eq("xm")).isEmpty());
    }

    @Test
    public void repeatedKeywordIsKeptOnceAndNewestFirst() throws InterruptedException {
        SearchHistoryStore store = new SearchHistoryStore(context, "SearchHistory");
        store.save(history("海景", 102L));
        store.save(history("学区", 102L));
        // A save is stamped to the millisecond: the repeated keyword is saved a moment later, as a user types it.
        Thread.sleep(2);
        // This repeats "海景" under type 102. It must replace the earlier row, not add a second one,
        // and being newest it must sort first.
        store.save(history("海景", 102L));
        // The same keyword under another type is a separate row, and the type-102 query does not
        // count it.
        store.save(history("海景", 103L));

        List<SearchHistory> found = store.query(SearchHistoryDao.Properties.Site.eq("xm"),
                SearchHistoryDao.Properties.Type.eq(102L));
        // Four saves give two rows for type 102, because the repeated keyword is kept once.
        assertEquals(2, found.size());
        assertEquals("海景", found.get(0).getKeyword());
        assertEquals("学区", found.get(1).getKeyword());
    }
}
