/*
 * Loads one ticker's fund asset data through the quote gateway and turns it into display items for
 * a single-page screen. The base class drives the cycle: sendNetworkRequest issues the call, and
 * the response returns through onDataLoadFinish into handleResult. handleResult rebuilds the list
 * only when the code and data count as success, and then always reports the code, message and
 * emptiness to the UI. A failed load leaves the previous items in place.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefAsset;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.funds.portfolio.bean.AssetAllocationItem;
import com.talvidor.ticker.detail.tab.funds.portfolio.bean.AssetPositionItem;

import java.util.ArrayList;

public class FundsPortfolioModel extends SinglePageModel {
    private String tickerId;
    /**
     * Reused across loads: buildItems clears it before refilling it, and getItems returns this
     * same list, not a copy.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    public FundsPortfolioModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    public boolean isDataEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // The response must be a FundBriefAsset or null; any other type makes this cast throw
        // ClassCastException.
        handleResult(code, msg, (FundBriefAsset) data);
    }

    protected void handleResult(int code, String msg, FundBriefAsset data) {
        // Only code 1 counts as success. With any other code, or with null data, the old items
        // stay and only the message is sent.
        if (code == 1 && data != null) {
            buildItems(data);
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    /**
     * Builds at most three items in a fixed order: allocation, then stock positions, then bond
     * positions.
     */
    private void buildItems(FundBriefAsset data) {
        if (data == null) return;
        items.clear();
        // Allocation needs a non-empty list, but each position block is added whenever its list is
        // non-null, even if that list is empty.
        if (data.assetsAnalysis != null && data.assetsAnalysis.size() > 0) {
            //资产分布
            AssetAllocationItem allocationItem = new AssetAllocationItem();
            allocationItem.assetAnalyses = data.assetsAnalysis;
            items.add(allocationItem);
        }

        if (data.stockPosition != null) {
            //持仓公司
            AssetPositionItem positionItem = new AssetPositionItem();
            positionItem.assetPositions = data.stockPosition;
            positionItem.title = R.string.GGXQ_Funds_2106_1026;
            positionItem.subTitle = 0;
            items.add(positionItem);
        }

        if (data.bondPosition != null) {
            //持仓债券
            AssetPositionItem positionItem = new AssetPositionItem();
            positionItem.assetPositions = data.bondPosition;
            positionItem.title = R.string.GGXQ_Funds_2106_1025;
            // The bond block's subtitle uses the same string resource as the stock block's title.
            positionItem.subTitle = R.string.GGXQ_Funds_2106_1026;
            items.add(positionItem);
        }
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getFundBriefAssetsMore(tickerId);
    }

}
