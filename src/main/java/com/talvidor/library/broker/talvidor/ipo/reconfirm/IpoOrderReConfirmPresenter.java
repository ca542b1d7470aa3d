/*
 * Drives a screen that re-confirms or cancels an existing IPO subscription order. load() fetches
 * the order details first when only an id is known, then fetches the issue info for the order's
 * ticker; both results stay in fields that the share range, the amount tips and the submit button
 * read. As the user types, the view feeds setAmount and setAgreed, and it calls submitReconfirm or
 * cancelOrder to send a request. Each asynchronous callback reads getView() again and does nothing
 * when the view is gone.
 */
package com.talvidor.library.broker.talvidor.ipo.reconfirm;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.tickerapi.text.IpoStatusFormatter;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingCallback;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingHelper;
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderCancelModel;
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IpoOrder;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Presenter whose view type is the nested interface at the end of this class.
 */
public class IpoOrderReConfirmPresenter extends BasePresenter<IpoOrderReConfirmPresenter.IpoOrderReConfirmView> {

    private AccountInfo account;
    private String orderId;
    /**
     * Last amount text passed to setAmount, read by the validation and submit checks;
     * submitReconfirm sends its own argument instead.
     */
    private String amount;
    /**
     * Only changes validateInput, where a set flag hides the below-minimum error.
     */
    private boolean agreed;

    /**
     * Set by the constructor or by the details request; updateSubmitEnabled and validateInput read
     * availableAmount from it once issueInfo is set.
     */
    private IpoOrder orderDetail;
    /**
     * Null until the ticker request succeeds, and most checks skip their limits while it is null.
     */
    private IpoStockInfo issueInfo;

    /**
     * The order must be non-null because its id is read at once; when it already carries a ticker,
     * load() skips the details request.
     */
    public IpoOrderReConfirmPresenter(AccountInfo account, IpoOrder order) {
        this.account = account;
        this.orderDetail = order;
        this.orderId = order.id;
    }

    /**
     * With only an id, load() must fetch the order details before anything else.
     */
    public IpoOrderReConfirmPresenter(AccountInfo account, String orderId) {
        this.account = account;
        this.orderId = orderId;
    }

    /**
     * Either path ends in loadTickerInfo, which is what hides the loading state and fills the
     * screen.
     */
    public void load() {
        if (orderDetail == null || orderDetail.ticker == null) {
            loadOrderDetails();
        } else {
            loadTickerInfo(orderDetail.ticker.getTickerId());
        }
    }

    private void loadOrderDetails() {
        IPOOrderDetailsModel model = new IPOOrderDetailsModel(account.secAccountId, orderId);
        model.register(detailsLoadListener);
        model.load();
    }

