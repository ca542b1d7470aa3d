/*
 * Drives a single-ticker position detail screen. It picks broker-specific details and
 * transaction-record models from the account, turns menu keys into close, odd-lot, board-lot and
 * tax-type order launches, and runs the leg-in option strategy flow. Leg-in follows a fixed
 * sequence: checkActiveness sets legInEnabled before each load or refresh, onLoadFinish creates
 * and loads the strategy model once details arrive, and onInit later shows the strategy choices or
 * an error. Order and profit-loss launches first pass TradeTokenGuard.verifyToken, and nothing
 * happens on its failure path. Quantities come from positionBean, and their sign picks SELL or
 * BUY.
 */
package com.talvidor.library.broker.common.position;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.cast.BeanKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.position.base.BaseTickerPositionPresenter;
import com.talvidor.library.broker.common.position.menu.CloseSelectItem;
import com.talvidor.library.broker.common.position.dialog.OptionStrategyDialogFragment;
import com.talvidor.library.broker.common.position.model.BaseLegInStragModel;
import com.talvidor.library.broker.common.position.model.TickerPositionDetailsFromOptionModel;
import com.talvidor.library.broker.common.position.model.TickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.TickerTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.WBAULegInStrategyModel;
import com.talvidor.library.broker.common.position.model.WBAUTickerPositionDetailsFromOptionModel;
import com.talvidor.library.broker.common.position.model.WBAUTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBAUTickerTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.WBHKLegInStrategyModel;
import com.talvidor.library.broker.common.position.model.WBHKTickerPositionDetailsFromOptionModel;
import com.talvidor.library.broker.common.position.model.WBHKTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBHKTickerTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.WBJPTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBJPTickerTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.WBSGLegInStrategyModel;
import com.talvidor.library.broker.common.position.model.WBSGTickerPositionDetailsFromOptionModel;
import com.talvidor.library.broker.common.position.model.WBSGTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.WBSGTickerTransactionRecordModel;
import com.talvidor.library.broker.common.position.model.WBUSLegInStrategyModel;
import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransactionRecordModel;
import com.talvidor.library.broker.common.ticker.position.helper.CloseOrderHelper;
import com.talvidor.library.broker.talvidor.order.PlacePositionStopLossProfitActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.util.List;

/**
 * positionBean, tickerInfo and tickerId used below are inherited, not declared here.
 */
public class TickerPositionDetailsPresenter extends BaseTickerPositionPresenter {

    /**
     * A value of 2 marks an option position, selecting the FromOption models and isOptionType;
     * leg-in is only considered when the value is 1.
     */
    public final int positionType;
    private final String optionTag;
    /**
     * Volatile because the whitelist callback in checkActiveness writes it and onLoadFinish reads
     * it.
     */
    private volatile boolean legInEnabled;
    /**
     * Replaced on every details-model load and may be null when the model has no details.
     */
    private Position positionDetails;
    /**
     * Created lazily in onLoadFinish and reused on later loads; it stays null when no broker
     * branch matches, which turns handleLegIn into a no-op.
     */
    private BaseLegInStragModel legInStrategyModel;
    private final boolean isOptionType;
    /**
     * Holds the same account passed to super; protected so subclasses can build their models from
     * it.
     */
    protected AccountInfo account2;

    public TickerPositionDetailsPresenter(AccountInfo account, String tickerId, TickerBase tickerBase, int positionType, String optionTag) {
        super(tickerId, tickerBase, account);
        this.legInEnabled = false;

        this.account2 = account;
        this.positionType = positionType;
        this.optionTag = optionTag;
        // Computed once from positionType and passed unchanged to every order launch.
        this.isOptionType = positionType == 2;
    }

