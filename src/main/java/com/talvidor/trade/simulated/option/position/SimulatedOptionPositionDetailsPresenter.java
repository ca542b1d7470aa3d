/*
 * Presenter for a simulated option position screen. It drives a position-details model, a paged
 * closed-transaction model, an exercise-update model and, for Australian or Singapore brokers
 * only, exercise quantity and exercise list models. Every model reports to the single
 * onLoadFinish, which works out the source from the model's type or identity and updates the view.
 * A successful details load caches the position together with the decimal scales of its profit and
 * market value. updateProfitLoss later recomputes figures from live quotes using those cached
 * values, so quote updates have no effect until a details load has succeeded.
 */
package com.talvidor.trade.simulated.option.position;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionCalc;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionOverviewState;
import com.talvidor.library.broker.common.position.model.BaseOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.BaseOptionTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.OptionPositionUpdateExerciseModel;
import com.talvidor.library.broker.common.position.model.WBAuOptionExerciseListModel;
import com.talvidor.library.broker.common.position.model.WBAuOptionExerciseQuantiyInfoModel;
import com.talvidor.library.broker.common.position.model.WBSGOptionExerciseListModel;
import com.talvidor.library.broker.common.position.model.WBSGOptionExerciseQuantiyInfoModel;
import com.talvidor.library.broker.common.position.model.base.BaseOptionExerciseListModel;
import com.talvidor.library.broker.common.position.model.base.BaseOptionExerciseQuantiyInfoModel;
import com.talvidor.library.broker.talvidor.option.OptionLegHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionExerciseRecord;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionFilledRecord;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.trade.simulated.option.order.detail.SimulatedOptionOrderDetailsActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SimulatedOptionPositionDetailsPresenter extends BasePresenter<SimulatedOptionPositionDetailsPresenter.PositionDetailsView> implements BaseModel.ModelListener {

    private final AccountInfo account;
    /**
     * Passed to the details model as its variant. 1 and 2 select a request endpoint, 2 also
     * changes the empty-result and profit/loss handling, and 3 marks an exercise position.
     */
    private final int positionType;

    private OptionPositionDetail positionDetail;
    /**
     * Market value parsed from the last loaded detail. For positionType 2, updateProfitLoss adds
     * the day profit to it to get the displayed market value.
     */
    private BigDecimal marketValue;
    /**
     * Decimal places of the server's unrealized P/L and market value strings, as given by
     * NumberUtils.precision. Live P/L and market value are formatted to these scales.
     */
    private int profitScale;
    private int marketValueScale;

    private final OptionPositionUpdateExerciseModel exerciseUpdateModel;
    private final boolean isExerciseType;

    private final BaseOptionPositionDetailsModel positionModel;
    private final BaseOptionTransactionRecordModel transactionModel;
    /**
     * Holds every transaction page loaded so far. Its last entry is the paging cursor for
     * loadMoreTransactions.
     */
    private final List<OptionPositionFilledRecord> closedRecords = new ArrayList<>();
    private final PositionCalc profitCalculator;
    /**
     * When set, an empty detail result for positionType 2 closes the screen instead of showing the
     * empty state.
     */
    private boolean finishOnFail = false;

    private BaseOptionExerciseQuantiyInfoModel<?> quantityInfoModel;
    private BaseOptionExerciseListModel<?> exerciseListModel;
    private OptionPositionDetail extraDetail;
    /**
     * Divisor used to average the best bid and ask in updateMidPrice.
     */
    private final BigDecimal divisor = new BigDecimal("2");

    public void setFinishOnFail(boolean finishOnFail) {
        this.finishOnFail = finishOnFail;
    }

    public String getOptionStrategy() {
        return positionDetail != null ? positionDetail.optionStrategy : null;
    }

    public SimulatedOptionPositionDetailsPresenter(AccountInfo account, String uuid, int positionType, String marketType) {
        this.account = account;

        this.positionType = positionType;

        exerciseUpdateModel = new OptionPositionUpdateExerciseModel(account.secAccountId);
        exerciseUpdateModel.register(this);
        isExerciseType = positionType == 3;

        // The uuid is passed in the model's brokerId position, and positionType becomes its
        // variant.
        positionModel = new SimulatedOptionPositionDetailsModel(account.paperId, account.secAccountId, uuid, positionType, marketType);
        positionModel.register(this);
        transactionModel = new SimulatedOptionTransactionRecordModel(account.paperId, account.secAccountId, uuid, marketType);
        transactionModel.register(this);

        profitCalculator = new PositionCalc(account);

        // Only Australian and Singapore broker accounts get exercise quantity and list models. For
        // any other account both stay null, and the instance and identity checks that use them
        // never match.
        if (TradeHelper.isAuBroker(account)) {
            quantityInfoModel = new WBAuOptionExerciseQuantiyInfoModel(account.secAccountId, marketType);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            quantityInfoModel = new WBSGOptionExerciseQuantiyInfoModel(account.secAccountId, marketType);
        }
        if (quantityInfoModel != null) {
            quantityInfoModel.register(this);
        }

        if (TradeHelper.isAuBroker(account)) {
            exerciseListModel = new WBAuOptionExerciseListModel(account.secAccountId, marketType);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            exerciseListModel = new WBSGOptionExerciseListModel(account.secAccountId, marketType);
        }
        if (quantityInfoModel != null) {
            exerciseListModel.register(this);
        }
    }

    public void loadData() {
        positionModel.load();
        transactionModel.load();
    }

    /**
     * The cursor is cleared before refreshing so that the transaction model starts again from the
     * first page.
     */
    public void refreshData() {
        positionModel.refresh();
        transactionModel.setLastRecord(null);
        transactionModel.refresh();
    }

    public void loadMoreTransactions() {
        // Paging needs a cursor, so nothing is requested until at least one record has been
        // loaded.
        if (!CollectionUtils.isEmpty(this.closedRecords)) {
            int lastIndex = this.closedRecords.size() - 1;
            OptionPositionFilledRecord lastRecord = this.closedRecords.get(lastIndex);
            this.transactionModel.setLastRecord(lastRecord);
            this.transactionModel.loadNextPage();
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        final PositionDetailsView view = getView();
        if (view == null) {
            return;
        }
        // The model checks below are separate ifs, not an else chain. Each one is tested against
        // the reporting model, and code 1 means success in all of them.
        if (baseModel instanceof OptionPositionUpdateExerciseModel) {
            if (code == 1) {
                view.showExerciseResult(true, "");
            } else {
                view.showExerciseResult(false, message);
            }
        }
        if (baseModel instanceof SimulatedOptionPositionDetailsModel) {
            if (code == 1) {
                this.positionDetail = positionModel.getDetail();
                // Missing positions are checked before isEmpty. For positionType 2 this either
                // closes the screen, which needs the view to be an Activity, or shows the
                // closed-position state. Other types get a retry message.
                if (this.positionDetail == null || CollectionUtils.isEmpty(this.positionDetail.positions)) {
                    if (finishOnFail && positionType == 2) {
                        ((Activity) view).finish();
                    } else if (positionType == 2) {
                        view.showProfitRange(R.string.OT_DTJY_2_1057, com.talvidor.resource.R.attr.icon_option_position_finish);
                    } else {
                        view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                    }
                    return;
                }
                if (isEmpty) {
                    view.onUnload();
                    return;
                } else {
                    // An empty P/L or market value string counts as zero.
                    BigDecimal pl = CollectionUtils.isEmpty(positionDetail.unrealizedProfitLoss) ?
                            BigDecimal.ZERO : NumberUtils.toBigDecimal(positionDetail.unrealizedProfitLoss);

                    marketValue = CollectionUtils.isEmpty(positionDetail.marketValue) ?
                            BigDecimal.ZERO : NumberUtils.toBigDecimal(positionDetail.marketValue);

                    profitScale = NumberUtils.precision(positionDetail.unrealizedProfitLoss);
                    marketValueScale = NumberUtils.precision(positionDetail.marketValue);
                    int costPriceScale = NumberUtils.precision(positionDetail.lastPrice);
                    // The calculator gets the new detail only when live price updates are
                    // possible, matching the guard in updateProfitLoss.
                    if (canTrade()) {
                        profitCalculator.setPositionDetail(positionDetail);
                    }

                    view.showPositionDetail(positionDetail);
                    view.hideLoading();
                }
            } else {
                // A failure before any detail is loaded shows the retry message. Otherwise an
                // empty message is passed to onMessage.
                if (this.positionDetail == null) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            }
        }
        if (baseModel instanceof BaseOptionTransactionRecordModel) {
            if (code == 1) {
                // isFirstPage marks a first page, which replaces the list. Any other page is
                // appended.
                if (isFirstPage) {
                    this.closedRecords.clear();
                }
                // The model's current page is added both to the cumulative list and to the view,
                // so closedRecords mirrors what the view shows.
                this.closedRecords.addAll(transactionModel.getRecords());
                if (isFirstPage) {
                    view.showTransactions(transactionModel.getRecords());
                } else {
                    view.appendTransactions(transactionModel.getRecords());
                }
                // A true hasNextPage is treated as the end of the records.
                if (!hasNextPage) {
                    view.hideLoadMore();
                } else {
                    view.showEmptyRecords();
                }
            } else {
                // A failed transaction page only stops the refresh indicator, and the already
                // loaded records stay.
                view.hideRefresh();
            }
        }
        // This compares by identity, so it matches only the exercise list model created in the
        // constructor. When that model is null, the reporting model is never null, so the check is
        // false.
        if (baseModel == exerciseListModel) {
            if (code == 1) {
                view.showExerciseList(this.exerciseListModel.getExerciseList());
            }
        }
    }

    public Boolean canTrade() {
        // Live profit recalculation needs both an ARMS-broker account and price push turned on.
        return TradeHelper.isArmsBroker(this.account) && TradeHelper.isPricePushEnabled();
    }

    /**
     * Needs at least one bid and one ask level. The mid is (bid + ask) / 2, rounded HALF_EVEN to
     * the ask price's precision. If that precision is 2, a bid of 1.20 and an ask of 1.25 give
     * 2.45 / 2 = 1.225, which rounds to 1.22. The formatted mid is then passed to the view's
     * showError.
     */
    public void updateMidPrice(TickerQuote quote) {
        if (quote == null || CollectionUtils.isEmpty(quote.getBidList()) || CollectionUtils.isEmpty(quote.getAskList())) {
            return;
        }
        TickerQuote.DepthLevel bid = quote.getBidList().get(0);
        TickerQuote.DepthLevel ask = quote.getAskList().get(0);
        if (bid != null && ask != null) {
            int precision = NumberUtils.precision(ask.getPrice());
            BigDecimal mid = NumberUtils.toBigDecimal(bid.getPrice()).add(NumberUtils.toBigDecimal(ask.getPrice())).divide(divisor, precision, RoundingMode.HALF_EVEN);
            String midStr = NumberUtils.formatPrice((Object) mid.toPlainString());
            if (getView() != null) {
                getView().showError(midStr);
            }
        }
    }


    /**
     * Runs only when canTrade is true and the cached detail has positions. Every numeric field
     * used below must be valid, otherwise it returns without updating the view.
     */
    public void updateProfitLoss(TickerQuote quote) {
        if (canTrade()) {
            if (positionDetail == null || CollectionUtils.isEmpty(positionDetail.positions)) {
                return;
            }

            if (!NumberUtils.isValidNumber((Object) positionDetail.lastPrice)
                    || !NumberUtils.isValidNumber((Object) positionDetail.optionContractMultiplier)
                    || !NumberUtils.isValidNumber((Object) positionDetail.costPrice)
                    || !NumberUtils.isValidNumber((Object) positionDetail.quantity)
                    || !NumberUtils.isValidNumber((Object) positionDetail.unrealizedProfitLoss)
                    || !NumberUtils.isValidNumber((Object) positionDetail.totalCost)) {
                return;
            }

            profitCalculator.updateQuote(quote);
            // Day profit calculated by PositionCalc from the quote just applied. It is used only
            // in the positionType 2 branch.
            BigDecimal bonusUnit = profitCalculator.calcDayProfitLoss(positionDetail, account.brokerId);

            BigDecimal multiplierBD = NumberUtils.toBigDecimal(positionDetail.optionContractMultiplier);
            BigDecimal quantityBD = NumberUtils.toBigDecimal(positionDetail.quantity);
            BigDecimal costLast = NumberUtils.toBigDecimal(positionDetail.lastPrice);
            BigDecimal riskPosition = NumberUtils.toBigDecimal(positionDetail.unrealizedProfitLoss);
            BigDecimal marketPosition = NumberUtils.toBigDecimal(positionDetail.totalCost);

            // Any exception during the arithmetic or formatting is reported to the tracker, and
            // the view keeps its previous figures.
            try {
                BigDecimal plValue;
                BigDecimal plRate;
                BigDecimal marketValue;

                if (positionType == 2) {
                    // For positionType 2, P/L is the server's unrealized P/L plus the day profit,
                    // and the market value is the cached market value plus the same day profit.
                    plValue = riskPosition.add(bonusUnit);
                    String newof = NumberUtils.formatAmount(plValue, profitScale);
                    String position = NumberUtils.formatValue(this.marketValue.add(bonusUnit), marketValueScale);

                    String selective = "--";
                    plRate = BigDecimal.ZERO;
                    // The rate is P/L divided by the absolute total cost, to 4 decimals HALF_UP.
                    // With a zero total cost it stays "--". For example, a P/L of 140 on a total
                    // cost of -500 gives 0.2800.
                    if (marketPosition.compareTo(BigDecimal.ZERO) != 0) {
                        plRate = plValue.divide(marketPosition.abs(), 4, RoundingMode.HALF_UP);
                        selective = NumberUtils.formatPercent(plRate.toPlainString());
                    }
                    if (getView() != null) {
                        int color = "--".equals(selective) ?
                                ColorUtils.getChangeType(plValue.toPlainString(), plValue.toPlainString()) :
                                ColorUtils.getChangeType(plValue.toPlainString(), plRate.toPlainString());

                        // setScale(2, 4) uses BigDecimal's ROUND_HALF_UP constant, so 12.345
                        // becomes 12.35.
                        String dayPL = this.positionDetail.dayProfitLoss != null ? this.positionDetail.dayProfitLoss.setScale(2, 4).toPlainString() : null;
                        getView().showProfitLoss(newof, selective, position, color, dayPL, this.positionDetail.dayProfitLossRate);
                    }
                } else {
                    // If no price can be taken from the quote, nothing is shown for this update.
                    BigDecimal costLatest = PositionOverviewState.getQuotePrice(quote, true);
                    if (costLatest != null) {
                        // Example: a latest price of 3.00, quantity 2 and multiplier 100 give a
                        // market value of 600. With a last price of 2.50 and an unrealized P/L of
                        // 40, the P/L is 0.50 × 2 × 100 + 40 = 140.
                        marketValue = costLatest.multiply(quantityBD).multiply(multiplierBD);
                        String scheme = NumberUtils.formatValue(marketValue, marketValueScale);
                        plValue = costLatest.subtract(costLast).multiply(quantityBD).multiply(multiplierBD).add(riskPosition);
                        String reasoner = NumberUtils.formatAmount(plValue, profitScale);

                        String selective = "--";
                        plRate = BigDecimal.ZERO;
                        if (marketPosition.compareTo(BigDecimal.ZERO) != 0) {
                            plRate = plValue.divide(marketPosition.abs(), 4, RoundingMode.HALF_UP);
                            selective = NumberUtils.formatPercent(plRate.toPlainString());
                        }

                        int color = "--".equals(selective) ?
                                ColorUtils.getChangeType(plValue.toPlainString(), plValue.toPlainString()) :
                                ColorUtils.getChangeType(plRate.toPlainString(), plValue.toPlainString());
                        if (getView() != null) {
                            if (this.positionDetail.dayProfitLoss != null) {
                                getView().showProfitLoss(reasoner, selective, scheme, color, this.positionDetail.dayProfitLoss.setScale(2, 4).toPlainString(), this.positionDetail.dayProfitLossRate);
                            } else {
                                getView().showProfitLoss(reasoner, selective, scheme, color, "", this.positionDetail.dayProfitLossRate);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                TradeEventTracker.trackError("optionPositionCalc", null, ex);
            }
        }
    }

    public void jumpToDetail(Activity activity, boolean exercise) {
        if (positionDetail == null) {
            return;
        }
        // The route carries the model's current detail as JSON along with the paper account id.
        JumpRouter.jump(activity, ActionCollection.positionDetailRoute(this.account.paperId + "", JsonUtils.toJson(positionModel.getDetail())));
    }

    public String getCloseSide() {
        // With several legs the position's overall quantity is used, with one leg that leg's
        // quantity, and with no detail an empty string. A negative quantity gives SELL, anything
        // else BUY.
        double qty = NumberUtils.parseNumber(positionDetail != null && !CollectionUtils.isEmpty(positionDetail.positions) ? positionDetail.positions.size() > 1 ? positionDetail.quantity : positionDetail.positions.get(0).quantity : "").doubleValue();
        if (qty < 0) {
            return "SELL";
        }
        return "BUY";

    }

    public boolean isPositionClosed() {
        // A zero quantity, taken by the same rule as getCloseSide, counts as a closed position.
        double qty = NumberUtils.parseNumber(positionDetail != null && !CollectionUtils.isEmpty(positionDetail.positions) ? positionDetail.positions.size() > 1 ? positionDetail.quantity : positionDetail.positions.get(0).quantity : "").doubleValue();
        return qty == 0;
    }

    public String getReverseSide() {
        // Opposite of getCloseSide: a positive quantity gives SELL, while zero or negative gives
        // BUY.
        double qty = NumberUtils.parseNumber(positionDetail != null && !CollectionUtils.isEmpty(positionDetail.positions) ? positionDetail.positions.size() > 1 ? positionDetail.quantity : positionDetail.positions.get(0).quantity : "").doubleValue();
        if (qty > 0) {
            return "SELL";
        }
        return "BUY";

    }

    public void jumpToTrade(Activity activity, String ticketId) {
        if (positionDetail == null) {
            return;
        }
        // The legs for the trade route are built from the model's detail using its overall
        // quantity. The ticketId argument is not used.
        JumpRouter.jump(activity, ActionCollection.optionTradeRoute(this.account.paperId + "", positionModel.getDetail().getStockTickerId(),
                positionModel.getDetail().optionStrategy, OptionLegHelper.toLegsFromPositionsWithQuantity(positionModel.getDetail(), positionModel.getDetail().quantity, false)));
    }

    public void jumpToOptionDetail(Activity activity) {
        if (positionDetail == null || CollectionUtils.isEmpty(positionDetail.positions)) {
            return;
        }

        // Only the first leg is used to build the single-leg option route.
        OptionPosition optionPositionBean = positionDetail.positions.get(0);
        if (optionPositionBean == null) {
            Logger.debug("option_OptionPositionDetailsPresenter", "jumpToOptionDetail optionPositionBean == null");
            return;
        }
        List<String> lists = new ArrayList<>();
        lists.add(optionPositionBean.tickerId);

        TickerOptionBean tickerOptionBean = new TickerOptionBean();
        tickerOptionBean.setBelongTickerId(optionPositionBean.belongTickerId);
        tickerOptionBean.setTickerId(optionPositionBean.tickerId);
        tickerOptionBean.setDirection(optionPositionBean.optionType);
        tickerOptionBean.setStrikePrice(optionPositionBean.optionExercisePrice);
        tickerOptionBean.setExpireDate(optionPositionBean.optionExpireDate);
        tickerOptionBean.setSymbol(optionPositionBean.symbol);

        OptionLeg leg = new OptionLeg();
        leg.setTickerOptionBean(tickerOptionBean);
        leg.setQuoteMultiplier(optionPositionBean.optionContractMultiplier);
        leg.setQuoteLotSize(optionPositionBean.optionContractDeliverable);
        leg.setSide(optionPositionBean.getSide());
        leg.setUnSymbol(optionPositionBean.symbol);

        JumpRouter.jump(activity, ActionCollection.optionLegDetailRoute("Single", leg, this.account.paperId + ""));
    }

    public String getSubmittedQuantity() {
        // Australian and Singapore accounts take the submitted quantity from the quantity model
        // when it exists. Otherwise it falls back to the first position's value, and then to an
        // empty string.
        if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) {
            if (quantityInfoModel != null) {
                return quantityInfoModel.getSubmittedDneQuantity();
            }
        }
        if (positionDetail != null) {
            if (!CollectionUtils.isEmpty(positionDetail.positions)) {
                OptionPosition positionBean = positionDetail.positions.get(0);
                if (positionBean != null) {
                    return positionBean.submitedDNEQuantity;
                }
            }
        }
        return "";
    }

    public void openOrderDetail(OptionPositionFilledRecord record, Context context) {
        // Records without an order id can't open a detail page and are ignored.
        if (record == null || TextUtils.isEmpty(record.orderId)) {
            return;
        }
        SimulatedOptionOrderDetailsActivity.launch(context, this.account, record.orderId);
    }

    public OptionPositionDetail getPositionDetail() {
        return positionDetail;
    }

    /**
     * Marks the transaction model as having no more pages and unregisters this presenter, so later
     * transaction results no longer reach onLoadFinish.
     */
    public void detachTransactionListener() {
        if (transactionModel != null
                && transactionModel instanceof SimulatedOptionTransactionRecordModel) {
            ((SimulatedOptionTransactionRecordModel) transactionModel).noMorePages = true;
            transactionModel.unRegister(this);
        }
    }

    public void setExtraDetail(OptionPositionDetail extraDetail) {
        this.extraDetail = extraDetail;
    }

    /**
     * Implemented by the hosting screen. updateMidPrice and updateProfitLoss call it only when the
     * view is attached.
     */
    interface PositionDetailsView extends ActivityCallbacks {
        void showTransactions(List<OptionPositionFilledRecord> records);

        void showExerciseResult(boolean success, String message);

        void showEmptyRecords();

        void hideLoadMore();

        void hideRefresh();

        void appendTransactions(List<OptionPositionFilledRecord> records);

        void showPositionDetail(OptionPositionDetail detail);

        void showExerciseList(List<OptionExerciseRecord> exerciseList);

        void showError(String text);

        void showProfitLoss(String profitValue, String profitRate, String marketValue, int color, String dayProfitLoss, String dayProfitLossRate);

        void showProfitRange(int messageId, int iconAttrId);
    }
}
