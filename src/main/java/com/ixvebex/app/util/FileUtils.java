/*
 * Declares an empty utility class with no members.
 */
package com.ixvebex.app.util;

public class FileUtils {
}
