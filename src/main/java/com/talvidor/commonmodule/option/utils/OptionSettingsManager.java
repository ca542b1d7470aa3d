/*
 * Holds a fixed list of indicator items and joins option leg ticker ids into one string. The
 * single instance is made lazily through InstanceHolder, and its constructor fills the static
 * items list with six entries.
 */
package com.talvidor.commonmodule.option.utils;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.data.IndicatorItem;

import java.util.ArrayList;
import java.util.List;

public class OptionSettingsManager {
    private static final List<IndicatorItem> items = new ArrayList<>();

    private OptionSettingsManager() {
        items.add(new IndicatorItem(1, R.string.OT_XQY_2_1009));
        items.add(new IndicatorItem(2, R.string.OT_XQY_2_1011));
        items.add(new IndicatorItem(3, R.string.OT_XQY_2_1010));
        items.add(new IndicatorItem(4, R.string.OT_XQY_2_1012));
        items.add(new IndicatorItem(5, R.string.OT_XQY_2_1013));
        items.add(new IndicatorItem(0, R.string.GGXQ_Chart_Set_1067));
    }

    public static OptionSettingsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every other
     * caller.
     */
    public List<IndicatorItem> getItems() {
        return items;
    }

    /**
     * Only non-stock legs are joined, comma separated, with the trailing comma removed: ids 11, a
     * stock leg and 22 give "11,22". Null or empty input returns null, and input with no option
     * legs gives an empty string.
     */
    public String joinTickerIds(List<OptionLeg> symbolLegs) {
        if (symbolLegs != null && symbolLegs.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();

            for (OptionLeg leg : symbolLegs) {
                if (leg != null && !leg.isStock()) {
                    stringBuilder.append(leg.getTickerId());
                    stringBuilder.append(",");
                }
            }

            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            return stringBuilder.toString();
        }
        return null;
    }

    private static class InstanceHolder {
        private static OptionSettingsManager instance = new OptionSettingsManager();
    }
}
