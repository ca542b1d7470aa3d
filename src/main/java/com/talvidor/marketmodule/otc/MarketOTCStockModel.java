/*
 * Fetches one page of screener rows for the current filter and sort, and turns each response into
 * table headers and formatted cells by matching rule ids against the config set by the presenter.
 * setConfig and selectRuleOption must be called before load, since the headers, the cells and the
 * filter map all come from that config. Paging values from each response (nextFetch, echoTotal,
 * hkexLimit) are sent back on the next request, and refresh resets them. Each successful response
 * replaces stockList and ruleHeaders with that page's content instead of appending to them.
 */
package com.talvidor.marketmodule.otc;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.MarginStockConfig;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.ScreenerStockItem;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock.ScreenerStockResultList;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultAttach;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultRequestInfo;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.StockScreenerResultRequestSort;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class MarketOTCStockModel extends MultiPageModel<FastjsonQuoteGwInterface, ScreenerStockResultList> {
    private MarginStockConfig config;

    // 是否有下一页
    private boolean hasMore = true;
    /**
     * Sent only when sortOrder is not NONE.
     */
    private String sortRuleId;
    private SortDirection sortOrder = SortDirection.NONE;
    private Map<String, String> filterRules = new HashMap<>();
    private boolean allLoaded = false;
    private int total;
    /**
     * Both public lists are swapped under a lock on the class object in onDataLoadFinish.
     */
    public List<ColumnBase> stockList = new ArrayList<>();
    public List<ScreenerColumn> ruleHeaders = new ArrayList<>();

    // 用以记录本次请求的条数
    private int echoTotal = 0;
    // 用以记录下次请求的条数
    private int nextFetch = 0;
    // 是否属于港股互换限制
    private boolean hkexLimit = false;

    /**
     * Only stores the sort; the caller has to refresh for it to reach a request.
     */
    public void setSort(String ruleId, SortDirection sortOrder) {
        sortRuleId = ruleId;
        this.sortOrder = sortOrder;
    }

    public void setConfig(MarginStockConfig config) {
        this.config = config;
    }

    /**
     * index must be a valid position in the first rule's values; the popup passes its item
     * position, which follows that order. Missing config or a first rule that is not a list leaves
     * the filter map empty.
     */
    public void selectRuleOption(int index) {
        filterRules.clear();
        if (config != null && !CollectionUtils.isEmpty(config.rules) && config.rules.get(0).isList()) {
            Rule rule = config.rules.get(0);
            filterRules.put(rule.id, rule.values.get(index).id);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(stockList);
    }

    public int getStockCount() {
        return stockList.size();
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    public List<ColumnBase> getStockList() {
        return stockList;
    }

    public List<ScreenerColumn> getRuleHeaders() {
        return ruleHeaders;
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    public void refresh() {
        // The paging counters are cleared so that the first request asks from the start.
        echoTotal = 0;
        nextFetch = 0;
        hkexLimit = false;
        super.refresh();
    }

    @Override
    protected void sendNetworkRequest() {
        StockScreenerResultRequestInfo info = new StockScreenerResultRequestInfo();
        info.echoTotal = echoTotal;
        info.fetch = nextFetch;
        info.rules = filterRules;
        // With NONE no sort is sent; DOWN sends desc true and every other direction sends desc
        // false.
        if (sortOrder != SortDirection.NONE) {
            info.sort = new StockScreenerResultRequestSort();
            info.sort.desc = sortOrder == SortDirection.DOWN;
            info.sort.rule = sortRuleId;
        }
        info.attach = new StockScreenerResultAttach();
        TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);

        if (service != null) {
            Integer id = service.getTradeCode(6);
            if (id != null) {
                info.attach.brokerId = String.valueOf(id);
            }
        }
        // The whole request info, with filters, paging and attach, is sent as one JSON body.
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(info));
        mApiService.getOTCStockList(body);
    }

    @Override
    protected void onDataLoadFinish(boolean isRefreshing, int code, String msg, ScreenerStockResultList data) {
        // A non-success code, a null body or no rule ids skips all parsing and keeps the previous
        // lists.
        if (code == 1 && data != null && !CollectionUtils.isEmpty(data.rules)) {
            List<ScreenerColumn> newHeaders = new ArrayList<>();
            List<ColumnBase> newRows = new ArrayList<>();

            // 头部
            for (String ruleId : data.rules) {
                Rule rule = findRule(ruleId);
                // Rule ids missing from the config get no header here and no cell below.
                if (rule != null) {
                    ScreenerColumn header = new ScreenerColumn(ruleId, getRuleTitle(ruleId), rule.sortable);
                    newHeaders.add(header);
                }
            }

            // 列值
            echoTotal = 0;
            hasMore = data.nextFetch > 0;
            total = data.total;
            nextFetch = data.nextFetch;
            hkexLimit = data.hkexLimit;
            // allLoaded is true only when total is non-zero, fetch differs from total and
            // nextFetch is 0: total 120, fetch 40 and nextFetch 0 give true, while nextFetch 40
            // gives false.
            allLoaded = !(data.total == 0 || data.fetch == data.total || data.nextFetch != 0);
            if (!CollectionUtils.isEmpty(data.items)) {
                // echoTotal counts every item, including those skipped below: 20 items with 2
                // lacking a ticker give echoTotal 20 and 18 rows.
                echoTotal = data.items.size();
                for (ScreenerStockItem item : data.items) {
                    if (item == null || item.ticker == null || CollectionUtils.isEmpty(item.values))
                        continue;

                    ColumnBase newItem = new ColumnBase();
                    newItem.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(item.ticker));
                    newItem.itemMap = new HashMap<>();
                    newItem.ticker = item.ticker;
                    for (String id : data.rules) {
                        Rule rule = findRule(id);
                        if (rule != null) {
                            // Colorable columns also carry a change type worked out from the raw
                            // value, not from the formatted text.
                            if (rule.colorable) {
                                newItem.itemMap.put(
                                        rule.id,
                                        new ColumnBase.CellValue(
                                                formatValue(item.values.get(id), rule.valueType),
                                                ColorUtils.getChangeType(item.values.get(id), "")));
                            } else {
                                newItem.itemMap.put(rule.id, new ColumnBase.CellValue(formatValue(item.values.get(id), rule.valueType)));
                            }
                        }
                    }
                    newRows.add(newItem);
                }
            }

            // 保存表头及列表内容到list
            synchronized (MarketOTCStockModel.class) {
                stockList.clear();
                ruleHeaders.clear();
                stockList.addAll(newRows);
                ruleHeaders.addAll(newHeaders);
            }
        }
        sendMessageToUI(code, msg, isDataEmpty(), isRefreshing, hasNextPage());
    }

    /**
     * Type names match ignoring case; string, integer and unknown types return the raw text, and
     * so does decimal when the value is null.
     */
    private String formatValue(String str, String type) {
        if ("percent".equalsIgnoreCase(type)) {
            return NumberUtils.formatPercent((Object) str);
        } else if ("string".equalsIgnoreCase(type)) {
            return str;
        } else if ("bigNumber".equalsIgnoreCase(type)) {
            return NumberUtils.formatBigNumber(str);
        } else if ("integer".equalsIgnoreCase(type)) {
            return str;
        } else if ("decimal".equalsIgnoreCase(type) && str != null) {
            return NumberUtils.formatDecimal((Object) str, "");
        }
        return str;
    }

    private Rule findRule(String ruleId) {
        // Returns null when there is no config, no rules or no i18n map, so no headers or cells
        // are built then. Ids are compared ignoring case, and the first match wins.
        if (config == null || ruleId == null || config.rules == null || config.rules.size() <= 0 || config.i18n == null) {
            return null;
        }

        for (Rule rule : config.rules) {
            if (ruleId.equalsIgnoreCase(rule.id)) {
                return rule;
            }
        }

        return null;
    }

    private String getRuleTitle(String ruleId) {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Only the account names zh and zh-hant are used as keys; every other name looks up en.
        String accountName = "en";
        if (config != null && config.i18n != null) {
            if ("zh".equalsIgnoreCase(preferenceService.getAccountName())
                    || "zh-hant".equalsIgnoreCase(preferenceService.getAccountName())) {
                accountName = preferenceService.getAccountName();
            }
            return config.i18n.get(accountName).get(ruleId);
        }

        return null;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
