/*
 * Presents the strangle as its short variant on top of StrangleStrategy. getSign returns -1, so
 * StrangleStrategy.fixFirstOptionLeg sets the first leg's side to "SELL", and outlook, maximum
 * loss and maximum profit are the reverse of the long variant. Leg selection, building and the
 * strike offset come unchanged from the parent, and getStrategyKey reports the parent's
 * "Strangle".
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class StrangleShortStrategy extends StrangleStrategy implements StrategyDefinition {
    @Override
    public int getSortOrder() {
        // Last of the four straddle and strangle variants, at 10.
        return 10;
    }

    @Override
    public String getName() {
        return "StrangleShort";
    }

    @Override
    public String getStrategyKey() {
        return super.getName(); // Strangle
    }

    @Override
    public String getCallOrPutType() {
        // Resolves through StrangleStrategy.getStrategyType to "put", unlike the long variant's
        // literal "call".
        return this.getStrategyType();
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1037);
    }

    @Override
    public String getSignText() {
        return String.valueOf(getSign());
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1035);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1036);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_strangle_short);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/925d67b3a0ba4a80b306013af27f5bb3.png"
                : "https://static.example/v0/app/e74eb12b0034478081671ffcb57bd104.png";
    }

    @Override
    public int getSign() {
        // Any value other than 1 makes fixFirstOptionLeg choose "SELL"; -1 is the value used here.
        return -1;
    }

    // 市场判断
    @Override
    public String getOutlook() {
        return "neutral";
    }

    // 最大损失:无限
    @Override
    public String getMaxLoss() {
        return "Unlimited";
    }

    // 最大盈利:有限
    @Override
    public String getMaxProfit() {
        return "Limited";
    }

    @Override
    public String getShortName() {
        return "shortStrangles";
    }
}
