/*
 * Requests a broker-side order preview for one broker id and forwards each figure the server
 * returns as a keyed string result. calculate builds a single WBAUFullPositionModel on first use
 * and registers modelListener on it, then passes it the account id and order fields and refreshes
 * it. When a load finishes, the listener reads the model's getters and calls sendResult once per
 * key, which routes through the ResultHandler given to the constructor. The account is looked up
 * once at construction and reused for every request.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class AuFullPositionCalculator extends FullPositionCalculator {

    private int brokerId;
    private AccountInfo accountInfo;
    private WBAUFullPositionModel fullPositionModel;

    public AuFullPositionCalculator(ResultHandler resultHandler, int brokerId) {
        super(resultHandler);

        this.brokerId = brokerId;

        // Looked up only once; if it is null here, every later calculate call returns without
        // doing anything.
        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
    }

    @Override
    public int getBrokerId() {
        return this.brokerId;
    }

    @Override
    public void doCalculate(AccountBalance account, OrderFields orderField) {

    }

    @Override
    public void calculate(AccountBalance account, OrderFields orderField) {
        // This override replaces the base calculate, so the base null check on account and
        // orderField does not run and doCalculate is never reached; the order fields go to the
        // model as given.
        if (accountInfo == null) return;

        // The model is created on first use and then kept, so the listener is registered only
        // once. Each call cancels, sets fresh parameters from the account's secAccountId and
        // refreshes that same instance.
        if (fullPositionModel == null) {
            fullPositionModel = new WBAUFullPositionModel();
            fullPositionModel.register(modelListener);
        }

        // max size calculate
        fullPositionModel.cancel();
        fullPositionModel.setRequestParams(accountInfo.secAccountId, orderField);
        fullPositionModel.refresh();
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when calculate first registers it.
     */
    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Results are sent only when status is 1 and the model reports isServerLostSizeNeeded;
            // for any other load nothing is forwarded.
            if (status == 1 && fullPositionModel.isServerLostSizeNeeded()) {
                sendResult("full_position", fullPositionModel.getAvailableQuantity());
                sendResult("wb_au_max_sell", fullPositionModel.getCanSellQuantity());
                sendResult("wb_au_fee", fullPositionModel.getFee());
                sendResult("wb_au_receivable_fee", fullPositionModel.getReceivableFee());

                // Exactly one of these two keys is sent per load: the estimated quantity in cash
                // quantity mode, otherwise the total cost under the order-amount key.
                if (fullPositionModel.isCashQuantityType()) {
                    sendResult("wb_au_order_quantity", fullPositionModel.getEstimateQuantity());
                } else {
                    sendResult("wb_au_order_amount", fullPositionModel.getTotalCost());
                }

                sendResult("wb_au_total_cost", fullPositionModel.getTotalCost());
                sendResult("wb_au_max_buying_power", fullPositionModel.getBuyPower());
                sendResult("wb_au_cash_buying_power", fullPositionModel.getEquityCashBuyPower());
                sendResult("wb_au_max_buy", fullPositionModel.getCanBuyQuantity());
                sendResult("wb_au_max_cash_buy", fullPositionModel.getCanCashBuyQuantity());
                sendResult("wb_au_short_sell", fullPositionModel.getCanSellShortQuantity());
                sendResult("wb_au_fee_details", fullPositionModel.getFeeDetailText());
            }
        }
    };

}
