/*
 * Defines the short iron butterfly as a variant of IronButterflyStrategy. It has a fixed name and
 * short name, sort position 23 and sign -1, and it is a credit strategy with a neutral outlook and
 * limited loss and profit. It also supplies localized title, intro, description and icon texts.
 * fixFirstOptionLeg sets the side and call/put of a cloned first leg by comparing the parent's
 * leg-count and leg-column entries at the leg index against entry 0.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class IronButterflyShortStrategy extends IronButterflyStrategy implements StrategyDefinition {
    @Override
    public String getName() {
        return "IronButterflyShort";
    }

    @Override
    public String getShortName() {
        return "shortButterfly";
    }

    @Override
    public String getStrategyKey() {
        // super.getName() bypasses this class's override, so the key is the parent strategy's name
        // rather than "IronButterflyShort".
        return super.getName();
    }

    @Override
    public int getSortOrder() {
        return 23;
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
    public String getSignText() {
        return String.valueOf(getSign());
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup optionChainLookup, OptionLeg optionLeg) {
        // A null leg yields null. Otherwise the passed leg is left untouched, and a changed clone
        // is returned.
        if (optionLeg != null) {
            OptionLeg optionLeg2 = optionLeg.clone();
            int index = getLegIndex(null);
            if (index != 0) {
                int[] legCounts = getLegCounts();
                if (legCounts != null && legCounts.length > index) {
                    // When the count entry at slot 0 equals the one at the leg index, the leg is
                    // sold; otherwise it is bought. The long condor uses the opposite mapping.
                    if (legCounts[0] == legCounts[index]) {
                        optionLeg2.setSide("SELL");
                    } else {
                        optionLeg2.setSide("BUY");
                    }
                }
                int[] callPutSigns = getLegColumns();
                if (callPutSigns != null && callPutSigns.length > index) {
                    // Matching column signs at slot 0 and at the index make the leg a call, and
                    // different signs make it a put.
                    if (callPutSigns[0] == callPutSigns[index]) {
                        optionLeg2.setCallOrPut("call");
                    } else {
                        optionLeg2.setCallOrPut("put");
                    }
                }
            } else {
                // With the leg index at 0, the leg becomes a sold call without consulting either
                // array.
                optionLeg2.setSide("SELL");
                optionLeg2.setCallOrPut("call");
            }
            return optionLeg2;

        }
        return null;
    }

    public boolean isCredit() {
        return true;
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
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1049);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1059);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1060);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_iron_butterfly_short);
    }

    @Override
    public String getLabel() {
        // Picks between a dark-theme and a light-theme strategy image.
        return ThemeUtils.isDarkThemeActive() ? "https://cdn.example/v0/app/295feb85d4794043ad3b8a2469e5e2c0.png" :
                "https://cdn.example/v0/app/2e9acdc5b0f841d19ad707b9ba7a4c8b.png";
    }
}
