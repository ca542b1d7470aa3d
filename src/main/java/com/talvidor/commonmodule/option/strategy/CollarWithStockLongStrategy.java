/*
 * Models the long collar: the stock, option and strike handling comes from the collar-with-stock
 * parent, and this class makes the first option leg a bought put. It also supplies its own title,
 * intro, description, icon, theme-dependent label image, sign of 1, sort position and fixed
 * outlook and risk texts. getStrategyKey returns the parent's name, "CollarWithStock", while
 * getName returns "CollarWithStockLong". Both long and short collars therefore share one key but
 * keep separate identities.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class CollarWithStockLongStrategy extends CollarWithStockStrategy implements StrategyDefinition {
    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1046);
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup optionChainLookup, OptionLeg leg) {
        if (leg == null) {
            return null;
        }
        leg = leg.clone();
        leg.setSide("BUY");
        leg.setCallOrPut("put");
        return leg;
    }

    @Override
    public String getStrategyKey() {
        return super.getName();
    }

    @Override
    public String getCallOrPutType() {
        return this.getStrategyType();
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1053);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1054);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_collar_long);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/71d71b9492e043f3b276a64be826a6c0.png" : "https://static.example/v0/app/4331d55027c241e4956175d0155cd135.png";
    }

    @Override
    public int getSign() {
        return 1;
    }

    @Override
    public String getSignText() {
        return String.valueOf(getSign());
    }

    @Override
    public int getSortOrder() {
        return 20;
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
        return "CollarWithStockLong";
    }

    @Override
    public String getShortName() {
        return "longCollar";
    }
}
