/*
 * Keeps the app's theme settings as one shared instance and caches each value in a field, reading
 * it from preferences on first use and writing it back on every change. getTheme loads the current
 * theme, replaces an unknown id with 1, and then lets checkAutoSwitch move to the night or light
 * theme by time of day. Timed switching applies only when its switch is on and no manual switch
 * has been recorded for today. needsThemeUpdate runs the same time check for a caller's theme and
 * reports whether the UI must change, storing any switch it makes.
 */
package com.talvidor.accountmodule.theme;

import android.text.TextUtils;

import com.talvidor.accountmodule.settings.prefs.TimeRangeChecker;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Date;

/**
 * Description :主题管理类
 */
public class ThemeManager extends SettingsListenerManager {
    private final String defaultValue = "";
    private static ThemeManager instance;

    /**
     * Created lazily on first call with no locking, so the first call is expected to come from a
     * single thread.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    private ThemeManager() {

    }

    // 当前主题值
    private String themeValue;

    /**
     * The default comes from the region: 3 in the Japanese region, 0 elsewhere. Any id outside 0
     * to 3 is replaced and stored as 1; for example a stored 5 becomes 1. themeValue is set before
     * checkAutoSwitch runs, so nested getTheme calls made through getNightThemeValue return at
     * once instead of reloading.
     */
    public int getTheme() {
        if (CollectionUtils.isEmpty(themeValue)) {
            if (BaseApplication.instance.isJpRegion()) {
                themeValue = getPref("prefkey_theme", String.valueOf(3));
            } else {
                themeValue = getPref("prefkey_theme", String.valueOf(0));
            }

            int theme = Integer.parseInt(themeValue);
            if (theme != 0 && theme != 2 && theme != 1 && theme != 3) {
                setTheme(1);
            }
            checkAutoSwitch();
        }
        return Integer.parseInt(themeValue);
    }

    public void setTheme(int theme) {
        this.themeValue = String.valueOf(theme);
        putPref("prefkey_theme", themeValue);
        //需要使用 lightTheme 字段来记录主题
        if (ThemeUtils.isLightFamilyTheme(theme)) {
            setLightTheme(themeValue);
        }
    }

    /*
     * 定时切换开启且今天未手动切换时，按时间段切换夜间/亮色主题
     * */
    public boolean checkAutoSwitch() {
        if (shouldAutoSwitchToday()) {
            if (isInChangeTimeRange()) {
                if (!isNightTheme()) {
                    applyNightTheme();
                    return true;
                }
            } else if (!isLightTheme()) {
                applyLightTheme();
                return true;
            }
        }
        return false;
    }

    // 记录之前选择的亮色主题
    private String lightTheme;

    /**
     * Defaults to 1 when nothing is stored.
     */
    public int getLightTheme() {
        if (CollectionUtils.isEmpty(lightTheme)) {
            lightTheme = getPref("prefkey_light_theme", String.valueOf(1));
        }
        return Integer.valueOf(lightTheme);
    }

    public void setLightTheme(String lightTheme) {
        if (TextUtils.equals(lightTheme, this.lightTheme)) return;
        this.lightTheme = lightTheme;
        putPref("prefkey_light_theme", lightTheme);
    }

    // 记录之前选择的暗色模式
    private String darkThemeModel;

    public void setDarkThemeModel(String darkThemeModel) {
        if (TextUtils.equals(darkThemeModel, this.darkThemeModel)) return;
        this.darkThemeModel = darkThemeModel;
        putPref("prefkey_dark_theme_model", darkThemeModel);
    }

    public int getDarkThemeModel() {
        if (CollectionUtils.isEmpty(darkThemeModel)) {
            darkThemeModel = getPref("prefkey_dark_theme_model", String.valueOf(2));
        }
        return Integer.parseInt(darkThemeModel);
    }

    // 子主题模式
    private Integer subThemeMode;

    public void setSubThemeMode(int subThemeMode) {
        // The null check keeps the first set from unboxing an empty field; an unchanged value
        // skips the preference write.
        if (this.subThemeMode != null && this.subThemeMode == subThemeMode) return;
        this.subThemeMode = subThemeMode;
        putPref("prefkey_sub_theme_mode", subThemeMode);
    }

    public int getSubThemeMode() {
        if (subThemeMode == null) {
            int darkThemeModel = getDarkThemeModel();
            // With nothing stored, the default follows the dark theme model: model 2 gives 1, and
            // any other model gives itself.
            subThemeMode = getPref("prefkey_sub_theme_mode", darkThemeModel == 2 ? 1 : darkThemeModel);
        }
        return subThemeMode;
    }

    // 夜间主题的样式
    private Integer nightThemeValue;

    public void setNightThemeValue(int nightThemeValue) {
        if (this.nightThemeValue != null && this.nightThemeValue == nightThemeValue) return;
        this.nightThemeValue = nightThemeValue;
        putPref("prefkey_night_theme_value", nightThemeValue);
    }

    public int getNightThemeValue() {
        if (nightThemeValue == null) {
            // With nothing stored, the default is the current theme, except that theme 1 maps to
            // 0.
            nightThemeValue = getPref("prefkey_night_theme_value", getTheme() == 1 ? 0 : getTheme());
        }
        return nightThemeValue;
    }

