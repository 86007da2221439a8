package com.syvonia.core.lib;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    // The time now in the given pattern, e.g. "yyyyMMddHHmmss".
    public static String getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // Milliseconds from start to end, both written in pattern; 0 when either cannot be read.
    public static long getDifferenceMillis(String start, String end, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.parse(end).getTime() - format.parse(start).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
