/*
 * Describes the short condor as a variant of CondorStrategy that inherits its leg handling and
 * overrides only presentation and metadata: sign -1 and its text, a custom base-strike flag,
 * outlook and limited profit and loss labels, sort position 19, localized texts and icon, a label
 * image picked by theme, and its own names.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class ShortCondorStrategy extends CondorStrategy implements StrategyDefinition {
    @Override
    public int getSign() {
        return -1;
    }

    @Override
    public String getCallOrPutType() {
        return "";
    }

    @Override
    public boolean usesCustomBaseStrike() {
        return true;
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
    public int getSortOrder() {
        return 19;
    }

    @Override
    public String getStrategyKey() {
        // super.getName() skips the override below, so this key is the parent's code and not
        // "CondorShort".
        return super.getName();
    }

    @Override
    public String getSignText() {
        // String.valueOf(-1) makes this "-1", whereas the covered variants return their call/put
        // type as sign text.
        return String.valueOf(getSign());
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1045);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1051);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1052);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_condor_short);
    }

    @Override
    public String getLabel() {
        // The theme alone selects between the two images.
        return (ThemeUtils.isDarkThemeActive()
                ? "https://cdn.example/v0/app/15bc684eb44745cfa846247f5886a720.png"
                : "https://cdn.example/v0/app/4b2c68f4760c4a8f98feefa673d19207.png");
    }

    @Override
    public String getName() {
        return "CondorShort";
    }

    @Override
    public String getShortName() {
        // The short name is in lower camel case and differs from getName's "CondorShort".
        return "shortCondor";
    }
}
