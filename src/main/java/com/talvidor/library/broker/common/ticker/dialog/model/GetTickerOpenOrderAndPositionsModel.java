/*
 * Shared base for the models whose response is a PositionSummary. It fills applyData, toOrderItems
 * and toPositionStats from the response's orders and positions, and leaves the request and the API
 * type to subclasses.
 */
package com.talvidor.library.broker.common.ticker.dialog.model;

import com.talvidor.library.broker.common.order.converter.PositionMapper;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.positions.model.AccountSummary;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;

import java.util.List;

public abstract class GetTickerOpenOrderAndPositionsModel<S> extends BaseGetTickerOpenOrderAndPositionsModel<S, PositionSummary> {

    public GetTickerOpenOrderAndPositionsModel(AccountInfo account, String tickerId, boolean showOptionAssociation, boolean calcProfitLoss) {
        super(account, tickerId, showOptionAssociation, calcProfitLoss);
    }

    @Override
    public void applyData(PositionSummary rsp) {
        // Outside-hours handling is applied to the orders first, so both countOrders here and the
        // later buildOrderItems see the adjusted orders. rsp is not null-checked because the base
        // only calls applyData with a non-null response.
        OrderItemBuilder.applyOutsideHoursToList(rsp.orders);

        positionSummary = buildPositionSummary(rsp.positions);
        combinationCount = OrderItemBuilder.countOrders(rsp.orders);
    }

    @Override
    public List<OrderItemModel> toOrderItems(PositionSummary rspModel) {
        return buildOrderItems(rspModel.orders);
    }

    @Override
    public AccountSummary toPositionStats(PositionSummary rspModel) {
        return PositionMapper.toAccountSummary(rspModel);
    }
}
