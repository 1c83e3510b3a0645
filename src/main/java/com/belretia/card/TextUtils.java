/*
 * Static string checks: prefix matching, testing whether text is all digits, and treating null or
 * whitespace-only text as blank.
 */
package com.belretia.card;

public class TextUtils {
    public static boolean hasAnyPrefix(String value, String... prefixes) {
        if (value != null) {
            for (String prefix : prefixes) {
                if (value.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty string returns true because the loop never runs, and a sign character makes it
     * false.
     */
    public static boolean isWholePositiveNumber(String value) {
        if (value != null) {
            for (char c : value.toCharArray()) {
                if (!Character.isDigit(c)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static String nullIfBlank(String text) {
        return (isBlank(text)) ? null : text;
    }

    public static boolean isBlank(String text) {
        // Trimming first means text of only spaces or tabs also counts as blank.
        return (text == null || text.trim().length() == 0);
    }
}
