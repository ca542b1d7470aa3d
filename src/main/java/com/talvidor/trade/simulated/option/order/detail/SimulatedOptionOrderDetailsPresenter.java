/*
 * Shows one simulated option order and lets the user cancel it. Two models feed it: the details
 * model reports to this presenter's own onLoadFinish, and the cancel model reports to the separate
 * cancelListener, so their results never share a handler. The constructor registers both
 * listeners, and loadDetails, refreshDetails and loadCancel only start requests. Each successful
 * details load caches the combo order and a multi-leg flag. jumpToTicker, jumpToAccount,
 * isMultipleOrders and getOptionStrategy read that cache, so they do nothing or return defaults
 * until a load has succeeded.
 */
package com.talvidor.trade.simulated.option.order.detail;

import android.app.Activity;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.model.BaseOptionOrderDetailsModel;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.trade.simulated.order.details.SimulatedTradeOrderCancelModel;

import java.util.List;

public class SimulatedOptionOrderDetailsPresenter extends BasePresenter<SimulatedOptionOrderDetailsPresenter.OrderDetailsView> implements BaseModel.ModelListener {
    /**
     * Holds the account the models were built for. The paperId used in navigation routes is read
     * from here.
     */
    protected AccountInfo account;
    private final String orderId;
    /**
     * Last successfully loaded combo order. It stays null until the first non-empty success and is
     * replaced on each later one.
     */
    private ComboOrder orderDetail;
    /**
     * True only when the cached order has more than one leg. It is recomputed on every successful
     * load.
     */
    private boolean multipleOrders;
    private final BaseOptionOrderDetailsModel detailsModel;
    private final SimulatedTradeOrderCancelModel cancelModel;

    public SimulatedOptionOrderDetailsPresenter(AccountInfo account, String orderId) {
        this.account = account;
        this.orderId = orderId;
        this.detailsModel = new SimulatedOptionOrderDetailsModel(account, orderId);
        this.detailsModel.register(this);
        // The cancel model takes the paper and security account ids as strings, so the numeric ids
        // are turned into text by concatenating them with an empty string.
        this.cancelModel = new SimulatedTradeOrderCancelModel(account.paperId + "", account.secAccountId + "", orderId);
        // cancelListener is declared below, but instance field initializers run before the
        // constructor body, so it is already non-null when it is registered here.
        this.cancelModel.register(this.cancelListener);
    }

    public void loadDetails() {
        this.detailsModel.load();
    }

    /**
     * Unlike loadDetails, this guards against a null model, although the final field is always set
     * in the constructor.
     */
    public void refreshDetails() {
        if (this.detailsModel != null) {
            this.detailsModel.refresh();
        }
    }

    public void loadCancel() {
        this.cancelModel.load();
    }

