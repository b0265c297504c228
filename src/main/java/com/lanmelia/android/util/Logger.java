/*
 * Static logging wrappers. info, warn and error pass the message to Android's Log at that level
 * and then call writeLog, and any exception inside is caught and logged as an error under the same
 * tag. Two shared date formats give month-day timestamps with and without the time.
 */
package com.lanmelia.android.util;

import android.util.Log;

import java.text.SimpleDateFormat;

public final class Logger {
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd");

    public static void info(String tag, String text) {
        try {
            Log.i(tag, text);
            writeLog();
        } catch (Exception e) {
            Log.e(tag, "Fail to write log.", e);
        }
    }

    public static void warn(String tag, String text) {
        try {
            Log.w(tag, text);
            writeLog();
        } catch (Exception e) {
            Log.e(tag, "Fail to write log.", e);
        }
    }

    public static void error(String tag, String message, Throwable t) {
        try {
            Log.e(tag, message, t);
            StringBuilder builder = new StringBuilder();
            builder.append(message).append(t.getMessage());
            writeLog();
        } catch (Exception e) {
            Log.e(tag, "Fail to write log.", e);
        }
    }

    private synchronized static void writeLog() {

    }

    public static void flush() {

    }
}
