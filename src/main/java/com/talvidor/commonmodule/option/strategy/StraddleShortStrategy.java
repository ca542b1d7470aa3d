/*
 * Presents the straddle as its short, selling variant, mirroring the long variant with opposite
 * values. getSign returns -1, getSignText yields "-1", and outlook, maximum loss and maximum
 * profit are the reverse of the long variant. Leg selection and building come unchanged from
 * StraddleStrategy. getStrategyKey returns the parent name "Straddle", the same key the long
 * variant reports, so both variants map to one strategy key.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

// 短跨策略,是straddle策略的子类,其实是straddle策略的一种表现形式
public class StraddleShortStrategy extends StraddleStrategy implements StrategyDefinition  {
    @Override
    public int getSortOrder() {
        // Sorts directly after the long straddle's 7.
        return 8;
    }

    @Override
    public String getName() {
        return "StraddleShort";
    }

    @Override
    public String getStrategyKey() {
        return super.getName(); // Straddle
    }

    @Override
    public String getCallOrPutType() {
        // Resolves to "call" through StraddleStrategy.getStrategyType, the same value the long
        // variant reports.
        return this.getStrategyType();
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1035);
    }

    @Override
    public String getSignText() {
        return String.valueOf(getSign());
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1031);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1032);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_straddle_short);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/37ada668af544695b602587fe0d23d66.png"
                : "https://static.example/v0/app/a74dd606cc7e4a2ba54f59e20e9a185b.png";
    }

    @Override
    public int getSign() {
        // Negative sign marks the short side; getSignText renders it as "-1".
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
        return "shortStraddles";
    }
}
