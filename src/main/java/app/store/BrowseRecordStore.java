/*
 * Reads and writes BrowseRecord rows through a greenDAO DAO over a writable SQLite database opened
 * by the given name. The constructor opens the database, then creates the master, session and DAO,
 * which every method uses. query returns rows newest first by Time, save inserts or overwrites by
 * key, and delete removes one row. close shuts the database, so it should follow all other calls.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvebex.app.db.BrowseRecord;
import com.ixvebex.app.db.dao.BrowseRecordDao;
import com.ixvebex.app.db.dao.DaoMaster;
import com.ixvebex.app.db.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BrowseRecordStore {
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession session;
    private BrowseRecordDao dao;

    public BrowseRecordStore(Context context, String dbName) {
        // dbName picks the database file; two stores with the same name share one set of rows.
        db = new DaoMaster.DevOpenHelper(context, dbName, null).getWritableDatabase();
        daoMaster = new DaoMaster(db);
        session = daoMaster.newSession();
        dao = session.getBrowseRecordDao();
    }


    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public List<BrowseRecord> query(WhereCondition where, WhereCondition... whereConditions) {
        QueryBuilder<BrowseRecord> query = dao.queryBuilder();
        // A null first condition means no filter, so all rows come back sorted by Time descending.
        if (where != null) {
            query.where(where, whereConditions).orderDesc(BrowseRecordDao.Properties.Time);
        } else {
            query.orderDesc(BrowseRecordDao.Properties.Time);
        }
        return query.list();
    }

    public void delete(BrowseRecord browseRecord) {
        dao.delete(browseRecord);
    }

    public void save(BrowseRecord browseRecord) {
        // An existing row with the same key is replaced, so saving twice keeps one row.
        dao.insertOrReplace(browseRecord);
    }

}
