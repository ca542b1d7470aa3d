/*
 * Sets how the status bar looks: content drawn under it, a coloured placeholder view behind it,
 * its background colour, and dark or light icons. Icon requests from setLightStatusBar(Activity),
 * setDarkStatusBar and refreshStatusBar go through setStatusBarIconMode, which reads the theme
 * mode from PreferenceService. They then reach applyStatusBarIconMode, which tries two vendor
 * window hooks by reflection before the platform's light-status-bar flag. The static
 * defaultStatusBarColor is shared state: setDefaultStatusBarColor sets it and the two
 * platform-flag methods apply it, so it must be set before they run. setupTranslucentStatusBar and
 * removeTranslucentStatusBar find the same placeholder through its "translucent_view" tag on the
 * decor view.
 */
package com.talvidor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * White, used by setStatusBarColor2 as the reset colour.
     */
    private static final int whiteColor = Color.parseColor("#ffffff");
    /**
     * Stays 0 until setDefaultStatusBarColor runs; a colour int of 0 is fully transparent.
     */
    private static int defaultStatusBarColor = 0;

    public static void setupTranslucentStatusBar(Activity activity, Window window) {
        if (window == null)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 4.4版本以下的系统不支持
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window draws a transparent bar itself instead of using the translucent flag.
            // LAYOUT_STABLE and LAYOUT_FULLSCREEN are added to the existing flags, not put in
            // their place, so the content extends under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);

            int visibility = window.getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(visibility);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop, only the translucent flag lets content reach under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ViewGroup decor = (ViewGroup) window.getDecorView();
        // Precondition: the content frame's first child is the page and has
        // FrameLayout.LayoutParams, or the cast below throws.
        ViewGroup decorContent = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        View contentPage = decorContent.getChildAt(0);
        int statusBarHeight = getStatusBarHeightPx(window.getContext());

        // 需要给 Content View 加上 topMargin(statusBarHeight)
        if (contentPage != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentPage.getLayoutParams();
            // Moves the page down by the bar height so the placeholder does not cover it.
            lp.topMargin = statusBarHeight;
            contentPage.setLayoutParams(lp);
        }

        // 需要加一个 View ， 能够占满 StatusBar Height，之后要设置成 colorPrimary
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Because of the tag, repeated calls reuse one placeholder instead of stacking new
            // ones.
            View statusBar = decor.findViewWithTag("translucent_view");
            if (statusBar == null) {
                // 需要构造一个占位 View(params 的大小为 statusBarHeight)，在状态栏下面，并且颜色为 colorPrimary
                statusBar = new View(decor.getContext());
                statusBar.setTag("translucent_view");
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeightPx(decor.getContext()));
                decor.addView(statusBar, params);
            }

            // Resolved on each call, so a reused placeholder takes the activity's current
            // colorPrimary.
            int primaryColor = ThemeUtils.resolveThemeColor(activity, androidx.appcompat.R.attr.colorPrimary);
            statusBar.setBackgroundColor(primaryColor);
        }
    }

    public static void removeTranslucentStatusBar(Activity activity, Window window) {
        // Window must be non-null here. Only the placeholder is removed; the page margin and
        // window flags set up earlier stay.
        ViewGroup decor = (ViewGroup) window.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = decor.findViewWithTag("translucent_view");
            if (statusBarView != null) {
                decor.removeView(statusBarView);
            }
        }
    }

    public static void setStatusBarIconMode(Activity activity, boolean isDarkStatusBar) {
        PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // With no registered PreferenceService, isLight is false and applyStatusBarIconMode
        // changes nothing.
        boolean hasThemeService = themeService != null;
        boolean isLight = hasThemeService && isLightThemeMode(themeService.getCount());
        applyStatusBarIconMode(activity, isDarkStatusBar, isLight);
    }

    public static void applyStatusBarIconMode(Activity activity, boolean isDarkStatusBar, boolean isLight) {
        if (activity == null) return;

        // Nothing happens unless isLight holds. The branches below try one way after another and
        // stop at the first that works.
        if (isLight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This hook is always asked for dark mode, whatever isDarkStatusBar says. Then on M
            // and later the platform flag decides; before M the bar turns white.
            if (setMiuiDarkStatusBar(activity.getWindow(), true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isDarkStatusBar) {
                        setLightStatusBar(activity.getWindow());
                    } else {
                        clearLightStatusBar(activity.getWindow());
                    }
                } else {
                    resetStatusBarColor(activity);
                }
            } else if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
                resetStatusBarColor(activity);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isDarkStatusBar) {
                    setLightStatusBar(activity.getWindow());
                } else {
                    clearLightStatusBar(activity.getWindow());
                }
            } else {
                resetStatusBarColor(activity);
            }
        }
    }

    public static void setStatusBarColor2(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This local is white; the static defaultStatusBarColor is not read here.
            int defaultStatusBarColor = whiteColor;
            // -111 is the value resetStatusBarColor passes. Every other int, 0 included, is
            // applied as given.
            if (color != -111) {
                activity.getWindow().setStatusBarColor(color);
            } else {
                activity.getWindow().setStatusBarColor(defaultStatusBarColor);
            }
        }
    }

    public static void resetStatusBarColor(Activity activity) {
        setStatusBarColor2(activity, -111);
    }

    public static int getStatusBarHeightDp(Context context) {
        if (context == null) {
            return 0;
        } else {
            int result = 0;
            try {
                float height = getStatusBarHeightPx(context);
                // Divides by the system density, not the context's, and the cast truncates: 74 px
                // at density 3 gives 24.
                result = (int) (height / Resources.getSystem().getDisplayMetrics().density);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            return result;
        }
    }

    public static int getStatusBarHeightPx(Context context) {
        if (context == null) {
            return 0;
        } else {
            int result = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            // The raw dimen goes through DisplayScaler.INSTANCE.scaleFontSize before it is
            // returned.
            return DisplayScaler.INSTANCE.scaleFontSize(context, (float) result);
        }
    }

    public static boolean setMiuiDarkStatusBar(Window window, boolean darkMode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The class and field are looked up by name at run time. Where they are absent,
                // forName or getField throws and the method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    // setExtraFlags takes a value and a mask: the flag as both sets it, and 0 with
                    // the flag as mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setMeizuDarkStatusBar(Window window, boolean darkMode) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Hidden fields of the platform LayoutParams; where they are absent, the method
                // returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    // Only this bit changes; the other bits of that flags field stay as they were.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The window applies the edited params only through setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static void setLightStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= 26) {
                // The whole visibility value is replaced, so other flags set earlier are dropped.
                // The light status bar flag gives dark icons; from API 26 the navigation bar icons
                // turn dark too.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Transparent unless setDefaultStatusBarColor chose another colour.
            window.setStatusBarColor(defaultStatusBarColor);
        }
    }

    public static void clearLightStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same replacement without the light flags, so the icons turn light again and the
            // light navigation bar flag goes too.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(defaultStatusBarColor);
        }
    }

    public static boolean isLightThemeMode(int themeMode) {
        // Modes 0 and 2 count as dark; every other value, negatives included, counts as light,
        // e.g. 1.
        return themeMode != 0 && themeMode != 2;
    }

    /**
     * 设置默认状态栏颜色
     */
    public static void setDefaultStatusBarColor(int color) {
        // Only the two platform-flag methods read this value; setStatusBarColor2 does not.
        defaultStatusBarColor = color;
    }


    /**
     * Draws the window's content under a transparent status bar.
     */
    public static void setTransparentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        // Unlike setupTranslucentStatusBar, no placeholder or top margin is added, so the page
        // itself lies under the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Light status bar icons, for a page on a dark background.
     */
    public static void setLightStatusBar(Activity activity) {
        // false means the platform flag is cleared (light icons) and true means it is set. Both
        // still pass through the theme test in setStatusBarIconMode.
        setStatusBarIconMode(activity, false);
    }

    /**
     * Dark status bar icons, for a page on a light background.
     */
    public static void setDarkStatusBar(Activity activity) {
        setStatusBarIconMode(activity, true);
    }

    /**
     * Status bar icons that suit the current theme.
     */
    public static void refreshStatusBar(Activity activity) {
        // A dark theme gets light icons; any other theme gets dark icons.
        if (ThemeUtils.isDarkThemeActive()) {
            setLightStatusBar(activity);
        } else {
            setDarkStatusBar(activity);
        }
    }
}
