/*
 * Holds the display values for one market row, plus the ratio and jump target that
 * ItemGlobalContentView uses.
 */
package com.talvidor.exploremodule.list.item;

import com.talvidor.core.framework.baseui.model.ListItem;

public class GlobalContentItem extends ListItem {
    public String regionName;
    public String disName;
    public String disChange;
    public String disChangeRatio;
    /**
     * Compared against the thresholds 0 and ±0.01 to choose the row's trend colors.
     */
    public double originChangeRatio;
    public String jumpUrl;
}
