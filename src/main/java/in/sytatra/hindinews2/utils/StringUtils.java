/*
 * String helpers for language detection, suffix removal, extraction between markers and
 * capitalization. removeEnd, substringBetween and capitalize handle null or empty arguments
 * without throwing.
 */
package in.sytatra.hindinews2.utils;

import android.text.TextUtils;

public class StringUtils
{
    public static final int INDEX_NOT_FOUND = -1;
    public static final String EMPTY = "";
    public static final String HTTP = "http://";

    public static boolean isTextHindi(String line)
    {
        char[] chars = line.toCharArray();

        for (char aChar : chars)
        {
            // One Devanagari character anywhere is enough for true; an empty string returns false,
            // and null throws.
            if (Character.UnicodeBlock.of(aChar) ==
                    Character.UnicodeBlock.DEVANAGARI)
                return true;
        }
        return false;
    }

    public static String removeEnd(final String str, final String remove) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(remove)) {
            return str;
        }
        if (str.endsWith(remove)) {
            // For example, "feed.xml" with ".xml" gives "feed"; a suffix found elsewhere than at
            // the end leaves str unchanged.
            return str.substring(0, str.length() - remove.length());
        }

        return str;
    }

    public static String substringBetween(final String str, final String open, final String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        final int start = str.indexOf(open);
        if (start != INDEX_NOT_FOUND) {
            // close is searched only after the end of open: ("x]a[b]", "[", "]") skips the first
            // "]" and returns "b"; a missing open, or no close after it, gives null.
            final int end = str.indexOf(close, start + open.length());
            if (end != INDEX_NOT_FOUND) {
                return str.substring(start + open.length(), end);
            }
        }

        return null;
    }

    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            // Null also maps to the empty string, never to null.
            return EMPTY;
        }
        char firstChar = str.charAt(0);
        if (Character.isUpperCase(firstChar)) {
            return str;
        } else {
            return Character.toUpperCase(firstChar) + str.substring(1);
        }
    }
}
