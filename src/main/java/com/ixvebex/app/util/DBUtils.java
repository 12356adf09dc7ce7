/*
 * Wraps a single xUtils DbUtils handle on FCCS.db, which is opened with transactions and debug
 * output enabled when the class first loads. Class loading reads AppUtils.getActivity, so
 * AppUtils.setActivity must run first. Callers never see a DbException: inserts and deletes return
 * a boolean, the list queries return null, and the existence checks return false. insertLimit
 * trims a table by deleting one row before it saves a new one.
 */
package com.ixvebex.app.util;

import com.ixvebex.app.bean.BrowseRecord;
import com.ixvebex.app.bean.CollectRecord;
import com.ixvebex.app.bean.EntityBase;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * DB信息存储
 * 
 */
public class DBUtils {

	/**
	 * Every method here shares this handle, and because the field is public it can also be reached
	 * from outside.
	 */
	public static DbUtils dbUtils = null;

	static {
		dbUtils = DbUtils.create(AppUtils.getActivity(), "FCCS.db");
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
	}

	public static DbUtils getInstance() {
		return dbUtils;
	}

	/**
	 * 插入一条记录
	 * 
	 * @return true,成功, false,失败
	 */
	public static boolean insert(Object entity) {
		boolean flag = false;
		try {
			dbUtils.save(entity);
			flag = true;
		} catch (DbException e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 插入一条记录,超过30条时先删除最早的一条
	 * 
	 * @return true,成功, false,失败
	 */
	public static boolean insertLimit(Class<? extends EntityBase> clazz, Object entity) {
		boolean flag = false;
		try {
			// The check is count > 30, so a table at 30 rows grows to 31. After that, each call
			// deletes one row (31 to 30) and inserts one (back to 31).
			if (dbUtils.count(clazz) > 30) {
				// Rows are guaranteed to exist here because the count exceeds 30; the row deleted
				// is whichever one findFirst returns, matched by its getId.
				EntityBase c = dbUtils.findFirst(clazz);
				if (DBUtils.delete(clazz, c.getId())) {
					// The delete and the insert are separate calls, so if the insert fails the
					// deleted row stays gone and the method returns false.
					if (DBUtils.insert(entity)) {
						flag = true;
					} else {
						flag = false;
					}
				} else {
					flag = false;
				}
			} else {
				if (DBUtils.insert(entity)) {
					flag = true;
				} else {
					flag = false;
				}
			}

		} catch (DbException e) {
			flag = false;
		}
		return flag;

	}

	/**
	 * 查询浏览记录
	 * 
	 * @return 记录列表
	 */
	public static List<DbModel> getBrowseRecord(String siteid, String columnName) {
		List<DbModel> mListBrowseRecord = null;
		try {
			// Selects only columnName for rows of the given site whose value is not 0, ordered by
			// id with true requesting descending order. A DbException is swallowed and leaves
			// null, so callers must check for null.
			mListBrowseRecord = dbUtils.findDbModelAll(Selector.from(BrowseRecord.class).select(columnName)
					.where("siteId", "=", siteid).and(columnName, "!=", 0).orderBy("id",true));
		} catch (DbException e) {
		}
		return mListBrowseRecord;
	}

	/**
	 * 查询收藏记录
	 * 
	 * @return 记录列表
	 */
	public static List<DbModel> getCollectRecord(String siteid, String columnName) {
		List<DbModel> mListCollectRecord = null;
		try {			
			// Runs the same query as getBrowseRecord, but over CollectRecord rows.
			mListCollectRecord = dbUtils.findDbModelAll(Selector.from(CollectRecord.class).select(columnName)
					.where("siteId", "=", siteid).and(columnName, "!=", 0).orderBy("id",true));
		} catch (DbException e) {
		}
		return mListCollectRecord;
	}
	
	/**
	 * Looks up the row by primary key. Any exception is printed and reported as false.
	 */
	public static boolean recordIsExist(Class<?> entity, int id) {
		try {
			if (dbUtils.findById(entity, id)!=null) {
				return true;
			}			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
    
	/**
	 * Matches the first row whose columnName equals id, for values stored outside the primary key.
	 */
	public static boolean recordIsExist(Class<?> entity, String columnName, int id) {
		try {
			if (dbUtils.findFirst(Selector.from(entity).where(columnName, "=", id))!=null) {
				return true;
			}			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除一条记录,根据ID号
	 * 
	 * @return 操作成功
	 */
	public static boolean delete(Class<?> clazz, int id) {
		boolean flag = false;
		try {
			dbUtils.deleteById(clazz, id);
			// true only means no DbException was thrown; the code never checks whether any row
			// matched the id.
			flag = true;
		} catch (DbException e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 删除符合条件的记录
	 * 
	 * @return 操作成功
	 */
	public static boolean delete(Class<?> clazz, String columnName, int id) {
		boolean flag = false;
		try {
			dbUtils.delete(clazz, WhereBuilder.b(columnName, "=", id));
			// true only means no DbException was thrown; zero matching rows still returns true.
			flag = true;
		} catch (DbException e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Closes the shared handle but leaves dbUtils pointing to it, so later calls in this class
	 * reach the closed handle.
	 */
	public static void closeDB() {
		if (dbUtils != null) {
			dbUtils.close();
		}
	}

}
