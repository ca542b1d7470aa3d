/*
 * Fetches stock screener results page by page and turns each reply into table columns and rows.
 * The presenter first hands it the config and a rule value, then calls load, refresh or
 * loadNextPage. sendNetworkRequest builds a JSON body from the chosen rule value, the sort and the
 * paging counters, and onDataLoadFinish rebuilds rules and stocks from the reply and reports to
 * the presenter. The paging counters come from each reply and are reset by refresh.
 */
package com.talvidor.marketmodule.marginstock;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.MarginStockConfig;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.ScreenerStockItem;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.ScreenerStockResultList;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultAttach;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultRequestInfo;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultRequestSort;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class MarketMarginStockModel extends MultiPageModel<FastjsonQuoteGwInterface, ScreenerStockResultList> {
    public List<ColumnBase> stocks = new ArrayList<>();

    public List<ScreenerColumn> rules = new ArrayList<>();

    /**
     * Item count of the last reply, sent back as echoTotal in the next request; 0 after a refresh.
     */
    private int echoTotal;
    /**
     * The nextFetch of the last reply, sent as fetch; 0 asks for the first page.
     */
    private int fetchCount;
    private boolean hasMore = true;
    /**
     * Maps the first rule's id to the chosen value id; sent as the request's rules and rebuilt by
     * selectRule.
     */
    private Map<String, String> ruleValues = new HashMap<>();
    private boolean noMoreData = false;
    private MarginStockConfig config;
    private boolean hkexLimited = false;
    private SortDirection sortType = SortDirection.NONE;
    private String sortRule;
    private int total;
    private final Integer brokerId;
    private final Integer regionId;

    public MarketMarginStockModel(Integer brokerId, Integer regionId) {
        this.brokerId = brokerId;
        this.regionId = regionId;
        echoTotal = 0;
        fetchCount = 0;
    }


    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(stocks);
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    public void refresh() {
        // Resets the counters before the base reload, so the refreshed request goes out with fetch
        // 0 and echoTotal 0.
        echoTotal = 0;
        fetchCount = 0;
        hkexLimited = false;
        super.refresh();
    }

    @Override
    protected void onDataLoadFinish(boolean refresh, int errorCode, String errorMessage, ScreenerStockResultList t) {
        // A failed reply, or one listing no rules, leaves both lists as they were but still
        // notifies the presenter.
        if (errorCode == 1 && t != null && !CollectionUtils.isEmpty(t.rules)) {
            List<ScreenerColumn> tempRule = new ArrayList<>();
            List<ColumnBase> tempStocks = new ArrayList<>();
            for (String rule : t.rules) {
                Rule ru = findRule(rule);
                // Rule ids that are not in the config get no column and, below, no cell.
                if (ru != null) {
                    tempRule.add(new ScreenerColumn(rule, getRuleName(rule), ru.sortable));
                }
            }

            echoTotal = 0;
            // Example: nextFetch 40 gives hasMore true and a next request with fetch 40; nextFetch
            // 0 ends paging.
            hasMore = t.nextFetch > 0;
            total = t.total;
            fetchCount = t.nextFetch;
            hkexLimited = t.hkexLimit;
            // Example: total 500, fetch 200, nextFetch 0 gives true, so the table is marked as cut
            // short; total 0 or fetch equal to total gives false.
            noMoreData = t.total != 0 && t.fetch != t.total && t.nextFetch == 0;
            if (!CollectionUtils.isEmpty(t.items)) {
                // Counts every item in the reply, including ones skipped below.
                echoTotal = t.items.size();
                ColumnBase ci;
                for (ScreenerStockItem si : t.items) {
                    // Items without a ticker or values are skipped, so the row count can be lower
                    // than echoTotal.
                    if (si != null && si.ticker != null && !CollectionUtils.isEmpty(si.values)) {
                        ci = new ColumnBase();
                        ci.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(si.ticker));
                        ci.itemMap = new HashMap<>();
                        ci.ticker = si.ticker;
                        for (String rule : t.rules) {
                            Rule ru = findRule(rule);
                            if (ru != null) {
                                // Cells are keyed by the config rule id; findRule ignores case, so
                                // this key can differ in case from the reply's rule string.
                                // Colorable rules also get a change type from ColorUtils.
                                if (ru.colorable) {
                                    ci.itemMap.put(ru.id, new ColumnBase.CellValue(formatValue(si.values.get(rule), ru.valueType), ColorUtils.getChangeType(si.values.get(rule), "")));
                                } else {
                                    ci.itemMap.put(ru.id, new ColumnBase.CellValue(formatValue(si.values.get(rule), ru.valueType)));
                                }
                            }
                        }
                        tempStocks.add(ci);
                    }
                }
            }
            // Both lists are filled as temporary copies and swapped in one block locked on the
            // class; each accepted reply replaces the rows rather than adding to them.
            synchronized (MarketMarginStockModel.class) {
                stocks.clear();
                rules.clear();
                stocks.addAll(tempStocks);
                rules.addAll(tempRule);
            }
        }
        sendMessageToUI(errorCode, errorMessage, isDataEmpty(), refresh, hasNextPage());
    }

    private Rule findRule(String ruleId) {
        // Finds nothing when the config, its rules or its i18n map is missing, so no columns or
        // cells are built then.
        if (config == null || ruleId == null || config.rules == null
                || config.rules.size() <= 0 || config.i18n == null) {
            return null;
        }
        for (Rule rule : config.rules) {
            if (ruleId.equalsIgnoreCase(rule.id)) {
                return rule;
            }
        }
        return null;
    }

    private String getRuleName(String key) {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (config != null && config.i18n != null) {
            String lang;
            // Uses the account value as the key only when it equals "zh" or "zh-hant", ignoring
            // case, and otherwise uses "en"; the table for that key must exist in i18n.
            if ("zh".equalsIgnoreCase(preferenceService.getAccountName())
                    || "zh-hant".equalsIgnoreCase(preferenceService.getAccountName())) {
                lang = preferenceService.getAccountName();
            } else {
                lang = "en";
            }
            return config.i18n.get(lang).get(key);
        } else {
            return null;
        }
    }

    private String formatValue(String value, String type) {
        // Picks formatting by the rule's valueType: percent, bigNumber and non-null decimal go
        // through NumberUtils; string, integer, other types and null decimals come back unchanged.
        if ("percent".equalsIgnoreCase(type)) {
            return NumberUtils.formatPercent((Object) value);
        } else if ("string".equalsIgnoreCase(type)) {
            return value;
        } else if ("bigNumber".equalsIgnoreCase(type)) {
            return NumberUtils.formatBigNumber(value);
        } else if ("integer".equalsIgnoreCase(type)) {
            return value;
        } else if ("decimal".equalsIgnoreCase(type) && value != null) {
            return NumberUtils.formatDecimal((Object) value, "");
        }
        return value;
    }

    public void setSort(String sortRule, SortDirection sortType) {
        this.sortRule = sortRule;
        this.sortType = sortType;
    }

    public void setConfig(MarginStockConfig config) {
        this.config = config;
    }


    public void selectRule(int index) {
        // Cleared first, so an earlier value never stays in the request.
        ruleValues.clear();
        if (config != null && !CollectionUtils.isEmpty(config.rules) && config.rules.get(0).isList()) {
            Rule rule = config.rules.get(0);
            // Only a list-type first rule sets a value, and index must be within its values, e.g.
            // position 2 picks values.get(2).id.
            ruleValues.put(rule.id, rule.values.get(index).id);
        }
    }

    public int getStockCount() {
        return stocks.size();
    }

    public boolean hasNoMoreData() {
        return noMoreData;
    }

    public List<ColumnBase> getStocks() {
        return stocks;
    }

    public List<ScreenerColumn> getRules() {
        return rules;
    }

    @Override
    protected void sendNetworkRequest() {
        StockScreenerResultRequestInfo requestInfo = new StockScreenerResultRequestInfo();
        requestInfo.echoTotal = this.echoTotal;
        requestInfo.fetch = fetchCount;
        requestInfo.rules = ruleValues;
        // Sort is sent only when a direction is set; DOWN gives desc true, and any other direction
        // gives false.
        if (sortType != SortDirection.NONE) {
            requestInfo.sort = new StockScreenerResultRequestSort();
            requestInfo.sort.desc = (sortType == SortDirection.DOWN);
            requestInfo.sort.rule = sortRule;
        }
        requestInfo.attach = new StockScreenerResultAttach();
        // The attach part carries the HK permission flag and the region and broker ids as strings.
        requestInfo.attach.hkexPrivilege = ServiceRegistry.getInstance().getService(ISubscriptionService.class).hasHKLv1Permission();
        requestInfo.attach.regionId = String.valueOf(regionId);
        requestInfo.attach.brokerId = String.valueOf(brokerId);
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(requestInfo));
        ((FastjsonQuoteGwInterface) mApiService).getMarginStockList(body);
    }
}