    /**
     * Code 1 means success; a successful load with no order or no ticker stops here without
     * showing anything or an error.
     */
    private BaseModel.ModelListener detailsLoadListener = new com.talvidor.core.framework.baseui.model.BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            IpoOrderReConfirmView view = getView();
            if (view == null) {
                return;
            }
            if (code == 1) {
                orderDetail = ((IPOOrderDetailsModel) baseModel).getOrderData();
                if (orderDetail != null && orderDetail.ticker != null) {
                    loadTickerInfo(orderDetail.ticker.getTickerId());
                }
            } else {
                view.showError();
            }
        }
    };

    private void loadTickerInfo(String tickerId) {
        // The issue info is stored before the view check, so later amount checks still see it if
        // the view was detached at that moment.
        IpoBuyingHelper.fetchBuyingInfo(tickerId, account, new IpoBuyingCallback() {
            @Override
            public void onSuccess(IpoStockInfo issueInfo) {
                IpoOrderReConfirmPresenter.this.issueInfo = issueInfo;
                IpoOrderReConfirmView view = getView();
                if (view == null) {
                    return;
                }
                view.hideLoading();

                // The amount field is shown only when IpoStatusFormatter.isNotIpo returns false
                // for the offering type.
                boolean hasAmount = !IpoStatusFormatter.isNotIpo(issueInfo.offeringType);
                view.setAmountVisible(hasAmount);
                view.showOrderDetail(orderDetail, issueInfo);

                // Re-run now that minAmount is known, since input entered earlier was checked
                // without it.
                updateSubmitEnabled();
            }

            @Override
            public void onFailure() {
                IpoOrderReConfirmView view = getView();
                if (view == null) {
                    return;
                }
                view.showError();
            }
        });
    }

    /**
     * No request is made when the view is gone.
     */
    public void submitReconfirm(String amount) {
        IpoOrderReConfirmView view = getView();
        if (view == null) {
            return;
        }

        IPOOrderReConfirmModel model = new IPOOrderReConfirmModel(account.secAccountId, orderId, amount);
        model.register(reconfirmListener);
        model.load();
    }

    private BaseModel.ModelListener reconfirmListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            IpoOrderReConfirmView view = getView();
            if (view == null) {
                return;
            }
            if (code == 1) {
                view.showReconfirmSuccess();
            } else {
                // On failure the model's window flag picks between the reconfirm-required prompt
                // and the server message.
                boolean outTime = ((IPOOrderReConfirmModel) baseModel).isOutOfWindow();
                if (outTime) {
                    view.showReconfirmRequired();
                } else {
                    view.showReconfirmError(msg);
                }
            }
        }
    };

    public void cancelOrder() {
        IPOOrderCancelModel model = new IPOOrderCancelModel(account.secAccountId, orderId);
        model.register(cancelListener);
        model.load();
    }

    private BaseModel.ModelListener cancelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            IpoOrderReConfirmView view = getView();
            if (view == null) {
                return;
            }
            if (code == 1) {
                view.showCancelSuccess();
            } else {
                // Same split as the reconfirm result, using the cancel model's own expiry flag.
                boolean outTime = ((IPOOrderCancelModel) baseModel).isIpoWindowExpired();
                if (outTime) {
                    view.showCancelRequired();
                } else {
                    view.showCancelError(msg);
                }
            }
        }
    };

    /**
     * Shares are amount divided by price, floored to whole shares; the highest price gives the
     * fewest shares. Example: amount 1000 with price range 10 to 12.5 gives 1000/12.5 = 80 and
     * 1000/10 = 100, shown as "80~100".
     */
    private void updateShareRange(String amount) {
        IpoOrderReConfirmView view = getView();
        if (view == null) {
            return;
        }

        String minShares = "--", maxShares = "--";
        String minWarrantShares = "--", maxWarrantShares = "--";
        // Shows "--" for both values when the amount is empty, the issue info is missing or
        // neither price limit holds a number.
        if (!NumberUtils.isNotEmpty(amount) || issueInfo == null ||
                (!NumberUtils.isNotEmpty(issueInfo.issueDownLimit) && !NumberUtils.isNotEmpty(issueInfo.issueUpLimit))) {
            view.showShareRange(minShares, maxShares);
            return;
        }

        // Compares the raw strings, so "10" and "10.00" take the range path; both divisions then
        // give equal counts and no "~" is added.
        if (!TextUtils.isEmpty(issueInfo.issueDownLimit) && !TextUtils.isEmpty(issueInfo.issueUpLimit) &&
                !TextUtils.equals(issueInfo.issueDownLimit, issueInfo.issueUpLimit)) {
            // 发行价为区间
            if (NumberUtils.isNotEmpty(issueInfo.issueDownLimit)) {
                maxShares = new BigDecimal(amount).divide(new BigDecimal(issueInfo.issueDownLimit), 0, RoundingMode.FLOOR).toString();
                if (issueInfo.isIncludeWarrant()) {
                    // The amount is scaled by the warrant ratio first, so with ratio 2 and the
                    // prices above the result is 2000/12.5 = 160 to 2000/10 = 200.
                    maxWarrantShares = new BigDecimal(amount).multiply(getWarrantRatio()).divide(new BigDecimal(issueInfo.issueDownLimit), 0, RoundingMode.FLOOR).toString();
                }
            }
            if (NumberUtils.isNotEmpty(issueInfo.issueUpLimit)) {
                minShares = new BigDecimal(amount).divide(new BigDecimal(issueInfo.issueUpLimit), 0, RoundingMode.FLOOR).toString();
                if (issueInfo.isIncludeWarrant()) {
                    minWarrantShares = new BigDecimal(amount).multiply(getWarrantRatio()).divide(new BigDecimal(issueInfo.issueUpLimit), 0, RoundingMode.FLOOR).toString();
                }
            }

            // When both counts match, the plain BigDecimal string is kept without toDisplayString.
            if (!TextUtils.equals(minShares, maxShares)) {
                minShares = String.format(Locale.getDefault(), "%s~%s", NumberUtils.toDisplayString(minShares), NumberUtils.toDisplayString(maxShares));
            }
            if (!TextUtils.equals(minWarrantShares, maxWarrantShares)) {
                minWarrantShares = String.format(Locale.getDefault(), "%s~%s", NumberUtils.toDisplayString(minWarrantShares), NumberUtils.toDisplayString(maxWarrantShares));
            }
        } else {
            // 发行价为固定值
            String downLimit = TextUtils.isEmpty(issueInfo.issueDownLimit) ? issueInfo.issueUpLimit : issueInfo.issueDownLimit;
            if (NumberUtils.isNotEmpty(downLimit)) {
                minShares = new BigDecimal(amount).divide(new BigDecimal(downLimit), 0, RoundingMode.FLOOR).toString();
                if (issueInfo.isIncludeWarrant()) {
                    minWarrantShares = new BigDecimal(amount).multiply(getWarrantRatio()).divide(new BigDecimal(downLimit), 0, RoundingMode.FLOOR).toString();
                }
            }
        }

        // The second argument carries the warrant share text, never the plain maximum.
        getView().showShareRange(minShares, minWarrantShares);
    }

    /**
     * Parses "a:b" as b divided by a to 10 decimal places, rounded half up; "1:2" gives 2. It
     * returns one when there is no warrant, no ratio text, the text does not split into two parts
     * or its first part is zero.
     */
    public BigDecimal getWarrantRatio() {
        if (issueInfo == null || !issueInfo.isIncludeWarrant()) {
            return BigDecimal.ONE;
        }
        if (issueInfo.warrantInfo == null || TextUtils.isEmpty(issueInfo.warrantInfo.warrantRatio)) {
            return BigDecimal.ONE;
        }
        String[] warrantRatio = issueInfo.warrantInfo.warrantRatio.split(":");
        if (warrantRatio.length != 2 || NumberUtils.toDouble(warrantRatio[0]).doubleValue() == 0.0) {
            return BigDecimal.ONE;
        }
        // A part that fails to parse falls back to the 1.0 passed here.
        return NumberUtils.parseBigDecimal(warrantRatio[1], 1.0).divide(NumberUtils.parseBigDecimal(warrantRatio[0], 1.0), 10, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * The share range updates first, then the tips, then the button, all from the new text.
     */
    public void setAmount(String amount) {
        this.amount = amount;
        updateShareRange(amount);
        validateInput();
        updateSubmitEnabled();
    }

    /**
     * The submit state is not recomputed here, because it does not depend on the flag.
     */
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
        validateInput();
    }

    private void updateSubmitEnabled() {
        boolean enable = true;
        // The amount must parse above zero before any other limit is checked.
        enable = enable && NumberUtils.toDouble(amount) > 0;
        if (issueInfo != null && NumberUtils.isNotEmpty(amount)) {
            if (NumberUtils.isNotEmpty(issueInfo.minAmount)) {
                enable = enable && NumberUtils.toDouble(amount) >= NumberUtils.toDouble(issueInfo.minAmount);
            }
            // The upper bound comes from the order's availableAmount and is checked only once
            // issueInfo is loaded.
            if (NumberUtils.isNotEmpty(orderDetail.availableAmount)) {
                enable = enable && NumberUtils.toDouble(amount) <= NumberUtils.toDouble(orderDetail.availableAmount);
            }
        }
        if (getView() != null) getView().setSubmitEnabled(enable);
    }

    /**
     * Shows the minimum error whatever the agreed flag is, and leaves an existing tip in place
     * when the amount meets the minimum.
     */
    public void checkMinAmount() {
        IpoOrderReConfirmView view = getView();
        if (view == null) return;

        if (TextUtils.isEmpty(amount) || issueInfo == null || !NumberUtils.isNotEmpty(issueInfo.minAmount)) {
            view.clearAmountTip();
            return;
        }
        if (NumberUtils.isNotEmpty(issueInfo.minAmount) && NumberUtils.toDouble(amount) < NumberUtils.toDouble(issueInfo.minAmount)) {
            view.showMinAmountError(String.format(Locale.getDefault(),
                    BaseApplication.getFormattedString(R.string.IPO_Offer_Order_1012),
                    NumberUtils.toDisplayString(issueInfo.minAmount)));
        }
    }


    /**
     * Checks in priority order. A hint appears first when the available amount is below the
     * minimum, even with no input. An empty amount clears the tip. An amount over the available
     * one shows an error. Below the minimum shows an error unless agreed.
     */
    private void validateInput() {
        IpoOrderReConfirmView view = getView();
        if (view == null) return;

        if (issueInfo == null) {
            view.clearAmountTip();
            return;
        }

        if (NumberUtils.isNotEmpty(issueInfo.minAmount) && NumberUtils.isNotEmpty(orderDetail.availableAmount) &&
                NumberUtils.toDouble(orderDetail.availableAmount) < NumberUtils.toDouble(issueInfo.minAmount)) {
            view.showAmountHint(String.format(Locale.getDefault(),
                    BaseApplication.getFormattedString(R.string.IPO_Offer_Order_1013),
                    NumberUtils.toDisplayString(issueInfo.minAmount)));
        } else if (!NumberUtils.isNotEmpty(amount)) {
            view.clearAmountTip();
        } else if (NumberUtils.isNotEmpty(orderDetail.availableAmount) &&
                NumberUtils.toDouble(amount) > NumberUtils.toDouble(orderDetail.availableAmount)) {
            view.showAmountError(BaseApplication.getFormattedString(R.string.IPO_Offer_Order_1011));
        } else if (!agreed && NumberUtils.isNotEmpty(issueInfo.minAmount) &&
                NumberUtils.toDouble(amount) < NumberUtils.toDouble(issueInfo.minAmount)) {
            view.showMinAmountError(String.format(Locale.getDefault(),
                    BaseApplication.getFormattedString(R.string.IPO_Offer_Order_1012),
                    NumberUtils.toDisplayString(issueInfo.minAmount)));
        } else {
            view.clearAmountTip();
        }
    }



    /**
     * Callbacks the presenter sends to the screen, including those made from the request listeners
     * above.
     */
    public interface IpoOrderReConfirmView extends ActivityCallbacks {

        void showOrderDetail(IpoOrder order, IpoStockInfo issueInfo);

        void showShareRange(String min, String warrant);

        void setSubmitEnabled(boolean enabled);

        void setAmountVisible(boolean visible);
        void showAmountHint(String hint);
        void showMinAmountError(String error);
        void showAmountError(String error);
        void clearAmountTip();

        void showReconfirmSuccess();
        void showReconfirmRequired();
        void showReconfirmError(String msg);

        void showCancelSuccess();
        void showCancelRequired();
        void showCancelError(String msg);
    }
}
