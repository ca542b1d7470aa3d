/*
 * Models the short collar: the parent's collar-with-stock leg building is reused, and the first
 * option leg becomes a sold put. It supplies its own title, intro, description, icon,
 * theme-dependent label, sign of -1, sort position and fixed outlook and risk texts. The long
 * variant inherits "put" as its call-or-put type; this class returns "call" directly.
 * getStrategyKey returns the parent's name, while getName returns "CollarWithStockShort".
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class CollarWithStockShortStrategy extends CollarWithStockStrategy implements StrategyDefinition {
    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1047);
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup optionChainLookup, OptionLeg leg) {
        if (leg == null) {
            return null;
        }
        leg = leg.clone();
        leg.setSide("SELL");
        leg.setCallOrPut("put");
        return leg;
    }

    @Override
    public String getStrategyKey() {
        return super.getName();
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1055);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1056);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_collar_short);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/231effceba2046fb9a51427e5a227c39.png" : "https://static.example/v0/app/0509083e49084c2495acb9bab57a6bfb.png";
    }

    @Override
    public String getSignText() {
        return String.valueOf(getSign());
    }

    @Override
    public int getSign() {
        return -1;
    }

    @Override
    public String getCallOrPutType() {
        return "call";
    }

    @Override
    public int getSortOrder() {
        return 21;
    }

    @Override
    public boolean usesCustomBaseStrike() {
        return true;
    }

    @Override
    public String getOutlook() {
        return "bullishBearishAndNeutral";
    }

    @Override
    public String getMaxLoss() {
        return "Limited";
    }

    @Override
    public String getMaxProfit() {
        return "Limited";
    }

    @Override
    public String getName() {
        return "CollarWithStockShort";
    }

    @Override
    public String getShortName() {
        return "shortCollar";
    }

}
