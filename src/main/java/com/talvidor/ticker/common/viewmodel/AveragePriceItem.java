/*
 * List row holding an average price string plus integer volume and count totals.
 */
package com.talvidor.ticker.common.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

public class AveragePriceItem extends ListItem {
    public String avePrice;
    public int totalVolume;
    public int totalNum;
}
