/*
 * List row for a holder ratio; the ETF list's empty-state row also uses it, filling only viewType
 * and tickerBase.
 */
package com.talvidor.ticker.detail.tab.stock.holders.model2;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerBase;

public class HolderRatioItem extends ListItem {
    public String name;
    public String changeRatio;
    public Float changeRatioOrgin;
    public String shareNumber;
    public float bgWidth;
    public float ratio;

    public TickerBase tickerBase;
}
