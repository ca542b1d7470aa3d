/*
 * A list row that carries the asset analyses for the allocation chart. Its constructor sets view
 * type 100101, which PortfolioAdapter maps to AssetAllocationHolder.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.bean;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.AssetAnalysis;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;

public class AssetAllocationItem extends ListItem {
    public ArrayList<AssetAnalysis> assetAnalyses;

    public AssetAllocationItem() {
        viewType = 100101;
    }
}
