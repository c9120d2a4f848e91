/*
 * Sends messages to Android's log with the calling thread, file and line prepended, and can also
 * append them to a per-day text file. error and errorWithTag funnel into errorWithThrowable, which
 * passes level 'e' to logByLevel. That method checks the enabled switch, picks a Log call by
 * comparing the level with logLevel, then calls writeToFile when file logging is on.
 */
package com.garnevel.cool.common.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类,可将日志写入本地文件
 * 使用说明：
 *  1. 需要修改enabled为true
 *  2. 若需要把日志同时写入本地文件,需要修改fileLogEnabled为true
 */
public class DebugLog {
    /**
     * log 开关
     */
    public static Boolean enabled = false;

    private static Boolean fileLogEnabled = false; // 默认不写入文件

    private static String tag = "cool";

    /**
     * Threshold for logByLevel. 'v' lets every level through to its own Log method, while 'e', 'w'
     * or 'd' admit only the matching level. A level that is not admitted is still written, through
     * Log.v.
     */
    private static char logLevel = 'v';

    private static int logLimit = 7;

    /**
     * writeToFile joins this prefix with the current date, so with the prefix "app_" entries go to
     * a file named "app_" followed by yyyy-MM-dd.
     */
    private static String logFilePrefix;

    private static String logDir;

    /**
     * SimpleDateFormat keeps mutable state, so these shared instances are only used inside the
     * synchronized writeToFile.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * Produces text such as "[main(1): MainActivity.java:42] - msg". When no caller location is
     * found, the message is returned unchanged.
     */
    private static String prefixWithCaller(String msg) {
        String location = getCallerLocation();

        if (location != null) {
            return location + " - " + msg;
        }
        return msg;
    }

    public static void error(Object msg) {
        errorWithTag(tag, msg);
    }

    public static void errorWithTag(String newTag, Object msg) {
        errorWithThrowable(newTag, msg, null);
    }

    public static void errorWithThrowable(String newTag, Object object,
                                          Throwable throwable) {
        // A null message is dropped even when a throwable is supplied.
        if (object == null) {
            return;
        }

        logByLevel(newTag, object.toString(), throwable, 'e');
    }

    private static String getCallerLocation() {
        Thread currentThread = Thread.currentThread();
        // The stack is scanned from the top. Native frames, java.lang.Thread frames (the
        // getStackTrace call itself) and frames from DebugLog.java are skipped, so the first frame
        // left is the code that called into DebugLog, and null is returned if every frame is
        // skipped.
        StackTraceElement stack[] = currentThread.getStackTrace();

        if (stack == null) {
            return null;
        }

        for (StackTraceElement sf : stack) {
            if (sf.isNativeMethod()) {
                continue;
            } else if (sf.getClassName().equals(Thread.class.getName())) {
                continue;
            } else if (sf.getFileName().equals("DebugLog.java")) {
                continue;
            }

            return "["
                    + Thread.currentThread().getName()
                    + "("
                    + Thread.currentThread().getId()
                    + "): "
                    + sf.getFileName() + ":" + sf.getLineNumber() + "]";
        }

        return null;
    }

    private static void logByLevel(String newTag, String msg,
                                   Throwable throwable, char level) {
        if (newTag == null && msg == null && throwable == null) {
            return;
        }
        if (enabled) {
            if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
                Log.e(newTag, prefixWithCaller(msg), throwable);
            } else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
                Log.w(newTag, prefixWithCaller(msg), throwable);
            } else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(newTag, prefixWithCaller(msg), throwable);
            } else if ('i' == level) {
                if ('d' == logLevel || 'v' == logLevel) {
                    Log.i(newTag, prefixWithCaller(msg), throwable);
                } else {
                    Log.v(newTag, prefixWithCaller(msg), throwable);
                }
            } else {
                Log.v(newTag, prefixWithCaller(msg), throwable);
            }
            if (fileLogEnabled) {
                // The file entry gets the raw message without the caller prefix, with the
                // throwable's stack trace appended on a new line.
                writeToFile(String.valueOf(level), newTag, msg + (throwable == null ?
                        "" : "\n" + Log.getStackTraceString(throwable)));
            }
        }
    }

    /**
     * Static synchronized, so concurrent log calls append whole lines one at a time under the
     * class lock.
     */
    private static synchronized void writeToFile(String logLevel,
                                                 String strTag, String strMsg) {
        Date now = new Date();
        String date = dateFormat.format(now);
        String dateTime = dateTimeFormat.format(now);
        String fileName = logFilePrefix + date;
        String log = dateTime + ":" + logLevel + ":" + strTag + ":" + strMsg;
        File path = new File(logDir);
        if (!path.exists()) {
            path.mkdirs();
        }

        File file = new File(logDir, fileName);

        FileWriter fileWriter;
        try {

            // Append mode keeps earlier entries in the same day's file.
            fileWriter = new FileWriter(file, true);
            BufferedWriter bufWriter = new BufferedWriter(fileWriter);
            bufWriter.write(log);

            bufWriter.newLine();
            bufWriter.close();
            fileWriter.close();

        } catch (IOException e) {

            // Write failures are printed and swallowed, so logging never throws into the caller.
            e.printStackTrace();

        }

    }
}
