/*
 * Drives the detail screen for one option position. The constructor picks broker-specific models
 * for the position detail, transaction records, leg-in strategies, exercise quantities and the
 * exercise list, and registers this presenter as listener on most of them. load and refresh start
 * those models, and onLoadFinish routes each result by model to the view. positionBean is filled
 * from a successful detail load and feeds the quantity getters, the side helpers, navigation and
 * the live profit/loss recalculated from quotes. Every trading action first passes
 * TradeTokenGuard.verifyToken and only then opens an order, exercise or leg-in screen.
 */
package com.talvidor.library.broker.common.position;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionCalc;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionOverviewState;
import com.talvidor.library.broker.common.position.dialog.OptionStrategyDialogFragment;
import com.talvidor.library.broker.common.position.model.BaseLegInStragModel;
import com.talvidor.library.broker.common.position.model.BaseOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.BaseOptionTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.OptionPositionUpdateExerciseModel;
import com.talvidor.library.broker.common.position.model.WBAULegInStrategyModel;
import com.talvidor.library.broker.common.position.model.WBAUOptionTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.WBAuOptionExerciseListModel;
import com.talvidor.library.broker.common.position.model.WBAuOptionExerciseQuantiyInfoModel;
import com.talvidor.library.broker.common.position.model.WBAuOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBHKLegInStrategyModel;
import com.talvidor.library.broker.common.position.model.WBHKOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBHKOptionTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.WBSGLegInStrategyModel;
import com.talvidor.library.broker.common.position.model.WBSGOptionExerciseListModel;
import com.talvidor.library.broker.common.position.model.WBSGOptionExerciseQuantiyInfoModel;
import com.talvidor.library.broker.common.position.model.WBSGOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBSGOptionTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.WBUSLegInStrategyModel;
import com.talvidor.library.broker.common.position.model.WBUSOptionPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBUSOptionTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.base.BaseOptionExerciseListModel;
import com.talvidor.library.broker.common.position.model.base.BaseOptionExerciseQuantiyInfoModel;
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher;
import com.talvidor.library.broker.talvidor.option.exercise.ExerciseOptionActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionExerciseRecord;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionFilledRecord;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the option position view, and the ModelListener that receives every registered
 * model's onLoadFinish callback. It holds the view only through getView(), so each callback checks
 * the view for null before using it.
 */
public class OptionPositionDetailsPresenter extends BasePresenter<OptionPositionDetailsPresenter.OptionPositionDetailsView> implements BaseModel.ModelListener {
    /**
     * Fill records shown on screen. They are either replaced or appended in onLoadFinish, and the
     * last element is the cursor that loadMoreTransactions passes to the model.
     */
    private final List<OptionPositionFilledRecord> transactionRecords = new ArrayList<>();
    private final AccountInfo account;
    /**
     * Screen mode taken as given. The code compares it with 1 (leg-in support and the strategy A/B
     * gate), 2 (strategy-style profit/loss and empty handling) and 3 (isOptionTypeThree, which is
     * passed to the order launcher).
     */
    private final int type;
    private final OptionPositionUpdateExerciseModel exerciseModel;
    private final BaseOptionPositionDetailsModel<?> positionDetailsModel;
    private final BaseOptionTransactionRecordModel<?> transactionRecordModel;
    private final PositionCalc positionCalc;
    /**
     * Latest detail from positionDetailsModel. It can be null before the first load or after an
     * empty one, so every reader checks it and its positions list.
     */
    public OptionPositionDetail positionBean;
    /**
     * Optional detail set from outside. jumpToTicker and isStrategyBuildEnabled use it in place of
     * positionBean, and the order launchers receive it alongside positionBean.
     */
    private OptionPositionDetail strategyPositionBean;
    /**
     * Baseline unrealized profit/loss parsed at the last non-empty detail load, with an empty
     * string treated as zero.
     */
    private BigDecimal unrealizedProfitLoss;
    /**
     * Baseline market value from the last detail load. The type-2 branch of updateProfitLoss adds
     * the live day profit/loss to it.
     */
    private BigDecimal marketValue;
    /**
     * Decimal places of the server's profit/loss string, reused so that live values are formatted
     * to the same precision.
     */
    private int profitLossScale;
    private int marketValueScale;
    private int lastPriceScale;
    private boolean finishOnEmpty = false;
    /**
     * Divisor for averaging the best bid and ask in updateMidPrice.
     */
    private BigDecimal divisor = new BigDecimal("2");
    /**
     * Stays null when none of the four broker checks in the constructor match. Every use is
     * guarded, and the model is registered only through registerAndLoad in startLegIn.
     */
    private BaseLegInStragModel legInStrategyModel;
    /**
     * Created only for AU and Singapore accounts. The getters fall back to the first position's
     * fields while it is null.
     */
    private BaseOptionExerciseQuantiyInfoModel<?> exerciseQuantityModel;
    /**
     * AU and Singapore only. hasApplyingExercise reads its list for those brokers.
     */
    private BaseOptionExerciseListModel<?> exerciseListModel;
    private boolean isOptionTypeThree;

