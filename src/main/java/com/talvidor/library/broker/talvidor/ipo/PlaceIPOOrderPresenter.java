/*
 * Drives an IPO subscription order screen: it holds the account, ticker and IPO detail, shows them
 * through the View, turns the typed amount into share and warrant counts, checks the amount
 * against the available and minimum amounts, and places the order. Detail comes from the
 * constructor or is fetched in loadDetail, and once it is shown the IPO rules are loaded; their
 * result feeds both the rule text and the penalty dialog in onSubmitClick. A TradeTokenStore
 * listener is added in the constructor and removed in detachView, so every presenter must be
 * detached to drop it. Each callback reads getView() again before calling the view.
 */
package com.talvidor.library.broker.talvidor.ipo;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.library.broker.common.ticker.manager.TickerManager;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingCallback;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingHelper;
import com.talvidor.library.broker.common.ticker.manager.ipo.IpoBuyingTicker;
import com.talvidor.library.broker.talvidor.ipo.rule.TalvidorIPORuleModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.IpoRuleInfo;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.error.ErrorMessageHelper;
import com.talvidor.networkapi.logging.AppSettings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import retrofit2.Call;

public class PlaceIPOOrderPresenter extends BasePresenter<PlaceIPOOrderPresenter.View> {
    /**
     * Raw text last passed to onAmountChanged; null until the user types, which validateOrder
     * treats as not a number.
     */
    private String orderAmount;
    private IpoStockInfo ipoDetail;
    /**
     * Set only by setRulesAccepted and read by checkRulesAccepted; it stays false until the view
     * reports acceptance.
     */
    private boolean rulesAccepted = false;
    private final String extraParam;
    /**
     * Applied only to detail fetched in loadDetail, where it replaces the fetched availableAmount;
     * detail passed to the constructor keeps its own value.
     */
    private String presetAvailableAmount;
    private final TickerBase ticker;
    private final AccountInfo account;
    /**
     * Null until the rule model reports success, so onSubmitClick skips the penalty dialog before
     * the rules arrive.
     */
    private IpoRuleInfo ipoRule;

    public PlaceIPOOrderPresenter(AccountInfo account, TickerBase ticker, String extraParam,
                                  IpoStockInfo ipoStockInfo) {
        // Field initializers run before this body, so tradeListener is already set when it is
        // registered below.
        this.account = account;
        this.ticker = ticker;
        this.extraParam = extraParam;
        this.ipoDetail = ipoStockInfo;
        // Also runs with a null ipoStockInfo, in which case the IPO ticker controller is given
        // null until loadDetail fetches the detail.
        bindDetailToTicker();
        TradeTokenStore.getInstance().addListener(tradeListener);
    }

