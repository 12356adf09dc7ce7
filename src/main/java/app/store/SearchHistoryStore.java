/*
 * Keeps search history rows, each identified by site, type and keyword, in a greenDAO-backed
 * SQLite database opened by the given name. save stamps the current time and replaces any rows
 * with the same site, type and keyword, so the entry reappears at the top of query results, which
 * are sorted newest first by Time. insert adds a timestamped row without removing matches,
 * removeKeyword deletes a keyword across every site and type in one statement, and
 * deleteBySiteAndType and clearAll remove wider sets of rows.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvebex.app.db.SearchHistory;
import com.ixvebex.app.db.dao.DaoMaster;
import com.ixvebex.app.db.dao.DaoSession;
import com.ixvebex.app.db.dao.SearchHistoryDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SearchHistoryStore {
    private SQLiteDatabase db;
    private SearchHistoryDao dao;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public SearchHistoryStore(Context context, String dbName) {
        db = new DaoMaster.DevOpenHelper(context, dbName, null).getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        dao = daoSession.getSearchHistoryDao();    }


    /**
     * Deletes every row whose site, type and keyword all equal those of the given entry.
     */
    public void deleteDuplicates(SearchHistory searchHistory) {
        List<SearchHistory> searchHistories = query(SearchHistoryDao.Properties.Site.eq(searchHistory.getSite()),
                SearchHistoryDao.Properties.Type.eq(searchHistory.getType()),
                SearchHistoryDao.Properties.Keyword.eq(searchHistory.getKeyword()));
        // Each match is deleted individually through the DAO.
        if(searchHistories.size()>0){
            for(int i=0;i<searchHistories.size();i++){
                dao.delete(searchHistories.get(i));
            }
        }

    }

    /**
     * Removes all rows for a site and type, whatever their keyword.
     */
    public void deleteBySiteAndType(String site, long type) {
        List<SearchHistory> searchHistories = query(SearchHistoryDao.Properties.Site.eq(site),
                SearchHistoryDao.Properties.Type.eq(type));
        // Skips the loop when the query returns null or nothing.
        if (searchHistories != null && searchHistories.size() > 0) {
            for (int i = 0; i < searchHistories.size(); i++) {
                dao.delete(searchHistories.get(i));
            }
        }
    }

    public List<SearchHistory> query(WhereCondition where, WhereCondition... whereConditions) {
        QueryBuilder<SearchHistory> query = dao.queryBuilder();
        if (where != null) {
            // All conditions must hold; results come back newest first.
            query.where(where, whereConditions).orderDesc(SearchHistoryDao.Properties.Time);
        } else {
            query.orderDesc(SearchHistoryDao.Properties.Time);
        }
        return query.list();
    }

    public void save(SearchHistory searchHistory) {
        // The time is set first so the stored row carries the moment of this save.
        searchHistory.setTime(System.currentTimeMillis());
        // Looks for rows that share site, type and keyword with the new entry.
        List<SearchHistory> list = query(SearchHistoryDao.Properties.Site.eq(searchHistory.getSite()),
                SearchHistoryDao.Properties.Type.eq(searchHistory.getType()),
                SearchHistoryDao.Properties.Keyword.eq(searchHistory.getKeyword()));
        // Both branches end in the same save; the else branch first clears matching rows so only
        // the new one remains.
        if(list==null||list.size()==0){
            // greenDAO save updates when the entity already has a key and inserts otherwise.
            dao.save(searchHistory);
        }else {
            deleteDuplicates(searchHistory);
            dao.save(searchHistory);
        }
    }

    /**
     * Adds the entry as a new row, stamped now; rows with the same keyword are kept.
     */
    public void insert(SearchHistory searchHistory) {
        searchHistory.setTime(System.currentTimeMillis());
        dao.insert(searchHistory);
    }

    /**
     * Removes every row with this keyword, whatever its site and type.
     */
    public void removeKeyword(String keyword) {
        // Runs as one SQL DELETE; entities already loaded in the session stay cached and are not
        // detached.
        dao.queryBuilder().where(SearchHistoryDao.Properties.Keyword.eq(keyword)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes every row for all sites and types.
     */
    public void clearAll() {
        dao.deleteAll();
    }

}
