/*
 * Drives a tablet day-trade panel for one ticker and one broker account, both read back from the
 * arguments that newInstance stores. It shows six buy and sell price buttons whose labels carry
 * the quantity they will trade, plus cancel-all, close-all and reverse buttons. Quantities come
 * from the input layout, either typed or derived from a slider percentage by
 * FullPositionCalculator. Quotes arrive through the TickerManager callbacks into onTickerData,
 * then on TaskExecutor into applyMarketPrice, which updates orderFields, the presenter and the
 * calculator before relabelling the buttons. PlaceOrderInfoLoader delivers position and balance
 * data that set the lot size for non-crypto tickers. Quote callbacks and the order timer are
 * started in onUserVisible and stopped in onUserInvisible, while the token and login listeners
 * live from initViews until onDestroy.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTradeCallback;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.datamodule.ticker.TickerData;
import com.talvidor.datamodule.ticker.TickerDataCallback;
import com.talvidor.datamodule.ticker.TickerDataListener;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.datamodule.ticker.TickerPushListener;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.common.order.view.quantity.QuantityListener;
import com.talvidor.library.broker.common.order.view.quantity.QuantityManager;
import com.talvidor.library.broker.common.order.view.quantity.QuantityTextUtils;
import com.talvidor.library.broker.common.ticker.fragment.daytrade.quantity.PadDayTradeQuantityInputLayout;
import com.talvidor.library.broker.common.ticker.fragment.daytrade.QuantityChangeListener;
import com.talvidor.library.broker.common.ticker.fragment.daytrade.quantity.fullposition.FullPositionCalculator;
import com.talvidor.library.broker.talvidor.crypto.SuspendTimeView;
import com.talvidor.library.broker.talvidor.order.daytrade.BaseDayTradeSubmitFragment;
import com.talvidor.library.broker.talvidor.order.daytrade.interceptor.DayTradeConfirmDialog;
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeStyles;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.ShareCallback;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoCallback;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoLoader;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.util.List;

/**
 * Describe: pad日内交易
 */
public class PadDayTradeFragment extends BaseDayTradeSubmitFragment<PadDayTradePresenter> implements TickerTradeCallback, TickerDataCallback, TickerDataListener {
    /**
     * Ticker from the arguments; it supplies the display symbol on every button label and decides
     * the crypto branches throughout.
     */
    private TickerBase tickerInfo;
    /**
     * Order request shared with the presenter on every click and submit; its ticker is set in
     * initArguments, its mMarketPrice follows quotes, and the whole object is replaced when a
     * position map is applied.
     */
    private OrderFields orderFields = new OrderFields();
    /**
     * Step between valid quantities, starting at one; crypto takes it from the quantity cache,
     * other tickers from orderFields.getLostSize once order info loads.
     */
    private BigDecimal lotSize = BigDecimal.ONE;
    private PlaceOrderInfoLoader orderManager;
    /**
     * Null when no account matches the broker id, yet initQuantityHelper dereferences it directly,
     * so the fragment needs a valid broker id.
     */
    private AccountInfo brokerAccount;
    private TalvidorTextView buyMarketView;
    private TalvidorTextView buyAskView;
    private TalvidorTextView buyBidView;
    private TalvidorTextView sellMarketView;
    private TalvidorTextView sellBidView;
    private TalvidorTextView sellAskView;
    private TalvidorTextView cancelAllView;
    private TalvidorTextView closeAllView;
    private TalvidorTextView reverseView;
    private LinearLayout marketButtonLayout;
    private AppCompatImageView cryptoLogoView;
    private PadDayTradeQuantityInputLayout quantityInput;
    private SuspendTimeView suspendTimeView;

    // 计算量纲方法类
    private FullPositionCalculator quantityHelper;

