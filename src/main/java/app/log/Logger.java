/*
 * Logging sink taking level, file, line, message and method, with per-type error policy lookups.
 */
package app.log;

public interface Logger {
    void log(LogLevel level, String filename, int lineNumber, String message, String method);
    ErrorPolicy policyFor(String type);
    ErrorPolicy fallbackPolicyFor(String type);
}
