/*
 * Presents an IPO subscription order form. It keeps the buying power info, the chosen quantity
 * level and the account type (CASH or MARGIN), and pushes them to a PlaceIPOOrderView. Buying info
 * comes from the constructor, or from HkIpoBuyingHelper through loadData or selectQuantity. Each
 * change of buying info, account type or quantity clears the deposit and balance error state and
 * calls recalculate, which starts a fresh IpoOrderCalculateModel. That model's result comes back
 * through onLoadFinish, which shows the amounts and then sets the margin and balance state. In
 * modify mode the form is prefilled from the existing order and the account type cannot be
 * switched.
 */
package com.talvidor.library.broker.wbhk.ipo.order;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.common.ticker.manager.ipo.hk.HkIpoBuyingHelper;
import com.talvidor.library.broker.common.ticker.manager.ipo.hk.IpoBuyingCallback;
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Registers itself as the model listener, so calculation results arrive through onLoadFinish.
 */
public class PlaceIPOOrderPresenter extends BasePresenter<PlaceIPOOrderPresenter.PlaceIPOOrderView> implements BaseModel.ModelListener {
    private SimpleTickerInfo.QuantityLevel quantityLevel;
    private String tickerId;
    /**
     * Holds only the current calculation. Recalculate unregisters and cancels it before building
     * the next one, so onLoadFinish never acts on an earlier model.
     */
    private IpoOrderCalculateModel calculateModel;
    private AccountInfo account;
    private BuyingPowerInfo buyingInfo;
    /**
     * Compared against "CASH" and "MARGIN" below. In modify mode it takes the existing order's
     * apply type.
     */
    private String accountType = "CASH";
    private HKIPOOrderDetail orderDetail;
    private boolean modify;
    private String requestId;

    public PlaceIPOOrderPresenter(AccountInfo account, String tickerId, boolean modify, BuyingPowerInfo buyingInfo, HKIPOOrderDetail orderDetail) {
        this.account = account;
        this.tickerId = tickerId;
        this.orderDetail = orderDetail;
        this.modify = modify;
        this.buyingInfo = buyingInfo;
        // In modify mode a fresh QuantityLevel copies the order's quantity and amount so the form
        // opens prefilled. If orderDetail is null, quantityLevel stays null and accountType keeps
        // "CASH".
        if (modify) {
            if (orderDetail != null) {
                quantityLevel = new SimpleTickerInfo.QuantityLevel();
                quantityLevel.requestQuantity = orderDetail.requestQuantity;
                quantityLevel.requestAmount = orderDetail.requestAmount;
                this.accountType = orderDetail.applyType;
            }
        } else {
            this.accountType = "CASH";
        }
    }

    /**
     * Uses buying info passed to the constructor when present, and otherwise fetches it and
     * refreshes once it loads. When the fetch reports unavailable, the view is left as it is.
     */
    public void loadData() {
        if (this.buyingInfo != null) {
            refreshView();
            return;
        }
        HkIpoBuyingHelper.fetchIpoBuyingInfo(tickerId, account, new IpoBuyingCallback() {
            @Override
            public void onBuyingInfoLoaded(BuyingPowerInfo buyingInfo) {
                PlaceIPOOrderPresenter.this.buyingInfo = buyingInfo;
                refreshView();
            }

            @Override
            public void onBuyingUnavailable() {
            }
        });
    }

    /**
     * updateBuyingInfo already recalculates, and in modify mode setQuantityLevel recalculates
     * again. The second run cancels the first, so only the result for the prefilled quantity is
     * shown.
     */
    private void refreshView() {
        updateBuyingInfo(buyingInfo);
        if (modify) {
            setQuantityLevel(quantityLevel);
        }
        PlaceIPOOrderView view = getView();
        if (view != null) {
            view.setLeverText(getMarginRate(), getMarginInterestRate());
        }
    }

    /**
     * Returns before resetting or recalculating when no view is attached.
     */
    private void updateBuyingInfo(BuyingPowerInfo buyingInfo) {
        PlaceIPOOrderView view = getView();
        if (view == null) return;
        view.onBuyingPowerLoaded(buyingInfo, accountType);
        resetSubmitState();
        recalculate();
    }

    /**
     * Returns an empty string when buying info or its ticker info is missing.
     */
    private String getMarginInterestRate() {
        if (this.buyingInfo == null || this.buyingInfo.simpleTickerInfo == null) return "";
        return this.buyingInfo.simpleTickerInfo.marginInterestRate;
    }

