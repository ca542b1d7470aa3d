/*
 * Keeps the order screen's account balance fresh and sends orders. bindPaperAccount must run
 * before resumeRefresh, pauseRefresh or submitOrder. It stores the account, ticker and
 * modify/close flags, and creates the account model and a refresh timer with period 5 * 1000. Each
 * tick reloads the account model; a load with code 1 goes to onAccountInfoLoaded, and the timer
 * task is then finished. submitOrder builds a fresh create or modify model on each call, and both
 * report through one listener.
 */
package com.talvidor.trade.simulated.order;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.order.model.SimulatedTradeAccountInfoModel;
import com.talvidor.trade.simulated.order.model.SimulatedTradeCreateOrderModel;
import com.talvidor.trade.simulated.order.model.SimulatedTradeModifyOrderModel;

public class SimulatedTradePlaceOrderPresenter extends BasePresenter<SimulatedTradePlaceOrderPresenter.PlaceOrderView> {
    private SimulatedTradeAccount paperAccount;
    private String tickerId;
    private SimulatedTradeAccountInfoModel accountInfoModel;
    private LooperManager refreshTimer;
    private boolean isModify;
    private boolean isClose;

    private LooperManager.RefreshTimerListener refreshListener = new LooperManager.RefreshTimerListener() {
        @Override
        public void onRefresh() {
            // 定时刷新账户信息
            accountInfoModel.refresh();
        }
    };
    private BaseModel.ModelListener accountInfoListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel caller, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            PlaceOrderView view = getView();
            if (view == null)
                return;
            // Code 1 counts as success. Other codes skip the view update but still finish the
            // timer task.
            if (code == 1) {
                view.onAccountInfoLoaded(accountInfoModel.getAccountInfo());
            }
            refreshListener.finishTask();
        }
    };
    private BaseModel.ModelListener orderSubmitListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel caller, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            PlaceOrderView placeOrderView = getView();
            if (placeOrderView == null)
                return;
            // Code 1 is success and any other code passes msg to onOrderError. The success
            // callback is chosen by the isModify flag stored at bind time. In create mode the
            // order id comes from whichever model type reported and stays empty for any other
            // caller.
            if (code == 1) {
                if (isModify) {
                    placeOrderView.onModifyOrderSuccess();
                } else {
                    String orderId = "";
                    if (caller instanceof SimulatedTradeCreateOrderModel) {
                        orderId = ((SimulatedTradeCreateOrderModel) caller).getOrderId();
                    } else if (caller instanceof SimulatedTradeModifyOrderModel) {
                        orderId = ((SimulatedTradeModifyOrderModel) caller).getOrderId();
                    }
                    placeOrderView.onCreateOrderSuccess(orderId);
                }
            } else {
                placeOrderView.onOrderError(msg);
            }
        }
    };

    public void bindPaperAccount(SimulatedTradeAccount account, String tickerId, boolean isModify, boolean isClose) {
        this.paperAccount = account;
        this.tickerId = tickerId;
        this.isModify = isModify;
        this.isClose = isClose;
        accountInfoModel = new SimulatedTradeAccountInfoModel(String.valueOf(account.paperId),
                String.valueOf(account.id), tickerId);
        accountInfoModel.register(accountInfoListener);
        refreshTimer = new LooperManager(refreshListener, 5 * 1000);
    }

    public void resumeRefresh() {
        refreshTimer.resume();
    }

    public void pauseRefresh() {
        refreshTimer.pause();
    }

    /**
     * The model type follows the isModify flag stored by bindPaperAccount, not anything in
     * orderForm.
     */
    public void submitOrder(OrderFields orderForm) {
        if (isModify) {
            SimulatedTradeModifyOrderModel model = new SimulatedTradeModifyOrderModel(
                    String.valueOf(paperAccount.paperId),
                    String.valueOf(paperAccount.id),
                    tickerId);
            model.register(orderSubmitListener);
            model.setOrderForm(orderForm);
            model.load();
        } else {
            SimulatedTradeCreateOrderModel model = new SimulatedTradeCreateOrderModel(
                    String.valueOf(paperAccount.paperId),
                    String.valueOf(paperAccount.id),
                    tickerId);
            model.register(orderSubmitListener);
            model.setOrderForm(orderForm);
            model.load();
        }
    }

    /**
     * 检查是否可以开通账户
     */
    public int getOpenAccountState() {
        // 必须有证券账户，同时ABTest开启
        if (!TradeAccountDataManager.getInstance().hasDerivativeAccount() || !ABTestManager.getInstance().isPaperTradeOptRatioEnabled()
                // 修改订单不可以开通
                || isModify
                // 平仓模式不可以开通
                || isClose)
            return 0;

        // Only the account for broker id 8 is checked. A status other than active or audit_success
        // gives 1. An active or audit_success account with displayfirstInTab gives 2. No account,
        // or one without that flag, gives 0.
        AccountInfo targetAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(8);
        if (targetAccount != null) {
            String status = targetAccount.status;
            boolean displayfirstInTab = targetAccount.displayfirstInTab;
            if (!"active".equalsIgnoreCase(status) && !"audit_success".equalsIgnoreCase(status)) {
                return 1;
            } else if (displayfirstInTab) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * The screen's side of the presenter: accountInfoListener delivers balances, and
     * orderSubmitListener delivers the create, modify or error result.
     */
    public interface PlaceOrderView extends ActivityCallbacks {
        /**
         * 账户数据加载完成
         *
         * @param accountBalance 资产
         */
        void onAccountInfoLoaded(AccountBalance accountBalance);

        /**
         * 创建订单返回
         *
         * @param orderId 订单id
         */
        void onCreateOrderSuccess(String orderId);

        /**
         * 下单错误
         *
         * @param msg 错误消息
         */
        void onOrderError(String msg);

        /**
         * 修改订单返回
         */
        void onModifyOrderSuccess();
    }
}