    @Override
    public BaseTickerPositionDetailsModel createDetailsModel(String secAccountId, TickerBase tickerBase) {
        // Broker predicates are tested in this order and the first match wins; inside a branch,
        // positionType 2 picks the option model. WBHK constructors take the ticker id before the
        // secAccountId parameter, while the others take it after, and only the FromOption models
        // receive optionTag.
        if (TradeHelper.isBroker9(account2)) {
            if (positionType == 2) {
                return new WBHKTickerPositionDetailsFromOptionModel(account2.secAccountId, tickerBase != null ? tickerBase.getTickerId() : "", secAccountId);
            } else {
                return new WBHKTickerPositionDetailsModel(account2.secAccountId, tickerBase != null ? tickerBase.getTickerId() : "", secAccountId);
            }
        } else if (TradeHelper.isSingaporeBroker(account2)) {
            if (positionType == 2) {
                return new WBSGTickerPositionDetailsFromOptionModel(account2.secAccountId, optionTag, secAccountId, tickerBase != null ? tickerBase.getTickerId() : "");
            } else {
                return new WBSGTickerPositionDetailsModel(account2.secAccountId, secAccountId, tickerBase.getTickerId());
            }
        } else if (TradeHelper.isBrokerGroup13(account2)) {
            // The isBrokerGroup13 branch has no option variant, so positionType is ignored here.
            return new WBJPTickerPositionDetailsModel(account2.secAccountId, secAccountId, tickerBase.getTickerId());
        } else if (TradeHelper.isAuBroker(account2)) {
            if (positionType == 2) {
                return new WBAUTickerPositionDetailsFromOptionModel(account2.secAccountId, optionTag, secAccountId, tickerBase != null ? tickerBase.getTickerId() : "");
            } else {
                return new WBAUTickerPositionDetailsModel(account2.secAccountId, secAccountId, tickerBase.getTickerId());
            }
        } else {
            if (positionType == 2) {
                return new TickerPositionDetailsFromOptionModel(account2.secAccountId, optionTag, secAccountId, tickerBase != null ? tickerBase.getTickerId() : "");
            } else {
                return new TickerPositionDetailsModel(account2.secAccountId, secAccountId, tickerBase.getTickerId());
            }
        }
    }

    @Override
    public BaseTickerTransactionRecordModel createRecordModel(String secAccountId, TickerBase tickerBase) {
        // Uses the same broker order as createDetailsModel, but without a split on positionType.
        if (TradeHelper.isBroker9(account2)) {
            return new WBHKTickerTransactionRecordModel(account2.secAccountId, tickerBase == null ? "" : tickerBase.getTickerId(), secAccountId);
        } else if (TradeHelper.isSingaporeBroker(account2)) {
            return new WBSGTickerTransactionRecordModel(account2.secAccountId, secAccountId, tickerBase.getTickerId());
        } else if (TradeHelper.isBrokerGroup13(account2)) {
            return new WBJPTickerTransactionRecordModel(account2.secAccountId, secAccountId, tickerBase.getTickerId());
        } else if (TradeHelper.isAuBroker(account2)) {
            return new WBAUTickerTransactionRecordModel(account2.secAccountId, secAccountId, tickerBase.getTickerId());
        } else {
            return new TickerTransactionRecordModel(account2.secAccountId, secAccountId, tickerBase.getTickerId());
        }
    }

    @Override
    public void loadData() {
        // checkActiveness runs before the base load, so the synchronous A/B-test branch has
        // already set legInEnabled when this load's onLoadFinish reads it. The whitelist branch
        // only updates it when its callback fires.
        checkActiveness();
        super.loadData();

    }

    @Override
    public void refreshData() {
        checkActiveness();
        super.refreshData();

    }

