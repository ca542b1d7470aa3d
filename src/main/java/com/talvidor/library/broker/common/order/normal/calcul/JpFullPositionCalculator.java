/*
 * Requests a broker-side order preview for the given broker id and forwards each figure the server
 * returns as a keyed string result. CalculatorManager builds it for ids 12, 120001 and 120002.
 * calculate builds a single WBJPFullPositionModel on first use and registers modelListener on it,
 * then passes it the account id and order fields and refreshes it. When a load finishes, the
 * listener reads fees, quantities, buying power in several forms and an exchange rate, and sends
 * each through sendResult. The account is looked up once at construction.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class JpFullPositionCalculator extends FullPositionCalculator {

    private int brokerId;
    private AccountInfo accountInfo;

    private WBJPFullPositionModel fullPositionModel;

    public JpFullPositionCalculator(ResultHandler resultHandler, int brokerId) {
        super(resultHandler);

        this.brokerId = brokerId;

        // Looked up only once; if it is null here, every later calculate call returns without
        // doing anything.
        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(this.brokerId);
    }

    @Override
    public int getBrokerId() {
        return brokerId;
    }

    @Override
    public void doCalculate(AccountBalance account, OrderFields orderField) {

    }

    @Override
    public void calculate(AccountBalance account, OrderFields orderField) {
        // This override replaces the base calculate, so the base null check on account and
        // orderField does not run and doCalculate is never reached.
        if (accountInfo == null) return;

        // The model is created on first use and kept, so the listener is registered only once;
        // each call cancels, sets the secAccountId and order fields, then refreshes that same
        // instance.
        if (fullPositionModel == null) {
            fullPositionModel = new WBJPFullPositionModel();
            fullPositionModel.register(modelListener);
        }

        // max size calculate
        fullPositionModel.cancel();
        fullPositionModel.setRequestParams(accountInfo.secAccountId, orderField);
        fullPositionModel.refresh();
    }

    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Results are sent only when status is 1 and the model reports isServerLostSizeNeeded;
            // for any other load nothing is forwarded.
            if (status == 1 && fullPositionModel.isServerLostSizeNeeded()) {
                sendResult("full_position", fullPositionModel.getAvailableQuantity());
                sendResult("wb_jp_max_sell", fullPositionModel.getCanSellQuantity());
                sendResult("wb_jp_fee_jpy", fullPositionModel.getTcFee());
                sendResult("wb_jp_fee", fullPositionModel.getFee());
                sendResult("wb_jp_receivable_fee_jpy", fullPositionModel.getTcReceivableFee());
                sendResult("wb_jp_receivable_fee", fullPositionModel.getReceivableFee());

                // Exactly one of these two keys is sent per load: the estimated quantity in cash
                // quantity mode, otherwise the order amount.
                if (fullPositionModel.isCashQuantityType()) {
                    sendResult("wb_jp_order_quantity", fullPositionModel.getEstimateQuantity());
                } else {
                    sendResult("wb_jp_order_amount", fullPositionModel.getOrderAmount());
                }

                sendResult("wb_jp_total_cost", fullPositionModel.getTotalCost());
                sendResult("wb_jp_max_buying_power", fullPositionModel.getBuyPower());
                sendResult("wb_jp_cash_buying_power", fullPositionModel.getEquityCashBuyPower());
                sendResult("wb_jp_max_buy", fullPositionModel.getCanBuyQuantity());
                sendResult("wb_jp_max_cash_buy", fullPositionModel.getCanCashBuyQuantity());
                sendResult("wb_jp_short_sell", fullPositionModel.getCanSellShortQuantity());

                // Three further buying-power figures go out under separate keys, one for each
                // model getter.
                sendResult("wb_jp_buying_power_jpy", fullPositionModel.getDefaultCurrencyEquityCashBuyPower());
                sendResult("wb_jp_buying_power_usd", fullPositionModel.getAltCurrencyEquityCashBuyPower());
                sendResult("wb_jp_buying_power_jpy_usd", fullPositionModel.getJpyTargetEquityCashBuyPower());

                sendResult("wb_jpy_usd_rate", fullPositionModel.getJpyExchangeRate());
                sendResult("wb_jpy_usd_rate", fullPositionModel.getJpyExchangeRate());
                sendResult("wb_jp_fee_details", fullPositionModel.getFeeDetailText());
            }
        }
    };

}
