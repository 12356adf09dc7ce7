/*
 * Records news search keywords in a greenDAO-backed SQLite database opened by the given name. save
 * removes any stored row with the same keyword before inserting, which keeps keywords unique so
 * findOne can rely on unique. query lists rows sorted by keyword in descending order, not by time.
 * deleteByKeyword and clear remove one keyword or every row.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvebex.app.db.NewsSearchHistory;
import com.ixvebex.app.db.dao.DaoMaster;
import com.ixvebex.app.db.dao.DaoSession;
import com.ixvebex.app.db.dao.NewsSearchHistoryDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class NewsSearchHistoryStore {
    private SQLiteDatabase db;
    private NewsSearchHistoryDao dao;
    private DaoMaster daoMaster;
    private DaoSession session;

    public NewsSearchHistoryStore(Context context, String dbName) {
        db = new DaoMaster.DevOpenHelper(context, dbName, null).getWritableDatabase();
        daoMaster = new DaoMaster(db);
        session = daoMaster.newSession();
        dao = session.getNewsSearchHistoryDao();
    }

    public void deleteByKeyword(String keyword){
        // Goes through findOne, so only one row is removed; uniqueness kept by save means there is
        // at most one.
        NewsSearchHistory history = findOne(NewsSearchHistoryDao.Properties.Keyword.eq(keyword));
        if(history!=null){
            // Nothing is deleted when the keyword is absent.
            dao.delete(history);
        }
    }

    public List<NewsSearchHistory> query(WhereCondition where, WhereCondition... whereConditions) {
        QueryBuilder<NewsSearchHistory> query = dao.queryBuilder();
        if (where != null) {
            // Orders by keyword text descending, so "zoo" lists before "apple"; a null first
            // condition returns every row.
            query.where(where, whereConditions).orderDesc(NewsSearchHistoryDao.Properties.Keyword);
        } else {
            query.orderDesc(NewsSearchHistoryDao.Properties.Keyword);
        }
        return query.list();
    }

    public NewsSearchHistory findOne(WhereCondition where, WhereCondition... whereConditions) {
        QueryBuilder<NewsSearchHistory> query = dao.queryBuilder();
        query.where(where,whereConditions);
        // unique returns null for no match and throws if more than one row matches.
        return query.unique();
    }

    /**
     * A keyword already stored is removed first, so each keyword is kept once.
     */
    public void save(NewsSearchHistory history) {
        deleteByKeyword(history.getKeyword());
        dao.insert(history);
    }

    public void clear(){
        // Empties the whole table.
        dao.deleteAll();
    }

}
