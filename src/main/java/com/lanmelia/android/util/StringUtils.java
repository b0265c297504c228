/*
 * Null-tolerant string checks: two nulls count as equal, and null or whitespace-only text counts
 * as blank.
 */
package com.lanmelia.android.util;

public final class StringUtils {
    public static boolean equalsNullSafe(String a, String b) {
        return a == null ? b == null : b != null && a.equals(b);
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