    /**
     * Builds the models in a fixed check order: isBroker9, then Singapore, then AU, with a US
     * model as the default for detail and transactions. Because of that order, an account that
     * passes more than one check gets the first match. The leg-in model uses a different chain
     * with no default, led by isArmsBroker and using isAuBrokerEnabledForAccount in place of
     * isAuBroker.
     */
    public OptionPositionDetailsPresenter(AccountInfo account, String currencyId, int type, String tickerId) {
        this.account = account;
        this.type = type;
        // The exercise model is built and registered for every broker, because cancel and confirm
        // go through it whatever the account type.
        exerciseModel = new OptionPositionUpdateExerciseModel(account.secAccountId);
        exerciseModel.register(this);
        isOptionTypeThree = type == 3;
        if (TradeHelper.isBroker9(account)) {
            positionDetailsModel = new WBHKOptionPositionDetailsModel(account.secAccountId, currencyId, type, tickerId);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            positionDetailsModel = new WBSGOptionPositionDetailsModel(account.secAccountId, currencyId, type, tickerId);
        } else if (TradeHelper.isAuBroker(account)) {
            positionDetailsModel = new WBAuOptionPositionDetailsModel(account.secAccountId, currencyId, type, tickerId);
        } else {
            positionDetailsModel = new WBUSOptionPositionDetailsModel(account.secAccountId, currencyId, type, tickerId);
        }
        positionDetailsModel.register(this);
        if (TradeHelper.isBroker9(account)) {
            transactionRecordModel = new WBHKOptionTransactionRecordModel(account.secAccountId, currencyId, tickerId);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            transactionRecordModel = new WBSGOptionTransactionRecordModel(account.secAccountId, currencyId, tickerId);
        } else if (TradeHelper.isAuBroker(account)) {
            transactionRecordModel = new WBAUOptionTransactionRecordModel(account.secAccountId, currencyId, tickerId);
        } else {
            transactionRecordModel = new WBUSOptionTransactionRecordModel(account.secAccountId, currencyId, tickerId);
        }
        transactionRecordModel.register(this);
        positionCalc = new PositionCalc(account);

        if (legInStrategyModel == null) {
            if (TradeHelper.isArmsBroker(account)) {
                legInStrategyModel = new WBUSLegInStrategyModel(account.secAccountId, currencyId);
            } else if (TradeHelper.isBroker9(account)) {
                legInStrategyModel = new WBHKLegInStrategyModel(account.secAccountId, currencyId);
            } else if (TradeHelper.isSingaporeBroker(account)) {
                legInStrategyModel = new WBSGLegInStrategyModel(account.secAccountId, currencyId);
            } else if (TradeHelper.isAuBrokerEnabledForAccount(account)) {
                legInStrategyModel = new WBAULegInStrategyModel(account.secAccountId, currencyId);
            }
        }

        if (TradeHelper.isAuBroker(account)) {
            exerciseQuantityModel = new WBAuOptionExerciseQuantiyInfoModel(account.secAccountId, tickerId);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            exerciseQuantityModel = new WBSGOptionExerciseQuantiyInfoModel(account.secAccountId, tickerId);
        }
        // Registered only when one was created, so onLoadFinish never compares against a model
        // that has no listener.
        if (exerciseQuantityModel != null) exerciseQuantityModel.register(this);

        if (TradeHelper.isAuBroker(account)) {
            exerciseListModel = new WBAuOptionExerciseListModel(account.secAccountId, tickerId);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            exerciseListModel = new WBSGOptionExerciseListModel(account.secAccountId, tickerId);
        }
        if (exerciseListModel != null) exerciseListModel.register(this);
    }

    public void setFinishOnEmpty(boolean finishOnEmpty) {
        this.finishOnEmpty = finishOnEmpty;
    }

