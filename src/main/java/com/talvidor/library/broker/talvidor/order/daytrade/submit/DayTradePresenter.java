/*
 * Drives a day-trade order screen: it tracks the latest quote, the user's quantity and confirm
 * preference, and turns button presses into orders, batch cancels and position close-outs. Button
 * codes arrive through handleButtonClick, which builds a summary and routes to a market, bid, ask
 * or price order; each of those fills OrderFields and goes through checkRiskAndSubmit, then
 * submitSingleOrder, which picks an order builder and interceptors by account. A
 * DayTradeOrderManager and a shared profit/loss manager push data back through listeners, and the
 * hosting view is reached only through getView(), so results are dropped once it detaches. One
 * serial id is kept across retries of an order and replaced only after a success or when a failure
 * reports a newer one.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.submit;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.broker.common.order.normal.builder.AuOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.BaseOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.HkOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.JpOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.OrderBuilderFactory;
import com.talvidor.library.broker.common.order.normal.builder.OrderResultListener;
import com.talvidor.library.broker.common.order.normal.builder.SgOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.TalvidorOrderBuilder;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorCallback;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.talvidor.order.batch.ListCanCancelOrdersModel;
import com.talvidor.library.broker.talvidor.order.batch.ListPositionsModel;
import com.talvidor.library.broker.talvidor.order.daytrade.DayTradeOrderManager;
import com.talvidor.library.broker.talvidor.order.interceptor.OrderCheckThenPlaceInterceptor;
import com.talvidor.library.broker.wbau.order.interceptor.WBAuNormalOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbhk.guard.HkTradeTimeUtils;
import com.talvidor.library.broker.wbhk.order.interceptor.WBHKOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbjp.order.interceptor.NormalOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbsg.order.interceptor.WBSGOrderCheckInterceptor;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.items.BaseOrderConfirm;
import com.talvidor.library.trade.order.common.confirm.items.OrderConfirmFactory;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.profit.DayProfitLossBean;
import com.talvidor.library.tradenetwork.bean.position.PositionBean;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Presenter for the day-trade screen. Its quote, quantity and serial-id fields are shared by every
 * order path, so a call to updateQuote or setQuantityInfo changes what the next button press
 * submits.
 */
@ScopedTypeAnnotation(value = TradePage.DayTradePresenter)
public class DayTradePresenter extends BasePresenter<DayTradePresenter.DayTradeView> {
    /**
     * Account every order, model load and agreement check is made for; also decides which order
     * builder and interceptor are used.
     */
    protected AccountInfo account;
    /**
     * Top bid price from the last quote that carried one. updateQuote overwrites it only with a
     * non-empty value, so a quote with an empty book keeps the previous price.
     */
    protected String bidPrice;
    /**
     * Top ask price, kept the same way as bidPrice; used as the limit price for at-ask orders and
     * as the trigger reference for buy price orders.
     */
    protected String askPrice;
    /**
     * Last traded price from updateQuote. It is the fallback reference in submitPriceOrder when
     * the bid or ask is empty, the market price on market orders, and the price given to the risk
     * check.
     */
    protected String latestPrice;
    private TickerBase tickerInfo;
    /**
     * Shared per-account profit/loss source; may be null, in which case refreshProfitLoss treats
     * day P/L as disabled.
     */
    private TodayProfitLossManager profitState;
    /**
     * Latest position row pushed by the day-trade model; its day P/L fields are cleared in place
     * when P/L display is disabled for its ticker.
     */
    private PositionViewModel positionItem;
    private DayTradeOrderManager dayTradeModel;

    /**
     * Free-form text held for the view; written by onDayTradeDataUpdated and by the view through
     * setPriceInput.
     */
    private String priceInput;
    /**
     * Quantity last set by the view; used by the overloads that take no explicit quantity, such as
     * submitPriceOrderDefault and the short handleButtonClick.
     */
    private String quantity;
    /**
     * Quantity unit copied onto each order. "QTY" is the default; the summary builders switch to
     * their amount-based strings when the order's type is "CASH".
     */
    private String quantityType = "QTY";
    /**
     * Whether orders show a confirm step; loaded from TradeSpConfig in the constructor (default
     * true) and written back by setNeedConfirm.
     */
    private boolean needConfirm;
    /**
     * Result of the last subscription check; false until the async answer arrives. It decides
     * whether a missing bid/ask shows "unavailable" or a subscription hint.
     */
    private boolean isSubscribed = false;

    /**
     * The last order whose submit failed with an ordinary error. A later failure with the
     * repeat-order code uses it to show the old and new requests side by side; a success clears
     * it.
     */
    private TradeOrder pendingOrder;

    /**
     * Callbacks into the hosting screen. Each call site checks getView() for null first, so a
     * detached view simply drops the update.
     */
    public interface DayTradeView {
        FragmentManager getRealFragmentManager();

        void onSubscriptionUpdated();

        /**
         * Receives the open orders and positions lists exactly as the day-trade model delivered
         * them.
         */
        void showOrderLists(List<Order2> orders, List<Order2> positions);

        void updatePosition(PositionViewModel positionItem);

        void showBidUnavailable();

        void showAskUnavailable();

        void showQuantityError();

        void showError(String errorMsg);

        /**
         * Shows the confirm step for an order the builder has prepared; isAutoModify is passed
         * through from the builder's callback.
         */
        void showConfirm(Context context, OrderFields orderFields, TradeOrder order, boolean isAutoModify);

        /**
         * oldRequest is the summary text comparing the earlier failed order with the new one.
         */
        void showRepeatOrderDialog(String oldRequest, OrderFields orderFields);

        void showCloseDialog(PositionBean positionBean, String message);

        void showCannotCloseOut();

        void showCannotCloseOutSell();

        void showNoPositionBuy();

        void showNoPositionSell();

        /**
         * quantity is the raw position quantity string; needConfirm is the stored confirm
         * preference.
         */
        void showSellCloseConfirm(String quantity, boolean needConfirm);

        void showSubscriptionHint(TickerBase ticker);

