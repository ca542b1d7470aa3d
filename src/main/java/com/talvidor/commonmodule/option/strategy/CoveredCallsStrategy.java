/*
 * Describes the covered-call form of the covered-stock strategy by overriding only descriptive
 * values: localized title, intro, description and icon text, a label image chosen by region and
 * theme, its own name and short name, sort position 5, a fixed call type with sign 1, outlook and
 * profit/loss labels, and single-expiry status; leg building and checks come unchanged from
 * CoveredStockStrategy.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;

public class CoveredCallsStrategy extends CoveredStockStrategy implements StrategyDefinition {
    @Override
    public String getStrategyKey() {
        // super.getName() resolves to CoveredStockStrategy's "CoveredStock", not "CoveredCalls",
        // so the key is shared with CoveredPutsStrategy.
        return super.getName();
    }

    @Override
    public String getSignText() {
        // Delegates to getCallOrPutType, so the text is "call"; changing that method changes this
        // one too.
        return getCallOrPutType();
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1029);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1021);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1022);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_covered_call);
    }

    @Override
    public String getLabel() {
        // Region is tested first and theme second to pick one of four images; the four links are
        // exactly those of CoveredStockStrategy.getLabel.
        if (BaseApplication.instance.isAuRegion()) {
            return (ThemeUtils.isDarkThemeActive()
                    ? "https://files.example/us/office/9e1433e5edc94ef0993764b7da0ea5eb.png"
                    : "https://files.example/us/office/930c70b6c11b43dcb4fc6bcb5b9d5049.png");
        } else {
            return (ThemeUtils.isDarkThemeActive()
                    ? "https://cdn.example/v0/app/6327427ac1844dcea3bd503cd415da6d.png"
                    : "https://cdn.example/v0/app/0fafbac718c746f79b74b12b2fac0738.png");
        }
    }

    @Override
    public String getName() {
        return "CoveredCalls";
    }

    @Override
    public String getShortName() {
        return "coveredCalls";
    }

    @Override
    public int getSortOrder() {
        // Sort position 5, while the parent uses 2 and CoveredPutsStrategy uses 6.
        return 5;
    }

    @Override
    public boolean hasCallOrPutOverride() {
        return true;
    }

    @Override
    public String getDefaultCallOrPut() {
        return "call";
    }

    @Override
    public int getSign() {
        return 1;
    }

    @Override
    public String getCallOrPutType() {
        return "call";
    }

    @Override
    public String getOutlook() {
        return "bullishAndNeutral";
    }

    @Override
    public String getMaxLoss() {
        return "Substantial";
    }

    @Override
    public boolean isSingleExpiry() {
        // Of the covered classes shown, only this one overrides isSingleExpiry;
        // CoveredPutsStrategy inherits it.
        return true;
    }

    @Override
    public String getMaxProfit() {
        return "Limited";
    }
}