    // 完整账户信息
    private final TradeStateListener accountListener = new TradeStateListener() {
        @Override
        public void onFeatureChanged2(String key) {
        }

        @Override
        public void onFinished() {
            if (brokerAccount != null) {
                brokerAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerAccount.brokerId);
            }
        }
    };
    /**
     * Paired with loginListener: a token expiry stops the order refresh timer and a successful
     * login restarts it.
     */
    private final TradeStatusListener orderStatusListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            if (null != orderManager) {
                // 停止拉取订单
                orderManager.stopRefreshTimer();
            }
        }
    };
    private final TradeLoginListener loginListener = new TradeLoginListener() {
        @Override
        public void onLoginCancel() {
        }

        @Override
        public void onLoginSuccess() {
            // A login can finish after the screen has gone, so the timer is restarted only for a
            // live activity.
            if (!isActivityAlive()) {
                return;
            }
            orderManager.startRefreshTimer();
        }
    };

    @Override
    protected PadDayTradePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The "brokerId" and "ticker_info" keys must match those read in initArguments.
     */
    public static PadDayTradeFragment newInstance(int brokerId, TickerBase tickerBase) {
        PadDayTradeFragment f = new PadDayTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brokerId", brokerId);
        bundle.putSerializable("ticker_info", tickerBase);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() == null) {
            return;
        }
        // A missing key yields -1, which is then looked up like any other broker id.
        int brokerId = getArguments().getInt("brokerId", -1);
        brokerAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        tickerInfo = (TickerBase) getArguments().getSerializable("ticker_info");
        // Order config is set up only when both account and ticker are present; otherwise
        // orderFields keeps no ticker.
        if (brokerAccount != null && tickerInfo != null) {
            orderFields.ticker = tickerInfo;
            OrderTypeUtils.initOrderConfig(brokerAccount, orderFields);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_ticker_day_trade_layout;
    }

    @Override
    protected void initViews() {
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.setTag(com.talvidor.resource.R.id.order_keyboard_location, true);
        scrollView.setTag(com.talvidor.resource.R.id.order_keyboard_content_view, scrollView);
        marketButtonLayout = findViewById(R.id.layout_mkt_button);
        buyMarketView = findViewById(R.id.tv_buy_mkt);
        buyAskView = findViewById(R.id.tv_buy_ask);
        buyBidView = findViewById(R.id.tv_buy_bid);
        sellMarketView = findViewById(R.id.tv_sell_mkt);
        sellBidView = findViewById(R.id.tv_sell_bid);
        sellAskView = findViewById(R.id.tv_sell_ask);
        cancelAllView = findViewById(R.id.tv_cancel_all);
        closeAllView = findViewById(R.id.tv_close_all);
        reverseView = findViewById(R.id.tv_reverse);
        PadDayTradeAutoSendLayout autoSendLayout = findViewById(R.id.auto_send);
        quantityInput = findViewById(R.id.quantity_input);
        cryptoLogoView = findViewById(R.id.iv_crypto_logo);

        // The type code chosen here selects text, color and background in DayTradeStyles and is
        // passed to the presenter on click; 0 to 5 are the six price buttons (matching the codes
        // used by the set...Text methods), and 1001 to 1003 are cancel-all, close-all and reverse.
        setupActionButton(buyMarketView, 0);
        setupActionButton(buyAskView, 4);
        setupActionButton(buyBidView, 2);

        setupActionButton(sellMarketView, 1);
        setupActionButton(sellBidView, 3);
        setupActionButton(sellAskView, 5);

        setupActionButton(cancelAllView, 1001);
        setupActionButton(closeAllView, 1002);
        setupActionButton(reverseView, 1003);

        quantityInput.initTicker(tickerInfo);
        quantityInput.setListener(new QuantityChangeListener() {
            @Override
            public void onQuantityEvent(String action) {
                // Only the "quantity_slide" event triggers a recalculation; other actions are
                // ignored.
                if ("quantity_slide".equals(action)) {
                    quantityHelper.calculate();
                }
            }

            @Override
            public void onQuantityChanged(String quantity) {
                // A typed quantity is shown unchanged on all six buttons; prices are applied only
                // once typing finishes.
                setBuyMarketText(quantity);
                setBuyAskText(quantity);
                setBuyBidText(quantity);
                setSellMarketText(quantity);
                setSellBidText(quantity);
                setSellAskText(quantity);
            }

            @Override
            public void onSliderChanged(float percentage) {
                // Each button gets its own quantity for the same percentage, because buy and sell
                // sides and price types differ in what the calculator can afford or close.
                setBuyMarketText(quantityHelper.computeBuyMarketAmount(percentage, lotSize));
                setBuyAskText(quantityHelper.computeBuyAskAmount(percentage, lotSize));
                setBuyBidText(quantityHelper.computeBuyBidAmount(percentage, lotSize));
                setSellMarketText(quantityHelper.computeSellMarketAmount(percentage, lotSize));
                setSellBidText(quantityHelper.computeSellBidAmount(percentage, lotSize));
                setSellAskText(quantityHelper.computeSellAskAmount(percentage, lotSize));
            }

            @Override
            public void onQuantityFinished(String quantity) {
                // Once input is finished, each button's quantity is recomputed by the presenter
                // from the entered quantity and the lot size.
                refreshPrices(quantity);
            }
        });
        // The switch starts from the presenter's confirm flag, and each toggle writes back through
        // updateAutoSend.
        autoSendLayout.setAutoSendEnabled(((PadDayTradePresenter) presenter).isNeedConfirm());
        autoSendLayout.setChangeListener(this::updateAutoSend);

        // Removed again in onDestroy; registering here keeps them active across visibility
        // changes.
        TradeTokenStore.getInstance().addListener(orderStatusListener);
        TradeLoginManager.getInstance().addListener(loginListener);

        // The order callback uses quantityHelper, which is created on the next step.
        initOrderManager();
        // 快捷交易量纲计算类
        initQuantityHelper();

        // 不同账户按钮区域不同
        updateTradeButtons();

        // Whole units by default; crypto first uses the defaults QuantityTextUtils returns for a
        // null cache, then the real cache values when the request succeeds.
        quantityInput.setQuantityScale(0);
        if (ColorUtils.isCrypto(tickerInfo)) {
            lotSize = NumberUtils.toBigDecimal(QuantityTextUtils.getIncreaseStep(null, "QTY"));
            quantityInput.setQuantityScale(QuantityTextUtils.getScale(null, "QTY"));
            QuantityManager.getInstance().requestQuantityCache(tickerInfo, new QuantityListener() {
                @Override
                public void onError(String tickerId) {

                }

                @Override
                public void onSuccess(TickerQuantityCache quantityCache) {
                    // The step and scale are read back from the manager's cache for this ticker
                    // rather than from the callback argument; on error the defaults from above
                    // stay in place.
                    TickerQuantityCache cache = QuantityManager.getInstance().getQuantityCache(tickerInfo);
                    lotSize = NumberUtils.toBigDecimal(QuantityTextUtils.getIncreaseStep(cache, "QTY"));
                    quantityInput.setQuantityScale(QuantityTextUtils.getScale(cache, "QTY"));
                    quantityInput.setLotSize(lotSize);
                }
            });
        }
        // 加密货币视图
        updateCryptoViews(tickerInfo);
    }

    /**
     * Pushes the auto-send toggle into the presenter's confirm flag, which later decides whether a
     * click opens the confirm dialog.
     */
    private void updateAutoSend(boolean checked) {
        if (presenter != null) {
            ((PadDayTradePresenter) presenter).setNeedConfirm(checked);
        }
    }

    /**
     * The suspend-time view is inflated from its stub once and reused; for a non-crypto ticker it
     * is only force-hidden if it was already inflated.
     */
    private void updateCryptoViews(TickerBase tickerBase) {
        if (!ColorUtils.isCrypto(tickerBase)) {
            cryptoLogoView.setVisibility(View.GONE);
            if (suspendTimeView != null) {
                suspendTimeView.setForceHide(true);
            }
            return;
        }

        cryptoLogoView.setVisibility(View.VISIBLE);
        if (suspendTimeView == null) {
            ViewStub suspendViewStub = findViewById(R.id.crypto_suspend_time_view_stub);
            suspendTimeView = (SuspendTimeView) suspendViewStub.inflate();
        }
        suspendTimeView.setForceHide(false);
    }

    private void updateTradeButtons() {
        // Every optional button starts hidden so each early return below leaves a consistent
        // state.
        marketButtonLayout.setVisibility(View.GONE);
        // 全撤
        cancelAllView.setVisibility(View.GONE);
        // 全平
        closeAllView.setVisibility(View.GONE);
        // 反手
        reverseView.setVisibility(View.GONE);
        // For this broker nothing is shown, not even the market buttons.
        if (TradeHelper.isBroker9(brokerAccount)) {
            return;
        }
        marketButtonLayout.setVisibility(View.VISIBLE);

        // Crypto tickers get only the market buttons, without cancel-all, close-all or reverse.
        if (ColorUtils.isCrypto(tickerInfo)) {
            return;
        }

        // Reverse is offered only to accounts that are not cash accounts.
        if (!TradeHelper.isCashAccount(brokerAccount)) {
            reverseView.setVisibility(View.VISIBLE);
        }

        // 全撤
        cancelAllView.setVisibility(View.VISIBLE);
        // 全平
        closeAllView.setVisibility(View.VISIBLE);

    }

    /**
     * Relabels all six buttons with quantities computed by the presenter from the entered quantity
     * and the lot size against the current quote prices.
     */
    private void refreshPrices(String quantity) {
        setBuyMarketText(((PadDayTradePresenter) presenter).calcQtyByAskPrice(quantity, lotSize));
        setBuyAskText(((PadDayTradePresenter) presenter).calcQtyByLastPrice(quantity, lotSize));
        setBuyBidText(((PadDayTradePresenter) presenter).calcQtyByBidPrice(quantity, lotSize));

        setSellMarketText(((PadDayTradePresenter) presenter).calcQtyByAskPrice(quantity, lotSize));
        setSellBidText(((PadDayTradePresenter) presenter).calcQtyByBidPrice(quantity, lotSize));
        setSellAskText(((PadDayTradePresenter) presenter).calcQtyByLastPrice(quantity, lotSize));
    }

    /**
     * 初始化快捷交易
     */
    private void initQuantityHelper() {
        // Requires a non-null brokerAccount; the quote-change callback passed here does nothing.
        quantityHelper = new FullPositionCalculator(brokerAccount.brokerId, orderFields, PadDayTradeFragment::onQuoteChanged);
    }

    private static void onQuoteChanged(String from, String to) {
    }

    /**
     * The raw quantity is stored as the view's tag, which the click handler and submitOrder read
     * later; an invalid number leaves only the type text, while "10" gives the type text, the
     * formatted 10, two spaces and the display symbol.
     */
    private void setBuyMarketText(String quantity) {
        buyMarketView.setTag(quantity);
        String typeText = DayTradeStyles.getTypeText(getContext(), 0);
        if (!NumberUtils.isValidNumber(quantity)) {
            buyMarketView.setText(typeText);
            return;
        }
        buyMarketView.setText(String.format("%s %s  %s", typeText, NumberUtils.formatNumber(quantity), tickerInfo.getDisSymbol()));
    }

    private void setSellMarketText(String quantity) {
        sellMarketView.setTag(quantity);
        String typeText = DayTradeStyles.getTypeText(getContext(), 1);
        if (!NumberUtils.isValidNumber(quantity)) {
            sellMarketView.setText(typeText);
            return;
        }
        sellMarketView.setText(String.format("%s %s  %s", typeText, NumberUtils.formatNumber(quantity), tickerInfo.getDisSymbol()));
    }

    private void setBuyAskText(String quantity) {
        buyAskView.setTag(quantity);
        String typeText = DayTradeStyles.getTypeText(getContext(), 4);
        if (!NumberUtils.isValidNumber(quantity)) {
            buyAskView.setText(typeText);
            return;
        }

        buyAskView.setText(String.format("%s %s  %s", typeText, NumberUtils.formatNumber(quantity), tickerInfo.getDisSymbol()));
    }

    private void setSellBidText(String quantity) {
        sellBidView.setTag(quantity);
        String typeText = DayTradeStyles.getTypeText(getContext(), 3);
        if (!NumberUtils.isValidNumber(quantity)) {
            sellBidView.setText(typeText);
            return;
        }
        sellBidView.setText(String.format("%s %s  %s", typeText, NumberUtils.formatNumber(quantity), tickerInfo.getDisSymbol()));
    }

    private void setBuyBidText(String quantity) {
        buyBidView.setTag(quantity);
        String typeText = DayTradeStyles.getTypeText(getContext(), 2);

        if (!NumberUtils.isValidNumber(quantity)) {
            buyBidView.setText(typeText);
            return;
        }
        buyBidView.setText(String.format("%s %s  %s", typeText, NumberUtils.formatNumber(quantity), tickerInfo.getDisSymbol()));
    }

    private void setSellAskText(String quantity) {
        sellAskView.setTag(quantity);
        String typeText = DayTradeStyles.getTypeText(getContext(), 5);

        if (!NumberUtils.isValidNumber(quantity)) {
            sellAskView.setText(typeText);
            return;
        }
        sellAskView.setText(String.format("%s %s  %s", typeText, NumberUtils.formatNumber(quantity), tickerInfo.getDisSymbol()));
    }

    /**
     * Settings are resolved here with the context, then the view update is posted through
     * TaskExecutor; without a quote or a context the update is skipped.
     */
    public void onTickerData(TickerData tickerData) {
        if (tickerData == null) {
            return;
        }
        TickerQuote tickerQuote = tickerData.getQuote();
        if (tickerQuote == null || getContext() == null) {
            return;
        }
        // The region id is passed as a string to pick the order settings for the quote's market.
        final QuoteUtils.OrderSettings orderSettings = QuoteUtils.getOrderSettings(getContext(), tickerQuote, String.valueOf(tickerInfo.getRegionId()));
        TaskExecutor.post(() -> applyMarketPrice(tickerQuote, orderSettings));
    }

    private void applyMarketPrice(TickerQuote tickerQuote, QuoteUtils.OrderSettings orderSettings) {
        if (getActivity() == null) {
            return;
        }
        // A currency id of 0 is treated as unset and leaves the input's currency as it was.
        if (tickerQuote.getCurrencyId() != 0) {
            quantityInput.setCurrencyId(tickerQuote.getCurrencyId());
        }
        String currentPrice;
        // In extended hours the pPrice field is used instead of the regular price.
        if (orderSettings != null && orderSettings.isExtendedHours) {
            currentPrice = tickerQuote.getpPrice();
        } else {
            currentPrice = tickerQuote.getPrice();
        }
        // An empty price never overwrites the last known market price.
        if (!TextUtils.isEmpty(currentPrice) && !TextUtils.equals(orderFields.mMarketPrice, currentPrice)) {
            orderFields.mMarketPrice = currentPrice;
        }

        ((PadDayTradePresenter) presenter).updateQuote(tickerQuote, currentPrice);
        quantityHelper.setTicker(tickerQuote);

        // Button quantities are only recomputed when the user has entered something.
        if (quantityInput.hasInput()) {
            refreshPrices(quantityInput.getText());
        }
    }

    private void setupActionButton(TalvidorTextView tv, int type) {
        tv.setGravity(Gravity.CENTER);
        tv.setText(DayTradeStyles.getTypeText(getContext(), type));
        // Text size and background are chosen per type code; a missing ticker passes -1 as ticker
        // type.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DayTradeStyles.getVerticalPadding(getContext(), type));
        tv.setBold(true);

        tv.setTextColor(DayTradeStyles.getTextColor(getContext(), type));
        tv.setBackground(DayTradeStyles.getStateBackground(getContext(), type, tickerInfo == null ? -1 : tickerInfo.getType()));

        tv.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                // Crypto orders stop here if the crypto account check fails, before any token
                // check.
                if (ColorUtils.isCrypto(tickerInfo)) {
                    if (!CryptoTradeUtils.checkCryptoAccountOpened(getContext(), brokerAccount)) {
                        return;
                    }
                }
                TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
                    @Override
                    public void onSuccess() {
                        // The tag holds the quantity last shown on this button and is null if none
                        // was set yet.
                        String tag = (String) view.getTag();
                        ((PadDayTradePresenter) presenter).handleButtonClick(getContext(), type, orderFields, tag, ((PadDayTradePresenter) presenter).isNeedConfirm());
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
    }

    /**
     * Creates the loader that fetches order info for this account and ticker; its timer is started
     * and stopped by visibility and login or token events.
     */
    private void initOrderManager() {
        orderManager = new PlaceOrderInfoLoader();
        orderManager.setCallback(new PlaceOrderInfoCallback() {
            @Override
            public void onOrderInfoLoaded(int loadType, AccountBalance balance) {
                Logger2.log("xyz test", "onDataLoadSuccessful :" + loadType);
                // The calculator gets the fresh balance first, then orderFields is replaced by the
                // result of applyPositionMap.
                quantityHelper.setPosition(balance);
                orderFields = OrderTypeUtils.applyPositionMap(balance, orderFields);

                // For non-crypto, a lot size of 0 becomes 1 so the step is never zero: 100 gives a
                // step of 100, while 0 gives 1.
                if (!ColorUtils.isCrypto(tickerInfo)) {
                    int lostSize = orderFields.getLostSize();
                    if (lostSize == 0) {
                        lostSize = 1;
                    }
                    lotSize = NumberUtils.toBigDecimal(lostSize);
                    quantityInput.setLotSize(lotSize);
                }
            }

            @Override
            public void onOrderInfoFailed() {

            }
        });
        orderManager.bindTicker(getContext(), brokerAccount, tickerInfo);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Both callback paths end in onTickerData, so first and pushed quotes are handled alike.
        TickerManager.getInstance().register(tickerInfo.getTickerId(), (TickerDataCallback) this);
        TickerManager.getInstance().addTickerListener(tickerInfo.getTickerId(), this);
        if (presenter != null) {
            ((PadDayTradePresenter) presenter).resumeDayTradeModel();
        }
        if (presenter != null) {
            ((PadDayTradePresenter) presenter).checkSubscription();
        }
        // Paired with stopRefreshTimer in onUserInvisible.
        orderManager.startRefreshTimer();
        // Crypto refreshes the account and listens for its updates while visible.
        if (ColorUtils.isCrypto(tickerInfo)) {
            CryptoTradeUtils.refreshCryptoAccount(brokerAccount);
            // 添加账户更新内容
            TradeAccountDataManager.getInstance().addListener(accountListener);
        }

    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (presenter != null) {
            ((PadDayTradePresenter) presenter).reloadDayTrade();
        }
        orderManager.stopRefreshTimer();
        TickerManager.getInstance().unregister((TickerDataCallback) this);
        // Called for every ticker, including those whose listener was never added.
        TradeAccountDataManager.getInstance().removeListener(accountListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TradeTokenStore.getInstance().removeListener(orderStatusListener);
        TradeLoginManager.getInstance().removeListener(loginListener);
        TradeAccountDataManager.getInstance().removeListener(accountListener);
        // The loader is released, detached from its callback and dropped so later callbacks cannot
        // reach this fragment.
        if (orderManager != null) {
            orderManager.release();
            orderManager.clearCallback();
            orderManager = null;
        }
        if (presenter != null) {
            ((PadDayTradePresenter) presenter).destroyDayTradeModel();
        }
    }

    /**
     * Builds the presenter from the account and ticker held at the time of the call.
     */
    protected PadDayTradePresenter newPresenter() {
        return new PadDayTradePresenter(brokerAccount, tickerInfo);
    }

    @Override
    public void showQuantityError() {
        ViewEffectUtils.shakeView(quantityInput);
    }

    @Override
    public AccountInfo getAccountInfo() {
        return brokerAccount;
    }

    @Override
    public OrderFields getTradeOrder() {
        return orderFields;
    }

    /**
     * The dialog is sized to the fragment's content width; its share action only shows a toast.
     */
    @Override
    public void showConfirm(Context context, OrderFields orderRequest, TradeOrder order, boolean isChangeSubmit) {
        DayTradeConfirmDialog.createOrderConfirmDialog(getAccountInfo()
                , orderRequest, order, getContentView().getWidth())
                .setShareCallback(new ShareCallback() {
                    @Override
                    public void onShare(Bitmap bitmap, String referralId, String accountId, String orderType, String optionShareTitle) {
                        ToastHelper.showToast(com.talvidor.library.trade.R.string.Margin_Status_Rqst_1012);
                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * The quote subscription was checked again: the button quantities follow the prices it
     * allows.
     */
    @Override
    public void onSubscriptionUpdated() {
        if (quantityInput != null && quantityInput.hasInput()) {
            refreshPrices(quantityInput.getText());
        }
    }

    @Override
    public void showOrderLists(List buy, List sell) {
        if (getActivity() == null) {
            return;
        }
        // Null or empty lists count as zero: 2 buy and 3 sell orders give the label with "(5)".
        int size = (CollectionUtils.isEmpty(buy) ? 0 : buy.size()) + (CollectionUtils.isEmpty(sell) ? 0 : sell.size());
        cancelAllView.setText(String.format("%s(%s)", getResources().getString(R.string.JY_XD_Quick_Trade_1013), size));
    }

    @Override
    public void updatePosition(PositionViewModel positionViewModel) {
        if (getActivity() == null) {
            return;
        }
        String q;
        // A missing position is treated as an empty quantity string.
        if (positionViewModel == null) {
            q = "";
        } else {
            q = positionViewModel.quantity;
        }
        // A zero quantity shows the plain close-all label; otherwise, for example, 50 is shown as
        // the label, then in brackets the formatted 50 and the quantity unit text.
        if (NumberUtils.parseNumber(q).doubleValue() == 0) {
            closeAllView.setText(R.string.JY_XD_Quick_Trade_1014);
        } else {
            closeAllView.setText(String.format("%s(%s %s)", getResources().getString(R.string.JY_XD_Quick_Trade_1014), NumberUtils.formatNumber(q), getResources().getString(R.string.JY_XD_Quantity_1004)));
        }
    }

    @Override
    public void onTickerDataFirstCallback(TickerData tickerData) {
        onTickerData(tickerData);
    }

    @Override
    public void onTickerPushDataCallback(TickerData tickerData) {
        onTickerData(tickerData);
    }

    /**
     * Forwards to onTickerData, so a permission check simply reapplies the quote.
     */
    public void checkTradePermission(TickerData tickerData) {
        onTickerData(tickerData);
    }

    @Override
    public void applyOrderPreset(String type, String label, String leftValue, String rightValue) {
        // Exactly one of leftValue and rightValue must be filled; both empty or both filled are
        // ignored.
        if (TextUtils.isEmpty(leftValue) == TextUtils.isEmpty(rightValue)) {
            return;
        }

        TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                submitOrder(type, leftValue, rightValue);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * A quantity places a price order using the buy-market button's tag as a string; without one,
     * a market order is placed on the quote currency amount after the presenter builds its
     * summary.
     */
    private void submitOrder(String type, String quantity, String quoteCurrency) {
        if (presenter != null) {
            if (!TextUtils.isEmpty(quantity)) {
                ((PadDayTradePresenter) presenter).submitPriceOrder(getContext(), type, quantity, orderFields, String.valueOf(buyMarketView.getTag()), true);
            } else {
                final String qtyOrderType = ((PadDayTradePresenter) presenter).buildMarketSummary(getContext(), type, orderFields, quoteCurrency, ColorUtils.isCrypto(tickerInfo));
                ((PadDayTradePresenter) presenter).placeMarketOrder(getContext(), type, orderFields, quoteCurrency, true, qtyOrderType);
            }
        }
    }
}
