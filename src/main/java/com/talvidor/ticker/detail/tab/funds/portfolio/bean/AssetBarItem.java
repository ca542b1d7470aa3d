/*
 * Data for one bar row: a quarter label, a width fraction, and an asset text.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.bean;

import com.talvidor.core.framework.baseui.model.ListItem;

public class AssetBarItem extends ListItem {
    public String quarter;
    public float bgWidth;
    public String asset;
}
