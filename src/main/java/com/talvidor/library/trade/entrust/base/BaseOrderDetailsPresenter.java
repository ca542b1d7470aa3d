/*
 * Connects an order-details model to a View2 screen: attachModel builds the subclass's model and
 * registers the listener, after which loadOrder and refreshOrder delegate to it. When a load
 * finishes, the listener either pushes the summary, rows, order, button states, failure reason and
 * status text to the view, or shows an error. Cancelling is left to subclasses, which report back
 * through onCancelSuccess and onCancelFailure.
 */
package com.talvidor.library.trade.entrust.base;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.util.TradeHelper;

import java.util.List;

public abstract class BaseOrderDetailsPresenter extends BasePresenter<BaseOrderDetailsPresenter.View2> {
    protected String orderId;
    protected BaseOrderDetailsModel model;

    /**
     * Copy of the model's order taken on each successful load; null before that, so getTicker
     * returns null.
     */
    private Order2 order;

    public BaseOrderDetailsPresenter(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Must run before loadOrder or refreshOrder, which dereference model without a null check.
     */
    public void attachModel() {
        model = createModel();
        model.register(modelListener);
    }

    public TickerBase getTicker() {
        return order == null ? null : order.ticker;
    }

    public Order2 getOrder() {
        return order;
    }

    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            View2 host = getView();
            // The view may already be detached; nothing is shown then.
            if (host == null) {
                return;
            }
            // finishRefresh runs on every outcome, while hideLoading runs only on success.
            host.finishRefresh();
            if (code == 1) {
                // Cached first so getOrder and getTicker reflect this load and getStatusText
                // receives it.
                order = BaseOrderDetailsPresenter.this.model.getOrder();
                host.hideLoading();
                host.showDetails(BaseOrderDetailsPresenter.this.model.getSummary(), BaseOrderDetailsPresenter.this.model.getItems(), BaseOrderDetailsPresenter.this.model.getOrder());
                host.setCancelEnabled(BaseOrderDetailsPresenter.this.model.isCancelable());
                host.setModifyEnabled(BaseOrderDetailsPresenter.this.model.isModifiable());
                host.showFailedReason(BaseOrderDetailsPresenter.this.model.getOrderFailedReason());
                host.setStatusText(getStatusText(order));
            } else {
                // isEmpty picks the no-argument error state; otherwise the message text is shown.
                if (isEmpty) {
                    host.showError();
                } else {
                    host.showError(message);
                }
            }
        }
    };

    public void loadOrder() {
        model.load();
    }

    public void refreshOrder() {
        model.refresh();
    }

    public abstract BaseOrderDetailsModel createModel();

    public abstract void submitCancel();

    protected void onCancelSuccess() {
        View2 host = getView();
        if (host == null) {
            return;
        }
        host.submitCancelSuccessful();
    }

    /**
     * notExist takes precedence; message is used only when it is false.
     */
    protected void onCancelFailure(boolean notExist, String message) {
        View2 host = getView();
        if (host == null) {
            return;
        }
        if(notExist){
            host.submitCancelFailureOrderNotExist();
        } else {
            host.submitCancelFailure(message);
        }
    }

    private String getStatusText(Order2 order) {
        if (order == null) return null;
        // orders from source "BO" outside the supported brokers derive client modifiability from their cancel/modify flags
        if (!TradeHelper.isSupportedBrokerId(order.brokerId) && "BO".equals(order.orderSource)) {
            // Writes onto the same Order2 object the model holds; for example canModify true with
            // canCancel false gives "N".
            order.allowClientModify = order.canModify && order.canCancel ? "Y" : "N";
        }

        return TradeHelper.getOrderWarningText(order.orderCategory, order.orderSource, order.allowClientModify);
    }


    /**
     * Callbacks the presenter drives; each call comes only after getView returned non-null.
     */
    public interface View2 extends ActivityCallbacks {
        void finishRefresh();
        void showDetails(EntrustDetailInfo summary, List<OrderDetailItem> details, Order2 order);
        void showError(String message);
        void setCancelEnabled(boolean enabled);
        void setModifyEnabled(boolean enabled);
        void setStatusText(String status);
        void showFailedReason(String reason);
        void submitCancelSuccessful();
        void submitCancelFailure(String message);
        void submitCancelFailureOrderNotExist();
    }
}
