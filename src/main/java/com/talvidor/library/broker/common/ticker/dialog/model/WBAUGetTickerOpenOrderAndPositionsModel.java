/*
 * Australian-market model for one ticker's open orders and positions, which reads a
 * PositionSummary through AuTradeApiInterface. The base's showOptionAssociation is always false
 * here. Instead, this class keeps its own showAssociation and sends it with calcProfitLoss on each
 * request. applyData, toOrderItems and toPositionStats reuse the base builders, and positions is
 * never assigned, so getPositions stays null.
 */
package com.talvidor.library.broker.common.ticker.dialog.model;

import com.talvidor.library.broker.common.order.converter.PositionMapper;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.positions.model.AccountSummary;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.HashMap;
import java.util.List;

/**
 * 查询某只标的，在某账户下面的挂单/持仓的信息
 * 注意：仅在澳洲环境下使用！！！
 */
public class WBAUGetTickerOpenOrderAndPositionsModel extends BaseGetTickerOpenOrderAndPositionsModel<AuTradeApiInterface, PositionSummary> {
    private boolean showAssociation;

    /**
     * The argument order differs from the base: calcProfitLoss comes before showAssociation.
     */
    public WBAUGetTickerOpenOrderAndPositionsModel(AccountInfo account, String tickerId, boolean calcProfitLoss, boolean showAssociation) {
        super(account, tickerId, false, calcProfitLoss);
        this.showAssociation = showAssociation;
    }

    @Override
    public void applyData(PositionSummary rsp) {
        // Guarded even though the base only passes non-null responses. Unlike
        // GetTickerOpenOrderAndPositionsModel, no outside-hours step runs on the orders.
        if (rsp != null) {
            positionSummary = buildPositionSummary(rsp.positions);
            combinationCount = OrderItemBuilder.countOrders(rsp.orders);
        }
    }

    @Override
    public List<OrderItemModel> toOrderItems(PositionSummary rspModel) {
        return buildOrderItems(rspModel.orders);
    }

    @Override
    public AccountSummary toPositionStats(PositionSummary rspModel) {
        return PositionMapper.toAccountSummary(rspModel);
    }

    @Override
    protected void addRequestParams(HashMap<String, Object> params) {
        // Both flags are sent as given, with no broker check, and then the request is issued.
        params.put("calcProfitLoss", calcProfitLoss);
        params.put("showAssociation", showAssociation);
        apiService.getTickerOpenOrdersAndPositions(params);
    }
}
