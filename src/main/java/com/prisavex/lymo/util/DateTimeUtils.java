package com.prisavex.lymo.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared date formats. SimpleDateFormat is not thread-safe: Jackson clones FORMAT_ISO8601 for each
 * use, the others are used from the main thread.
 */
public class DateTimeUtils {

    /**
     * Dates in API JSON, e.g. "2016-05-01T08:30:00+0000". Written in UTC.
     */
    public static final SimpleDateFormat FORMAT_ISO8601 =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    /**
     * Day stamp of a cached products page, e.g. "20160501", in the device's time zone.
     */
    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Calendar date as the user profile holds it, e.g. the birthday "1990-01-05".
     */
    public static final SimpleDateFormat FORMAT_DATE_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    static {
        FORMAT_ISO8601.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