        void showCancelableOrders(List<Order2> orders);
    }

    /**
     * Holds the callback for the order currently being submitted; replaced each time the builder
     * reports a result or asks for confirmation.
     */
    private OrderSubmitCallback submitCallback;
    /**
     * Serial id sent with orders so a retry of the same order can reuse it. It stays fixed across
     * failures and is regenerated only in OrderSubmitCallback.onOrderSuccess.
     */
    private String serialId = new SerialIdGenerator().toHexString();

    /**
     * Both data sources are started here, so the presenter begins receiving day-trade and profit
     * updates as soon as it exists, before any view is attached; those callbacks check getView()
     * before using it.
     */
    public DayTradePresenter(AccountInfo account, TickerBase tickerInfo) {
        this.account = account;
        this.tickerInfo = tickerInfo;
        this.needConfirm = TradeSpConfig.getInstance().getBoolean("sp_key_day_trade_order_need_confirm", true);
        initDayTradeModel();
        initProfitState();
    }

    /**
     * Recreates the day-trade model for the current account and ticker. An existing model is
     * detached from its listener before release so it cannot call back into this presenter
     * afterwards.
     */
    private void initDayTradeModel() {
        if (dayTradeModel != null) {
            dayTradeModel.setListener(null);
            dayTradeModel.release();
            dayTradeModel = null;
        }

        dayTradeModel = new DayTradeOrderManager(account, tickerInfo);
        dayTradeModel.setListener((openOrders, positions, positionItem) -> {
            onDayTradeDataUpdated(openOrders, positions, positionItem);
        });
    }

    /**
     * Called by the day-trade model with fresh lists and the current position row. The P/L fields
     * are adjusted before the view sees the row, so a disabled ticker never shows stale day P/L.
     */
    private void onDayTradeDataUpdated(List openOrders, List positions, PositionViewModel positionItem) {
        this.positionItem = positionItem;
        refreshProfitLoss();

        String inputQuantity = "";
        if (positionItem != null) {
            inputQuantity = positionItem.quantity;
        }

        setPriceInput(inputQuantity);

        DayTradeView view = getView();
        if (view != null) {
            view.showOrderLists(openOrders, positions);
            view.updatePosition(positionItem);
        }
    }

    /**
     * Pause, resume, reload and destroy are forwarded to the model; each is a no-op after
     * destroyDayTradeModel has set it to null.
     */
    public void pauseDayTradeModel() {
        if (dayTradeModel != null) {
            dayTradeModel.pauseRefresh();
        }
    }

    public void resumeDayTradeModel() {
        if (dayTradeModel != null) {
            dayTradeModel.resumeRefresh();
        }
    }

    public void reloadDayTrade() {
        if (dayTradeModel != null) {
            dayTradeModel.refreshNow();
        }
    }

    /**
     * After this call the model is gone and the lifecycle methods above do nothing until
     * initDayTradeModel runs again.
     */
    public void destroyDayTradeModel() {
        if (dayTradeModel != null) {
            dayTradeModel.release();
            dayTradeModel = null;
        }
    }

    /**
     * getInstance may return null; then no listener is added and profit updates never reach this
     * presenter.
     */
    private void initProfitState() {
        profitState = TodayProfitLossManager.getInstance(account);
        if (profitState != null) {
            profitState.addListener((item) -> {
                onProfitUpdated(item);
            });
        }
    }

    /**
     * Any account profit update only re-applies the enable check to the current position row; the
     * item itself is not read.
     */
    private void onProfitUpdated(DayProfitLossBean.Account item) {
        refreshProfitLoss();
    }

    /**
     * Clears the row's day P/L and rate when the profit source is missing or reports the row's
     * ticker as disabled. Does nothing before the first position row arrives.
     */
    private void refreshProfitLoss() {
        if (positionItem == null) {
            return;
        }
        boolean isEnable = profitState != null && profitState.isEnabled(positionItem.tickerId);
        if (positionItem != null && !isEnable) {
            positionItem.dayProfitLoss = null;
            positionItem.dayProfitLossRate = null;
        }
    }

    /**
     * Replacing the ticker re-runs the subscription check, since subscription is looked up per
     * exchange code.
     */
    public void setTickerInfo(TickerBase tickerInfo) {
        this.tickerInfo = tickerInfo;
        checkSubscription();
    }

    public void setQuantityInfo(String inputQuantity, String inputQuantityType) {
        this.quantity = inputQuantity;
        this.quantityType = inputQuantityType;
    }