    @Override
    protected List<CloseSelectItem> buildPositionItems() {
        // Close choices depend on the close side, the ticker, whether odd-lot shares exist and
        // whether the position exceeds the lot size.
        return CloseOrderHelper.INSTANCE.buildCloseOptions(account2,
                getCloseSide(), positionBean.ticker, hasOddLotShares(), isOverLotSize()
        );
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The base handler runs first. The leg-in setup below reacts only to results from a
        // details model, not to transaction-record loads.
        super.onLoadFinish(model, code, msg, isEmpty, isFirstPage, hasNextPage);

        if (model instanceof BaseTickerPositionDetailsModel) {
            this.positionDetails = ((BaseTickerPositionDetailsModel) model).getDetails();
            if (positionDetails != null) {


                // All three must hold. For example, an option position (positionType 2) never
                // builds a leg-in model, even when canLegIn is true.
                if (positionDetails.canLegIn() && legInEnabled && positionType == 1) {
                    if (this.legInStrategyModel == null) {
                        // This chain starts with isArmsBroker, unlike createDetailsModel, and
                        // checks isAuBrokerEnabledForAccount rather than isAuBroker.
                        if (TradeHelper.isArmsBroker(account2)) {
                            this.legInStrategyModel = new WBUSLegInStrategyModel(account2.secAccountId, tickerId);
                        } else if (TradeHelper.isBroker9(account2)) {
                            this.legInStrategyModel = new WBHKLegInStrategyModel(account2.secAccountId, tickerId);
                        } else if (TradeHelper.isSingaporeBroker(account2)) {
                            this.legInStrategyModel = new WBSGLegInStrategyModel(account2.secAccountId, tickerId);
                        } else if (TradeHelper.isAuBrokerEnabledForAccount(account2)) {
                            this.legInStrategyModel = new WBAULegInStrategyModel(account2.secAccountId, tickerId);
                        }
                    }
                    // No broker matched, so leg-in stays unavailable and nothing is loaded.
                    if (legInStrategyModel == null) {
                        return;
                    }

                    // Loading starts before the stock leg is added. A position of "100" makes
                    // isBuy true; "-100" or a non-numeric value makes it false.
                    this.legInStrategyModel.load();
                    //1.预先确定股票长仓、空仓属性
                    if (positionBean != null) {
                        // The stock leg is long only when the position quantity is a valid
                        // positive number.
                        boolean isBuy = NumberUtils.isValidNumber(positionBean.position)
                                && NumberUtils.toBigDecimal(positionBean.position).compareTo(BigDecimal.ZERO) > 0;
                        legInStrategyModel.addStrategyLegs(false, isBuy, null);
                    }
                }
            }
        }
    }

