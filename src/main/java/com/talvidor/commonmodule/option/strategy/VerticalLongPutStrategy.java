/*
 * Fixed bearish put variant of the vertical spread. It differs from the parent in naming, display
 * text, sign, direction and a fixed leg index. All leg building and summary logic is inherited.
 * Text is read from string resources when asked for, and the label image is chosen by the current
 * theme.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

import java.util.List;

public class VerticalLongPutStrategy extends VerticalSpreadStrategy implements StrategyDefinition {
    @Override
    public int getSortOrder() {
        return 12;
    }

    @Override
    public String getName() {
        return "VerticalLongPut";
    }

    @Override
    public String getStrategyKey() {
        // Resolves to the parent's name, "Vertical", so all vertical variants share one key.
        return super.getName();
    }

    @Override
    public String getShortName() {
        return "longPutVertical";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1039);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1039);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1040);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_vertical_long_put);
    }

    @Override
    public String getLabel() {
        if (ThemeUtils.isDarkThemeActive()) {
            return "https://cdn.example/v0/app/c168571686a449f599804036da6cd104.png";
        } else {
            return "https://cdn.example/v0/app/1c6369464c2849a2a53bef511b76dffd.png";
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
        return 1;
    }

    @Override
    public String getCallOrPutType() {
        return "put";
    }

    @Override
    public String getSignText() {
        // Formats to "put1": the type followed by the sign with no separator.
        return String.format("%s%s", getCallOrPutType(), getSign());
    }

    @Override
    public String getOutlook() {
        return "bearish";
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