    // 固定主题的样式
    private Integer fixThemeValue;

    public void setFixThemeValue(int fixThemeValue) {
        if (this.fixThemeValue != null && this.fixThemeValue == fixThemeValue) return;
        this.fixThemeValue = fixThemeValue;
        putPref("prefkey_fix_theme_value", fixThemeValue);
    }

    public int getFixThemeValue() {
        if (fixThemeValue == null) {
            fixThemeValue = getPref("prefkey_fix_theme_value", getTheme());
        }
        return fixThemeValue;
    }

    // 切换的时间段
    private String changeThemeTime;

    public String getChangeThemeTime() {
        if (CollectionUtils.isEmpty(changeThemeTime)) {
            changeThemeTime = getPref("prefkey_change_theme_time", defaultValue);
        }
        return changeThemeTime;
    }

    public void setChangeThemeTime(String changeThemeTime) {
        this.changeThemeTime = changeThemeTime;
        putPref("prefkey_change_theme_time", changeThemeTime);
    }

    // 定时切换开关
    private Boolean openChangeOnTime;

    public boolean isOpenChangeOnTime() {
        if (openChangeOnTime == null) {
            openChangeOnTime = getPref("prefkey_open_change_on_time", false);
        }
        return openChangeOnTime;
    }

    public void setOpenChangeOnTime(boolean openChangeOnTime) {
        this.openChangeOnTime = openChangeOnTime;
        putPref("prefkey_open_change_on_time", openChangeOnTime);
    }

    // 跟随系统开关
    private Boolean followSystem;

    public boolean isFollowSystem() {
        if (followSystem == null) {
            followSystem = getPref("prefkey_theme_follow_system", false);
        }
        return followSystem;
    }

    public void setFollowSystem(boolean followSystem) {
        this.followSystem = followSystem;
        putPref("prefkey_theme_follow_system", followSystem);
    }

    /*
     * 当前是否为夜间主题
     * */
    public boolean isNightTheme() {
        return themeValue.equals(String.valueOf(getNightThemeValue()));
    }

    /*
     * 当前是否为亮色主题
     * */
    public boolean isLightTheme() {
        return themeValue.equals(String.valueOf(getLightTheme()));
    }

    /*
     * 当前是否属于切换主题时间段内
     * */
    public boolean isInChangeTimeRange() {
        // Expects the stored time as a start and an end joined by "-"; both parts go to
        // TimeRangeChecker unchanged.
        String[] time = getChangeThemeTime().split("-");
        return TimeRangeChecker.isInTimeRange(time[0], time[1]);
    }

    public String[] getThemeNames() {
        return getThemeNamesFor(getTheme());
    }

    /**
     * Returns a two-name pair, whose second entry is null for themes 0 and 1; an id outside 0 to 3
     * yields null.
     */
    public String[] getThemeNamesFor(int theme) {
        String[] themeNames = null;
        if (theme == 0) {
            themeNames = new String[]{"dark", null};
        } else if (theme == 2) {
            themeNames = new String[]{"black", "dark"};
        } else if (theme == 1) {
            themeNames = new String[]{"light", null};
        } else if (theme == 3) {
            themeNames = new String[]{"japan", "light"};
        }
        return themeNames;
    }

    /**
     * Compares today's date, formatted as yyyy-MM-dd, with the stored manual-switch date; only a
     * manual switch made today blocks automatic switching.
     */
    private boolean shouldAutoSwitchToday() {
        if (!isOpenChangeOnTime()) {
            return false;
        }
        Date today = new Date();
        String currentDate = DateUtils2.format(today, "yyyy-MM-dd");
        return !currentDate.equals(getLastManuSwitchDate());
    }

    private String lastManuSwitchDate;

    public String getLastManuSwitchDate() {
        if (CollectionUtils.isEmpty(lastManuSwitchDate)) {
            // The default "0" never matches a formatted date, so until a manual switch is recorded
            // automatic switching is allowed.
            lastManuSwitchDate = getPref("prefkey_last_manu_switch_date", "0");
        }
        return lastManuSwitchDate;
    }

    public void markManuSwitchToday() {
        lastManuSwitchDate = DateUtils2.format(new Date(), "yyyy-MM-dd");
        putPref("prefkey_last_manu_switch_date", lastManuSwitchDate);
    }

    /**
     * After clearing, the stored date can no longer match today, so timed switching resumes at
     * once.
     */
    public void clearManuSwitchDate() {
        lastManuSwitchDate = "";
        putPref("prefkey_last_manu_switch_date", "");
    }

    /*
    * 返回值代表是否需要更新主题
    * */
    public boolean needsThemeUpdate(int theme) {
        if (!shouldAutoSwitchToday()) {
            return theme != getTheme();
        }
        if (isInChangeTimeRange() && theme != getNightThemeValue()) {
            applyNightTheme();
            return true;
        } else if (!isInChangeTimeRange() && isNightTheme()) {
            if (getLightTheme() != theme) {
                applyLightTheme();
            }
            return true;
        }
        return theme != getTheme();
    }

    private void applyNightTheme() {
        setTheme(getNightThemeValue());
    }

    private void applyLightTheme() {
        setTheme(getLightTheme());
    }
}