    /**
     * Ignored in modify mode and before buying info arrives. A switch to MARGIN is also ignored
     * when the account has margin disabled. Otherwise the view changes mode and the totals are
     * recalculated for the new type.
     */
    public void switchAccountType(String type) {
        if (modify) return;
        if (this.buyingInfo == null) return;
        if ("MARGIN".equals(type) && !buyingInfo.enableMargin) return;
        this.accountType = type;
        PlaceIPOOrderView view = getView();
        if (view != null) {
            view.updateAccountMode(buyingInfo, accountType);
        }
        resetSubmitState();
        recalculate();
    }

    /**
     * Opens the quantity picker at once when buying info is cached. Otherwise it shows loading,
     * fetches the info, applies it through updateBuyingInfo and then opens the picker.
     */
    public void selectQuantity() {
        if (buyingInfo != null) {
            updateQuantityLevels(buyingInfo.simpleTickerInfo);
            return;
        }
        PlaceIPOOrderView view = getView();
        if (view != null) {
            view.setLoading(true);
        }
        HkIpoBuyingHelper.fetchIpoBuyingInfo(tickerId, account, new IpoBuyingCallback() {
            @Override
            public void onBuyingInfoLoaded(BuyingPowerInfo buyingInfo) {
                LoadingDialogManager.hideLoading();
                PlaceIPOOrderPresenter.this.buyingInfo = buyingInfo;
                updateBuyingInfo(PlaceIPOOrderPresenter.this.buyingInfo);
                updateQuantityLevels(PlaceIPOOrderPresenter.this.buyingInfo.simpleTickerInfo);
            }

            @Override
            public void onBuyingUnavailable() {
                LoadingDialogManager.hideLoading();
            }
        });
    }

    /**
     * The max quantity follows the current account type: the cash max for "CASH" and the margin
     * max for anything else. The current requested quantity is preselected, or an empty string
     * when nothing is chosen yet.
     */
    private void updateQuantityLevels(SimpleTickerInfo simpleTickerInfo) {
        PlaceIPOOrderView view = getView();
        if (view == null) return;
        // Fallback currency id, replaced by the ticker's own currency when a ticker is present.
        int currencyId = 228;
        if (buyingInfo != null && buyingInfo.ticker != null) {
           currencyId = buyingInfo.ticker.getCurrencyId();
        }
        String maxQuantity = null;
        if (buyingInfo != null) {
            maxQuantity = "CASH".equals(accountType) ? buyingInfo.cashMaxQuantity : buyingInfo.marginMaxQuantity;
        }
        String quantity = quantityLevel == null ? "" : quantityLevel.requestQuantity;
        view.showQuantitySelect(quantity, currencyId, maxQuantity, simpleTickerInfo != null ? simpleTickerInfo.ipoQuantityLevels : null);
    }

    /**
     * Called after a pick and internally in modify mode. A null level clears the selection, and
     * recalculate then only refreshes the margin state from the buying info.
     */
    public void setQuantityLevel(SimpleTickerInfo.QuantityLevel level) {
        this.quantityLevel = level;
        resetSubmitState();
        recalculate();
    }

    /**
     * Clears the deposit prompt and the balance error before each new state is worked out.
     */
    private void resetSubmitState() {
        PlaceIPOOrderView view = getView();
        if (view == null) return;
        view.setDepositVisible(false);
        view.setBalanceError(false, "");
    }

    /**
     * Decides the deposit prompt and the balance error from the max quantity for the current
     * account type. A margin order outside the margin time window keeps the cleared state.
     */
    private void updateMarginState(String descCode, String descName) {
        resetSubmitState();
        if (buyingInfo == null) return;
        PlaceIPOOrderView view = getView();
        if (view == null) return;
        boolean isMargin = isMargin();
        if (isMargin && !buyingInfo.withinMarginTime) return;
        String maxQuantity = isMargin ? buyingInfo.marginMaxQuantity : buyingInfo.cashMaxQuantity;
        // set when no quantity is left or the requested quantity exceeds the maximum
        boolean submitEnabled = BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimal(maxQuantity)) >= 0;
        // Example: with a max of 1000 and a requested 2000, 1000 compared to 2000 is negative, so
        // the flag is set even though the max is positive.
        if (quantityLevel != null && NumberUtils.toBigDecimal(maxQuantity).compareTo(NumberUtils.toBigDecimal(quantityLevel.requestQuantity)) < 0) {
            submitEnabled = true;
        }

