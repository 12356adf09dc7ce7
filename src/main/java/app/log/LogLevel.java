/*
 * Five levels, from debug up to error plus none, passed to Logger.log.
 */
package app.log;

public enum LogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
