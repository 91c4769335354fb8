package com.valrira.hhfirstmath.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Today as a number such as 20261216, so two days never share it.
     */
    public static int getToday() {
        return Integer.parseInt(getCurrentTime("yyyyMMdd"));
    }
}
