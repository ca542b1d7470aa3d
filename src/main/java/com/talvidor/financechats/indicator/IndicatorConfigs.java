package com.talvidor.financechats.indicator;

import com.talvidor.financechats.common.IndicatorSetting;
import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;

import java.util.ArrayList;

/**
 * Static access to the indicators' display configurations and texts, by type.
 */
public class IndicatorConfigs {
    /**
     * The type whose colours come from its alternate parameters (the Ichimoku cloud).
     */
    public static final int ALT_PARAMS_TYPE = 22000;

    public static IndicatorConfig getConfig(int type) {
        return IndicatorConfigManager.getInstance().getConfig(type);
    }

    public static IndicatorConfig getConfig(Integer type) {
        return type == null ? null : getConfig(type.intValue());
    }

    public static IndicatorConfig getSubConfig(int type) {
        return getConfig(type);
    }

    public static IndicatorConfig getDefinition(Integer type) {
        return getConfig(type);
    }

    public static Indicator getIndicatorInfo(Integer type) {
        return IndicatorInfoProvider.getIndicator(type);
    }

    /**
     * Keeps the indicator being edited (IndicatorManager's active id, its line ids and parameters)
     * as that indicator's saved setting; nothing changes while no indicator is being edited.
     */
    public static void save() {
        if (IndicatorManager.activeIndicatorId == -1 || IndicatorManager.paramGroups.isEmpty()) {
            return;
        }
        IndicatorConfig2 all = IndicatorConfigManager.getInstance().getAllConfig();
        all.update(new IndicatorSetting(IndicatorManager.activeIndicatorId,
                new ArrayList<>(IndicatorManager.paramGroups), new ArrayList<>(IndicatorManager.paramValues)));
        all.init();
    }
}
