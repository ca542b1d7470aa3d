/*
 * Drives the paper-trading order-details screen with two models. One is a details model, built
 * with extended-hours support looked up from the matching simulated account. The other is a cancel
 * model that attachModel creates and registers. submitCancel loads the cancel model, and
 * loadListener turns the result into success or failure callbacks. Because cancelModel exists only
 * after attachModel, submitCancel must not be called before it.
 */
package com.talvidor.trade.simulated.order.details;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsPresenter;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;

public class SimulatedTradeOrderDetailsPresenter extends BaseOrderDetailsPresenter {
    private String paperId;
    private String secAccountId;
    private SimulatedTradeOrderCancelModel cancelModel;

    /**
     * A result code of 1 counts as a successful cancel. Any other code reports failure with the
     * cancel model's not-found flag and the server message.
     */
    private BaseModel.ModelListener loadListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (code == 1) {
                onCancelSuccess();
            } else {
                onCancelFailure(cancelModel.isOrderNotFound(), msg);
            }
        }
    };

    public SimulatedTradeOrderDetailsPresenter(String paperId, String secAccountId, String orderId) {
        super(orderId);
        this.paperId = paperId;
        this.secAccountId = secAccountId;
    }

    @Override
    public void attachModel() {
        super.attachModel();
        // The cancel model reuses the same three ids as the details screen, so the cancel always
        // targets the order being shown.
        cancelModel = new SimulatedTradeOrderCancelModel(paperId, secAccountId, orderId);
        cancelModel.register(loadListener);
    }

    @Override
    public BaseOrderDetailsModel createModel() {
        SimulatedTradeAccount simulatedAccount = SimulatedTradeAccountManager.getInstance().findAccount(paperId, secAccountId);
        // If no account matches the paper and sub-account ids, extended-hours support is treated
        // as unsupported.
        return new SimulatedTradeOrderDetailsModel(paperId,secAccountId,orderId,simulatedAccount!=null && simulatedAccount.supportOutsideRth);
    }

    @Override
    public void submitCancel() {
        cancelModel.load();
    }
}
