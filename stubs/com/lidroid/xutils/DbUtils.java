package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the database part of xUtils 2 (com.lidroid.xutils.DbUtils) over Android's SQLite:
 * an entity class is a table named after the class ('.' as '_'), its fields (those of its
 * superclasses too) are the columns, and an int/long field "id" is the auto-increment key. The
 * table is made on the first save; reads of a table not made yet find nothing. Values go to SQLite
 * as parameters.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            begin();
            createTableIfNotExist(type);
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                if (isAutoId(field)) {
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    // Any other type, a Date too, is stored as its toString text and read back
                    // only into a String field; xUtils stores a Date as milliseconds.
                    values.put(field.getName(), String.valueOf(value));
                }
            }
            debugSql("INSERT INTO " + tableName(type) + " " + values);
            database.insertOrThrow(tableName(type), null, values);
            commit();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    public long count(Class<?> entityType) throws DbException {
        if (!tableIsExist(entityType)) {
            return 0;
        }
        Cursor cursor = query("SELECT COUNT(*) FROM " + tableName(entityType), null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        // This always matches the column "id", so an entity keyed by "_id" is not found; xUtils
        // matches by the entity's own id column.
        return findFirst(Selector.from(entityType).where("id", "=", idValue));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        WhereBuilder where = selector.getWhere();
        Cursor cursor = query(selectSql(selector, "*") + " LIMIT 1", where == null ? null : where.getArgs());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(entity, readValue(cursor, index, field.getType()));
                }
            }
            return (T) entity;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        Selector s = selector.getSelector();
        if (!tableIsExist(s.getEntityType())) {
            return null;
        }
        StringBuilder columns = new StringBuilder();
        for (String column : selector.getColumnExpressions()) {
            // Each expression is quoted as a column name, so a function such as count(*) is not
            // evaluated; xUtils puts the expressions in as written.
            columns.append(columns.length() > 0 ? "," : "").append('"').append(column).append('"');
        }
        WhereBuilder where = s.getWhere();
        Cursor cursor = query(selectSql(s, columns.toString()), where == null ? null : where.getArgs());
        try {
            List<DbModel> result = new ArrayList<DbModel>();
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(model);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        // As in findById, only a column named "id" is matched, unlike xUtils.
        delete(entityType, WhereBuilder.b("id", "=", idValue));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            begin();
            debugSql("DELETE FROM " + tableName(entityType) + " WHERE " + whereBuilder.toSql());
            database.delete(tableName(entityType), whereBuilder.toSql(), whereBuilder.getArgs());
            commit();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    public void close() {
        database.close();
    }

    private String selectSql(Selector selector, String columns) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(tableName(selector.getEntityType()));
        if (selector.getWhere() != null) {
            sql.append(" WHERE ").append(selector.getWhere().toSql());
        }
        if (selector.getOrderBy() != null) {
            sql.append(" ORDER BY ").append(selector.getOrderBy());
        }
        return sql.toString();
    }

    private Cursor query(String sql, String[] args) throws DbException {
        debugSql(sql);
        try {
            return database.rawQuery(sql, args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(entityType)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExist(Class<?> entityType) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityType)).append(" (");
        boolean first = true;
        for (Field field : columns(entityType)) {
            sql.append(first ? "" : ", ").append('"').append(field.getName()).append("\" ");
            sql.append(isAutoId(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : columnType(field.getType()));
            first = false;
        }
        sql.append(')');
        debugSql(sql.toString());
        database.execSQL(sql.toString());
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isAutoId(Field field) {
        Class<?> t = field.getType();
        return ("id".equals(field.getName()) || "_id".equals(field.getName()))
                && (t == int.class || t == long.class || t == Integer.class || t == Long.class);
    }

    private static String columnType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) return cursor.getInt(index);
        if (t == long.class || t == Long.class) return cursor.getLong(index);
        if (t == short.class || t == Short.class) return cursor.getShort(index);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(index);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(index);
        if (t == double.class || t == Double.class) return cursor.getDouble(index);
        return cursor.getString(index);
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void commit() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction && database.inTransaction()) {
            database.endTransaction();
        }
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
