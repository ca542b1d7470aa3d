/*
 * Loads the value distribution for one screener rule. The constructor keeps the rule and the map
 * of rules already chosen; sendNetworkRequest builds an IntervalDistributeRequest from the rule id
 * and, when the rule links to another, that rule's chosen value, then sends it as JSON.
 * onDataLoadFinish casts the reply, and onQueryResult refreshes rangeValues before notifying the
 * UI.
 */
package com.talvidor.marketmodule.screener.stocks.builder.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 查询屏参数选参数区间
 */
public class StockScreenerIntervalQueryModel extends SinglePageModel {
    private Rule rule;
    private List<RangeValueItem> rangeValues = new ArrayList<>();
    /**
     * Held by reference, so selections the caller makes after construction are seen by the next
     * request.
     */
    private LinkedHashMap<String, ScreenerCondition> selectedRules;

    public StockScreenerIntervalQueryModel(Rule rule, LinkedHashMap<String, ScreenerCondition> selectedRules) {
        this.rule = rule;
        this.selectedRules = selectedRules;
    }

    /**
     * Null-safe, unlike sendNetworkRequest, which reads rule.id directly and so needs a non-null
     * rule.
     */
    public String getRuleId() {
        return rule != null ? rule.id : null;
    }

    public List<RangeValueItem> getRangeValues() {
        return rangeValues;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected void onDataLoadFinish(int code, String message, Object result) {
        onQueryResult(code, message, (List<RangeValueItem>) result);
    }

    protected void onQueryResult(int code, String message, List<RangeValueItem> result) {
        // Cleared first so that a failed or empty reply leaves no values from an earlier query.
        rangeValues.clear();

        // Only code 1 fills the list, but the empty flag still reflects the raw result.
        if (code == 1 && result != null) {
            rangeValues.addAll(result);
        }

        sendMessageToUI(code, message, CollectionUtils.isEmpty(result));
    }

    @Override
    protected void sendNetworkRequest() {
        IntervalDistributeRequest request = new IntervalDistributeRequest();
        request.intervalDistributeRule = rule.id;
        if (!CollectionUtils.isEmpty(rule.linkFrom)) {
            // The linked rule's chosen condition supplies the filter: linkFrom "a" with a selected
            // listValue "v" sends rules {a: v}. With no selection, rules stays null and only the
            // rule id is sent.
            ScreenerCondition condition = selectedRules.get(rule.linkFrom);
            if (condition != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put(rule.linkFrom, condition.listValue);
                request.rules = map;
            }
        }
        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
        ((FastjsonQuoteGwInterface) mApiService).queryIntervalDistr(requestBody);
    }
}
