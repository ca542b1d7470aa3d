/*
 * Provides one lazily created manager that looks up localized strings by key in the static map of
 * StringResourceModel. The first getInstance call creates the model, gives it a version from
 * shared preferences and loads it. getString reads the map only after that has happened, because
 * it checks model for null. Each lookup picks the Simplified Chinese, Traditional Chinese or
 * English text from the current device language.
 */
package com.talvidor.core.framework.baseui.activity;

import android.text.TextUtils;

import com.talvidor.basicdata.course.LocalizedText;
import com.talvidor.core.basicdata.StringResourceModel;
import android.content.Context;
import android.content.SharedPreferences;

import com.talvidor.core.framework.BaseApplication;

public class StringResourceManager {
    public static StringResourceManager instance;
    public static StringResourceModel model;
    private static String currentLocale;

    public static synchronized StringResourceManager getInstance() {
        if (instance == null) {
            instance = new StringResourceManager();
            model = new StringResourceModel();
            model.setVersion(loadStringVersion());
            model.load();
        }

        return instance;
    }

    /**
     * Returns 216 and stores it when the saved value is lower, and clears the cached strings only
     * when an earlier nonzero value was stored. A saved 0 returns 216 with no clear, a saved 200
     * clears and returns 216, and a saved 216 or more is returned unchanged. Any exception gives
     * 0.
     */
    private static int loadStringVersion() {
        try {
            SharedPreferences prefs = BaseApplication.instance.getSharedPreferences("string_resource", Context.MODE_PRIVATE);
            int curStringVersion = prefs.getInt("STRING_LAST_VERSION_ID_1", 0);
            if (216 > curStringVersion) {
                if (curStringVersion != 0) {
                    StringResourceModel.clearCache();
                }
                prefs.edit().putInt("STRING_LAST_VERSION_ID_1", 216).apply();
                return 216;
            }
            return curStringVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns null for an empty key, an unknown key or a failure during lookup.
     */
    public String getString(String key) {
        if (TextUtils.isEmpty(key)) return null;
        String localizedString = null;

        try {
            if (model != null) {
                LocalizedText localizedText = StringResourceModel.stringMap.get(key);
                if (localizedText != null) {
                    currentLocale = com.talvidor.core.utils.DeviceUtils.getLanguage();
                    if ("zh".equals(currentLocale)) {
                        localizedString = localizedText.zh_CN;
                    } else if ("zh-hant".equals(currentLocale)) {
                        localizedString = localizedText.zh_Hant;
                    } else {
                        localizedString = localizedText.en_US;
                    }

                    // Falls back to English when the text for the chosen language is empty or
                    // missing.
                    if (TextUtils.isEmpty(localizedString)) {
                        localizedString = localizedText.en_US;
                    }

                    if (!TextUtils.isEmpty(localizedString)) {
                        // Turns "$@" into "$s", so a placeholder such as "%1$@" becomes the Java
                        // format specifier "%1$s".
                        localizedString = localizedString.replace("$@", "$s");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localizedString;
    }
}
