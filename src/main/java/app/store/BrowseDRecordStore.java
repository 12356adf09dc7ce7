/*
 * Reads and writes BrowseDRecord rows through a greenDAO DAO over a writable SQLite database
 * opened by name. The constructor opens the database and builds master, session and DAO in that
 * order. query returns matching rows newest first by Time, save inserts or overwrites by key, and
 * delete removes one row. close shuts the database that every other method goes through, so it
 * belongs last.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvebex.app.db.BrowseDRecord;
import com.ixvebex.app.db.dao.BrowseDRecordDao;
import com.ixvebex.app.db.dao.DaoMaster;
import com.ixvebex.app.db.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BrowseDRecordStore {
    private SQLiteDatabase db;
    private BrowseDRecordDao dao;

    public BrowseDRecordStore(Context context, String dbName) {
        // The database file is named by dbName, so stores given different names keep separate
        // data.
        db = new DaoMaster.DevOpenHelper(context, dbName, null).getWritableDatabase();
        DaoMaster master = new DaoMaster(db);
        DaoSession session = master.newSession();
        dao = session.getBrowseDRecordDao();
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public List<BrowseDRecord> query(WhereCondition where, WhereCondition... whereConditions) {
        QueryBuilder<BrowseDRecord> query = dao.queryBuilder();
        // With a null first condition every row is returned; otherwise all conditions must hold
        // together.
        if (where != null) {
            query.where(where, whereConditions).orderDesc(BrowseDRecordDao.Properties.Time);
        } else {
            query.orderDesc(BrowseDRecordDao.Properties.Time);
        }
        return query.list();
    }

    public void delete(BrowseDRecord browseDRecord) {
        dao.delete(browseDRecord);
    }

    public void save(BrowseDRecord browseRecord) {
        // A row with the same primary key is overwritten rather than duplicated.
        dao.insertOrReplace(browseRecord);
    }
}
