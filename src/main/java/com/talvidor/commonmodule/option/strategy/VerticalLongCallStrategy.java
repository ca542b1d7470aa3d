/*
 * Fixed bullish call variant of the vertical spread. It changes only naming, display text, sign
 * and direction values, and inherits all leg building, summaries and leg-index logic from
 * VerticalSpreadStrategy. Text is read from string resources through BaseApplication each time it
 * is asked for. The label image is chosen by whether the dark theme is active at that moment.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class VerticalLongCallStrategy extends VerticalSpreadStrategy implements StrategyDefinition {

    @Override
    public int getSortOrder() {
        return 11;
    }

    @Override
    public String getName() {
        return "VerticalLongCall";
    }

    @Override
    public String getStrategyKey() {
        // Calls the parent's getName, so the key is "Vertical", shared with the other vertical
        // variants, while getName gives the specific name.
        return super.getName();
    }

    @Override
    public String getShortName() {
        return "longCallVertical";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1038);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1037);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1038);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_vertical_long_call);
    }

    @Override
    public String getLabel() {
        if (ThemeUtils.isDarkThemeActive()) {
            return "https://cdn.example/v0/app/152d688d134b4faa9236da171f0bf04b.png";
        } else {
            return "https://cdn.example/v0/app/ec481328f5454981bd36a90636ad7749.png";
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
        return 1;
    }

    @Override
    public String getCallOrPutType() {
        return "call";
    }

    @Override
    public String getSignText() {
        // Joins type and sign with no separator, giving "call1" here.
        return String.format("%s%s", getCallOrPutType(), getSign());
    }

    @Override
    public String getOutlook() {
        return "bullish";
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
