/*
 * Static string helpers: a stack trace as text, whole-string regex checks for signed integers and
 * decimals, UTF-8 URL decoding that falls back to the input, and an array bounds check that
 * accepts a null array.
 */
package com.syvonia.core.lib;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;

public class Utils {

    public static String printStackTraceToString(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static boolean isInteger(String str) {
        return str != null && str.matches("-?\\d+");
    }

    public static boolean isRealNumber(String str) {
        // Accepts "-2.50" but not "2." or ".5", because the dot needs digits on both sides.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    public static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static boolean isExistsKeyInStrings(String[] strs, int index) {
        return strs != null && index >= 0 && index < strs.length;
    }
}
