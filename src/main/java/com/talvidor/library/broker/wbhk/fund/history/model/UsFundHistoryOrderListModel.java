/*
 * Turns fund order history from the US fund API into display rows for the shared order list. Each
 * order in a returned list is tagged with area type 2, and its side strings are copied as given.
 * Paging passes the base model's lastOrderId and pageSize rather than building a request body.
 */
package com.talvidor.library.broker.wbhk.fund.history.model;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.model.BaseOrderListModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USFundApiInterface;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsFundHistoryOrderListModel extends BaseOrderListModel<USFundApiInterface, List<FundOrderInfo>> {
    private final AccountInfo account;

    public UsFundHistoryOrderListModel(AccountInfo account) {
        this.account = account;
    }


    @Override
    public List<OrderItemModel> convertToItems(List<FundOrderInfo> fundOrderPage) {
        List<OrderItemModel> orders = new ArrayList<>();
        if (fundOrderPage != null) {
            for (FundOrderInfo orderInfo : fundOrderPage) {
                // Area type 2 marks US orders, beside 1 for FundHistoryOrderListModel and 3 for
                // SgFundHistoryOrderListModel. It is written onto the order before buildFundsRows
                // and the areaType field use it.
                orderInfo.setFundAreaType(2);
                OrderItemModel orderItemModel = new OrderItemModel();
                // Every fund row gets the same zx001 theme colour whatever the side, resolved
                // against the application context.
                orderItemModel.orderActionColor = ThemeUtils.resolveThemeColor(BaseApplication.instance.getApplicationContext(), R.attr.zx001);
                orderItemModel.tickerDisSymbol = orderInfo.getTicker() != null ? orderInfo.getTicker().getDisSymbol() : "";
                orderItemModel.tickerName = orderInfo.getTicker() != null ? orderInfo.getTicker().getName() : "";
                orderItemModel.orderId = orderInfo.getOrderId();
                orderItemModel.isFund = true;
                // Raw side and display text are kept separately, with no BUY/SELL mapping.
                orderItemModel.orderAction  = orderInfo.getSide();
                orderItemModel.orderActionDesc = orderInfo.getDisplaySide();
                orderItemModel.areaType = orderInfo.getFundAreaType();
                orderItemModel.valueData = OrderItemBuilder.buildFundsRows(orderInfo);
                orders.add(orderItemModel);
            }
        }
        return orders;
    }

    @Override
    public void requestPage(HashMap<String, Object> requestParams) {
        // The parameter map is ignored; only the account id, lastOrderId and pageSize reach the
        // API.
        apiService.queryOrderList(account.secAccountId, lastOrderId, pageSize);
    }
}
