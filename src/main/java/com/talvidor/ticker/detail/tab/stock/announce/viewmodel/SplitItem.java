/*
 * Holds one split row's values as strings. The ratio and plan text are public fields read
 * directly, while the two dates are private and reached only through their getters and setters.
 */
package com.talvidor.ticker.detail.tab.stock.announce.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One split row: the ratio as "from:to", its dates and plan text.
 */
public class SplitItem extends ListItem {
    public String splitRatio;
    public String planDesc;
    private String decalarationDate;
    private String exSplitDate;

    public String getDecalarationDate() {
        return decalarationDate;
    }

    public void setDecalarationDate(String decalarationDate) {
        this.decalarationDate = decalarationDate;
    }

    public String getExSplitDate() {
        return exSplitDate;
    }

    public void setExSplitDate(String exSplitDate) {
        this.exSplitDate = exSplitDate;
    }
}
