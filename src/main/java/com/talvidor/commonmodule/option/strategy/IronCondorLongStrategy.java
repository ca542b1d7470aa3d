/*
 * Supplies the long iron condor's fixed names, sort position 24, bullish-and-bearish outlook,
 * limited loss and profit, localized texts and theme-dependent image. fixFirstOptionLeg reshapes a
 * first leg for it.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

/**
 * Long variant of the iron condor, with sign 1 and parent code "IronCondor". Its call/put type
 * follows getStrategyType, which is "put" here.
 */
public class IronCondorLongStrategy extends IronCondorStrategy implements StrategyDefinition {
    @Override
    public String getName() {
        return "IronCondorLong";
    }

    @Override
    public String getShortName() {
        return "longCondor";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1050);
    }

    @Override
    public String getStrategyKey() {
        return super.getName();
    }

    @Override
    public String getCallOrPutType() {
        return getStrategyType();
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
        // Places it between the short butterfly at 23 and the short condor at 25.
        return 24;
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup optionChainLookup, OptionLeg optionLeg) {
        if (optionLeg != null) {
            // The passed leg is left as is, and side and type are changed on a clone.
            OptionLeg optionLeg2 = optionLeg.clone();
            // The inherited IronCondorStrategy.getLegIndex returns 2, so this branch is taken.
            // Counts {0,1,2,3} compare 0 with 2 and columns {1,1,-1,-1} compare 1 with -1, which
            // makes the leg a sold put.
            int index = getLegIndex(null);
            if (index != 0) {
                int[] legCounts = getLegCounts();
                if (legCounts != null && legCounts.length > index) {
                    if (legCounts[0] == legCounts[index]) {
                        // Equal count entries mean buy and different ones mean sell, the reverse
                        // of the short condor.
                        optionLeg2.setSide("BUY");
                    } else {
                        optionLeg2.setSide("SELL");
                    }
                }
                int[] callPutSigns = getLegColumns();
                if (callPutSigns != null && callPutSigns.length > index) {
                    if (callPutSigns[0] == callPutSigns[index]) {
                        optionLeg2.setCallOrPut("call");
                    } else {
                        optionLeg2.setCallOrPut("put");
                    }
                }
            } else {
                // Reached only if getLegIndex returns 0, in which case the leg becomes a bought
                // call.
                optionLeg2.setSide("BUY");
                optionLeg2.setCallOrPut("call");
            }
            return optionLeg2;
        }
        return null;
    }

    @Override
    public String getOutlook() {
        return "bullishAndBearish";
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
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1061);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1062);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_iron_condor_long);
    }

    @Override
    public String getLabel() {
        // Returns the same dark and light images as IronCondorStrategy.getLabel.
        return ThemeUtils.isDarkThemeActive() ? "https://cdn.example/v0/app/8e7e335037004a62a5ee6f0c91470af2.png" :
                "https://cdn.example/v0/app/83f19adb7b12415d8e669da0b6858a8b.png";
    }
}