    private final BaseModel.ModelListener ruleLoadListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage,
                                 boolean hasMore) {
            // Acts only on a TalvidorIPORuleModel that reports code 1; any other code leaves
            // ipoRule unchanged and shows nothing.
            if (model instanceof TalvidorIPORuleModel && code == 1) {
                ipoRule = ((TalvidorIPORuleModel) model).getRule();
                View v = getView();
                if (v != null) {
                    StringBuilder sb = new StringBuilder();
                    // Item 4 always gets a line, either the server's distribution rule or the
                    // local disclaimer string, so at least one "\r\n" is always present.
                    if (!TextUtils.isEmpty(ipoRule.distributionRule)) {
                        sb.append(4).append(".").append(ipoRule.distributionRule).append("\r\n");
                    } else {
                        sb.append(4).append(".").append(ResourceKt.getFormattedString(R.string.SC_IPO_DISCLAIMER_1002,
                                new Object[]{})).append("\r\n");
                    }
                    if (!TextUtils.isEmpty(ipoRule.punishRule)) {
                        sb.append(5).append(".").append(ipoRule.punishRule)
                                .append("\r\n");
                    }

                    // Strips the trailing separator; the index cannot be -1 because item 4 always
                    // ends with "\r\n". Example: "4.A\r\n5.B\r\n" becomes "4.A\r\n5.B".
                    sb.delete(sb.lastIndexOf("\r\n"), sb.length());

                    v.showRuleText(sb.toString());
                }
            }
        }
    };

    private final TradeStatusListener tradeListener = new TradeStatusListener() {

        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            // The loading dialog is hidden even when the view is gone, so it is not left on screen
            // after the token expires.
            LoadingDialogManager.hideLoading();
            View v = getView();
            if (v != null) {
                v.showOrderResult(lockInfo);
            }
        }
    };

    @Override
    public void detachView() {
        super.detachView();
        // Pairs with the registration in the constructor; without it the store keeps a reference
        // to this presenter.
        TradeTokenStore.getInstance().removeListener(tradeListener);
    }

    public void loadDetail() {
        View v = getView();
        if (v == null) {
            return;
        }

        // Detail given up front is shown at once with no fetch, no hideLoading and no limit
        // update; only the rules are loaded.
        if (ipoDetail != null) {
            v.showDetail(ipoDetail);
            loadIpoRules();
            return;
        }

        IpoBuyingHelper.fetchBuyingInfo(ticker.getTickerId(), account, new IpoBuyingCallback() {
            @Override
            public void onSuccess(IpoStockInfo ipoStockInfo) {
                View v = getView();
                if (v == null) {
                    return;
                }
                ipoDetail = ipoStockInfo;
                // The ticker controller is bound again because the constructor may have bound null
                // before the fetch.
                bindDetailToTicker();
                if (!TextUtils.isEmpty(presetAvailableAmount)) {
                    ipoDetail.availableAmount = presetAvailableAmount;
                }
                v.hideLoading();
                v.showDetail(ipoDetail);

                // Recomputes counts for any amount typed while the detail was still loading.
                updateLimitDisplay(orderAmount);
                loadIpoRules();
            }

            @Override
            public void onFailure() {
                View v = getView();
                if (v != null) {
                    v.hideLoading();
                }
            }
        });
    }

    public void bindDetailToTicker() {
        // The controller is looked up by ticker key and broker id; the detail is set only when it
        // is an IpoBuyingTicker, otherwise nothing is bound.
        TickerTradeTabController controller = TickerManager.getInstance()
                .getIpoTicker(new TickerKey(ticker), account.brokerId);
        if (controller instanceof IpoBuyingTicker) {
            ((IpoBuyingTicker) controller).setIpoInfo(ipoDetail);
        }
    }

    public void setPresetAvailableAmount(String presetAvailableAmount) {
        this.presetAvailableAmount = presetAvailableAmount;
    }

    /**
     * Stores the amount, refreshes the share and warrant counts, warns when the amount is over the
     * available amount, then validates without marking the field.
     */
    public void onAmountChanged(String amount) {
        this.orderAmount = amount;
        updateLimitDisplay(amount);

        View v = getView();
        if (v != null) {
            if (this.ipoDetail != null
                    && NumberUtils.isNumber(ipoDetail.availableAmount)
                    && (NumberUtils.toDouble(amount)
                    > NumberUtils.toDouble(this.ipoDetail.availableAmount))) {
                v.showToast(
                        ResourceKt.getFormattedString(R.string.IPO_Offer_Order_1011,
                                new Object[]{}));
            }
        }

        validateOrder(false);
    }

    public void setRulesAccepted(boolean rulesAccepted) {
        this.rulesAccepted = rulesAccepted;
    }

    /**
     * Checks run in order and the first match wins. With showError false only the first check can
     * fail, so typing never marks the field; with true, each failure marks it. With no detail yet
     * there is nothing to check against, so it passes. Example: available "500", min "1000" fails
     * the first check whatever the amount.
     */
    public boolean validateOrder(boolean showError) {
        View v = getView();
        if (v == null) {
            return false;
        }
        if (ipoDetail == null) {
            v.hideInputError();
            return true;
        }
        // Minimum above available means no amount can pass; the toast is shown even when showError
        // is false, so it appears on each onAmountChanged call.
        if (NumberUtils.isNumber(this.ipoDetail.availableAmount) && NumberUtils
                .isNumber(this.ipoDetail.minAmount) && NumberUtils.toDouble(this.ipoDetail.minAmount) > NumberUtils.toDouble(this.ipoDetail.availableAmount)) {
            v.showToast(ResourceKt.getFormattedString(R.string.IPO_Offer_Order_1023,
                    new Object[]{}));
            if (showError) {
                v.showInputError();
            }
            return false;
        } else if (!NumberUtils.isNumber(orderAmount) && NumberUtils.isNumber(this.ipoDetail.availableAmount) && NumberUtils.toDouble(this.ipoDetail.minAmount) > NumberUtils.toDouble(this.ipoDetail.availableAmount) && showError) {
            v.showToast(ResourceKt.getFormattedString(R.string.IPO_Offer_Order_1023,
                    new Object[]{}));
            v.showInputError();
            return false;
        } else if (!NumberUtils.isNumber(orderAmount) && showError) {
            v.showInputError();
            return false;
        } else if (NumberUtils.isNumber(this.ipoDetail.availableAmount) && NumberUtils.toDouble(orderAmount) > NumberUtils.toDouble(this.ipoDetail.availableAmount) && showError) {
            v.showToast(ResourceKt.getFormattedString(R.string.IPO_Offer_Order_1011,
                    new Object[]{}));
            v.showInputError();
            return false;
        } else if (NumberUtils.isNumber(this.ipoDetail.minAmount) && NumberUtils.toDouble(orderAmount) < NumberUtils.toDouble(this.ipoDetail.minAmount) && showError) {
            v.showMaxQuantity(String.format(Locale.getDefault(),
                    ResourceKt.getFormattedString(R.string.IPO_Offer_Order_1012,
                            new Object[]{}), NumberUtils.formatNumber(ipoDetail.minAmount)));
            v.showInputError();
            return false;
        }

        v.hideInputError();
        return true;
    }

    /**
     * Asks the view to show the rule confirmation when rules are not yet accepted; returns false
     * both then and when there is no view.
     */
    public boolean checkRulesAccepted() {
        View v = getView();
        if (v == null) {
            return false;
        } else if (!rulesAccepted) {
            v.showRuleConfirm();
            return false;
        }
        return true;
    }

    public void onSubmitClick() {
        View v = getView();
        if (v == null) {
            return;
        }

        // The setting defaults to true when unset. The penalty dialog is shown only when the rules
        // have loaded with popFlag set and a non-empty punishRule, and in that case this method
        // returns without submitting.
        if (AppSettings.getInstance().getBoolean("sp_key_talvidor_ipo_rule_dialog",
                true) && ipoRule != null && ipoRule.popFlag && !TextUtils.isEmpty(ipoRule.punishRule)) {
            v.showPunishRule(ipoRule.punishRule);
            return;
        }

        submitOrder();
    }

    public void submitOrder() {
        View v = getView();
        // An order needs either extraParam or detail; with neither, nothing is sent.
        if (TextUtils.isEmpty(extraParam) && this.ipoDetail == null) {
            return;
        }

        if (v == null) {
            return;
        }

        // With no detail the source is sent as an empty string, so an order can still go out using
        // extraParam alone.
        String underline = this.ipoDetail == null ? "" : this.ipoDetail.source;
        UsTradeRequests.placeIpoBuyingOrder(account.secAccountId,
                ticker.getTickerId(), orderAmount, extraParam, underline, new ApiCallback<String>() {

                    @Override
                    public void onSuccess(Call<String> call, String orderId) {
                        // The view is read again because it may have been detached while the
                        // request was in flight.
                        View v = getView();
                        if (v == null) {
                            return;
                        }
                        v.showSubmitSuccess(orderId);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        handleTradeError(errorResponse.code, errorResponse.msg);
                    }
                });
    }

    private void handleTradeError(String code, String msg) {
        View v = getView();
        if (v == null) {
            return;
        }
        // This one error code gets its own screen; every other code becomes a message resolved by
        // ErrorMessageHelper from the code, the message and the application context.
        if ("trade.talvidor.IPO_OUT_OF_ACTIVE_WINDOW_VALIDITY".equals(code)) {
            v.showOutOfWindow();
            return;
        }

        v.showErrorMessage(ErrorMessageHelper.getErrorMessage(code, msg, BaseApplication.instance));
    }

    // Shows how many shares and warrants the amount buys at the issue price limits, as a range when they differ.
    private void updateLimitDisplay(String amount) {
        View v = getView();
        if (v == null) {
            return;
        }

        String shares = "--";
        String warrants = "--";
        if (NumberUtils.isNumber(amount) && this.ipoDetail != null && (
                NumberUtils.isNumber(ipoDetail.issueDownLimit) || NumberUtils.isNumber(ipoDetail.issueUpLimit))) {
            // Range branch: both limits are present and differ. Example: amount 1000, limits 10
            // and 12.5, ratio 1:2 gives shares "80~100" and warrants "160~200", the upper limit
            // first because it buys fewer. Counts are floored to whole units.
            if (!TextUtils.isEmpty(ipoDetail.issueDownLimit) && !TextUtils
                    .isEmpty(ipoDetail.issueUpLimit) && !TextUtils
                    .equals(ipoDetail.issueDownLimit, ipoDetail.issueUpLimit)) {
                String lShares = "--";
                String lWarrants = "--";
                String uShares = "--";
                String uWarrants = "--";
                if (NumberUtils.isNumber(ipoDetail.issueDownLimit)) {
                    lShares = new BigDecimal(amount).divide(new BigDecimal(ipoDetail.issueDownLimit), 0,
                            RoundingMode.FLOOR).toString();
                    if (ipoDetail.isIncludeWarrant()) {
                        lWarrants = new BigDecimal(amount).multiply(getWarrantRatio())
                                .divide(new BigDecimal(ipoDetail.issueDownLimit), 0, RoundingMode.FLOOR).toString();
                    }
                }
                if (NumberUtils.isNumber(ipoDetail.issueUpLimit)) {
                    uShares = new BigDecimal(amount).divide(new BigDecimal(ipoDetail.issueUpLimit), 0,
                            RoundingMode.FLOOR).toString();
                    if (ipoDetail.isIncludeWarrant()) {
                        uWarrants = new BigDecimal(amount).multiply(getWarrantRatio())
                                .divide(new BigDecimal(ipoDetail.issueUpLimit), 0, RoundingMode.FLOOR).toString();
                    }
                }

                // Equal counts are shown once, so a range appears only when the two limits give
                // different whole counts.
                if (!TextUtils.equals(uShares, lShares)) {
                    shares = String.format(Locale.getDefault(), "%s~%s", NumberUtils.formatNumber(uShares),
                            NumberUtils.formatNumber(lShares));
                } else {
                    shares = uShares;
                }

                if (!TextUtils.equals(uWarrants, lWarrants)) {
                    warrants = String.format(Locale.getDefault(), "%s~%s", NumberUtils.formatNumber(uWarrants),
                            NumberUtils.formatNumber(lWarrants));
                } else {
                    warrants = uWarrants;
                }
            } else {
                // Single-price branch: uses whichever limit is present, or the lower one when both
                // are equal.
                String s = TextUtils.isEmpty(ipoDetail.issueDownLimit) ? ipoDetail.issueUpLimit : ipoDetail.issueDownLimit;
                if (NumberUtils.isNumber(s)) {
                    shares = new BigDecimal(amount).divide(new BigDecimal(s), 0, RoundingMode.FLOOR).toString();
                    if (ipoDetail.isIncludeWarrant()) {
                        warrants = new BigDecimal(amount).multiply(getWarrantRatio())
                                .divide(new BigDecimal(s), 0, RoundingMode.FLOOR).toString();
                    }
                }
            }
        }

        v.showLimits(shares, warrants);
    }

    // The ratio is given as "x:y"; returns y / x, or one when it is unavailable.
    public BigDecimal getWarrantRatio() {
        // Example: "1:2" gives 2.0000000000 at scale 10, and "3:1" gives 0.3333333333. A missing
        // ratio, a form other than two parts, or a zero first part gives one.
        if (this.ipoDetail != null && ipoDetail.isIncludeWarrant() && this.ipoDetail.warrantInfo != null && !TextUtils
                .isEmpty(ipoDetail.warrantInfo.warrantRatio)) {
            String[] ratios = ipoDetail.warrantInfo.warrantRatio.split(":");
            if (ratios.length == 2 && NumberUtils.toDouble(ratios[0]) != 0) {
                return NumberUtils.toBigDecimal(ratios[1], 1.0)
                        .divide(NumberUtils.toBigDecimal(ratios[0], 1.0), 10, RoundingMode.HALF_UP);
            }
        }
        return BigDecimal.ONE;
    }

    public String getLink5130() {
        // Resolves the detail's link through ActionCollection, or returns an empty string when
        // there is no detail yet.
        return ipoDetail != null ? ActionCollection.resolveLink(this.ipoDetail.link5130,
                "", false) : "";
    }

    public String getLink5131() {
        return ipoDetail != null ? ActionCollection.resolveLink(this.ipoDetail.link5131,
                "", false) : "";
    }

    private void loadIpoRules() {
        // Each call builds a new model and registers the shared listener, so every loadDetail call
        // triggers its own rule request.
        TalvidorIPORuleModel welfareRuleModel = new TalvidorIPORuleModel(account);
        welfareRuleModel.register(ruleLoadListener);
        welfareRuleModel.load();
    }

    /**
     * Screen callbacks the presenter drives; the presenter never assumes a view is attached and
     * checks getView() before each call.
     */
    public interface View extends ActivityCallbacks {
        void hideInputError();

        void showDetail(IpoStockInfo ipoDetail);

        void showOrderResult(TradeLockInfo lockInfo);

        void showMaxQuantity(String message);

        void showLimits(String shares, String warrants);

        void showOutOfWindow();

        void showRuleConfirm();

        void showInputError();

        void showToast(String toast);

        void showSubmitSuccess(String orderId);

        void showErrorMessage(String message);

        void showPunishRule(String punishRule);

        void showRuleText(String ruleText);
    }
}
