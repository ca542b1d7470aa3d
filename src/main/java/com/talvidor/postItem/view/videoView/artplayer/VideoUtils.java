/*
 * Static helpers for the video views. They format a millisecond position as a clock string and
 * check the active network. They also walk wrapped Contexts down to their Activity so that
 * orientation, the action bar and the window's fullscreen flag can be changed. The Activity
 * lookups return null when no Activity is found, and the callers below then skip that step.
 */
package com.talvidor.postItem.view.videoView.artplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class VideoUtils {
    public static String formatTime(long time) {
        //如果时间有问题就直接返回00:00
        if (time <= 0 || time >= (long) 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // Example: 3,725,000 ms gives 3725 s, which is 5 seconds, 2 minutes and 1 hour, formatted
        // as "1:02:05" with an unpadded hour. 65,000 ms has no hours and becomes "01:05".
        long totalSeconds = time / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }
    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // All three checks must pass; no active network or a not-yet-connected state counts as
            // offline.
            return netInfo != null
                    && netInfo.isConnected()
                    && netInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    /**
     * 获取activity，因为有些Context被包装过
     */
    @Nullable
    public static Activity getActivity(@Nullable Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Recurses through nested wrappers. A base context that is neither an Activity nor a
            // wrapper ends the search with null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 获取AppCompatActivity，因为有些Context被包装过
     */
    @Nullable
    public static AppCompatActivity getAppCompatActivity(@Nullable Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 设置屏幕方向
     */
    public static void setOrientation(@NonNull Context context, int orientation) {
        AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if (appCompatActivity != null) {
            appCompatActivity.setRequestedOrientation(orientation);
        } else {
            Activity activity = getActivity(context);
            if (activity != null) {
                activity.setRequestedOrientation(orientation);
            }
        }
    }

    /**
     * 获取activity的window
     */
    @Nullable
    private static Window getWindow(@Nullable Context context) {
        AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if (appCompatActivity != null) {
            return appCompatActivity.getWindow();
        } else {
            Activity activity = getActivity(context);
            if (activity != null) {
                return activity.getWindow();
            }
        }
        return null;
    }

    /**
     * 隐藏ActionBar
     */
    public static void hideActionBar(@Nullable Context context) {
        AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if (appCompatActivity != null) {
            ActionBar ab = appCompatActivity.getSupportActionBar();
            if (ab != null) {
                // With the animation disabled, the bar is hidden immediately rather than animating
                // out.
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        Window window = getWindow(context);
        if (window != null) {
            // Also sets the window fullscreen flag, which hides the status bar. This runs even
            // when no AppCompatActivity or action bar was found.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 显示ActionBar
     */
    public static void showActionBar(@Nullable Context context) {
        AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if (appCompatActivity != null) {
            ActionBar ab = appCompatActivity.getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.show();
            }
        }
        Window window = getWindow(context);
        if (window != null) {
            // Clears the flag that hideActionBar set. With a null Context, both steps are skipped.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
