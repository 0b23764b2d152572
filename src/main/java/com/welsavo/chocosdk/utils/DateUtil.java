/*
 * Gives the current time and formats dates as year-month-day with 24-hour time, using Locale.US
 * digits whatever the device locale.
 */
package com.welsavo.chocosdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static Date getNow() {
        return new Date();
    }

    public static String getFullTextDateTimeString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
