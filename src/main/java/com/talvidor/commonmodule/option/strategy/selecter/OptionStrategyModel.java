/*
 * Loads the option strategy list for the selector page. When a trade session is logged in, it asks
 * the trade API for all strategies. Otherwise it passes the local data for the market straight
 * into the same result handler, so both paths share one way of saving results and notifying the
 * UI.
 */
package com.talvidor.commonmodule.option.strategy.selecter;

import com.talvidor.commonmodule.networkinterface.tradeapi.USTradeApiInterface;
import com.talvidor.commonmodule.option.strategy.IndexStrategy;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.ktx.app.service.ServiceKt;

import java.util.List;

public class OptionStrategyModel extends SinglePageModel {

    private String market;

    public OptionStrategyModel(String market) {
        this.market = market;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        handleStrategyResult(code, msg, (List<IndexStrategy>) data);
    }

    protected void handleStrategyResult(int code, String msg, List<IndexStrategy> data) {
        if (code == 1 && data != null && !data.isEmpty()) {
            StrategyListHelper.saveStrategies(data);
        }
        // The last argument is true whenever no list arrived, even with a success code. Only
        // successful, non-empty lists are saved.
        sendMessageToUI(code, msg, data == null);
    }

    @Override
    protected void sendNetworkRequest() {
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if (tradeService != null && tradeService.isTradeLoggedIn()) {
            ((USTradeApiInterface) mApiService).getAllStrategy();
        } else {
            // Local data is given code 1, so it is saved just like a successful response.
            handleStrategyResult(1, "", IndexStrategy.getHkAndSgLocalStrategyData(market));
        }
    }
}
