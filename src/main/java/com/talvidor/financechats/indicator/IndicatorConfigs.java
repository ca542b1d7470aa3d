package com.talvidor.financechats.indicator;

import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;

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
}
