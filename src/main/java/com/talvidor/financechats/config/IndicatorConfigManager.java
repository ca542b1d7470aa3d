package com.talvidor.financechats.config;

import com.talvidor.financechats.common.IndicatorSetting;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfig2;
import com.talvidor.financechats.indicator2.BaseIndicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;
import com.talvidor.financechats.util.IndicatorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the indicator settings of the process: for each indicator type its line (group) ids and
 * its parameters, starting from IndicatorConfig2.DEFAULT_INDICATOR_JSON.
 */
public class IndicatorConfigManager {
    private static volatile IndicatorConfigManager instance;

    private IndicatorConfig2 allConfig;

    public static IndicatorConfigManager getInstance() {
        if (instance == null) {
            synchronized (IndicatorConfigManager.class) {
                if (instance == null) {
                    instance = new IndicatorConfigManager();
                }
            }
        }
        return instance;
    }

    private IndicatorConfigManager() {
        allConfig = parse(IndicatorConfig2.DEFAULT_INDICATOR_JSON);
    }

    private static IndicatorConfig2 parse(String json) {
        List<IndicatorSetting> save = new ArrayList<>();
        int dti = 1000;
        int dsi = 5000;
        try {
            JSONObject root = new JSONObject(json);
            dti = root.optInt("dti", dti);
            dsi = root.optInt("dsi", dsi);
            JSONArray items = root.getJSONArray("save");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray value = item.getJSONArray("value");
                save.add(new IndicatorSetting(item.getInt("key"), toList(value.getJSONArray(0)), toList(value.getJSONArray(1))));
            }
        } catch (JSONException e) {
            save.clear();
        }
        return new IndicatorConfig2(save, dti, dsi);
    }

    private static List<Integer> toList(JSONArray array) throws JSONException {
        List<Integer> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getInt(i));
        }
        return list;
    }

    public IndicatorConfig2 getAllConfig() {
        return allConfig;
    }

    /**
     * The line (group) ids saved for a type; empty when none are saved.
     */
    public List<Integer> getConfigs(int indicatorType) {
        List<Integer> groups = allConfig.getiKMap().get(indicatorType);
        return groups != null ? groups : new ArrayList<>();
    }

    /**
     * The saved parameters of a type, or null when none are saved.
     */
    public List<Integer> getParams(int indicatorType) {
        return allConfig.getiVMap().get(indicatorType);
    }

    /**
     * The display configuration of a built-in indicator, or null for a type without one; its value
     * holds the type's line ids and parameters ([0] and [1]), as the setting pages read them.
     */
    @SuppressWarnings("unchecked")
    public IndicatorConfig getConfig(int indicatorType) {
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        if (indicator == null) {
            return null;
        }
        IndicatorConfig config = indicator.getDataSet(false);
        List<Integer> params = getParams(indicatorType);
        config.value = new List[]{getConfigs(indicatorType), params != null ? params : IndicatorHelper.getDefaultPeriods(indicatorType)};
        return config;
    }
}