    /**
     * Starts the leg-in model only when isLegInStrategySupported holds. Arms accounts first ask
     * the whitelist endpoint asynchronously and load only on a true answer. Singapore, isBroker9
     * and AU-enabled accounts load synchronously, and only when both short-option A/B switches are
     * on.
     */
    private void loadLegInStrategy() {
        if (!isLegInStrategySupported()) {
            return;
        }

        if (TradeHelper.isArmsBroker(account)) {
            UsTradeRequests.checkLegInWhiteList(account.secAccountId, new ApiCallback<Boolean>() {
                @Override
                public void onSuccess(Call<Boolean> call, Boolean response) {
                    // A null answer is treated like a detached view: nothing changes, and loading
                    // is not cleared.
                    if (getView() == null || response == null) {
                        return;
                    }
                    // Turns the loading state on only for a true answer. A false answer clears it,
                    // and onError clears it too.
                    getView().setLoading(response && isLegInStrategySupported());
                    if (response && legInStrategyModel != null) {
                        legInStrategyModel.load();
                    }

                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    if (getView() == null) {
                        return;
                    }
                    getView().setLoading(false);

                }
            });
        } else if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isBroker9(account) || TradeHelper.isAuBrokerEnabledForAccount(account)) {
            if (BrokerABTestManager.getInstance().supportsShortOption(account) && ABTestManager.getInstance().isShortOptionEnabled()) {
                if (legInStrategyModel != null) {
                    legInStrategyModel.load();
                }
            }
        }
    }

    /**
     * Needs one of the four leg-in brokers, a non-cash account and type 1. Each input must hold,
     * so any cash account or any other type returns false.
     */
    private boolean isLegInStrategySupported() {
        return (TradeHelper.isArmsBroker(account) || TradeHelper.isSingaporeBroker(account) || TradeHelper.isBroker9(account) || TradeHelper.isAuBrokerEnabledForAccount(account)) && !TradeHelper.isCashAccount(account) && type == 1;
    }

    /**
     * Reads the id of the first position before the token check, so an empty id returns at once
     * with no dialog. The id is captured here, and later changes to positionBean do not affect the
     * request.
     */
    public void cancelOrder(Activity activity, boolean exercise, String alertMessage) {
        String dnePosId = getFirstPositionId();
        if (CollectionUtils.isEmpty(dnePosId)) {
            return;
        }
        TradeTokenGuard.verifyToken(activity, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                showCancelDialog(activity, dnePosId, exercise, alertMessage);
            }

            @Override
            public void onFailure() {
                // token verify fail ,do nothing
            }
        });
    }

    /**
     * The view is captured when the dialog opens. On confirm it resets the cancel state, reports
     * the current submitted quantity, and only then sends updateExercise. The server's answer
     * comes back through onLoadFinish as onExerciseResult.
     */
    private void showCancelDialog(Activity activity, String dnePosId, boolean exercise, String alertMessage) {
        OptionPositionDetailsView view = getView();
        if (view == null) return;
        DialogHelper.showOptionDialog(activity, "", alertMessage, activity.getString(R.string.JY_Trade_DDXQ_1019), activity.getString(R.string.Operate_Button_Prs_1003),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        view.resetCancelState();
                        view.onRefreshResult(exercise, getSubmittedDNEQuantity());
                        exerciseModel.updateExercise(dnePosId, exercise);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, true);
    }

    /**
     * Returns "" when there is no detail or no positions. cancelOrder uses that empty result as
     * its stop signal.
     */
    private String getFirstPositionId() {
        if (this.positionBean == null || CollectionUtils.isEmpty(this.positionBean.positions)) {
            return "";
        }
        return this.positionBean.positions.get(0).id;
    }

    /**
     * Returns null, not "", when no detail has loaded.
     */
    public String getOptionStrategy() {
        if (this.positionBean != null) {
            return this.positionBean.optionStrategy;
        }
        return null;
    }

    /**
     * First load. Besides the detail model it runs the leg-in check. For Singapore and AU it also
     * refreshes transactions, exercise quantities and the exercise list, while other brokers get
     * their records from the detail result in onLoadFinish.
     */
    public void load() {
        positionDetailsModel.load();
        loadLegInStrategy();
        if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) {
            transactionRecordModel.refresh();
            refreshExerciseQuantity();
            if (exerciseListModel != null) exerciseListModel.refresh();
        }
    }

    /**
     * Same as load, except that the leg-in check is not repeated.
     */
    public void refresh() {
        positionDetailsModel.refresh();
        if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) {
            transactionRecordModel.refresh();
            refreshExerciseQuantity();
            if (exerciseListModel != null) exerciseListModel.refresh();
        }
    }

    /**
     * Does nothing while the list is empty, because paging needs the last loaded record as its
     * cursor.
     */
    public void loadMoreTransactions() {
        if (!CollectionUtils.isEmpty(transactionRecords)) {
            OptionPositionFilledRecord last = transactionRecords.get(transactionRecords.size() - 1);
            transactionRecordModel.setLastRecord(last);
            transactionRecordModel.loadNextPage();
        }
    }

    /**
     * True only for Arms accounts with price push on. It gates both live profit/loss and the
     * positionCalc setup in onLoadFinish.
     */
    public Boolean isTradingAllowed() {
        return TradeHelper.isArmsBroker(account) && TradeHelper.isPricePushEnabled();
    }

    /**
     * Mid price from the top bid and ask only, rounded to the ask's scale with HALF_EVEN. For
     * example, with a scale of 2, bid 1.20 and ask 1.25 give 2.45 / 2 = 1.225, which rounds to
     * 1.22. An empty side or a null level skips the update.
     */
    public void updateMidPrice(TickerQuote quote) {
        if (quote == null || CollectionUtils.isEmpty(quote.getBidList()) || CollectionUtils.isEmpty(quote.getAskList())) {
            return;
        }

        TickerQuote.DepthLevel bidPrice = quote.getBidList().get(0);
        TickerQuote.DepthLevel askPrice = quote.getAskList().get(0);

        if (bidPrice == null || askPrice == null) {
            return;
        }
        int precision = NumberUtils.getScale(askPrice.getPrice());
        BigDecimal ng = NumberUtils.toBigDecimal(bidPrice.getPrice()).add(NumberUtils.toBigDecimal(askPrice.getPrice()));
        String priceMid = NumberUtils.formatPrice(ng.divide(divisor, precision, RoundingMode.HALF_EVEN).toPlainString());
        if (getView() != null) {
            getView().showPriceMid(priceMid);
        }
    }

    /**
     * Recomputes profit/loss, rate and market value from a live quote. It returns early unless
     * trading is allowed, a detail with positions exists, and all six source fields are numeric.
     * positionCalc is updated with the quote first, so calcDayProfitLoss uses that price.
     */
    public void updateProfitLoss(TickerQuote tickerRealTime) {
        if (!isTradingAllowed()) {
            return;
        }
        OptionPositionDetail optionPositionDetail = positionBean;
        if (optionPositionDetail == null || CollectionUtils.isEmpty(optionPositionDetail.positions)) {
            return;
        }
        if (!NumberUtils.isNumber(optionPositionDetail.lastPrice)
                || !NumberUtils.isNumber(optionPositionDetail.optionContractMultiplier)
                || !NumberUtils.isNumber(optionPositionDetail.costPrice)
                || !NumberUtils.isNumber(optionPositionDetail.quantity)
                || !NumberUtils.isNumber(optionPositionDetail.unrealizedProfitLoss)
                || !NumberUtils.isNumber(optionPositionDetail.totalCost)) {
            return;
        }
        positionCalc.updateQuote(tickerRealTime);
        BigDecimal todayProfitLossDecimal = positionCalc.calcDayProfitLoss(optionPositionDetail, account.brokerId);
        BigDecimal optionContractMultiplier = NumberUtils.toBigDecimal(optionPositionDetail.optionContractMultiplier);
        BigDecimal quantity = NumberUtils.toBigDecimal(optionPositionDetail.quantity);
        BigDecimal lastPrice = NumberUtils.toBigDecimal(optionPositionDetail.lastPrice);
        // This local shadows the field, so both branches use the value freshly parsed from
        // positionBean and not the cached baseline.
        BigDecimal unrealizedProfitLoss = NumberUtils.toBigDecimal(optionPositionDetail.unrealizedProfitLoss);
        BigDecimal totalCost = NumberUtils.toBigDecimal(optionPositionDetail.totalCost);

        try {
            // Type 2 adds the day profit/loss to the stored unrealized total and to the cached
            // market value. For example, unrealized 50 plus day 20 gives 70.
            if (type == 2) {
                BigDecimal profitLossDecimal = unrealizedProfitLoss.add(todayProfitLossDecimal);
                String profitLoss = NumberUtils.formatWithSign(profitLossDecimal, profitLossScale);
                // Uses the field marketValue set in onLoadFinish. The String declared next shadows
                // it only from that line on.
                BigDecimal marketValueDecimal = this.marketValue.add(todayProfitLossDecimal);
                String marketValue = NumberUtils.formatAmount(marketValueDecimal, marketValueScale);

                String profitLossRate = "--";
                BigDecimal profitLossRateDecimal = BigDecimal.ZERO;
                // A zero total cost leaves the rate as "--" and the rate value at zero, which
                // avoids dividing by zero. Otherwise the rate is P/L over |totalCost| at 4 places
                // with HALF_UP, so 70 / 600 gives 0.1167.
                if (totalCost.compareTo(BigDecimal.ZERO) != 0) {
                    profitLossRateDecimal = profitLossDecimal.divide(totalCost.abs(), 4, RoundingMode.HALF_UP);
                    profitLossRate = NumberUtils.formatPercent(profitLossRateDecimal.toPlainString());
                }

                if (getView() != null) {
                    int colorId;
                    // Without a rate, the P/L string is passed as both arguments. With a rate,
                    // this branch passes P/L first and the rate second.
                    if ("--".equals(profitLossRate)) {
                        colorId = ColorUtils.getChangeType(profitLossDecimal.toPlainString(), profitLossDecimal.toPlainString());
                    } else {
                        colorId = ColorUtils.getChangeType(profitLossDecimal.toPlainString(), profitLossRateDecimal.toPlainString());
                    }
                    String dayRate = null;
                    if (optionPositionDetail.dayProfitLoss != null) {
                        // The day profit/loss is rounded to 2 places with HALF_UP, and stays null
                        // here when it is absent.
                        dayRate = optionPositionDetail.dayProfitLoss.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
                    }
                    getView().showProfitLoss(profitLoss, profitLossRate, marketValue, colorId, dayRate, optionPositionDetail.dayProfitLossRate);
                }
            } else {
                // Other types reprice from the quote. Market value = price × quantity ×
                // multiplier, and P/L = (price − lastPrice) × quantity × multiplier + unrealized.
                // For example, price 2.10, last 2.00, quantity 3, multiplier 100 and unrealized 50
                // give 30 + 50 = 80.
                BigDecimal price = PositionOverviewState.getQuotePrice(tickerRealTime, true);
                if (price == null) {
                    return;
                }
                String marketValue = NumberUtils.formatAmount(price.multiply(quantity).multiply(optionContractMultiplier), marketValueScale);
                BigDecimal profitLossDecimal = price.subtract(lastPrice).multiply(quantity).multiply(optionContractMultiplier).add(unrealizedProfitLoss);
                String profitLoss = NumberUtils.formatWithSign(profitLossDecimal, profitLossScale);
                String profitLossRate = "--";
                BigDecimal profitLossRateDecimal = BigDecimal.ZERO;
                if (totalCost.compareTo(BigDecimal.ZERO) != 0) {
                    profitLossRateDecimal = profitLossDecimal.divide(totalCost.abs(), 4, RoundingMode.HALF_UP);
                    profitLossRate = NumberUtils.formatPercent(profitLossRateDecimal.toPlainString());
                }
                int colorId;
                if ("--".equals(profitLossRate)) {
                    colorId = ColorUtils.getChangeType(profitLossDecimal.toPlainString(), profitLossDecimal.toPlainString());
                } else {
                    // This branch passes the rate first and P/L second, the reverse of the type-2
                    // branch.
                    colorId = ColorUtils.getChangeType(profitLossRateDecimal.toPlainString(), profitLossDecimal.toPlainString());
                }
                if (getView() != null) {
                    if (optionPositionDetail.dayProfitLoss != null) {
                        getView().showProfitLoss(profitLoss, profitLossRate, marketValue, colorId, optionPositionDetail.dayProfitLoss.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(), optionPositionDetail.dayProfitLossRate);
                    } else {
                        // A missing day profit/loss is sent as "" here, whereas the type-2 branch
                        // sends null.
                        getView().showProfitLoss(profitLoss, profitLossRate, marketValue, colorId, "", optionPositionDetail.dayProfitLossRate);
                    }
                }
            }
        } catch (Exception e) {
            // Any arithmetic or formatting failure is logged under "optionPositionCalc", and the
            // view keeps its previous values.
            TradeEventTracker.logException("optionPositionCalc", null, e);
        }
    }

    /**
     * Opens the close-position order screen after the token check. It differs from openOrder by
     * passing "" as extra, true in the fifth argument, and the dneTrade flag. The callback reads
     * positionBean and strategyPositionBean when it runs, not when the call was made.
     */
    public void openTradeDialog(final Activity activity, final boolean dneTrade) {
        if (this.positionBean != null) {
            TradeTokenGuard.verifyToken(activity, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    OptionOrderLauncher.openClosePositionOrder(activity, account, positionBean, "", true, isOptionTypeThree, false, dneTrade, strategyPositionBean);
                }

                @Override
                public void onFailure() {
                    // token verify fail ,do nothing
                }
            });
        }
    }

    /**
     * Prefers strategyPositionBean. The chosen bean is held in a local that the callback captures,
     * so the jump uses that bean even if the fields change during the token check. The TickerBase
     * gets the stock ticker id, type 7 and the first position's symbol, and the URL also carries
     * comboId, the strategy name and the legs as JSON.
     */
    public void jumpToTicker(Activity activity) {
        OptionPositionDetail positionBean = strategyPositionBean != null ? strategyPositionBean : this.positionBean;
        if (positionBean == null || CollectionUtils.isEmpty(positionBean.positions)) {
            return;
        }
        TradeTokenGuard.verifyToken(activity, new TradeTokenGuard.TokenCallback() {

            @Override
            public void onSuccess() {
                TickerBase tickerBase = new TickerBase();
                OptionPosition optionPosition = positionBean.positions.get(0);
                tickerBase.setTickerId(positionBean.getStockTickerId());
                tickerBase.setType(7);
                tickerBase.setSymbol(optionPosition.symbol);

                JumpRouter.jump(activity, ActionCollection.buildStrategyTickerUrl(tickerBase, account.brokerId, positionBean.comboId, positionBean.optionStrategy, JsonUtils.toJson(positionBean.buildOptionLegSimpleList())));
            }

            @Override
            public void onFailure() {
                // token verify fail ,do nothing
            }
        });

    }

    /**
     * The quantity is the aggregate one for a multi-leg detail and the first position's for a
     * single leg. A negative quantity gives "SELL", and anything else, zero included, gives "BUY".
     * For example, -2 gives SELL and 5 gives BUY.
     */
    public String getCloseSide() {
        OptionPositionDetail optionPositionDetail = this.positionBean;
        String quantity = (optionPositionDetail != null && !CollectionUtils.isEmpty(optionPositionDetail.positions) ? optionPositionDetail.positions.size() > 1 ? optionPositionDetail.quantity : optionPositionDetail.positions.get(0).quantity : "");
        return NumberUtils.parseNumber(quantity).doubleValue() < 0 ? "SELL" : "BUY";
    }

    /**
     * Uses the same quantity selection as getCloseSide and is true only when it parses to exactly
     * zero.
     */
    public boolean isPositionClosed() {
        OptionPositionDetail optionPositionDetail = this.positionBean;
        String quantity = (optionPositionDetail != null && !CollectionUtils.isEmpty(optionPositionDetail.positions) ? optionPositionDetail.positions.size() > 1 ? optionPositionDetail.quantity : optionPositionDetail.positions.get(0).quantity : "");
        return NumberUtils.parseNumber(quantity).doubleValue() == 0;
    }

    /**
     * Same quantity selection. Positive gives "SELL", and zero or negative gives "BUY", so 5 gives
     * SELL and -2 gives BUY.
     */
    public String getOpenSide() {
        OptionPositionDetail optionPositionDetail = this.positionBean;
        String quantity = (optionPositionDetail != null && !CollectionUtils.isEmpty(optionPositionDetail.positions) ? optionPositionDetail.positions.size() > 1 ? optionPositionDetail.quantity : optionPositionDetail.positions.get(0).quantity : "");
        return NumberUtils.parseNumber(quantity).doubleValue() > 0 ? "SELL" : "BUY";
    }

    /**
     * Opens the same close-position launcher as openTradeDialog, but with the caller's extra and
     * false in place of both the fifth argument and dneTrade.
     */
    public void openOrder(final Activity activity, final String extra) {
        if (this.positionBean != null) {
            TradeTokenGuard.verifyToken(activity, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    OptionOrderLauncher.openClosePositionOrder(activity, account, positionBean, extra, false, isOptionTypeThree, false, false, strategyPositionBean);
                }

                @Override
                public void onFailure() {
                    // token verify fail ,do nothing
                }
            });
        }
    }

    /**
     * Opens the single-leg option page for the first position. Its ticker, strike, expiry,
     * direction, multiplier, deliverable and side are copied into an OptionLeg and sent under the
     * "Single" URL type. A null first element is logged and ignored.
     */
    public void jumpToOptionDetail(Activity activity) {
        if (this.positionBean == null || CollectionUtils.isEmpty(this.positionBean.positions)) {
            return;
        }

        OptionPosition optionPositionBean = this.positionBean.positions.get(0);
        if (optionPositionBean == null) {
            Logger.d("option_OptionPositionDetailsPresenter", "jumpToOptionDetail optionPositionBean == null");
            return;
        }

        List<String> tickerIds = new ArrayList<>();
        tickerIds.add(optionPositionBean.tickerId);
        TickerOptionBean tickerOptionBean = new TickerOptionBean();
        tickerOptionBean.setBelongTickerId(optionPositionBean.belongTickerId);
        tickerOptionBean.setTickerId(optionPositionBean.tickerId);
        tickerOptionBean.setDirection(optionPositionBean.optionType);
        tickerOptionBean.setStrikePrice(optionPositionBean.optionExercisePrice);
        tickerOptionBean.setExpireDate(optionPositionBean.optionExpireDate);
        tickerOptionBean.setSymbol(optionPositionBean.symbol);

        OptionLeg optionLegBean = new OptionLeg();
        optionLegBean.setTickerOptionBean(tickerOptionBean);
        optionLegBean.setQuoteMultiplier(optionPositionBean.optionContractMultiplier);
        optionLegBean.setQuoteLotSize(optionPositionBean.optionContractDeliverable);
        optionLegBean.setSide(optionPositionBean.getSide());
        optionLegBean.setUnSymbol(optionPositionBean.symbol);

        JumpRouter.jump(activity, ActionCollection.buildOptionLegUrl("Single", optionLegBean, ""));
    }

    /**
     * No-op outside Singapore and AU, and when no quantity model was created.
     */
    private void refreshExerciseQuantity() {
        if (!TradeHelper.isSingaporeBroker(account) && !TradeHelper.isAuBroker(account)) return;
        if (exerciseQuantityModel != null) {
            exerciseQuantityModel.refresh();
        }
    }

    /**
     * Singapore and AU take the quantity from the separate exercise-quantity model, which may
     * refresh apart from the detail. Other brokers take the first position's
     * earlyExerciseQuantity. The result is "" when nothing is available.
     */
    public String getEarlyExerciseQuantity() {
        String earlyExerciseQuantity = "";
        if ((TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) && exerciseQuantityModel != null) {
            earlyExerciseQuantity = exerciseQuantityModel.getAvlEeQuantity();
        } else {
            OptionPositionDetail optionPersitionDetailBean = this.positionBean;
            if (optionPersitionDetailBean != null) {
                if (!CollectionUtils.isEmpty(optionPersitionDetailBean.positions)) {
                    OptionPosition optionPositionBean = optionPersitionDetailBean.positions.get(0);
                    if (optionPositionBean != null) {
                        earlyExerciseQuantity = optionPositionBean.earlyExerciseQuantity;
                    }
                }
            }
        }
        return earlyExerciseQuantity;
    }

    /**
     * Same source choice as getEarlyExerciseQuantity, reading the available DNE quantity or the
     * first position's notExerciseQuantity.
     */
    public String getNotExerciseQuantity() {
        String dneQuantity = "";
        if ((TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) && exerciseQuantityModel != null) {
            dneQuantity = exerciseQuantityModel.getAvlDneQuantity();
        } else {
            OptionPositionDetail optionPersitionDetailBean = this.positionBean;
            if (optionPersitionDetailBean != null) {
                if (!CollectionUtils.isEmpty(optionPersitionDetailBean.positions)) {
                    OptionPosition optionPositionBean = optionPersitionDetailBean.positions.get(0);
                    if (optionPositionBean != null) {
                        dneQuantity = optionPositionBean.notExerciseQuantity;
                    }
                }
            }
        }
        return dneQuantity;
    }

    /**
     * Same source choice, reading the submitted DNE quantity. showCancelDialog reports this value
     * to the view before sending the update.
     */
    public String getSubmittedDNEQuantity() {
        String submitDneQuantity = "";
        if ((TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) && exerciseQuantityModel != null) {
            submitDneQuantity = exerciseQuantityModel.getSubmittedDneQuantity();
        } else {
            OptionPositionDetail optionPersitionDetailBean = this.positionBean;
            if (optionPersitionDetailBean != null) {
                if (!CollectionUtils.isEmpty(optionPersitionDetailBean.positions)) {
                    OptionPosition optionPositionBean = optionPersitionDetailBean.positions.get(0);
                    if (optionPositionBean != null) {
                        submitDneQuantity = optionPositionBean.submitedDNEQuantity;
                    }
                }
            }
        }
        return submitDneQuantity;
    }

    /**
     * Starts the exercise screen in "EE" mode with the early-exercise quantity that
     * getEarlyExerciseQuantity returns when the token check succeeds.
     */
    public void openExercise(final Activity activity) {
        if (this.positionBean != null) {
            TradeTokenGuard.verifyToken(activity, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    ExerciseOptionActivity.start(activity, account, positionBean, "EE", getEarlyExerciseQuantity(), 291);
                }

                @Override
                public void onFailure() {
                    // token verify fail ,do nothing
                }
            });
        }
    }

    /**
     * Leg-in is offered only when the detail has exactly one position. That also guarantees the
     * positions.get(0) call in showLegInDialog.
     */
    public void exerciseLeg(SuperBaseActivity activity) {
        if (this.positionBean == null || CollectionUtils.isEmpty(this.positionBean.positions) || this.positionBean.positions.size() != 1) {
            return;
        }
        TradeTokenGuard.verifyToken(activity, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                startLegIn(activity);
            }

            @Override
            public void onFailure() {
                // token verify fail ,do nothing
            }
        });
    }

    /**
     * Does nothing when the activity or the leg-in model is null.
     */
    public void startLegIn(SuperBaseActivity activity) {
        if (activity == null) return;
        if (legInStrategyModel != null) {
            // Reuses an earlier successful leg-in result. Otherwise it loads through registerAndLoad and
            // continues in onLegInResult.
            if (legInStrategyModel.isSuccess()) {
                showLegInDialog(activity);
            } else {
                legInStrategyModel.registerAndLoad((baseModel, commonResultCode, flag, result31, result41, result51) -> onLegInResult(activity, baseModel, commonResultCode, flag, result31, result41, result51));
            }
        }
    }

    /**
     * Shows the dialog or the error depending on isSuccess, then unregisters this presenter from
     * the leg-in model, so each registerAndLoad handles a single result.
     */
    private void onLegInResult(SuperBaseActivity activity, BaseModel baseModel, int commonResultCode, String flag, boolean result3, boolean result4, boolean result5) {
        if (legInStrategyModel.isSuccess()) {
            showLegInDialog(activity);
        } else {
            showLegInError(activity);
        }
        legInStrategyModel.unRegister(this);
    }

    /**
     * Shows the error dialog when there are no checked legs. It reads
     * positionBean.positions.get(0) without a check, so callers must have a loaded detail with at
     * least one position, as exerciseLeg ensures.
     */
    public void showLegInDialog(SuperBaseActivity activity) {
        if (activity == null || legInStrategyModel == null) {
            return;
        }
        if (legInStrategyModel.getCheckedLegs() == null || legInStrategyModel.getCheckedLegs().isEmpty()) {
            Logger2.e("legInStrategy", "无 leg in strategy");
            showLegInError(activity);
            return;
        }
        OptionPosition optionPositionBean = positionBean.positions.get(0);
        OptionStrategyDialogFragment optionStrategyDialogFragment = new OptionStrategyDialogFragment();
        optionStrategyDialogFragment.setData(legInStrategyModel.getCheckedLegs(), -1, activity.getString(R.string.Option_Leg_In_1002));
        // The adapter hands items back untyped. The cast relies on the dialog having been filled
        // with LegInStrategyBean items from getCheckedLegs.
        optionStrategyDialogFragment.setItemClickListener((view, position, bean) -> onLegSelected(optionPositionBean, activity, view, position, (LegInStrategyBean) bean));
        optionStrategyDialogFragment.showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Reports the action, then jumps to the leg-in strategy builder with the position as a ticker
     * and a leg, the chosen strategy bean, and the whole positionBean serialized to JSON.
     */
    private void onLegSelected(OptionPosition optionPositionBean, SuperBaseActivity activity, View view, int position, LegInStrategyBean bean) {
        TickerBase tickerBase = optionPositionBean.convertToTickerBase();
        TalvidorReportManager.reportPostAction("Option_position_details", SuperBaseActivity.lastPageName, "more_buildStratege", 2020, null);
        JumpRouter.jump(activity, ActionCollection.buildLegInStrategyUrl(tickerBase, account.brokerId, optionPositionBean.convertToOptionLeg(), bean, "", JsonUtils.toJson(positionBean)));
    }

    /**
     * Prefers the model's own message and falls back to a generic string resource when that
     * message is null or empty.
     */
    private void showLegInError(Context context) {
        String errorMsg = legInStrategyModel != null ? legInStrategyModel.getMessage() : null;
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = context.getString(R.string.Option_Leg_In_1023);
        }
        DialogHelper.showTextDialog(context, context.getString(R.string.Operate_Button_Prs_1007), "", errorMsg);
    }

    /**
     * Dispatches each model's result to the view. resultCode 1 counts as success everywhere. The
     * detail, exercise-list and quantity models are matched by identity, while the exercise and
     * transaction models are matched by type.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int resultCode, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        OptionPositionDetailsView view = getView();
        if (view == null) return;
        if (baseModel instanceof OptionPositionUpdateExerciseModel) {
            if (resultCode == 1) {
                view.onExerciseResult(true, "");
            } else {
                view.onExerciseResult(false, message);
            }
        }
        if (baseModel == positionDetailsModel) {
            if (resultCode == 1) {
                // positionBean is replaced even when the new detail is null or empty, so after an
                // empty result the getters and helpers see no position.
                positionBean = positionDetailsModel.getDetail();
                if (positionBean == null || CollectionUtils.isEmpty(positionBean.positions)) {
                    // Empty detail: type 2 with finishOnEmpty closes the screen, which casts the
                    // view to Activity. Type 2 without it shows the finished empty state, and
                    // other types show the failure-retry message.
                    if (finishOnEmpty && type == 2) {
                        ((Activity) view).finish();
                    } else {
                        if (type == 2) {
                            view.showEmptyState(R.string.OT_DTJY_2_1057, com.talvidor.resource.R.attr.icon_option_position_finish);
                        } else {
                            view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                        }
                    }
                } else {
                    // A detail with positions but isEmpty set unloads the view and skips the
                    // baselines, while the leg-in update below still runs.
                    if (isEmpty) {
                        view.onUnload();
                    } else {
                        // Caches the baselines that updateProfitLoss adds live values to. An empty
                        // string becomes zero, so the type-2 sum never starts from null.
                        if (CollectionUtils.isEmpty(positionBean.unrealizedProfitLoss)) {
                            unrealizedProfitLoss = BigDecimal.ZERO;
                        } else {
                            unrealizedProfitLoss = NumberUtils.toBigDecimal(positionBean.unrealizedProfitLoss);
                        }
                        if (CollectionUtils.isEmpty(positionBean.marketValue)) {
                            marketValue = BigDecimal.ZERO;
                        } else {
                            marketValue = NumberUtils.toBigDecimal(positionBean.marketValue);
                        }
                        profitLossScale = NumberUtils.getScale(positionBean.unrealizedProfitLoss);
                        marketValueScale = NumberUtils.getScale(positionBean.marketValue);
                        lastPriceScale = NumberUtils.getScale(positionBean.lastPrice);
                        // positionCalc gets the detail under the same isTradingAllowed gate as
                        // updateProfitLoss, so live recalculation never runs without it.
                        if (isTradingAllowed()) {
                            positionCalc.setPositionDetail(positionBean);
                        }
                        view.showPositionDetail(positionBean);
                        // With more pages, the list is replaced by the first position's embedded
                        // positionRecords. If reading them throws, the list is left cleared and
                        // the records section is shown anyway. Without more pages only the partial
                        // view is shown.
                        if (hasNextPage) {
                            transactionRecords.clear();
                            try {
                                transactionRecords.addAll(positionBean.positions.get(0).positionRecords);
                            } catch (Exception e) {
                                // positionRecords may be missing
                            }
                            view.showPositionRecords();
                        } else {
                            view.showPartialRecords();
                        }
                        view.hideLoading();
                    }

                    //switch leg in strategy
                    if (legInStrategyModel != null) {
                        // The sign of the aggregate quantity picks the long side, and the first
                        // position's optionType picks call. For example, "-2" gives isLong false
                        // and "call" gives true. intValue truncates, so "0.5" counts as not long.
                        // Only NumberFormatException is caught here.
                        try {
                            int i = NumberUtils.toBigDecimal(positionBean.quantity).intValue();
                            boolean isLong = i > 0;
                            boolean call = "call".equalsIgnoreCase(positionBean.positions.get(0).optionType);
                            legInStrategyModel.addStrategyLegs(true, isLong, call);
                        } catch (NumberFormatException e) {
                            //无法转成数字
                        }
                    }
                }
            } else {
                // On failure, a screen with no detail yet shows the failure-retry message. A
                // screen that already has a detail keeps it and gets an empty message.
                if (positionBean == null) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            }
        }
        if (baseModel instanceof BaseOptionTransactionRecordModel) {
            if (resultCode == 1) {
                // For Singapore and AU, a page with isFirstPage replaces the whole list. Otherwise the
                // page is appended, so transactionRecords keeps growing and its last element is
                // the paging cursor.
                if ((TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) && isFirstPage) {
                    transactionRecords.clear();
                }
                // The page is added to the list whether it replaces or appends, so the list and
                // the view stay the same length.
                transactionRecords.addAll(transactionRecordModel.getRecords());
                if ((TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) && isFirstPage) {
                    view.showTransactionList(transactionRecordModel.getRecords());
                } else {
                    view.appendTransactions(transactionRecordModel.getRecords());
                }
                // Only the last page switches the view to its partial-records state, so more pages
                // can still be requested.
                if (!hasNextPage) {
                    view.showPartialRecords();
                }
            } else {
                view.showLoadError();
            }
        }
        if (baseModel == exerciseListModel) {
            if (resultCode == 1) {
                // The list is read back from the model here and again in hasApplyingExercise.
                view.showExerciseRecords(exerciseListModel.getExerciseList());
            }
        }

        if (baseModel == exerciseQuantityModel) {
            if (resultCode == 1) {
                // New exercise quantities change which action buttons apply, so the view
                // re-evaluates them.
                view.updateActionButtons();
            }
        }
    }

    /**
     * Acts only for type 2 with a loaded detail. An equity leg opens the stock position screen
     * keyed by comboId. An option leg opens another option detail screen with type 3 and the
     * current positionBean.
     */
    public void onPositionClicked(Context context, OptionPosition item) {
        if (item == null || type != 2 || positionBean == null) {
            return;
        }
        if ("EQUITY".equals(item.tickerType)) {
            if (getView() != null) {
                TickerPositionDetailsActivity.start(context, account, positionBean.comboId, item.ticker, "", positionBean.comboId, 2);
            }
        } else if ("OPTION".equals(item.tickerType)) {
            if (getView() != null) {
                OptionPositionDetailsActivity.startWithClosePosition(context, account, positionBean.comboId, item.tickerId, 3, this.positionBean);
            }
        }
    }

    /**
     * Arms accounts always return false. Singapore and AU read the exercise-list model, and
     * isBroker9 reads the first position's exerciseRecords. Other accounts have no source and
     * return false. Any record with status "APPLYING" makes the result true.
     */
    public boolean hasApplyingExercise() {
        List<OptionExerciseRecord> records = null;
        boolean apply = false;
        if (TradeHelper.isArmsBroker(account)) {
            return false;
        } else if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) {
            if (exerciseListModel != null) {
                records = exerciseListModel.getExerciseList();
            }
        } else if (TradeHelper.isBroker9(account)) {
            if (this.positionBean != null && !CollectionUtils.isEmpty(this.positionBean.positions)) {
                OptionPosition optionPositionBean = this.positionBean.positions.get(0);
                if (optionPositionBean != null && optionPositionBean.exerciseRecords != null) {
                    records = optionPositionBean.exerciseRecords;
                }
            }
        }
        if (records != null) {
            for (OptionExerciseRecord r : records) {
                if (r != null && "APPLYING".equals(r.status)) {
                    apply = true;
                    break;
                }
            }
        }
        return apply;
    }

    /**
     * Ignores records without an order id, because the order details screen is keyed by it.
     */
    public void onOrderClicked(OptionPositionFilledRecord item, Context context) {
        if (item == null || TextUtils.isEmpty(item.orderId)) {
            return;
        }
        OptionOrderDetailsActivity.launch(context, account, item.orderId, "");
    }

    public OptionPositionDetail getPositionBean() {
        return positionBean;
    }

    /**
     * Should be set before the trade or strategy actions run, since their callbacks read the field
     * when they run.
     */
    public void setStrategyPositionBean(OptionPositionDetail positionDetail) {
        this.strategyPositionBean = positionDetail;
    }

    /**
     * Either gate is enough: the type-1 stop-loss/profit A/B switch, or the rolling-strategy
     * conditions.
     */
    public boolean canBuildStrategy() {
        return isStrategyAbTestEnabled() || isStrategyBuildEnabled();
    }

    public boolean isStrategyAbTestEnabled() {
        return type == 1 && BrokerABTestManager.getInstance().supportsOptionStopLossProfit(account);
    }

    /**
     * Uses the strategy bean's name and legs when present, otherwise positionBean's. Rolling must
     * be supported by the resolved strategy, the build must not be CN legacy, the account must be
     * Arms, and both rolling switches must be on.
     */
    public boolean isStrategyBuildEnabled() {
        if (positionBean == null && strategyPositionBean == null) {
            return false;
        }

        String strategy = ((strategyPositionBean != null) ? strategyPositionBean.optionStrategy : positionBean.optionStrategy);
        List<OptionLeg> legs = ((strategyPositionBean != null) ? strategyPositionBean.buildOptionLegSimpleList() : positionBean.buildOptionLegSimpleList());

        boolean supportRolling = OptionStrategyManager.resolveStrategy(strategy, legs).isSupportRolling();

        return !BaseApplication.instance.isCnLegacy()
                && supportRolling
                && TradeHelper.isArmsBroker(this.account)
                && BrokerABTestManager.getInstance().supportsRollingSingle(this.account)
                && ABTestManager.getInstance().isOptionRollingEnabled();
    }

    /**
     * Contract the screen implements. onLoadFinish may cast the implementation to Activity when
     * finishOnEmpty applies.
     */
    interface OptionPositionDetailsView extends ActivityCallbacks {
        void showPositionDetail(OptionPositionDetail positionDetail);

        /**
         * dayRate is the day profit/loss rounded to 2 places, or null or "" when missing, and
         * dayRateStr is dayProfitLossRate passed through unchanged.
         */
        void showProfitLoss(String profitLoss, String profitLossRate, String marketValue, int colorId, String dayRate, String dayRateStr);

        void showTransactionList(List<OptionPositionFilledRecord> goPositionFilledRecords);

        void appendTransactions(List<OptionPositionFilledRecord> goPositionFilledRecords);

        void showLoadError();

        void setLoading(boolean isLoading);

        void showPriceMid(String priceMid);

        void showExerciseRecords(List<OptionExerciseRecord> exerciseList);

        void updateActionButtons();

        void onExerciseResult(boolean success, String msg);

        /**
         * Called before the exercise update is sent, with the submitted quantity as it stood at
         * confirm time.
         */
        void onRefreshResult(boolean dneTrade, String submitDneQuantity);

        void showPartialRecords();

        void showPositionRecords();

        /**
         * Takes a string resource id and a theme attribute id for the icon. onLoadFinish passes it
         * an attr, not a drawable.
         */
        void showEmptyState(int emptyTxt,int emptyDrawable);

        void resetCancelState();
    }
}
