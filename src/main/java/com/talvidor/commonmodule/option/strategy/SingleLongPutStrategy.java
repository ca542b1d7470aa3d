/*
 * Fixes SingleStrategy's one-leg logic to a bought put, with put type and direction, sign 1 and a
 * fixed type. The base class's building methods read these values. Display texts come from string
 * resources, and the label image depends on the active theme. Beans built through fillOptionQuote
 * are tagged with getName's "SingleLongPuts".
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

//	2. SingleLongPuts(Single Long Puts)
//	• Meaning 买入看跌
//	• Outlook Bearish Stock Price
//	• Maximum Profit Substantial
//	• Maximum Loss Limited
public class SingleLongPutStrategy extends SingleStrategy implements StrategyDefinition {
    /**
     * Calls SingleStrategy's getName directly, so this key is "Single", not
     * "SingleLongPuts".
     */
    @Override
    public String getStrategyKey() {
        return super.getName();
    }

    @Override
    public String getSignText() {
        // Yields "put1": type "put" followed by sign 1.
        return String.format("%s%s", getCallOrPutType(), getSign());
    }

    @Override
    public String getTitle() {
        return BaseApplication.getResString(R.string.OT_DTJY_2_1033);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1027);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1028);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getResString(com.talvidor.core.R.string.icon_strategy_single_long_put);
    }

    @Override
    public String getLabel() {
        // The dark theme picks the first address and the light theme the second.
        return ThemeUtils.isDarkThemeActive() ? "https://wbstatic.webullfintech.com/v0/app/1dd2fc4101a1461e80f0e1b8ca044b69.png" : "https://wbstatic.webullfintech.com/v0/app/dedb4be90b904990ab9ac7c84b078a5a.png";
    }


    @Override
    public String getDefaultDirection() {
        // Because isFixedType returns true, SingleStrategy.buildStrategyWithStrike loads "put"
        // even when a call is requested.
        return "put";
    }

    @Override
    public int getSign() {
        // Used as the action on the leg cloned by cloneLegWithAction, marking it as long.
        return 1;
    }

    @Override
    public String getName() {
        return "SingleLongPuts";
    }

    @Override
    public String getShortName() {
        return "longPuts";
    }

    @Override
    public int getSortOrder() {
        // Second after the long call; short put is 3 and short call 4.
        return 2;
    }

    @Override
    public String getCallOrPutType() {
        return "put";
    }

    @Override
    public boolean isFixedType() {
        return true;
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
    public boolean isSingleExpiry() {
        return true;
    }

    @Override
    public String getMaxProfit() {
        return "Substantial";
    }
}
