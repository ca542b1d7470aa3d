/*
 * Fixed put variant of the vertical spread with a negative sign and a bullish-and-neutral outlook.
 * It pins the leg index and direction, and inherits leg building and summaries from the parent.
 * Titles and descriptions are read from string resources when called, and the label image follows
 * the active theme.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

import java.util.List;

public class VerticalShortPutStrategy extends VerticalSpreadStrategy implements StrategyDefinition {
    @Override
    public int getSortOrder() {
        return 14;
    }

    @Override
    public String getName() {
        return "VerticalShortPut";
    }

    @Override
    public String getStrategyKey() {
        // The parent's getName yields "Vertical", the key common to all vertical variants.
        return super.getName();
    }

    @Override
    public String getShortName() {
        return "shortPutVertical";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1041);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1043);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1044);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_vertical_short_put);
    }

    @Override
    public String getLabel() {
        if (ThemeUtils.isDarkThemeActive()) {
            return "https://cdn.example/v0/app/3937955c52b14344af69427e8d33ce52.png";
        } else {
            return "https://cdn.example/v0/app/2be6d8adc6804d30bad8375ac0a7bd39.png";
        }
    }

    @Override
    public int getLegIndex(List<OptionLeg> legs) {
        return 1;
    }

    @Override
    public boolean hasCallOrPutOverride() {
        return true;
    }

    @Override
    public String getDefaultCallOrPut() {
        return "put";
    }

    @Override
    public int getSign() {
        // -1 marks the short variants; the long ones return 1.
        return -1;
    }

    @Override
    public String getCallOrPutType() {
        return "put";
    }

    @Override
    public String getSignText() {
        // Gives "put-1": the direction text followed by the signed int.
        return String.format("%s%s", getCallOrPutType(), getSign());
    }

    @Override
    public String getOutlook() {
        return "bullishAndNeutral";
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