    /**
     * Persists the choice under the same key the constructor reads, so it survives new presenter
     * instances.
     */
    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
        TradeSpConfig.getInstance().putBoolean("sp_key_day_trade_order_need_confirm", this.needConfirm);
    }

    public void setPriceInput(String priceInput) {
        this.priceInput = priceInput;
    }

    public String getPriceText() {
        return priceInput;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getQuantityType() {
        return quantityType;
    }

    /**
     * Asks the subscription service whether the user is subscribed to the ticker's exchange.
     * Returns without a request when the service or ticker is missing, leaving isSubscribed
     * unchanged.
     */
    public void checkSubscription() {
        ISubscriptionService service = ServiceKt.getService(ISubscriptionService.class);
        if (service == null || tickerInfo == null) {
            return;
        }
        service.isUserSubscribed(tickerInfo.getExchangeCode(), (isSUb, dto, type) -> {
            onSubscriptionChecked(isSUb, dto, type);
        });
    }

    /**
     * Only the first flag is stored; the other two values from the service are ignored. The view
     * is told so it can refresh anything that depends on isSubscribed.
     */
    private void onSubscriptionChecked(boolean isSub, boolean dto, boolean type) {
        this.isSubscribed = isSub;
        DayTradeView view = getView();
        if (view != null) {
            view.onSubscriptionUpdated();
        }
    }

    // region 盘口
    public void updateQuote(TickerQuote quote, String lastPrice) {
        // An empty last price leaves the previous one in place rather than blanking it.
        if (!TextUtils.isEmpty(lastPrice)) {
            this.latestPrice = lastPrice;
        }
        if (quote != null) {
            List<TickerQuote.DepthLevel> bidList = quote.getBidList();
            if (!CollectionUtils.isEmpty(bidList)) {
                // Only level one of each side is used; a null level or an empty price keeps the
                // old value.
                TickerQuote.DepthLevel bid1 = bidList.get(0);
                if (bid1 != null && !TextUtils.isEmpty(bid1.getPrice())) {
                    this.bidPrice = bid1.getPrice();
                }
            }

            List<TickerQuote.DepthLevel> askList = quote.getAskList();
            if (!CollectionUtils.isEmpty(askList)) {
                TickerQuote.DepthLevel ask1 = askList.get(0);
                if (ask1 != null && !TextUtils.isEmpty(ask1.getPrice())) {
                    this.askPrice = ask1.getPrice();
                }
            }
        }
        // Re-applies the P/L enable check after every quote update.
        refreshProfitLoss();
    }

    // endregion

    // region 下单
    public void handleButtonClick(Context context, int type, OrderFields orderFields, boolean isNeedConfirm) {
        // Uses the stored quantity from setQuantityInfo.
        handleButtonClick(context, type, orderFields, quantity, isNeedConfirm);
    }

    /**
     * Dispatches a button code: 0/1 market buy/sell, 2/3 buy/sell at the bid, 4/5 buy/sell at the
     * ask, 1001 batch cancel for the ticker, 1002 agreement-gated close dialog, 1003 sell-side
     * close flow. Any other code is only tracked. For codes 0 to 5 the summary text is built
     * before the place method validates quantity or price.
     */
    public void handleButtonClick(Context context, int type, OrderFields orderFields, String inputQuantity, boolean isNeedConfirm) {
        TradeEventTracker.track(this, EventType.Event, "dayTrade button click, code:" + type + ", isNeedConfirm:" + isNeedConfirm + ",quantity:" + inputQuantity + ", quantityType:" + quantityType);
        // OrderFields may be reused after a reverse-position order, which sets this flag, so it is
        // reset for every button order.
        orderFields.isReversePosition = false;
        boolean isCrypto = ColorUtils.isCrypto(orderFields.ticker);
        switch (type) {
            case 0:
                placeMarketOrder(context, "BUY", orderFields, inputQuantity, isNeedConfirm, buildMarketSummary(context, "BUY", orderFields, inputQuantity, isCrypto));
                break;
            case 1:
                placeMarketOrder(context, "SELL", orderFields, inputQuantity, isNeedConfirm, buildMarketSummary(context, "SELL", orderFields, inputQuantity, isCrypto));
                break;
            case 2:
                placeBidOrder(context, "BUY", orderFields, inputQuantity, isNeedConfirm, buildBidSummary(context, "BUY", orderFields, inputQuantity, isCrypto));
                break;
            case 3:
                placeBidOrder(context, "SELL", orderFields, inputQuantity, isNeedConfirm, buildBidSummary(context, "SELL", orderFields, inputQuantity, isCrypto));
                break;
            case 4:
                placeAskOrder(context, "BUY", orderFields, inputQuantity, isNeedConfirm, buildAskSummary(context, "BUY", orderFields, inputQuantity, isCrypto));
                break;
            case 5:
                placeAskOrder(context, "SELL", orderFields, inputQuantity, isNeedConfirm, buildAskSummary(context, "SELL", orderFields, inputQuantity, isCrypto));
                break;
            case 1001:
                cancelOrdersByTicker(context, orderFields.ticker.getTickerId());
                break;
            case 1002:
                checkAgreementAndConfirmPositions(context);
                break;
            case 1003:
                loadPositionsToClose(context);
                break;
        }
    }

    /**
     * Builds the confirm text for a market order. Crypto tickers use the ticker name and pick the
     * amount-based string when the quantity type is "CASH"; other tickers use the account display
     * name.
     */
    public String buildMarketSummary(Context context, String action, OrderFields orderFields, String inputQuantity, boolean isCrypto) {
        String actionName = TradeOrderUtils.getSideText(context, action);
        if (isCrypto) {
            if ("CASH".equals(orderFields.mQuantityType)) {
                return context.getString(R.string.JY_Crypto_Trade_1038, actionName, NumberUtils.formatNumber(inputQuantity), orderFields.ticker.getName());
            }
            return context.getString(R.string.JY_Crypto_Trade_1037, actionName, NumberUtils.formatNumber(inputQuantity), orderFields.ticker.getName());
        } else {
            return context.getString(R.string.JY_XD_Quick_Trade_1022, actionName, NumberUtils.formatNumber(inputQuantity), TradeHelper.getAccountDisplayName(orderFields.ticker));
        }
    }

    /**
     * Same as the market summary but includes the current bidPrice, formatted as a plain price for
     * crypto and as currency for other tickers.
     */
    private String buildBidSummary(Context context, String action, OrderFields orderFields, String inputQuantity, boolean isCrypto) {
        String actionName = TradeOrderUtils.getSideText(context, action);
        if (isCrypto) {
            String ticker = orderFields.ticker.getName();
            if ("CASH".equals(orderFields.mQuantityType)) {
                return context.getString(R.string.JY_Crypto_Trade_1044, ticker, NumberUtils.formatPrice(bidPrice), actionName, NumberUtils.formatNumber(inputQuantity), orderFields.ticker.getName());
            }
            return context.getString(R.string.JY_Crypto_Trade_1043, ticker, NumberUtils.formatPrice(bidPrice), actionName, NumberUtils.formatNumber(inputQuantity), orderFields.ticker.getName());
        }
        return context.getString(R.string.JY_XD_Quick_Trade_1036, NumberUtils.formatCurrency(bidPrice, orderFields.ticker.getCurrencyId()), actionName, NumberUtils.formatNumber(inputQuantity), TradeHelper.getAccountDisplayName(orderFields.ticker));
    }

    /**
     * Mirror of buildBidSummary using askPrice.
     */
    private String buildAskSummary(Context context, String action, OrderFields orderFields, String inputQuantity, boolean isCrypto) {
        String actionName = TradeOrderUtils.getSideText(context, action);
        if (isCrypto) {
            String ticker = orderFields.ticker.getName();
            if ("CASH".equals(orderFields.mQuantityType)) {
                return context.getString(R.string.JY_Crypto_Trade_1042, ticker, NumberUtils.formatPrice(askPrice), actionName, NumberUtils.formatNumber(inputQuantity), orderFields.ticker.getName());
            }
            return context.getString(R.string.JY_Crypto_Trade_1041, ticker, NumberUtils.formatPrice(askPrice), actionName, NumberUtils.formatNumber(inputQuantity), orderFields.ticker.getName());
        }
        return context.getString(R.string.JY_XD_Quick_Trade_1035, NumberUtils.formatCurrency(askPrice, orderFields.ticker.getCurrencyId()), actionName, NumberUtils.formatNumber(inputQuantity), TradeHelper.getAccountDisplayName(orderFields.ticker));
    }

    /**
     * Rejects a quantity that parses to zero or less, e.g. "0" or "-5", showing the view's
     * quantity error; the rejection is tracked even when no view is attached.
     */
    private boolean checkQuantity(String quantity) {
        if (NumberUtils.parseDouble(quantity) <= 0) {
            DayTradeView view = getView();
            if (view != null) {
                view.showQuantityError();
                Logger2.debug("DayTradePresenter", "ClickOrderPortLayout presetner id is:" + this.toString());
            }
            TradeEventTracker.track(this, EventType.Event, "checkQuantity error, quantity:" + quantity);
            return false;
        }
        return true;
    }

    /**
     * Same positivity rule as checkQuantity but without any view feedback; callers decide what to
     * show.
     */
    private boolean checkPrice(String price) {
        if (NumberUtils.parseDouble(price) <= 0) {
            TradeEventTracker.track(this, EventType.Event, "checkPrice error, price:" + price);
            return false;
        }
        return true;
    }

    /**
     * Uses the stored quantity from setQuantityInfo.
     */
    public boolean submitPriceOrderDefault(Context context, String action, String price, OrderFields orderFields, boolean isNeedConfirm) {
        return submitPriceOrder(context, action, price, orderFields, quantity, isNeedConfirm);
    }

    // 价格单
    public boolean submitPriceOrder(Context context, String action, String price, OrderFields orderFields, String inputQuantity, boolean isNeedConfirm) {
        if (!checkQuantity(inputQuantity)) {
            return false;
        }
        if (!checkPrice(price)) {
            return false;
        }

        orderFields.isReversePosition = false;
        boolean isCrypto = ColorUtils.isCrypto(orderFields.ticker);
        String actionStr = TradeOrderUtils.getSideText(context, action);
        String summary;
        // For a buy, the reference is the ask, or the last price when the ask is empty; the target
        // text records which one was used.
        if ("BUY".equals(action)) {
            String target;
            String priceText;
            if (NumberUtils.isEmptyValue(askPrice)) {
                priceText = latestPrice;
                target = context.getString(R.string.JY_XD_Quick_Trade_1056);
            } else {
                priceText = askPrice;
                target = context.getString(R.string.JY_XD_Quick_Trade_1058);

            }

            // A buy above the reference becomes a stop (market for crypto) with the price as
            // trigger; at or below it becomes a limit. Example: ask 10.00, price 10.50 gives STP
            // with aux 10.50; price 9.80 gives LMT at 9.80.
            if (NumberUtils.parseDouble(price) > NumberUtils.parseDouble(priceText)) {
                orderFields.mOrderType = isCrypto ? "MKT" : "STP";
                orderFields.mAuxPrice = price;
                summary = context.getString(R.string.JY_XD_Quick_Trade_1037, target, NumberUtils.formatPrice(price));
            } else {
                orderFields.mOrderType = "LMT";
                orderFields.mLmtPrice = price;
                summary = context.getString(R.string.JY_XD_Quick_Trade_1023, NumberUtils.formatCurrency(price, orderFields.ticker.getCurrencyId()), actionStr, NumberUtils.formatNumber(inputQuantity), TradeHelper.getAccountDisplayName(orderFields.ticker));
            }

        } else {
            // For a sell, the reference is the bid, falling back to the last price when the bid is
            // empty.
            String target;
            String priceText;
            if (NumberUtils.isEmptyValue(bidPrice)) {
                priceText = latestPrice;
                target = context.getString(R.string.JY_XD_Quick_Trade_1056);
            } else {
                priceText = bidPrice;
                target = context.getString(R.string.JY_XD_Quick_Trade_1057);
            }

            // A sell below the reference becomes a stop (market for crypto); at or above it
            // becomes a limit. Example: bid 10.00, price 9.50 gives STP with aux 9.50; price 10.20
            // gives LMT at 10.20.
            if (NumberUtils.parseDouble(price) < NumberUtils.parseDouble(priceText)) {
                orderFields.mOrderType = isCrypto ? "MKT" : "STP";
                orderFields.mAuxPrice = price;
                summary = context.getString(R.string.JY_XD_Quick_Trade_1038, target, NumberUtils.formatPrice(price));
            } else {
                orderFields.mOrderType = "LMT";
                orderFields.mLmtPrice = price;
                summary = context.getString(R.string.JY_XD_Quick_Trade_1023, NumberUtils.formatCurrency(price, orderFields.ticker.getCurrencyId()), actionStr, NumberUtils.formatNumber(inputQuantity), TradeHelper.getAccountDisplayName(orderFields.ticker));
            }
        }

        // Crypto orders replace the summary chosen above with the crypto wording, which depends on
        // the final order type and whether the quantity type is "CASH".
        if (isCrypto) {
            if ("MKT".equals(orderFields.mOrderType)) {
                summary = buildMarketSummary(context, action, orderFields, inputQuantity, true);
            } else if ("LMT".equals(orderFields.mOrderType)) {
                String ticker = orderFields.ticker.getName();
                if ("CASH".equals(orderFields.mQuantityType)) {
                    summary = context.getString(R.string.JY_Crypto_Trade_1040, ticker, NumberUtils.formatPrice(price), actionStr, NumberUtils.formatNumber(inputQuantity), orderFields.ticker.getName());
                } else {
                    summary = context.getString(R.string.JY_Crypto_Trade_1039, ticker, NumberUtils.formatPrice(price), actionStr, NumberUtils.formatNumber(inputQuantity), orderFields.ticker.getName());
                }
            }
        }

        // For accounts matched by isBroker9, an order type not in the account's allowed choices is
        // replaced by the default type for the ticker, priced at the chosen price, and the summary
        // switches to the limit wording.
        if (TradeHelper.isBroker9(account)) {
            List<String> brokerOrderTypes = OrderTypeUtils.getOrderTypeChoices(account, tickerInfo);
            if (!brokerOrderTypes.contains(orderFields.mOrderType)) {
                orderFields.mOrderType = HkTradeTimeUtils.getInstance().getDefaultOrderType(tickerInfo, true);
                orderFields.mLmtPrice = price;
                summary = context.getString(R.string.JY_XD_Quick_Trade_1023, NumberUtils.formatCurrency(price, orderFields.ticker.getCurrencyId()), actionStr, NumberUtils.formatNumber(inputQuantity), TradeHelper.getAccountDisplayName(orderFields.ticker));
            }
        }

        // Quantity, unit and side are set last, after the type decision, and vibration runs only
        // once validation has passed.
        orderFields.mQuantity = inputQuantity;
        orderFields.mQuantityType = quantityType;
        orderFields.mOptionAction = action;
        ViewEffectUtils.vibrateTap(context);
        checkRiskAndSubmit(context, orderFields, isNeedConfirm, summary);
        return true;
    }

    // 市价单
    public void placeMarketOrder(Context context, String action, OrderFields orderFields, String inputQuantity, boolean isNeedConfirm, String summary) {
        if (!checkQuantity(inputQuantity)) {
            return;
        }

        orderFields.mQuantity = inputQuantity;
        orderFields.mQuantityType = quantityType;
        orderFields.mMarketPrice = latestPrice;
        if (ColorUtils.isAuRegion(orderFields.ticker.getRegionId())) {
            orderFields.mOrderType = "AUO";
        } else {
            orderFields.mOrderType = "MKT";
        }
        orderFields.mOptionAction = action;
        ViewEffectUtils.vibrateTap(context);
        checkRiskAndSubmit(context, orderFields, isNeedConfirm, summary);
    }

    /**
     * Places a limit order at the current top bid for either side. With no positive bid the user
     * sees "bid unavailable" if subscribed, otherwise a subscription hint, and nothing is
     * submitted.
     */
    private void placeBidOrder(Context context, String action, OrderFields orderFields, String inputQuantity, boolean isNeedConfirm, String summary) {
        if (!checkQuantity(inputQuantity)) {
            return;
        }
        if (!checkPrice(bidPrice)) {
            DayTradeView view = getView();
            if (view != null) {
                if (isSubscribed) {
                    view.showBidUnavailable();
                } else {
                    view.showSubscriptionHint(orderFields.ticker);
                }
            }
            return;
        }

        orderFields.mQuantity = inputQuantity;
        orderFields.mQuantityType = quantityType;
        // Accounts matched by isArmsBroker always get "LMT"; others take the ticker's default type
        // from HkTradeTimeUtils, with the bid still used as the limit price.
        if (TradeHelper.isArmsBroker(account)) {
            orderFields.mOrderType = "LMT";
        } else {
            orderFields.mOrderType = HkTradeTimeUtils.getInstance().getDefaultOrderType(tickerInfo, true);
        }
        orderFields.mOptionAction = action;
        orderFields.mLmtPrice = bidPrice;
        ViewEffectUtils.vibrateTap(context);
        checkRiskAndSubmit(context, orderFields, isNeedConfirm, summary);
    }

    /**
     * Mirror of placeBidOrder using the top ask as the limit price.
     */
    private void placeAskOrder(Context context, String action, OrderFields orderFields, String inputQuantity, boolean isNeedConfirm, String summary) {
        if (!checkQuantity(inputQuantity)) {
            return;
        }
        if (!checkPrice(askPrice)) {
            DayTradeView view = getView();
            if (view != null) {
                if (isSubscribed) {
                    view.showAskUnavailable();
                } else {
                    view.showSubscriptionHint(orderFields.ticker);
                }
            }
            return;
        }

        orderFields.mQuantity = inputQuantity;
        orderFields.mQuantityType = quantityType;
        if (TradeHelper.isArmsBroker(account)) {
            orderFields.mOrderType = "LMT";
        } else {
            orderFields.mOrderType = HkTradeTimeUtils.getInstance().getDefaultOrderType(tickerInfo, true);
        }
        orderFields.mOptionAction = action;
        orderFields.mLmtPrice = askPrice;
        ViewEffectUtils.vibrateTap(context);
        checkRiskAndSubmit(context, orderFields, isNeedConfirm, summary);

    }

    /**
     * Every order path ends here. Nothing happens without an attached view and a fragment manager;
     * otherwise the order is passed to the risk check with the last price, and submission
     * continues only through the callback the check is given.
     */
    public void checkRiskAndSubmit(Context context, OrderFields orderFields, boolean isNeedConfirm, String summary) {
        DayTradeView view = getView();
        if (view == null) {
            return;
        }
        FragmentManager fm = view.getRealFragmentManager();
        if (fm == null) {
            return;
        }
        CryptoTradeUtils.checkOrderRisk(fm, account, orderFields, latestPrice,
                () -> submitAfterRiskCheck(context, orderFields, isNeedConfirm, summary));
    }

    /**
     * Adapter so the risk check's callback can return Unit; it just continues to
     * submitSingleOrder.
     */
    private Unit submitAfterRiskCheck(Context context, OrderFields orderFields, boolean isNeedConfirm, String summary) {
        submitSingleOrder(context, orderFields, isNeedConfirm, summary);
        return null;
    }

    /**
     * Fills time-in-force and extended-hours, picks an order builder for the account with the
     * current serial id, and runs it. The isNeedConfirm flag selects between two flows: showing
     * the view's confirm screen, or adding per-market check interceptors and submitting through an
     * order confirm object.
     */
    public void submitSingleOrder(Context context, OrderFields orderFields, boolean isNeedConfirm, String summary) {
        DayTradeView view = getView();
        if (view == null) {
            return;
        }

        // Starts order reporting for this broker and ticker before the order is built.
        OrderReporter.getInstance().startTickerOrder(account.brokerId, orderFields.ticker);
        // Crypto market orders are immediate-or-cancel; every other order is a day order.
        if (ColorUtils.isCrypto(orderFields.ticker) && "MKT".equals(orderFields.mOrderType)) {
            orderFields.mTimeInForce = "IOC";
        } else {
            orderFields.mTimeInForce = "DAY";
        }
        orderFields.mOutsideRegularTradingHour = orderFields.isSupportExtendedHours();

        // The factory may return null for an account it has no builder for; the order is then
        // dropped silently.
        BaseOrderBuilder orderBuilder = OrderBuilderFactory.createOrderBuilder(this.account, serialId);
        if (orderBuilder == null) {
            return;
        }
        // Confirm flow: the builder prepares the order and hands it back through
        // onConfirmRequired, where the view shows its own confirm screen.
        if (isNeedConfirm) {
            TradeEventTracker.track(this, EventType.Event, "show Single Order Confirm");
            orderBuilder.setExtraChecksEnabled(false);
            orderBuilder.execute(context, orderFields, new OrderResultListener() {
                @Override
                public void onConfirmRequired(TradeOrder order, boolean isFromAutoModify) {
                    DayTradeView view = getView();
                    if (view == null) {
                        return;
                    }

                    // The view's confirm screen drives the final submit; this listener only
                    // forwards the prepared order.
                    view.showConfirm(context, orderFields, order, isFromAutoModify);
                }

                @Override
                public void onOrderResult(TradeOrder order, OrderResult orderResult) {

                }

                @Override
                public void onError(String msg) {
                    // Errors only hide the loading dialog and are tracked; no message is shown
                    // from here.
                    LoadingDialogManager.hideLoading();
                    TradeEventTracker.track(DayTradePresenter.this, EventType.Event, "pre submit error");
                }
            });
        } else {
            // Direct flow: extra checks are turned off on the builder and a pre-check interceptor
            // matching the builder's class is added instead.
            orderBuilder.setExtraChecksEnabled(false);

            // 如果是Webull的订单, 增加订单前置验证
            if (orderBuilder instanceof TalvidorOrderBuilder) {
                // Pre-check for the TalvidorOrderBuilder case, created with the same serial id as
                // the builder.
                orderBuilder.addExtraHandler(new OrderCheckThenPlaceInterceptor(account, serialId) {
                    @Override
                    protected void passCheck(Context context, OrderFields order, InterceptorCallback callback, boolean disableCache) {
                        if (isNeedConfirm) {
                            LoadingDialogManager.hideLoading();
                            DialogHelper.showDialogWithResult(context, "", summary, context.getString(R.string.Account_Amt_Chck_1054),
                                    context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showLoading(context);
                                            callback.onResult(true, order);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onResult(false, order);
                                        }
                                    });
                        } else {
                            super.passCheck(context, order, callback, disableCache);
                        }
                    }
                });
            }

            // HK
            if (orderBuilder instanceof HkOrderBuilder) {
                orderBuilder.addExtraHandler(new WBHKOrderPreCheckInterceptor(account) {
                    @Override
                    protected void passCheck(Context context, OrderFields order, InterceptorCallback callback, boolean isAutoModify) {
                        if (isNeedConfirm) {
                            LoadingDialogManager.hideLoading();
                            DialogHelper.showDialogWithResult(context, "", summary, context.getString(R.string.Account_Amt_Chck_1054),
                                    context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showLoading(context);
                                            callback.onResult(true, order);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onResult(false, order);
                                        }
                                    });
                        } else {
                            super.passCheck(context, order, callback, isAutoModify);
                        }
                    }
                });
            }

            // SG
            if (orderBuilder instanceof SgOrderBuilder) {
                orderBuilder.addExtraHandler(new WBSGOrderCheckInterceptor(account) {
                    @Override
                    protected void passCheck(Context context, OrderFields order, InterceptorCallback callback, boolean isAutoModify) {
                        if (isNeedConfirm) {
                            LoadingDialogManager.hideLoading();
                            DialogHelper.showDialogWithResult(context, "", summary, context.getString(R.string.Account_Amt_Chck_1054),
                                    context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showLoading(context);
                                            callback.onResult(true, order);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onResult(false, order);
                                        }
                                    });
                        } else {
                            super.passCheck(context, order, callback, isAutoModify);
                        }
                    }
                });
            }

            // JP
            if (orderBuilder instanceof JpOrderBuilder) {
                orderBuilder.addExtraHandler(new NormalOrderPreCheckInterceptor(account) {
                    @Override
                    protected void passCheck(Context context, OrderFields order, InterceptorCallback callback, boolean isAutoModify) {
                        if (isNeedConfirm) {
                            LoadingDialogManager.hideLoading();
                            DialogHelper.showDialogWithResult(context, "", summary, context.getString(R.string.Account_Amt_Chck_1054),
                                    context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showLoading(context);
                                            callback.onResult(true, order);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onResult(false, order);
                                        }
                                    });
                        } else {
                            super.passCheck(context, order, callback, isAutoModify);
                        }
                    }
                });
            }

            // AU
            if (orderBuilder instanceof AuOrderBuilder) {
                orderBuilder.addExtraHandler(new WBAuNormalOrderPreCheckInterceptor(account) {
                    @Override
                    protected void passCheck(Context context, OrderFields order, InterceptorCallback callback, boolean isAutoModify) {
                        if (isNeedConfirm) {
                            LoadingDialogManager.hideLoading();
                            DialogHelper.showDialogWithResult(context, "", summary, context.getString(R.string.Account_Amt_Chck_1054),
                                    context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showLoading(context);
                                            callback.onResult(true, order);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onResult(false, order);
                                        }
                                    });
                        } else {
                            super.passCheck(context, order, callback, isAutoModify);
                        }
                    }
                });
            }

            TradeEventTracker.track(this, EventType.Event, "start pre submit");
            // Executes the order. A direct result is reported as success right away; a confirm
            // request is submitted at once through an order confirm object, without showing the
            // view's confirm screen.
            orderBuilder.execute(context, orderFields, new OrderResultListener() {

                @Override
                public void onOrderResult(TradeOrder order, OrderResult orderResult) {
                    BaseOrderConfirm.submitOrderSuccess(null, true, orderResult);
                    // Keeps the callback in submitCallback so the current order's context and
                    // fields stay reachable after submission.
                    submitCallback = new OrderSubmitCallback(context, order, orderFields);
                    submitCallback.onOrderSuccess(orderResult);
                }

                @Override
                public void onConfirmRequired(TradeOrder order, boolean isAutoModify) {
                    TradeEventTracker.track(DayTradePresenter.this, EventType.Event, "submit continue");
                    // The order is stamped with the presenter's serial id so a retry after failure
                    // goes out under the same id.
                    order.serialId = serialId;
                    BaseOrderConfirm orderConfirm = new OrderConfirmFactory().createConfirm(order, account);
                    submitCallback = new OrderSubmitCallback(context, order, orderFields);
                    orderConfirm.setCallback(submitCallback);
                    orderConfirm.submitOrder(context, isAutoModify);
                }

                @Override
                public void onError(String msg) {
                    LoadingDialogManager.hideLoading();
                    TradeEventTracker.track(DayTradePresenter.this, EventType.Event, "pre submit error");
                }
            });
        }
    }

    /**
     * Set from a request or from a failure response; the next order built uses it.
     */
    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    /**
     * Submits the screen's order under the request's serial id, when it has one, so a retry of
     * the same request reuses it. The tag is the summary shown with the order.
     */
    public void submitOrder(Context context, SubmitRequest request, OrderFields orderFields, String tag) {
        if (request != null && !TextUtils.isEmpty(request.getSerialId())) {
            setSerialId(request.getSerialId());
        }
        // Uses the stored confirm preference, not a flag from the caller.
        submitSingleOrder(context, orderFields, isNeedConfirm(), tag);
    }
    // endregion

    // region 批量撤单
    private final BaseModel.ModelListener cancelOrdersListener = this::onCancelOrdersResult;

    /**
     * Shows a non-cancelable loading dialog and loads the cancelable orders for the ticker; the
     * listener hides the dialog and shows them.
     */
    public void cancelOrdersByTicker(Context context, String tickerId) {
        ViewEffectUtils.vibrateTap(context);
        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "");
        ListCanCancelOrdersModel model = new ListCanCancelOrdersModel(account, tickerId);
        model.register(cancelOrdersListener);
        model.load();
    }

    /**
     * errCode 1 is the only value treated as success; any other code shows errMsg. If the view is
     * gone the method returns before hiding the loading dialog.
     */
    private void onCancelOrdersResult(BaseModel model, int errCode, String errMsg, boolean end, boolean isCache, boolean isDiff) {
        DayTradeView view = getView();
        if (view == null) {
            return;
        }
        LoadingDialogManager.hideLoading();
        if (errCode == 1) {
            if (model instanceof ListCanCancelOrdersModel) {
                ListCanCancelOrdersModel cancelOrdersModel = (ListCanCancelOrdersModel) model;
                List<Order2> orders = cancelOrdersModel.getOrders();
                view.showCancelableOrders(orders);
            } else {
                Logger2.warn("DayTradePresenter", "model is not ListCanCancelOrdersModel:" + model.toString());
            }
        } else {
            view.showError(errMsg);
        }
    }
    // endregion

    // region 一键平仓
    private final BaseModel.ModelListener confirmPositionsListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            DayTradeView view = getView();
            if (view == null) {
                return;
            }

            LoadingDialogManager.hideLoading();
            if (errCode == 1) {
                if (model instanceof ListPositionsModel) {
                    ListPositionsModel positionsModel = (ListPositionsModel) model;
                    // Looks up the position for the presenter's current ticker, not for the ticker
                    // of the OrderFields used by the button.
                    PositionBean positionBean = positionsModel.getPositionByTicker(tickerInfo.getTickerId());
                    if (positionBean == null || NumberUtils.parseDouble(positionBean.quantity) == 0) {
                        view.showNoPositionBuy();
                    } else {
                        if (!positionBean.canCloseOut) {
                            view.showCannotCloseOut();
                        } else {
                            // intValue drops any fraction. Example: "-150" gives -150, so the
                            // second string is used with 150 shown, since Math.abs removes the
                            // sign.
                            int quantity = NumberUtils.parseDecimal(positionBean.quantity).intValue();
                            String name = TradeHelper.getAccountDisplayName(positionBean.tickerInfo);
                            String summary;
                            if (quantity > 0) {
                                summary = BaseApplication.getFormattedString(R.string.JY_XD_12_1031, NumberUtils.formatNumber(Integer.valueOf(Math.abs(quantity))), name);
                            } else {
                                summary = BaseApplication.getFormattedString(R.string.JY_XD_12_1032, NumberUtils.formatNumber(Integer.valueOf(Math.abs(quantity))), name);
                            }
                            view.showCloseDialog(positionBean, summary);
                        }
                    }
                } else {
                    Logger2.warn("DayTradePresenter", "model is not ListPositionsModel:" + model.toString());
                }
            } else {
                view.showError(errMsg);
            }
        }
    };

    /**
     * Only after the user accepts the stock order agreement for the account's broker are positions
     * loaded; rejecting does nothing.
     */
    private void checkAgreementAndConfirmPositions(Context context) {
        List<AgreementBizType> agreementTypes = new ArrayList<>();
        agreementTypes.add(AgreementBizType.WB_STOCK_ORDER);
        AgreementManager.getInstance().checkAgreement(context, account.brokerId,
                agreementTypes, new AgreementManager.AgreementCallback() {
                    @Override
                    public void onConfirm() {
                        ViewEffectUtils.vibrateTap(context);
                        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "");
                        ListPositionsModel model = new ListPositionsModel(account);
                        model.register(confirmPositionsListener);
                        model.load();
                    }

                    @Override
                    public void onReject() {
                    }
                });
    }

    /**
     * Closes a position with a market order on the opposite side for its full size. Example:
     * quantity "-200" gives BUY 200; "300" gives SELL 300. The name argument is used as the order
     * summary.
     */
    public void placeCloseOrder(Context context, PositionBean positionBean, OrderFields orderFields, String name) {
        int quantity = NumberUtils.parseDecimal(positionBean.quantity).intValue();
        String action = quantity > 0 ? "SELL" : "BUY";
        placeMarketOrder(context, action, orderFields, "" + Math.abs(quantity), isNeedConfirm(), name);
    }

    /**
     * Starts the sell-side close flow (button 1003); closePositionsListener decides what the view
     * shows.
     */
    public void loadPositionsToClose(Context context) {
        ViewEffectUtils.vibrateTap(context);
        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "");
        ListPositionsModel model = new ListPositionsModel(account);
        model.register(closePositionsListener);
        model.load();
    }

    /**
     * Same lookup as confirmPositionsListener, but a closable position goes to the sell-close
     * confirm with the raw quantity and the stored confirm preference.
     */
    private final BaseModel.ModelListener closePositionsListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            DayTradeView view = getView();
            if (view == null) {
                return;
            }
            LoadingDialogManager.hideLoading();
            if (errCode == 1) {
                if (model instanceof ListPositionsModel) {
                    ListPositionsModel positionsModel = (ListPositionsModel) model;
                    PositionBean positionBean = positionsModel.getPositionByTicker(tickerInfo.getTickerId());
                    if (positionBean == null || NumberUtils.parseDouble(positionBean.quantity) == 0) {
                        view.showNoPositionSell();
                    } else {
                        if (positionBean.canCloseOut) {
                            view.showSellCloseConfirm(positionBean.quantity, isNeedConfirm());
                        } else {
                            view.showCannotCloseOutSell();
                        }
                    }

                } else {
                    Logger2.warn("DayTradePresenter", "model is not ListPositionsModel:" + model.toString());
                }
            } else {
                view.showError(errMsg);
            }
        }
    };
    // endregion

    // 一键反向开仓
    public void submitReversePosition(Context context, OrderFields orderFields, String quantity, boolean isNeedConfirm) {
        orderFields.isReversePosition = true;
        int quantityNum = NumberUtils.parseDecimal(quantity).intValue();
        if (quantityNum == 0) {
            DayTradeView view = getView();
            if (view != null) {
                view.showNoPositionSell();
            }
            return;
        }

        orderFields.mQuantity = String.valueOf(Math.abs(quantityNum) * 2);
        // The unit is forced to "QTY" whatever the stored quantity type is.
        orderFields.mQuantityType = "QTY";
        orderFields.mOrderType = "MKT";
        orderFields.mOptionAction = quantityNum > 0 ? "SELL" : "BUY";

        String upString = NumberUtils.formatNumber(Integer.valueOf(quantityNum));
        String downString = NumberUtils.formatNumber(Integer.valueOf(-quantityNum));
        String summary = context.getString(R.string.JY_XD_Quick_Trade_1049, upString, downString);

        // Unlike the button paths, no quantity check or vibration happens here before the risk
        // check.
        checkRiskAndSubmit(context, orderFields, isNeedConfirm, summary);
    }

    /**
     * Submit callback for the direct flow. It closes the loading dialog and manages the
     * presenter's shared serial id and pendingOrder across attempts.
     */
    private class OrderSubmitCallback extends DayTradeConfirmBase {
        /**
         * The context, order and fields of the attempt this callback reports on; used to build
         * summary text and to resubmit after a repeat-order warning.
         */
        private Context context;
        private TradeOrder order;
        private OrderFields orderFields;

        public OrderSubmitCallback(Context context, TradeOrder order, OrderFields orderFields) {
            this.context = context;
            this.order = order;
            this.orderFields = orderFields;
        }

        /**
         * On success the pending order is cleared and a fresh serial id is generated, so the next
         * order is not treated as a retry of this one.
         */
        @Override
        public void onOrderSuccess(OrderResult result) {
            TradeEventTracker.track(DayTradePresenter.this, EventType.Event, "submit successful");
            LoadingDialogManager.hideLoading();
            ToastHelper.showToast(R.string.Margin_Status_Rqst_1012);
            pendingOrder = null;
            serialId = new SerialIdGenerator().toHexString();
        }

        /**
         * On failure the loading dialog is hidden even if the view has detached; the rest needs a
         * view.
         */
        @Override
        public void onOrderFailed(ErrorResponse response) {
            TradeEventTracker.track(DayTradePresenter.this, EventType.Event, "submit failure");
            LoadingDialogManager.hideLoading();
            DayTradeView view = getView();
            if (view == null) {
                return;
            }

            // 重复订单
            if ("trade.place.order.repeat".equals(response.code) && pendingOrder != null) {
                String oldRequest = TradeHelper.getModifyOrderSummaryText(context, account, pendingOrder, order);
                view.showRepeatOrderDialog(oldRequest, orderFields);
            } else {
                // A network error shows the order's own summary instead of the server message.
                if ("network_error_code".equals(response.code)) {
                    view.showError(TradeHelper.getOrderSummaryText(context, account, order));
                } else {
                    view.showError(response.msg);
                }
                // Remembers this failed order for a possible repeat-order comparison. If the
                // response carries a last serial id, it replaces the current one so the next
                // submit uses it.
                pendingOrder = order;
                if (response.pwdResult != null && !TextUtils.isEmpty(response.pwdResult.lastSerialId)) {
                    setSerialId(response.pwdResult.lastSerialId);
                }
            }
        }
    }

}
