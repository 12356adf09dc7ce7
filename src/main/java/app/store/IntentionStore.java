/*
 * Stores Intention rows in a database fixed to the name "intention", keeping one entry per intent
 * type when written through saveIntention. saveIntention first deletes every stored row with the
 * same type, then inserts the new one. exists checks for a row matching both type and description.
 * loadAll, clear and delete give direct access to the table.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvebex.app.db.Intention;
import com.ixvebex.app.db.dao.DaoMaster;
import com.ixvebex.app.db.dao.IntentionDao;

import java.util.List;

import util.CollectionUtils;

public class IntentionStore {
    private final IntentionDao dao;

    public IntentionStore(Context context) {
        // The database name is fixed here, unlike the other stores, which take it from the caller.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "intention", null)
                .getWritableDatabase();
        dao = new DaoMaster(db).newSession().getIntentionDao();
    }

    private void deleteByType(String type) {
        // Finds all rows sharing the given type so each can be deleted one by one.
        List<Intention> intentions = dao.queryBuilder()
                .where(IntentionDao.Properties.IntentType.eq(type)).list();
        if (!CollectionUtils.isEmpty(intentions)) {
            for (int i = 0; i < intentions.size(); i++) {
                delete(intentions.get(i));
            }
        }
    }

    public long saveIntention(Intention intention) {
        // Deleting first means saving type "A" twice leaves one row of type "A", the later one.
        deleteByType(intention.getIntentType());
        // Returns the row id greenDAO assigns to the inserted entry.
        return dao.insert(intention);
    }

    public List<Intention> loadAll() {
       return  dao.queryBuilder().list();
    }

    public boolean exists(Intention intention) {
        // Both conditions must hold: same type and same description.
        List<Intention> intentions = dao.queryBuilder()
                .where(IntentionDao.Properties.IntentType.eq(intention.getIntentType()),
                IntentionDao.Properties.IntentDesc.eq(intention.getIntentDesc())).list();
        // A null or empty result means no stored entry matches.
        if (intentions == null || intentions.size() == 0) {
            return false;
        }
        return true;
    }

    public void clear() {
        dao.deleteAll();
    }

    public void delete(Intention havedSeenRecord) {
        dao.delete(havedSeenRecord);
    }
}
