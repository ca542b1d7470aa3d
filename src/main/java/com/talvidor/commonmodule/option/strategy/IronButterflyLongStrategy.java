/*
 * Describes the long iron butterfly strategy for the strategy catalogue as a set of fixed values:
 * sign 1, call type, sort position 22, a two-sided outlook, and limited profit and loss. Its
 * title, intro and description are localized strings looked up through BaseApplication. The only
 * logic is fixFirstOptionLeg, which copies a leg and sets its side and call/put from the leg
 * counts and columns that IronButterflyStrategy supplies. getName returns "IronButterflyLong" but
 * getStrategyKey returns the parent's name, so code that keys by strategy and code that shows
 * names see different values.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

import java.util.List;

public class IronButterflyLongStrategy extends IronButterflyStrategy implements StrategyDefinition {
    @Override
    public int getSign() {
        return 1;
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_iron_butterfly_long);
    }

    @Override
    public String getLabel() {
        // The theme is checked on every call, so the value switches with the active theme.
        return ThemeUtils.isDarkThemeActive()
            ? "https://static.example/v0/app/4dbc475ee9da4624942b51c2fda56e83.png"
            : "https://static.example/v0/app/ae2ace42d5154e84aab8cf546d452e1d.png";
    }

    @Override
    public String getCallOrPutType() {
        return "call";
    }

    public boolean getHasGroup6StrategyType() {
        return true;
    }

    @Override
    public int getSortOrder() {
        return 22;
    }

    @Override
    public String getName() {
        return "IronButterflyLong";
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1057);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1058);
    }

    @Override
    public String getStrategyKey() {
        // Returns the parent's code, not "IronButterflyLong" from this class's getName override.
        return super.getName();
    }

    @Override
    public String getSignText() {
        // Derived from getSign, so this always gives "1".
        return String.valueOf(getSign());
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1048);
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup optionDateList, OptionLeg leg) {
        if (leg != null) {
            OptionLeg firstOptionLeg = leg.clone();
            int index = getLegIndex((List) null);
            // A first leg (index 0) is always a bought call, whatever the counts and columns say.
            if (index == 0) {
                firstOptionLeg.setSide("BUY");
                firstOptionLeg.setCallOrPut("call");
            } else {
                int[] legNums = getLegCounts();
                if (legNums != null && legNums.length > index) {
                    // Entry 0 is the reference. A leg whose count matches entry 0 is bought and
                    // any other count is sold. For example, counts {1,2,1} give SELL at index 1
                    // and BUY at index 2. When the array is null or too short, the side copied
                    // from the input leg is kept.
                    if (legNums[0] == legNums[index]) {
                        firstOptionLeg.setSide("BUY");
                    } else {
                        firstOptionLeg.setSide("SELL");
                    }
                }
                int[] legTypes = getLegColumns();
                if (legTypes != null && legTypes.length > index) {
                    // The same comparison on columns chooses call or put. A missing or short array
                    // leaves the copied type in place.
                    if (legTypes[0] == legTypes[index]) {
                        firstOptionLeg.setCallOrPut("call");
                    } else {
                        firstOptionLeg.setCallOrPut("put");
                    }
                }
            }
            return firstOptionLeg;
        }
        return null;
    }

    @Override
    public String getOutlook() {
        return "bullishAndBearish";
    }

    @Override
    public String getMaxProfit() {
        return "Limited";
    }

    @Override
    public String getMaxLoss() {
        return "Limited";
    }

    @Override
    public String getShortName() {
        return "longButterfly";
    }
}
