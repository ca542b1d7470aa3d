/*
 * Presents the strangle as its long variant on top of StrangleStrategy, which keeps leg selection,
 * leg building and the strike offset. getSign returns 1, and because
 * StrangleStrategy.fixFirstOptionLeg checks for StrategyDefinition, that sign sets the first leg's
 * side to "BUY". getStrategyKey returns the parent name "Strangle", shared with the short variant.
 * The label uses the same two images as the parent.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class StrangleLongStrategy extends StrangleStrategy implements StrategyDefinition {
    @Override
    public int getSortOrder() {
        // Sort position 9, after the straddle variants' 7 and 8.
        return 9;
    }

    @Override
    public String getName() {
        return "StrangleLong";
    }

    @Override
    public String getStrategyKey() {
        return super.getName();// Strangle
    }

    @Override
    public String getCallOrPutType() {
        // Returns the literal "call", whereas the parent's getStrategyType, which the short
        // variant returns, is "put".
        return "call";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1036);
    }

    @Override
    public String getSignText() {
        return String.valueOf(getSign());
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1033);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1034);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_strangle_long);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/e342d361169d4cd7a81b3cfb6e2bac25.png"
                : "https://static.example/v0/app/1efe66844222468387eac4b393451a27.png";
    }

    @Override
    public int getSign() {
        // Read by StrangleStrategy.fixFirstOptionLeg, where exactly 1 selects "BUY".
        return 1;
    }

    // 市场判断
    @Override
    public String getOutlook() {
        return "bullishAndBearish";
    }

    // 最大损失:有限
    @Override
    public String getMaxLoss() {
        return "Limited";
    }

    // 最大盈利:无限
    @Override
    public String getMaxProfit() {
        return "Unlimited";

    }

    @Override
    public String getShortName() {
        return "longStrangles";
    }
}
