package com.prisavex.lymo.util;

import android.util.Log;

/**
 * Logging helpers. Tags come from makeLogTag so they all share one prefix and fit Android's 23
 * character tag limit.
 */
public class LogUtils {

    private static final String LOG_PREFIX = "lymo_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * E.g. HomeFragment gives "lymo_HomeFragment". Longer names are cut to 23 characters.
     */
    public static String makeLogTag(Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        if (tag.length() > MAX_LOG_TAG_LENGTH) {
            return tag.substring(0, MAX_LOG_TAG_LENGTH);
        }
        return tag;
    }

    /**
     * With arguments the message is a format string, e.g. ("cost %1$s", 12) logs "cost 12".
     * Without arguments it is logged as is, so a '%' in it is harmless.
     */
    public static void LOGD(final String tag, String message, Object... args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }

    public static void LOGV(final String tag, String message) {
        Log.v(tag, message);
    }

    public static void LOGI(final String tag, String message) {
        Log.i(tag, message);
    }

    public static void LOGW(final String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGE(final String tag, String message) {
        Log.e(tag, message);
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
