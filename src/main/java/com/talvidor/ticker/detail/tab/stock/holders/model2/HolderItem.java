/*
 * List row for one holder, holding its name, ratio, relation, change text with its color, and a
 * date.
 */
package com.talvidor.ticker.detail.tab.stock.holders.model2;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.ListItem;

public class HolderItem extends ListItem {
    public String holderRatio;
    public String holderName;

    public String relationType;
    public String changeRatio;
    public int changeColor;

    private String date;

    public String getDate() {
        return date;
    }

    /**
     * Stores the date already formatted by DateUtils2, so getDate returns formatted text and not
     * the raw input.
     */
    public void setDate(String value) {
        this.date = DateUtils2.formatDateString(value);
    }
}
