/*
 * Fetches the hot ETF finder list and flattens it into display rows: one title row per group
 * followed by one card row per tab. The request carries the version saved from the last successful
 * response, and every successful response overwrites that saved version. Each load clears the row
 * list before reading the result. It then reports the code, the message and whether any rows exist
 * through sendMessageToUI.
 */
package com.talvidor.marketmodule.list.view.hotetf.list;

import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.HotEtfFinder;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.HotEtfFinderItem;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.HotEtfFinderResponse;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotEtfNavigationModel extends SinglePageModel<FastjsonQuoteGwInterface, HotEtfFinderResponse> {

    /**
     * The same instance is reused across loads and handed out by getItems, and it is emptied at
     * the start of every applyResponse.
     */
    private List<ListItem> items = new ArrayList<>();

    private String source;

    public HotEtfNavigationModel(String source) {
        this.source = source;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> map = new HashMap<>();
        // send the last cached list version with the request
        String version = AppSettings.getInstance().getString("sp_key_market_hot_etf_finder_list_version");
        // With nothing saved yet, the request goes out without a version entry.
        if (!TextUtils.isEmpty(version)) {
            map.put("version", version);
        }
        mApiService.getHotEtfFinderList(map);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, HotEtfFinderResponse data) {
        applyResponse(code, msg, data);
    }

    protected void applyResponse(int code, String msg, HotEtfFinderResponse response) {
        // Clearing first means a failed code or a null response ends with no rows, which
        // isDataEmpty then reports.
        items.clear();
        if (code == 1) {
            if (response != null) {
                // The version is saved even when the response holds no groups.
                AppSettings.getInstance().putString("sp_key_market_hot_etf_finder_list_version", String.valueOf(response.version));
                if (!CollectionUtils.isEmpty(response.finders)) {
                    for (HotEtfFinder finder : response.finders) {
                        // A null group or one with no tabs adds nothing, not even its title. For
                        // example, groups A with two tabs, B with none and C with one give five
                        // rows: title A, A1, A2, title C, C1.
                        if (finder == null || CollectionUtils.isEmpty(finder.tabs)) {
                            continue;
                        }
                        HotEtfTitleItem titleItem = new HotEtfTitleItem(finder.comment);
                        items.add(titleItem);
                        for (HotEtfFinderItem tab : finder.tabs) {
                            if (tab == null) {
                                continue;
                            }
                            HotEtfItem item = new HotEtfItem();
                            item.comment = finder.comment;
                            item.name = tab.comment;
                            // The card link combines the tab's query id and comment, an empty
                            // string, this model's source and a page name chosen from the group's
                            // name.
                            item.jumpUrl = ActionCollection.buildHotEtfDetailUrl(tab.queryId, tab.comment, "", source, getPageName(finder.name));
                            // Without a ticker tuple, the change ratio, change type and ticker
                            // fields keep their default values.
                            if(tab.tickerTuple != null) {
                                item.changeRatio = NumberUtils.formatChangeRatio(tab.tickerTuple.getChangeRatio());
                                item.changeType = ColorUtils.getChangeType(tab.tickerTuple.getChangeRatio(), tab.tickerTuple.getChange());
                                item.tickerDisSymbol = tab.tickerTuple.getDisSymbol();
                                item.tickerExchangeCode = tab.tickerTuple.getDisExchangeCode();
                            }
                            items.add(item);
                        }
                    }
                }
            }
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    /**
     * Maps the four known group names to their page names; any other name, including null, gets
     * "MarketHotetfs".
     */
    private String getPageName(String name) {
        if ("wlas.etfinder.index".equals(name)) {
            return "MarketHotetfsMarketdetail";
        } else if ("wlas.etfinder.industry".equals(name)) {
            return "MarketHotetfsIndustrydetail";
        } else if ("wlas.etfinder.commodity".equals(name)) {
            return "MarketHotetfsCommodity";
        } else if ("wlas.etfinder.other".equals(name)) {
            return "MarketHotetfsOther";
        }
        return "MarketHotetfs";
    }

    /**
     * Returns the live list rather than a copy; HotEtfListAdapter copies it in setItems.
     */
    public List<ListItem> getItems() {
        return items;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(items);
    }
}