    // Receives the result of the cancel request
    private BaseModel.ModelListener cancelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (code == 1) {
                SimulatedOptionOrderDetailsPresenter.this.handleCancelSuccess();
            } else {
                SimulatedOptionOrderDetailsPresenter.this.handleCancelResult(SimulatedOptionOrderDetailsPresenter.this.cancelModel.isOrderNotFound(), message);
            }
        }
    };

    /**
     * Results that arrive after the view has detached are dropped.
     */
    protected void handleCancelSuccess() {
        OrderDetailsView view = getView();
        if (view == null) {
            return;
        }
        view.showCancelSuccess();
    }

    /**
     * notFound selects showCancelDone instead of an error, so a cancel whose order can't be found
     * is not shown as a failure. Otherwise msg goes to showCancelError as given.
     */
    protected void handleCancelResult(boolean notFound, String msg) {
        OrderDetailsView view = getView();
        if (view == null) {
            return;
        }
        if (notFound) {
            view.showCancelDone();
        } else {
            view.showCancelError(msg);
        }
    }

    /**
     * Routes to the option quote page of the first leg only, passing its ids, titles, expiry date
     * and the paper account id. Nothing happens when no order is cached or it has no legs.
     */
    public void jumpToTicker(Activity activity) {
        if (this.orderDetail != null && !CollectionUtils.isEmpty(this.orderDetail.orders)) {
            JumpRouter.jump(activity, ActionCollection.optionTickerRoute(this.orderDetail.orders.get(0).tickerId, this.orderDetail.orders.get(0).belongTickerId, this.orderDetail.orders.get(0).getSubTitle(), this.orderDetail.orders.get(0).getTitle(), this.orderDetail.orders.get(0).optionExpireDate, this.account.paperId + ""));
        }
    }

    /**
     * The route carries the details model's current order serialized to JSON. The cached
     * orderDetail only gates whether the jump happens.
     */
    public void jumpToAccount(Activity activity, int type) {
        if (this.orderDetail != null) {
            JumpRouter.jump(activity, ActionCollection.accountRoute(this.account.paperId + "", JsonUtils.toJson(this.detailsModel.getOrderDetail())));
        }
    }

    public boolean isMultipleOrders() {
        return this.multipleOrders;
    }

    /**
     * Returns an empty string, not null, before any successful load.
     */
    public String getOptionStrategy() {
        if (this.orderDetail != null) {
            return this.orderDetail.optionStrategy;
        }
        return "";
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // With no attached view, the result is dropped entirely and no cached state is updated.
        OrderDetailsView view = getView();
        if (view == null) {
            return;
        }
        view.stopRefresh();
        if (code == 1) {
            // An empty success is not rendered. The view is told to unload and waits for a fresh
            // result.
            if (isEmpty) {
                view.onUnload();
                return;
            }
            this.orderDetail = this.detailsModel.getOrderDetail();
            // For example, an order with two legs gives true, while one leg, no legs or no order
            // gives false.
            this.multipleOrders = (this.orderDetail == null || CollectionUtils.isEmpty(this.orderDetail.orders) || this.orderDetail.orders.size() <= 1) ? false : true;
            view.hideLoading();
            view.showOrderHeader(this.detailsModel.getViewModel(), this.detailsModel.getOrderItems(), this.detailsModel.getOrderDetail());
            view.setModifyVisible(this.detailsModel.isCancellable());
            view.setCancelVisible(this.detailsModel.isModifiable());
            // The detail section is shown only when there is at least one leg and the first leg
            // has a non-empty tickerId.
            if (!(CollectionUtils.isEmpty(this.orderDetail.orders) || CollectionUtils.isEmpty(this.orderDetail.orders.get(0).tickerId))) {
                view.showOrderDetail(this.orderDetail);
            }
            // The leg list is shown, together with the order's stock price, only for multi-leg
            // orders. Single-leg orders hide it.
            if (this.multipleOrders) {
                view.showOrderLegs(this.orderDetail.orders, this.orderDetail.stockPrice);
            } else {
                view.hideOrderList();
            }
            view.showOrderStatus(this.detailsModel.getFailedReason());
            view.showOrderRemark(this.detailsModel.getCategoryText());
        } else if (this.orderDetail == null) {
            view.showError();
        } else {
            view.showError(message);
        }
    }

    /**
     * Implemented by the screen that hosts this presenter. All calls are made only after getView()
     * has returned non-null.
     */
    public interface OrderDetailsView extends ActivityCallbacks {
        void stopRefresh();

        void hideOrderList();

        void setCancelVisible(boolean show);

        void setModifyVisible(boolean show);

        void showCancelDone();

        void showCancelError(String msg);

        void showCancelSuccess();

        void showError(String msg);

        void showOrderDetail(ComboOrder comboOrder);

        void showOrderHeader(EntrustDetailInfo entrustDetailInfo, List<OrderDetailItem> list, ComboOrder comboOrder);

        void showOrderLegs(List<ComboOrderLeg> list, String str);

        void showOrderRemark(String str);

        void showOrderStatus(String str);
    }
}
