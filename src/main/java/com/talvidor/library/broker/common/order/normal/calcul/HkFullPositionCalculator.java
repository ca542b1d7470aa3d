/*
 * Requests a broker-side order preview for broker 9 and forwards each figure the server returns as
 * a keyed string result. calculate builds a single WBHKFullPositionModel on first use and
 * registers modelListener on it, then passes it the account id and order fields and refreshes it.
 * When a load finishes, the listener sends the quantities, buying power, odd-lot flag and price
 * limits through sendResult. The account is looked up once at construction.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class HkFullPositionCalculator extends FullPositionCalculator {

    private WBHKFullPositionModel fullPositionModel;
    private AccountInfo accountInfo;

    public HkFullPositionCalculator(ResultHandler resultHandler) {
        super(resultHandler);

        // Broker id 9 is fixed both here and in getBrokerId, matching the case CalculatorManager
        // builds this class for; a null account makes every calculate call a no-op.
        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
    }

    @Override
    public int getBrokerId() {
        return 9;
    }

    @Override
    public void doCalculate(AccountBalance account, OrderFields orderField) {

    }

    @Override
    public void calculate(AccountBalance account, OrderFields orderField) {
        // This override replaces the base calculate, so a null account or orderField is not
        // rejected here and doCalculate is not reached.
        if (accountInfo == null) return;

        // The model is created once and reused; each call cancels, sets the secAccountId and the
        // order fields, then refreshes that same instance.
        if (fullPositionModel == null) {
            fullPositionModel = new WBHKFullPositionModel();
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
            // Results are sent only when status is 1 and the model reports isServerLostSizeNeeded.
            if (status == 1 && fullPositionModel.isServerLostSizeNeeded()) {
                sendResult("full_position", fullPositionModel.getAvailableQuantity());

                sendResult("wb_hk_max_buy", fullPositionModel.getCanBuyQuantity());
                sendResult("wb_hk_max_cash_buy", fullPositionModel.getCanCashBuyQuantity());
                sendResult("wb_hk_max_sell", fullPositionModel.getCanSellQuantity());
                sendResult("wb_sg_short_sell", fullPositionModel.getCanShortQuantity());
                sendResult("buyPower", fullPositionModel.getBuyPower());
                sendResult("cashBuyPower", fullPositionModel.getCashBuyPower());

                // The boolean is sent as the text "true" or "false".
                sendResult("wb_hk_has_odd_lot_position", Boolean.toString(fullPositionModel.hasLostQuantity()));
                // Both limits travel in one string joined by "_,_"; for example, a down price of
                // 1.2 and an up price of 1.5 give "1.2_,_1.5", so a receiver has to split on that
                // separator.
                sendResult("wb_a_share_limit_price", "" + fullPositionModel.getDownPrice() + "_,_" + fullPositionModel.getUpPrice());
            }
        }
    };
}
