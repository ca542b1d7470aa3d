/*
 * Models the long condor: CondorStrategy provides the four-leg construction, and this class
 * supplies its own texts, icon and theme-dependent label. It also sets a sign of +1, sort position
 * 18, a neutral outlook and limited maximum loss and profit. getStrategyKey returns the parent's
 * "Condor" while getName returns "CondorLong". The variant is therefore keyed with the base condor
 * but identified on its own.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class CondorLongStrategy extends CondorStrategy implements StrategyDefinition {
    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1044);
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
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1049);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1050);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_condor_long);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/ab0df413338f49829dcd4e4fa15b8da1.png" : "https://static.example/v0/app/94564314f1b64ba0a2184b3e41c2243f.png";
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
        // Sorts ahead of both collar variants, which use 20 and 21.
        return 18;
    }

    @Override
    public boolean usesCustomBaseStrike() {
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
    public String getName() {
        return "CondorLong";
    }

    @Override
    public String getShortName() {
        return "longCondor";
    }
}
