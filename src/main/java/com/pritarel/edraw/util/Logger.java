/*
 * Static wrappers around android.util.Log. Most methods log at debug level, while info and error
 * use their own levels. The methods without a tag argument use the fixed tag "edraw".
 * String.valueOf turns a null message into the text "null" before it reaches Log.
 */
package com.pritarel.edraw.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Static log facade over android.util.Log.
 */
public class Logger {
    private static final String TAG = "edraw";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, Object[] args) {
        // Arrays.toString prints the arguments as "[a, b]", and a null array logs as "null".
        Log.d(tag, Arrays.toString(args));
    }
}
