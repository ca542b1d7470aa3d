/*
 * Supplies the short iron condor's fixed names, sort position 25, sign -1, neutral outlook,
 * limited loss and profit, localized texts and theme-dependent image. fixFirstOptionLeg reshapes a
 * first leg for it.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class IronCondorShortStrategy extends IronCondorStrategy implements StrategyDefinition {
    @Override
    public String getName() {
        return "IronCondorShort";
    }

    @Override
    public String getShortName() {
        return "shortCondor";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1051);
    }

    @Override
    public String getStrategyKey() {
        // Returns "IronCondor", the base class's name, not this variant's.
        return super.getName();
    }

    @Override
    public String getCallOrPutType() {
        // Fixed to "call", whereas the long variant follows getStrategyType, which yields "put".
        return "call";
    }

    @Override
    public int getSign() {
        return -1;
    }

    @Override
    public String getSignText() {
        return String.valueOf(getSign());
    }

    @Override
    public int getSortOrder() {
        return 25;
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup optionChainLookup, OptionLeg optionLeg) {
        if (optionLeg != null) {
            OptionLeg optionLeg2 = optionLeg.clone();
            // getLegIndex is inherited from IronCondorStrategy and returns 2. Counts 0 and 2
            // differ, so the leg is bought, and columns 1 and -1 differ, so it becomes a put: the
            // result is a bought put.
            int index = getLegIndex(null);
            if (index != 0) {
                int[] legCounts = getLegCounts();
                if (legCounts != null && legCounts.length > index) {
                    if (legCounts[0] == legCounts[index]) {
                        // Equal count entries mean sell and different ones mean buy.
                        optionLeg2.setSide("SELL");
                    } else {
                        optionLeg2.setSide("BUY");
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
                // Reached only when the leg index is 0, and the leg then becomes a sold call.
                optionLeg2.setSide("SELL");
                optionLeg2.setCallOrPut("call");
            }
            return optionLeg2;

        }
        // A null leg gives null. Otherwise a clone is returned and the passed leg is not modified.
        return null;
    }

    @Override
    public String getOutlook() {
        return "neutral";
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
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1063);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1064);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_iron_condor_short);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://cdn.example/v0/app/3dd58064ab504306b9f06492041dc233.png" :
                "https://cdn.example/v0/app/fc647c7ca666465587630f811520d5fb.png";
    }

}
