/*
 * Drives the IPO order details screen with two models, one for the details and one for cancelling.
 * The presenter registers itself as listener on both and tells them apart in onLoadFinish by
 * identity. Subclasses supply the concrete models, the title and the action handling.
 */
package com.talvidor.library.broker.talvidor.ipo.order.details;

import android.app.Activity;
import android.content.Context;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public abstract class BaseIPOOrderDetailsPresenter<T extends BaseIPOOrderDetailsModel>
        extends BasePresenter<IPOOrderDetailsPresenter.IPOOrderDetailsView> implements BaseModel.ModelListener {

    protected AccountInfo secAccount;
    protected T detailModel;

    private BaseIPOOrderCancelModel cancelModel;
    private String symbol;

    /**
     * secAccount must be non-null because its id is read here. The symbol is passed as the order
     * id to both models.
     */
    public BaseIPOOrderDetailsPresenter(AccountInfo secAccount, String symbol) {
        this.secAccount = secAccount;
        this.symbol = symbol;
        detailModel = createDetailModel(secAccount.secAccountId, symbol);
        detailModel.register(this);
        cancelModel = createCancelModel(secAccount.secAccountId, symbol);
        cancelModel.register(this);
    }

    public void loadDetails() {
        detailModel.load();
    }

    public void refreshDetails() {
        detailModel.refresh();
    }

    /**
     * The expired flag is cleared before loading, so onLoadFinish never reads a value left over
     * from an earlier cancel.
     */
    public void cancelOrder() {
        cancelModel.resetExpiredFlag();
        cancelModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int status_code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        IPOOrderDetailsPresenter.IPOOrderDetailsView view = getView();
        if (view == null) {
            return;
        }

        // The two models are compared by reference, so each result reaches only one branch.
        if (baseModel == detailModel) {
            view.hideLoading();
            if (status_code == 1) {
                view.showContent();
                view.showDetailInfo(detailModel.getDetailView());
                view.showEntrustList(detailModel.getItems());
                view.setLoading(detailModel.isEditable());

                // A reconfirm order shows the reconfirm label and its tips as an error message.
                // Other orders show the standard label and their status text.
                if (detailModel.needsReconfirm()) {
                    view.showResult(detailModel.canCancel(),BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_reconfirm));
                    view.showErrorMessage(detailModel.getTips());
                } else {
                    view.showResult(detailModel.canCancel(),BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1027));
                    view.showStatusMessage(detailModel.getStatus());
                }
            } else {
                // A failure with no data loaded yet shows the full error state. A failure after
                // data was loaded keeps the old content and only shows a message.
                if (detailModel.isDataEmpty()) {
                    view.showError();
                    return;
                }
                // A -5 code is replaced with the localized network error text. Any other code
                // shows the server message as given.
                if (status_code == -5) {
                    view.showMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                } else {
                    view.showMessage(msg);
                }
            }
        } else if (baseModel == cancelModel) {
            if (status_code == 1) {
                view.showOrderDetail(detailModel.getTicker());
            } else {
                // A cancel rejected because the IPO window expired calls onSucceeded instead of
                // showing the error toast.
                if (cancelModel.isIpoWindowExpired()) {
                    view.onSucceeded();
                } else {
                    view.showToast(msg);
                }
            }

        }
    }

    public TickerBase getTicker() {
        return detailModel.getTicker();
    }

    public abstract String getTitle(Context context);

    public abstract void handleAction(Activity activity);

    public abstract T createDetailModel(long accountId,String symbol);
    public abstract BaseIPOOrderCancelModel createCancelModel(long accountId, String orderId);
}
