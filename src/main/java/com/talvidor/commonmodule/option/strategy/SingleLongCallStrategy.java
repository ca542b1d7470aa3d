/*
 * Fixes SingleStrategy's one-leg logic to a bought call. The call type and direction, sign 1 and
 * isFixedType true decide how the base class loads and clones the leg. Titles, intro and
 * description come from string resources, and the label picks one of two image addresses by theme.
 * getName supplies the tag that fillOptionQuote writes into each bean.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

//	1. SingleLongCalls(Single Long Calls)
//	• Meaning 买入看涨
//	• Outlook Bullish Stock Price
//	• Maximum Profit Unlimited
//	• Maximum Loss Limited
public class SingleLongCallStrategy extends SingleStrategy implements StrategyDefinition {
    /**
     * Calls SingleStrategy's getName directly, so this key is "Single", not
     * "SingleLongCalls".
     */
    @Override
    public String getStrategyKey() {
        return super.getName();
    }

    @Override
    public String getSignText() {
        // Joins the call/put type and the sign with no separator, e.g. "call" and 1 give "call1".
        return String.format("%s%s", getCallOrPutType(), getSign());
    }

    @Override
    public String getTitle() {
        return BaseApplication.getResString(R.string.OT_DTJY_2_1032);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1025);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1026);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getResString(com.talvidor.core.R.string.icon_strategy_single_long_call);
    }

    @Override
    public String getLabel() {
        // The dark theme picks the first image address and the light theme the second.
        return ThemeUtils.isDarkThemeActive() ? "https://wbstatic.webullfintech.com/v0/app/2842775ebd4b43c2a1dc5a1f0de78616.png" : "https://wbstatic.webullfintech.com/v0/app/548e94affed146669b5e41740708d4be.png";
    }

    @Override
    public String getDefaultDirection() {
        // isFixedType is true, so SingleStrategy.buildStrategyWithStrike always loads this
        // direction, whatever direction was requested.
        return "call";
    }

    @Override
    public int getSign() {
        // cloneLegWithAction sets this as the leg action. It is 1 for the long strategies and -1
        // for the short ones.
        return 1;
    }

    @Override
    public String getName() {
        return "SingleLongCalls";
    }

    @Override
    public String getShortName() {
        return "longCalls";
    }

    @Override
    public int getSortOrder() {
        // Orders the single strategies as long call 1, long put 2, short put 3, short call 4.
        return 1;
    }


    @Override
    public String getCallOrPutType() {
        return "call";
    }

    @Override
    public boolean isFixedType() {
        // Makes the base class replace any requested direction with getDefaultDirection, so only
        // calls are loaded.
        return true;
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
    public boolean isSingleExpiry() {
        return true;
    }

    @Override
    public String getMaxProfit() {
        return "Unlimited";
    }
}
