/*
 * Pages through fund order history for one account and turns each page into display rows for the
 * shared order list. requestPage adds the base model's page size and index to the caller's
 * parameters and posts them as a JSON body. convertToItems maps each FundOrderInfo of a returned
 * FundOrderPage to an OrderItemModel. Each converted order is tagged with area type 1 before its
 * rows are built.
 */
package com.talvidor.library.broker.wbhk.fund.history.model;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.model.BaseOrderListModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.FundOrderPage;
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class FundHistoryOrderListModel extends BaseOrderListModel<FundTradeApiInterface, FundOrderPage> {
    /**
     * Only secAccountId is read, as the account key for the query.
     */
    private final AccountInfo account;

    public FundHistoryOrderListModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    public List<OrderItemModel> convertToItems(FundOrderPage fundOrderPage) {
        List<OrderItemModel> orders = new ArrayList<>();
        // A null page gives an empty list rather than an error.
        if (fundOrderPage != null) {
            for (FundOrderInfo orderInfo : fundOrderPage.getItems()) {
                // The area type is written onto the source order object itself, before that object
                // goes to buildFundsRows. areaType below reads it back from the order.
                orderInfo.setFundAreaType(1);
                OrderItemModel orderItemModel = new OrderItemModel();
                orderItemModel.orderActionColor = ThemeUtils.resolveThemeColor(BaseApplication.instance.getApplicationContext(), R.attr.zx001);
                // A missing ticker gives an empty symbol and name instead of null.
                orderItemModel.tickerDisSymbol = orderInfo.getTicker() != null ? orderInfo.getTicker().getDisSymbol() : "";
                orderItemModel.tickerName = orderInfo.getTicker() != null ? orderInfo.getTicker().getName() : "";
                orderItemModel.orderId = orderInfo.getOrderId();
                orderItemModel.isFund = true;
                // The side is a nullable number and only 1 shows as BUY. For example, null, 0 or 2
                // all show as SELL.
                orderItemModel.orderAction = (orderInfo.getOrderSide() != null && orderInfo.getOrderSide() == 1) ? "BUY" : "SELL";
                orderItemModel.areaType = orderInfo.getFundAreaType();
                orderItemModel.valueData = OrderItemBuilder.buildFundsRows(orderInfo);
                orders.add(orderItemModel);
            }
        }
        return orders;
    }

    @Override
    public void requestPage(HashMap<String, Object> requestParams) {
        // This writes into the caller's map, so the paging values replace any keys of the same
        // name it held. The page index is sent under the name pageNo.
        requestParams.put("pageSize", pageSize);
        requestParams.put("pageNo", pageIndex);
        // Nothing is returned here; the response goes through apiService.
        apiService.queryOrderList(account.secAccountId, RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(requestParams)));
    }
}
