package com.community.custom.android.views.photoview.log;

/**
 * Interface for the logging which is used throughout the photo view package.
 * The Android default logging methods {@link Log} can be used as an
 * implementation of this.
 */
public interface Logger {
    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);
}
