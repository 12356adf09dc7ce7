package com.lidroid.xutils.db.sqlite;

/**
 * Stands in for xUtils 2's DbModelSelector (com.lidroid.xutils.db.sqlite.DbModelSelector): a query
 * of some columns of an entity's table, with the Selector's conditions and order.
 */
public class DbModelSelector {

    private final Selector selector;
    private final String[] columnExpressions;

    DbModelSelector(Selector selector, String[] columnExpressions) {
        this.selector = selector;
        this.columnExpressions = columnExpressions;
    }

    public DbModelSelector where(String columnName, String op, Object value) {
        selector.where(columnName, op, value);
        return this;
    }

    public DbModelSelector and(String columnName, String op, Object value) {
        selector.and(columnName, op, value);
        return this;
    }

    public DbModelSelector orderBy(String columnName, boolean desc) {
        selector.orderBy(columnName, desc);
        return this;
    }

    public Selector getSelector() {
        return selector;
    }

    public String[] getColumnExpressions() {
        return columnExpressions;
    }
}
