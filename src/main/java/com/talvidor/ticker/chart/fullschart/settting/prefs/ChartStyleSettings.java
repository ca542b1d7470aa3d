/*
 * Keeps a per-type registry of preference change listeners and maps setting types to AppSettings
 * keys. Boolean flags are read with a default that is written back on first access. Listeners are
 * held as weak references in a static SparseArray keyed by type, so registering a listener does
 * not by itself keep it reachable.
 */
package com.talvidor.ticker.chart.fullschart.settting.prefs;

import android.util.SparseArray;

import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.networkapi.logging.AppSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChartStyleSettings {
    private static SparseArray<List<WeakReference<PreferenceService.PreferenceChangeListener>>> listenersByType = new SparseArray();

    public static void addListener(int type, PreferenceService.PreferenceChangeListener listener) {
        // Type -1 is ignored; a type's list is created on its first registration, and a listener
        // added twice is stored twice.
        if (type == -1) {
            return;
        }
        List<WeakReference<PreferenceService.PreferenceChangeListener>> list = listenersByType.get(type);
        if (list == null) {
            list = new ArrayList();
            listenersByType.put(type, list);
        }
        list.add(new WeakReference(listener));
    }

    protected String getSettingKey(int type) {
        // Only types 3, 4, 5 and 61 map to named keys.
        if (type == 3) {
            return "CHART_CHART_HIGTH_STYLE_KEY";
        }
        if (type == 4) {
            return "CHART_SUB_CHART_FOLLOW_FULL_CHART";
        }
        if (type == 5) {
            return "CHART_STYLE_SHOW_FLAG";
        }
        if (type != 61) {
            return "";
        }
        return "CHART_YCOORD_STYLE_KEY";
    }

    protected boolean loadFlag(int type, boolean defaultFlag) {
        String key = getSettingKey(type);
        // Writing the default when the key is missing makes the first caller's default the stored
        // value, so later calls with a different default still read that stored value.
        if (!AppSettings.getInstance().hasKey(key)) {
            AppSettings.getInstance().setBoolean(key, defaultFlag);
        }
        return AppSettings.getInstance().getBoolean(key, defaultFlag);
    }
}
