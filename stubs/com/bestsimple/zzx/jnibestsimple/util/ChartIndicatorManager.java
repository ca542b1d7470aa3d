/*
 * Stand-in for the bestsimple chart-indicator JNI library (com.bestsimple.zzx.jnibestsimple),
 * written from the app's calls. The library's work is done in its native code,
 * libchart_indicator.so, which the app loads itself before calling in; this class only declares
 * the entry point. Without that native library the call fails with UnsatisfiedLinkError, which the
 * callers catch to mark the indicator library unusable.
 */
package com.bestsimple.zzx.jnibestsimple.util;

public class ChartIndicatorManager {

    public static native int getInt(int a, int b);
}
