/*
 * Fixed call variant of the vertical spread with a negative sign and a bearish-and-neutral
 * outlook. Only naming, display text, sign and direction differ from the parent. Leg building,
 * summaries and the leg index, which the parent derives from the sorted first leg, are inherited.
 * Text comes from string resources and the label image from the active theme.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class VerticalShortCallStrategy extends VerticalSpreadStrategy implements StrategyDefinition {
    @Override
    public int getSortOrder() {
        return 13;
    }

    @Override
    public String getName() {
        return "VerticalShortCall";
    }

    @Override
    public String getStrategyKey() {
        // Returns "Vertical" from the parent rather than this class's getName, so the key is
        // shared with the other vertical variants.
        return super.getName();
    }

    @Override
    public String getShortName() {
        return "shortCallVertical";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1040);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1041);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1042);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_vertical_short_call);
    }

    @Override
    public String getLabel() {
        if (ThemeUtils.isDarkThemeActive()) {
            return "https://cdn.example/v0/app/431e9463f25d4e1a9bf7feb410435723.png";
        } else {
            return "https://cdn.example/v0/app/735581871e6144539346ada28ed1e330.png";
        }
    }

    @Override
    public boolean hasCallOrPutOverride() {
        return true;
    }

    @Override
    public String getDefaultCallOrPut() {
        return "call";
    }

    @Override
    public int getSign() {
        // Negative, where the long variants use 1.
        return -1;
    }

    @Override
    public String getCallOrPutType() {
        return "call";
    }

    @Override
    public String getSignText() {
        // With sign -1 this yields "call-1"; the minus sign comes from the int formatting.
        return String.format("%s%s", getCallOrPutType(), getSign());
    }

    @Override
    public String getOutlook() {
        return "bearishAndNeutral";
    }

    @Override
    public String getMaxLoss() {
        return "Limited";
    }

    @Override
    public String getMaxProfit() {
        return "Limited";
    }
}