    @Override
    public boolean isTransferAllowed() {
        // Returns true on the first item with a positive quantity whose tax type is not exactly
        // "GENERAL". A null tax type counts as non-GENERAL. A null positionBean or item list gives
        // false.
        if (positionBean != null && positionBean.items != null) {
            for (Position position : positionBean.items) {
                if (NumberUtils.isValidNumber(position.position) && NumberUtils.toBigDecimal(position.position).compareTo(BigDecimal.ZERO) > 0 && !"GENERAL".equals(position.accountTaxType)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    @Override
    public void onTickerChanged(Context context, String switchPopupKey) {
        // The popup key is passed as the start direction with an empty quantity, so
        // placeOrderWithTag takes the launch overload without a tag.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                placeOrderWithQuantity(context, switchPopupKey, "", isOptionType);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onInit(Context context) {
        // Leg-in is only offered after token verification succeeds; on failure nothing is shown.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                handleLegIn(context);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void handleLegIn(Context context) {
        if (legInStrategyModel == null) {
            return;
        }

        // A model already loaded successfully shows its choices at once. Otherwise a listener is
        // registered and the load is retried, and onLegInStrategyLoaded finishes the flow.
        if (legInStrategyModel.isSuccess()) {
            showLegInStrategyDialog(context);
        } else {
            this.legInStrategyModel.registerAndLoad((model, errorCode, msg, isCache, isSuccess, isCombineData) ->
                    this.onLegInStrategyLoaded(
                            context, model, errorCode, msg, isCache, isSuccess, isCombineData
                    ));
        }
    }

    private void onLegInStrategyLoaded(Context context, BaseModel model, int errorCode, String msg, boolean isCache, boolean isSuccess, boolean isCombineData) {
        // Success opens the strategy choices and failure shows the error dialog. The model is then
        // unregistered, so later loads don't reopen either.
        if (legInStrategyModel.isSuccess()) {
            showLegInStrategyDialog(context);
        } else {
            showLegInError(context);
        }

        legInStrategyModel.unRegister(this);
    }

    private void showLegInStrategyDialog(Context context) {
        FragmentActivity activity = ContextKt.findFragmentActivity(context);
        if (activity != null && legInStrategyModel != null) {
            // A null or empty list of checked legs is logged and reported through the error dialog
            // rather than opening an empty picker.
            if (legInStrategyModel.getCheckedLegs() == null || legInStrategyModel.getCheckedLegs().isEmpty()) {
                Logger2.e("legInStrategy", "无 leg in strategy");
                showLegInError(context);
                return;
            }

            // For accounts matching isBroker9, isSingaporeBroker or isAuBrokerEnabledForAccount, a
            // single strategy skips the picker. Every other broker, and any list with more than
            // one entry, goes through the dialog.
            if ((TradeHelper.isBroker9(account2) || TradeHelper.isSingaporeBroker(account2) ||TradeHelper.isAuBrokerEnabledForAccount(account2))
                    && legInStrategyModel.getCheckedLegs().size() == 1) {
                jumpToLegIn(activity, (LegInStrategyBean) legInStrategyModel.getCheckedLegs().get(0));
                return;
            }

            OptionStrategyDialogFragment fragment = new OptionStrategyDialogFragment();
            fragment.setData(this.legInStrategyModel.getCheckedLegs(), -1, activity.getString(R.string.Option_Leg_In_1002));
            // A tapped item is cast to LegInStrategyBean and sent straight to jumpToLegIn.
            fragment.setItemClickListener((view, pos, item) ->
                    TickerPositionDetailsPresenter.this.onLegInStrategySelected(
                            activity, view, pos, (LegInStrategyBean) item
                    ));
            fragment.showDialog(activity.getSupportFragmentManager());
        }
    }

    private void onLegInStrategySelected(FragmentActivity activity, View view, int position, LegInStrategyBean strategyBean) {
        jumpToLegIn(activity, strategyBean);
    }

    private void showLegInError(Context context) {
        // The model's own message wins; a missing model or an empty message falls back to the
        // generic leg-in string.
        String msg = legInStrategyModel == null ? null : legInStrategyModel.getMessage();
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.Option_Leg_In_1023);
        }
        DialogHelper.showTextDialog(context, context.getString(R.string.Operate_Button_Prs_1007), "", msg);
    }

    private void jumpToLegIn(Context context, LegInStrategyBean strategyBean) {
        TickerBase tickerBase = positionBean.ticker;
        // The quantity is truncated to an int only to get the leg's direction. For example,
        // "250.5" gives 250, so direction 1; "-3" or "0" gives -1.
        int totalQuantity = NumberUtils.toDouble(positionBean.position, 0.0).intValue();
        OptionLeg leg = new OptionLeg(BeanKt.toBean(tickerBase), totalQuantity > 0 ? 1 : -1, 1, "");

        // The whole position is serialized to JSON and carried in the leg-in action with the
        // broker id, stock leg and chosen strategy.
        JumpRouter.jump(context, ActionCollection.buildLegInAction(tickerBase, account2.brokerId, leg, strategyBean, JsonUtils.toJson(positionBean), ""));
    }

    private void checkActiveness() {
        // Only supported brokers with stock positions (positionType 1) continue, and only when the
        // ticker template is stock. Otherwise legInEnabled keeps its previous value.
        if (!onTransferRefresh()) return;

        if (tickerInfo != null && TickerType.stock.name().equals(tickerInfo.getTemplate())) {
            if (TradeHelper.isArmsBroker(account2)) {
                // The whitelist result sets both the flag and the loading indicator. A null result
                // or a detached view leaves the flag unchanged. An error only clears the loading
                // indicator and keeps the previous flag.
                UsTradeRequests.checkLegInWhiteList(account2.secAccountId, new ApiCallback<Boolean>() {
                    @Override
                    public void onSuccess(retrofit2.Call<Boolean> p0, Boolean result) {
                        if (getView() != null && result != null) {
                            legInEnabled = result;
                            getView().setLoading(result);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse p0) {
                        if (getView() != null) {
                            getView().setLoading(false);
                        }
                    }
                });
            } else if (TradeHelper.isSingaporeBroker(account2) || TradeHelper.isBroker9(account2) || TradeHelper.isAuBrokerEnabledForAccount(account2)) {
                // Both A/B switches must be on: the broker leg-in test for this account and the
                // short-option test.
                legInEnabled = BrokerABTestManager.getInstance().isLegInEnabled(account2) && ABTestManager.getInstance().isShortOptionEnabled();
                if (getView() != null) {
                    getView().setLoading(legInEnabled);
                }
            } else {
                legInEnabled = false;
                if (getView() != null) {
                    getView().setLoading(false);
                }
            }
        }
    }

    // Leg-in applies only to stock positions at the supported brokers
    private boolean onTransferRefresh() {
        return (TradeHelper.isArmsBroker(account2) || TradeHelper.isSingaporeBroker(account2) || TradeHelper.isBroker9(account2)
                || TradeHelper.isAuBrokerEnabledForAccount(account2)) &&
                positionType == 1;
    }

    @Override
    public void onAccountChanged(Context context, String switchPopupKey) {
        // Maps popup keys to actions and ignores any other key. "general" and "specific" both go
        // to countLines, which reads the key again to choose the tax type.
        if ("profit_loss".equals(switchPopupKey)) {
            openProfitLossPage(context);
        } else if ("odd_lots".equals(switchPopupKey)) {
            placeOddLotOrder(context);
        } else if ("board_lots".equals(switchPopupKey)) {
            placeBoardLotOrder(context);
        } else if ("close_all".equals(switchPopupKey)) {
            placeCloseAllOrder(context);
        } else if ("general".equals(switchPopupKey)) {
            countLines(context, switchPopupKey);
        } else if ("specific".equals(switchPopupKey)) {
            countLines(context, switchPopupKey);
        }
    }


    /**
     * The callback resolves an Activity and opens the stop-loss/profit page only if that Activity
     * is still running.
     */
    public void openProfitLossPage(Context context) {
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                Activity activity = null;
                try {
                    // A failure to resolve an Activity is printed and treated like a missing
                    // Activity, so no page opens.
                    activity = ContextUtils.getActivity(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity != null && !activity.isFinishing()) {
                    PlacePositionStopLossProfitActivity.startFromPosition(activity, account2, positionBean, 17);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void placeOddLotOrder(Context context) {
        BigDecimal totalQuantity;
        String orderType = "";
        // Fractional tickers close the whole position with no order type. isHongKongTicker uses
        // the odd-lot shares with "LMTO". US tickers use "MKT", with odd-lot shares for
        // isArmsBroker and the whole position for other brokers. Everything else uses the odd-lot
        // shares with no order type.
        if (ColorUtils.isFractionalTicker(positionBean.ticker)) {
            //all
            totalQuantity = NumberUtils.toBigDecimal(positionBean.position).stripTrailingZeros();
        } else if (isHongKongTicker()) {
            totalQuantity = getOddLotShares().stripTrailingZeros();
            orderType = "LMTO";
        } else if (isUsTicker()) {//美股小额
            if (TradeHelper.isArmsBroker(account2)) {
                totalQuantity = getOddLotShares().stripTrailingZeros();
            } else {
                totalQuantity = NumberUtils.toBigDecimal(positionBean.position).stripTrailingZeros();
            }
            orderType = "MKT";
        } else {
            totalQuantity = getOddLotShares().stripTrailingZeros();
        }
        // A positive quantity means closing a long, so SELL; zero or negative gives BUY. For
        // example, -150 becomes BUY with quantity "150".
        String actionType = BigDecimal.ZERO.compareTo(totalQuantity) < 0 ? "SELL" : "BUY";
        placeOrderFromSide(context, actionType, totalQuantity.abs().toPlainString(), orderType);
    }

    public void placeCloseAllOrder(Context context) {
        // stripTrailingZeros can produce exponent form ("100.00" becomes 1E+2), so toPlainString
        // is needed to send "100".
        BigDecimal totalQuantity = NumberUtils.toBigDecimal(positionBean.position).stripTrailingZeros();
        String orderType = "";
        // A market order is only chosen for a US ticker with odd-lot shares at a broker other than
        // isArmsBroker; otherwise the order type is left empty.
        if (!TradeHelper.isArmsBroker(account2) && isUsTicker() && hasOddLotShares()) {
            //美股类型 && 零股单
            orderType = "MKT";
        }
        String actionType = BigDecimal.ZERO.compareTo(totalQuantity) < 0 ? "SELL" : "BUY";
        placeOrderFromSide(context, actionType, totalQuantity.abs().toPlainString(), orderType);
    }

    public void countLines(Context context, String switchPopupKey) {
        // With "general", the first item whose tax type equals "GENERAL" (ignoring case) is
        // picked. With any other key, the first item with a different or null tax type is picked.
        // If nothing matches, nothing happens.
        boolean isGeneral = "general".equalsIgnoreCase(switchPopupKey);
        // first position whose tax type matches the requested one
        Position position = null;
        for (Position tempPosition : positionBean.items) {
            if (isGeneral == "GENERAL".equalsIgnoreCase(tempPosition.accountTaxType)) {
                position = tempPosition;
                break;
            }
        }
        if (position == null) {
            return;
        }
        final Position targetPosition = position;
        BigDecimal totalQuantity;
        String orderType = "";
        if (ColorUtils.isFractionalTicker(position.ticker)) {
            //all
            totalQuantity = NumberUtils.toBigDecimal(position.position).stripTrailingZeros();
        } else if (TradeHelper.isArmsBroker(account2) || !hasOddLotShares()) {
            // Non-fractional positions at isArmsBroker, or positions without odd-lot shares, are
            // rounded by getRoundedDownBy against the item's lot size with no order type.
            // Otherwise the whole quantity is sent as a market order.
            totalQuantity = TradeHelper.getRoundedDownBy(position.position, position.tickerLotSize);
        } else {
            totalQuantity = NumberUtils.toBigDecimal(position.position).stripTrailingZeros();
            orderType = "MKT";
        }
        String actionType = BigDecimal.ZERO.compareTo(totalQuantity) < 0 ? "SELL" : "BUY";

        // The side, quantity, order type and tax type are fixed before token verification, so the
        // callback only launches the order with the chosen item's ticker and asset type.
        final String finalOrderType = orderType;
        final String itemTaxType = position.accountTaxType;
        final String entrustAction = actionType;
        final BigDecimal quantity = totalQuantity;

        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                PlaceOrderActivityV2.launchClosePositionWithTax(context, account2.brokerId, targetPosition.ticker,
                        entrustAction, quantity.abs().toPlainString(), targetPosition.assetType, finalOrderType,
                        itemTaxType);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void placeBoardLotOrder(Context context) {
        String orderType = "";
        BigDecimal totalQuantity;
        if (ColorUtils.isFractionalTicker(positionBean.ticker)) {
            //all
            totalQuantity = NumberUtils.toBigDecimal(positionBean.position).stripTrailingZeros();
        } else {
            // Non-fractional tickers are rounded by getRoundedDownBy against the position's lot
            // size; the order type is always empty here.
            totalQuantity = TradeHelper.getRoundedDownBy(positionBean.position, positionBean.tickerLotSize);
        }
        String actionType = BigDecimal.ZERO.compareTo(totalQuantity) < 0 ? "SELL" : "BUY";
        placeOrderFromSide(context, actionType, totalQuantity.abs().toPlainString(), orderType);
    }

    private void placeOrderFromSide(Context context, String actionType, String quantity, String orderType) {
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // The order type travels as the tag argument of placeOrderWithTag.
                placeOrderWithTag(context, actionType, quantity, orderType, isOptionType);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onRefresh(Context context) {
        // Opens the ticker page directly, with no token verification.
        JumpRouter.jump(context, ActionCollection.buildTickerAction(new TickerData(positionBean.ticker)));
    }

    private void placeOrderWithQuantity(Context context, String startDir, String quantity, boolean isOption) {
        placeOrderWithTag(context, startDir, quantity, "", isOption);
    }

    private void placeOrderWithTag(Context context, String startDir, String quantity, String tag, boolean isOption) {
        TickerBase tickerBase = positionBean.ticker;
        // An empty quantity selects the overload without a tag, so any tag is dropped in that
        // case.
        if (TextUtils.isEmpty(quantity)) {
            PlaceOrderActivityV2.launch(context, this.account2.brokerId, tickerBase, startDir, quantity, this.positionBean.assetType, isOption, optionTag);
        } else {
            PlaceOrderActivityV2.launch(context, this.account2.brokerId, tickerBase, startDir, quantity, this.positionBean.assetType, tag, isOption, optionTag);
        }
    }
}
