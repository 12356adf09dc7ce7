package com.lidroid.xutils.exception;

/**
 * Stands in for xUtils 2's database failure (com.lidroid.xutils.exception.DbException): the SQLite
 * error that DbUtils met.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
