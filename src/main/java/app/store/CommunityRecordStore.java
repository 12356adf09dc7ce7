/*
 * Keeps CommunityRecord rows in a greenDAO-backed SQLite database opened by the given name. The
 * constructor opens the database and builds master, session and DAO, which every method uses
 * afterwards. loadAll returns all rows newest first by Time, findFirst picks one match, save
 * inserts or overwrites by key and clear empties the table. close shuts the shared database, so it
 * belongs after all other calls.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvebex.app.db.CommunityRecord;
import com.ixvebex.app.db.dao.CommunityRecordDao;
import com.ixvebex.app.db.dao.DaoMaster;
import com.ixvebex.app.db.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CommunityRecordStore {
    private SQLiteDatabase db;
    private CommunityRecordDao dao;
    private DaoMaster daoMaster;
    private DaoSession session;

    public CommunityRecordStore(Context context, String dbName) {
        db = new DaoMaster.DevOpenHelper(context, dbName, null).getWritableDatabase();
        daoMaster = new DaoMaster(db);
        session = daoMaster.newSession();
        dao = session.getCommunityRecordDao();
    }


    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public List<CommunityRecord> loadAll(){
        QueryBuilder<CommunityRecord> query = dao.queryBuilder();
        // Sorting by Time descending puts the most recent record first.
        query.orderDesc(CommunityRecordDao.Properties.Time);
        return query.list();
    }

    public CommunityRecord findFirst(WhereCondition where, WhereCondition... whereConditions){
        QueryBuilder<CommunityRecord> query = dao.queryBuilder();
        // No sort order is set, so with several matches the returned first one is whichever row
        // the database lists first.
        List<CommunityRecord> list = query.where(where, whereConditions).list();
        // Returns null when nothing matches.
        if(list!=null&&list.size()!=0){
            return list.get(0);
        }
        return null;
    }

    public void clear(){
        // Removes every row in the table, not just those matching a condition.
        dao.deleteAll();
    }


    public void save(CommunityRecord browseRecord) {
        // Overwrites any row with the same primary key.
        dao.insertOrReplace(browseRecord);
    }

}
