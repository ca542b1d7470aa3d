/*
 * US model for one ticker's open orders and positions, built on
 * GetTickerOpenOrderAndPositionsModel with USTradeApiInterface. Unlike the region models, it keeps
 * the position groups: onDataLoaded cleans them and stores them in positions before the base
 * processes the response.
 */
package com.talvidor.library.broker.common.ticker.dialog.model;

import com.talvidor.library.broker.common.ticker.manager.chart.model.PositionListUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

public class WBGetTickerOpenOrderAndPositionsModel extends GetTickerOpenOrderAndPositionsModel<USTradeApiInterface> {

    public WBGetTickerOpenOrderAndPositionsModel(AccountInfo account, String tickerId, boolean showOptionAssociation, boolean calcProfitLoss) {
        super(account, tickerId, showOptionAssociation, calcProfitLoss);
    }

    @Override
    protected void onDataLoaded(int type, String msg, PositionSummary rsp) {
        // Market values are synced and crypto groups removed before the positions are stored and
        // before the base builds the summary.
        PositionListUtils.syncMarketValues(rsp.positions);
        PositionListUtils.removeCryptoPositions(rsp.positions);
        // The stored list is the same cleaned list that the base then summarises, so getPositions
        // and the summary agree.
        positions = rsp.positions;
        super.onDataLoaded(type, msg, rsp);
    }

    @Override
    protected void addRequestParams(HashMap<String, Object> params) {
        // Profit and loss is requested only when the flag is set and TradeHelper.isArmsBroker
        // accepts the account. No showAssociation parameter is sent.
        params.put("calcProfitLoss", calcProfitLoss && TradeHelper.isArmsBroker(this.account));
        apiService.getTickerOpenOrdersAndPositions(params);
    }
}
