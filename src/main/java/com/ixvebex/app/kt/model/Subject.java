/*
 * Declares an empty final type that has no fields or methods.
 */
package com.ixvebex.app.kt.model;

public final class Subject {
}
