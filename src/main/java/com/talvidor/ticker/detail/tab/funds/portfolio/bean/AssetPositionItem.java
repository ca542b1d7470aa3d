/*
 * A list row for one asset-position chart, with view type 100102. title and subTitle are string
 * resource ids, and a subTitle of 0 hides the subtitle.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.bean;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefAsset;
import com.talvidor.core.framework.baseui.model.ListItem;

public class AssetPositionItem extends ListItem {
    public FundBriefAsset.AssetPosition assetPositions;
    public int title;
    public int subTitle;

    public AssetPositionItem() {
        viewType = 100102;
    }
}
