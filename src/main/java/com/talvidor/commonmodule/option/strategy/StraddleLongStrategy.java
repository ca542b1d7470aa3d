/*
 * Presents the straddle as its long, buying variant; leg selection and leg building are inherited
 * from StraddleStrategy unchanged, and only display and classification values are overridden.
 * getSign returns 1, which getSignText turns into the text "1". Title, intro, description and icon
 * text come from string resources through BaseApplication, and the label picks one of two images
 * depending on whether the dark theme is active.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

// 长跨策略,是straddle策略的子类,其实是straddle策略的一种表现形式
public class StraddleLongStrategy extends StraddleStrategy implements StrategyDefinition {
    @Override
    public int getSortOrder() {
        // Sort position 7, after the parent straddle's 3; the short variant follows at 8.
        return 7;
    }

    @Override
    public String getName() {
        return "StraddleLong";
    }

    @Override
    public String getStrategyKey() {
        // The key is the parent's code "Straddle", shared with the short variant, while
        // getName stays distinct.
        return super.getName(); // Straddle
    }

    @Override
    public String getCallOrPutType() {
        // Goes through the inherited getStrategyType, which StraddleStrategy answers with "call",
        // so no literal is repeated here.
        return this.getStrategyType();
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1034);
    }

    @Override
    public String getSignText() {
        return String.valueOf(getSign());
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1029);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1030);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_straddle_long);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/f5f1e00c68674ac5908e9b6bf6062a5e.png"
                : "https://static.example/v0/app/b48332c15ccc4589887de08365604ded.png";
    }

    @Override
    public int getSign() {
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
        // Replaces the parent's getShortName, which would otherwise return getName() and give
        // "StraddleLong".
        return "longStraddles";
    }
}
