/*
 * Gets the Singapore order figures from a server-backed WBSGFullPositionModel instead of computing
 * them locally, so calculate is overridden and doCalculate does nothing. On the first call the
 * model is created and modelCallback is registered with it, once. Every call then cancels, sets
 * the account and current order, and refreshes the model. When a load finishes, the listener
 * forwards the model's quantities, fees, costs and buying powers under the "wb_sg_", "wb_au_" and
 * "full_position" keys.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * @Description: 新加坡市场满仓数变化
 */
public class SgFullPositionCalculator extends FullPositionCalculator {

    /**
     * The account for broker id 6 is looked up once, when the instance is created; if it is null
     * then, calculate returns without doing anything for the life of the instance.
     */
    private AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(6);
    private WBSGFullPositionModel fullPositionModel;

    @Override
    public void calculate(AccountBalance balance, OrderFields orderFields) {
        if (accountInfo == null)
            return;
        if (fullPositionModel == null) {
            fullPositionModel = new WBSGFullPositionModel();
            fullPositionModel.register(modelCallback);
        }
        fullPositionModel.cancel();
        fullPositionModel.setAccountAndOrder(accountInfo.secAccountId, orderFields);
        fullPositionModel.refresh();
    }

    public SgFullPositionCalculator(ResultHandler resultHandler) {
        super(resultHandler);
    }

    @Override
    public int getBrokerId() {
        return 6;
    }

    /**
     * Left empty because the results come from modelCallback after the model loads.
     */
    @Override
    public void doCalculate(AccountBalance balance, OrderFields orderFields) {

    }

    /**
     * Reads fullPositionModel, which is always set by calculate before this listener is
     * registered.
     */
    private BaseModel.ModelListener modelCallback = new BaseModel.ModelListener() {

        @Override
        public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty,
                                 boolean isFirstPage, boolean hasNextPage) {
            // Only code 1 loads are handled, and only when the model reports needsReload.
            if (code == 1) {
                if (fullPositionModel.needsReload()) {
                    sendResult("full_position", fullPositionModel.getMaxBuyQuantity());
                    sendResult("wb_sg_max_sell", fullPositionModel.getCanSellQuantity());
                    sendResult("wb_sg_fee", fullPositionModel.getFee());
                    sendResult("wb_au_receivable_fee", fullPositionModel.getReceivableFee());
                    // Cash quantity type sends the estimated quantity; otherwise the total cost is
                    // sent as the order amount, and it is also sent again below as the total cost
                    // in both cases.
                    if (fullPositionModel.isCashQuantityType())
                        sendResult("wb_sg_order_quantity", fullPositionModel.getEstimateQuantity());
                    else
                        sendResult("wb_sg_order_amount", fullPositionModel.getTotalCost());
                    sendResult("wb_sg_total_cost", fullPositionModel.getTotalCost());
                    sendResult("wb_sg_max_buying_power", fullPositionModel.getBuyPower());
                    sendResult("wb_sg_cash_buying_power", fullPositionModel.getEquityCashBuyPower());
                    sendResult("wb_sg_max_buy", fullPositionModel.getCanBuyQuantity());
                    sendResult("wb_sg_max_cash_buy", fullPositionModel.getCanCashBuyQuantity());
                    sendResult("wb_sg_short_sell", fullPositionModel.getCanSellShortQuantity());
                    sendResult("wb_au_fee_details", fullPositionModel.getFeeDetails());
                }
            }
        }
    };
}
