/*
 * Fetches a single fund brief for one ticker and flattens it into list rows. sendNetworkRequest
 * asks the gateway for the brief. When the code is 1, onDataLoadFinish keeps the response and
 * rebuilds the rows. Every load then reports to listeners, using whether the current rows are
 * empty. There is only ever one page.
 */
package com.talvidor.ticker.detail.tab.funds.brief.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBrief;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.funds.brief.items.BriefBonusItem;
import com.talvidor.ticker.detail.tab.funds.brief.items.BriefHistoryItem;
import com.talvidor.ticker.detail.tab.funds.brief.items.BriefSplitItem;

import java.util.ArrayList;

public class FundsBriefModel extends MultiPageModel<FastjsonQuoteGwInterface, FundBrief> {
    private final String tickerId;
    private FundBrief brief;
    private ArrayList<ListItem> items = new ArrayList<>();

    public FundsBriefModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    /**
     * Any code other than 1 leaves the brief and the rows from the previous load in place, but the
     * UI message is still sent.
     */
    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, FundBrief response) {
        if (code == 1) {
            brief = response;
            buildItems(brief);
        }

        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
    }

    /**
     * Rebuilds the shared list in place. The brief itself always comes first, tagged 100201,
     * followed by bonus, split and history rows in that order, each only if its source list is
     * non-empty. Example: no bonuses, two splits and five history entries give three rows: brief,
     * split, history. A null response returns before clearing, so the old rows survive.
     */
    private void buildItems(FundBrief fundBrief) {
        if (fundBrief == null) return;
        items.clear();
        ((FundBrief.FundBriefViewModel)fundBrief.fundBrief).viewType = 100201;
        items.add(fundBrief.fundBrief);

        if (!CollectionUtils.isEmpty(fundBrief.bonusBrief)) {
            BriefBonusItem bonusItem = new BriefBonusItem();
            bonusItem.fundBriefBonuses = fundBrief.bonusBrief;
            bonusItem.title = "分红";
            items.add(bonusItem);
        }

        if (!CollectionUtils.isEmpty(fundBrief.splitBrief)) {
            BriefSplitItem bonusItem = new BriefSplitItem();
            bonusItem.splitBrief = fundBrief.splitBrief;
            bonusItem.title = "拆股";
            items.add(bonusItem);
        }

        if (!CollectionUtils.isEmpty(fundBrief.historysNet)) {
            BriefHistoryItem bonusItem = new BriefHistoryItem();
            bonusItem.historysNet = fundBrief.historysNet;
            bonusItem.title = "简介";
            items.add(bonusItem);
        }
    }

    /**
     * Returns the model's own list, not a copy; the next successful load clears and refills it.
     */
    public ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getFundBrief(tickerId);
    }

    @Override
    public boolean hasNextPage() {
        return false;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