        // Cash orders show the deposit prompt and an error with no reason text.
        if (!isMargin) {
            if (submitEnabled) {
                view.setDepositVisible(true);
                view.setBalanceError(true, "");
            }
            return;
        }
        boolean marginVisible = false;
        // The reason text is kept only when the flag is set and the code is COMP_MRGN_NOT_ENOUGH,
        // and in that case the deposit prompt stays hidden. In every other case the text is
        // cleared and the deposit prompt follows the flag.
        if (!submitEnabled || !isMargin() || !"COMP_MRGN_NOT_ENOUGH".equals(descCode)) {
            descName = "";
            marginVisible = submitEnabled;
        }
        view.setDepositVisible(marginVisible);
        view.setBalanceError(submitEnabled, descName);
    }

    private String getMarginRate() {
        if (this.buyingInfo == null || this.buyingInfo.simpleTickerInfo == null) return "";
        return this.buyingInfo.simpleTickerInfo.marginRate;
    }

    public boolean isMargin() {
        return "MARGIN".equals(accountType);
    }

    /**
     * Does nothing without a selected quantity. The total and charge are read from the current
     * calculation model.
     */
    public void showConfirm() {
        if (quantityLevel == null) return;
        PlaceIPOOrderView view = getView();
        if (view != null) {
            view.showConfirm(buyingInfo, orderDetail, quantityLevel, accountType, calculateModel.getTotal(), modify, calculateModel.getCharge());
        }
    }

    /**
     * Cancels and unregisters any running calculation first so that its result cannot reach
     * onLoadFinish. Without a quantity it only refreshes the margin state, using the buying info's
     * own description code and name.
     */
    private void recalculate() {
        if (calculateModel != null) {
            calculateModel.unRegister(this);
            calculateModel.cancel();
            calculateModel = null;
        }
        if (quantityLevel == null) {
            if (buyingInfo != null) {
                updateMarginState(buyingInfo.marginQtyDescCode, buyingInfo.marginQtyDescName);
            }
            return;
        }
        // Each run builds a new model and sets its apply type, quantity and margin rate before
        // load.
        calculateModel = new IpoOrderCalculateModel(account, tickerId);
        calculateModel.register(this);
        calculateModel.setApplyType(accountType);
        calculateModel.setRequestQuantity(quantityLevel.requestQuantity);
        calculateModel.setMarginRate(getMarginRate());
        calculateModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int resultCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Reacts only to the current model and only to result code 1. Results with other codes, or
        // from replaced models, are ignored.
        if (calculateModel == model && resultCode == 1) {
            PlaceIPOOrderView view = getView();
            if (view != null) {
                view.setLeverText(getMarginRate(), calculateModel.getMarginInterestRate());
                int currencyId = 228;
                if (buyingInfo.ticker != null) {
                    currencyId = buyingInfo.ticker.getCurrencyId();
                }
                // The request id of the latest calculation.
                requestId = calculateModel.getRequestId();
                // The calculated total is passed twice, both as the cash total and as the total.
                view.showAmounts(calculateModel.getAmount(), calculateModel.getTotal(), calculateModel.getMarginAmount(), calculateModel.getCharge(), calculateModel.getTotal(), calculateModel.getFee(), calculateModel.getMarginQtyDescName(), currencyId);
                // Here the margin state uses the calculation's description code and name instead
                // of the buying info's.
                updateMarginState(calculateModel.getMarginQtyDescCode(), calculateModel.getMarginQtyDescName());
            }
        }
    }

    public interface PlaceIPOOrderView {
        void onBuyingPowerLoaded(BuyingPowerInfo buyingInfo, String accountType);

        void setLeverText(String rate, String maxRate);

        void updateAccountMode(BuyingPowerInfo buyingInfo, String type);

        void setLoading(boolean show);

        void showQuantitySelect(String requestQuantity, int currencyID, String maxQuantity, ArrayList<SimpleTickerInfo.QuantityLevel> levels);

        void setDepositVisible(boolean visible);

        void setBalanceError(boolean show, String reason);

        void showAmounts(String requestAmount, String cashTotal, String marginAmount, String marginFee, String total, String fee, String marginHelp, int currencyID);

        void showConfirm(BuyingPowerInfo buyingInfo, HKIPOOrderDetail orderDetail, SimpleTickerInfo.QuantityLevel quantityLevel, String accountType, String totalAmount, boolean modify, String charge);

    }
}
