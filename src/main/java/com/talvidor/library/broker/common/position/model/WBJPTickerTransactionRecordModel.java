/*
 * Pages a JP account's order records for one ticker, using the id of the last order received as
 * the cursor. refresh clears that cursor before handing over to the base class. requestData posts
 * pages of 20 as JSON and adds lastId only when a cursor is held. onPageResult moves the cursor
 * after each successful page. parseRecords returns the page unchanged.
 */
package com.talvidor.library.broker.common.position.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransactionRecordModel;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.List;

import okhttp3.RequestBody;

public class WBJPTickerTransactionRecordModel extends BaseTickerTransactionRecordModel<JPTradeApiInterface, List<Order2>> {
    private long accountId;
    private String queryTickerId;
    // id of the last loaded order, used as the paging cursor
    private String lastOrderId;

    public WBJPTickerTransactionRecordModel(long accountId, String tickerId, String queryTickerId) {
        super(tickerId);
        this.accountId = accountId;
        this.queryTickerId = queryTickerId;
    }

    @Override
    protected void onPageResult(boolean isRefresh, int statusCode, String message, List<Order2> orders) {
        super.onPageResult(isRefresh, statusCode, message, orders);
        if (statusCode == 1 && orders != null && orders.size() > 0) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order2 order = orders.get(i);
                if (order != null) {
                    lastOrderId = order.orderId;
                    break;
                }
            }
        }
    }

    @Override
    public void refresh() {
        // The cursor is reset before super.refresh(), so the following request starts without
        // lastId and isFirstPage is true.
        lastOrderId = "";
        super.refresh();
    }

    @Override
    public boolean isFirstPage() {
        // The first page is reported both before any successful page and after refresh. It is also
        // reported if the last order's id was empty.
        return TextUtils.isEmpty(lastOrderId);
    }

    @Override
    protected void requestData() {
        MediaTypes.ParamHashMap<String, String> map = new MediaTypes.ParamHashMap<>();
        map.put("pageSize", String.valueOf(20));
        // The first request carries no lastId.
        if (!TextUtils.isEmpty(lastOrderId)) {
            map.put("lastId", lastOrderId);
        }
        map.put("tickerId", queryTickerId);
        // The request is keyed by queryTickerId rather than the base's tickerId. The parameters
        // travel as a JSON request body.
        apiService.getTickerTransactionRecordNextPage(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toJson(map)));
    }

    @Override
    protected List<Order2> parseRecords(List<Order2> records) {
        return records;
    }
}
