/*
 * Two error policies, discard or recover, returned by Logger per type.
 */
package app.log;

public enum ErrorPolicy {
    OnErrorDiscard, OnErrorRecover
}
