/*
 * Stores each install's chart indicator choice as an IndicatorSetting, serialized to JSON under
 * the installId key, alongside plain boolean flags in the same preference store. Each setter loads
 * the current setting through loadSetting, changes one field and writes the whole JSON back, so
 * the other field survives. Each getter returns the caller's default when there is no entry or
 * when the field still holds its unset marker. loadSetting also rewrites an entry saved as a bare
 * int into the JSON form the first time it is read. One shared instance is created lazily with a
 * double-checked lock.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talvidor.networkapi.logging.EditorHelper;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.PreferenceStore;

public class ChartIndicatorPrefs extends PreferenceStore {
    /**
     * volatile is required for the double-checked lock, so that a thread never sees a partly
     * constructed instance.
     */
    private static volatile ChartIndicatorPrefs instance;

    public static ChartIndicatorPrefs getInstance() {
        if (instance == null) {
            synchronized (ChartIndicatorPrefs.class) {
                if (instance == null) {
                    instance = new ChartIndicatorPrefs();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPreferenceName() {
        return "chart_indicator_data";
    }

    public void setPrimary(String installId, int value) {
        // Loading first keeps the secondary value. With no entry, a fresh setting is written whose
        // secondary stays at its -1 marker.
        IndicatorSetting setting = loadSetting(installId);
        SharedPreferences.Editor editor = getPreferences().edit();
        if (setting == null) {
            setting = new IndicatorSetting();
        }
        setting.primary = value;
        editor.putString(installId, JsonUtils.toJson(setting));
        EditorHelper.apply(editor);
    }

    public void setSecondary(String installId, int value) {
        // Same read-modify-write as setPrimary, so an existing primary is kept, or written as -2
        // when there was no entry.
        IndicatorSetting setting = loadSetting(installId);
        SharedPreferences.Editor editor = getPreferences().edit();
        if (setting == null) {
            setting = new IndicatorSetting();
        }
        setting.secondary = value;
        editor.putString(installId, JsonUtils.toJson(setting));
        EditorHelper.apply(editor);
    }

    public int getPrimary(String installId, int defaultValue) {
        IndicatorSetting setting = loadSetting(installId);
        // -2 is the primary's unset marker. For example, a legacy int entry migrated with no
        // readable int yields -2, so the default is returned.
        if (setting == null || setting.primary == -2) return defaultValue;
        return setting.primary;
    }

    public int getSecondary(String installId, int defaultValue) {
        IndicatorSetting setting = loadSetting(installId);
        // The secondary uses -1 as its marker, so -1 can never be returned as a real secondary
        // value.
        if (setting == null || setting.secondary == -1) return defaultValue;
        return setting.secondary;
    }

    /**
     * Booleans share the preference store with the JSON settings, so a key equal to an installId
     * would replace that install's setting.
     */
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        EditorHelper.apply(editor);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * 旧数据只以int保存了主图指标，读取时转换为IndicatorSetting的JSON格式并写回，副图指标保持未设置
     */
    private IndicatorSetting loadSetting(String installId) {
        boolean valueExist = getPreferences().contains(installId);
        String string = "";
        if (valueExist) {
            boolean primarySet = false;
            try {
                // SharedPreferences throws ClassCastException when the stored value is an int. It
                // is caught here, leaving primarySet false, which is the legacy-int case. An empty
                // stored string also leaves it false.
                primarySet = !TextUtils.isEmpty(getPreferences().getString(installId, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!primarySet) {
                    IndicatorSetting setting = new IndicatorSetting();
                    // For example, a stored int 5 becomes primary 5, secondary -1, and is saved
                    // back as a JSON string, so the next read takes the string path. If the value
                    // is an empty string, getInt throws instead, the catch below runs and null is
                    // returned.
                    setting.primary = getPreferences().getInt(installId, -2);
                    setting.secondary = -1;
                    SharedPreferences.Editor editor = getPreferences().edit();
                    editor.putString(installId, JsonUtils.toJson(setting));
                    EditorHelper.apply(editor);
                    return setting;
                }
                // Only reached when a non-empty string is stored, and that string is what gets
                // parsed below.
                string = getPreferences().getString(installId, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty string means no entry or a failed read. Either way null is returned, and
        // setters then start from a new IndicatorSetting.
        return !string.isEmpty() ? JsonUtils.fromJson(string, IndicatorSetting.class) : null;
    }

    /**
     * 存储指标信息
     */
    public static class IndicatorSetting {
        // -2 表示主图指标未设置
        public int primary = -2;
        // -1 表示副图指标未设置
        public int secondary = -1;

        public IndicatorSetting() {
        }

        /**
         * Takes both values as given, so passing -2 or -1 stores a field as unset.
         */
        public IndicatorSetting(int primary, int secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }
}
