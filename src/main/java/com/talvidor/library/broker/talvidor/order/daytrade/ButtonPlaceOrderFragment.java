/*
 * Shows the big-button order page for one account and ticker, made of a chart, a ticker/quote
 * header, a quantity input, an auto-send switch and a button row. When the parent is a
 * DayTradeFragment, each of these parts forwards user actions to it. Arguments are read in
 * initArguments, views are found and wired in initViews, and bindData fills them from the account
 * and ticker; onTickerChanged rebinds them for a new ticker. Quote, account and setting callbacks
 * push live data into the child views. onUserVisible and onUserInvisible tie the push subscription
 * and chart loading to the page's visibility, and chart order taps reach a popup listener through
 * the dispatcher returned by getEventDispatcher.
 */
package com.talvidor.library.broker.talvidor.order.daytrade;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.comment.chart.TradeChoicePopup;
import com.talvidor.commonmodule.ticker.chart.trade.TradeMagicChartInfoLayout;
import com.talvidor.commonmodule.ticker.chart.trade.presenter.TradeMagicChartPresenter;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.DelayloadRelativeLayout;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.TradeOrderView;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.order.converter.PlaceTradeTracker;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.broker.common.order.v2.OrderPlacer;
import com.talvidor.library.broker.common.search.TradeSearchTickerActivity;
import com.talvidor.library.broker.common.ticker.manager.TickerManager;
import com.talvidor.library.broker.common.ticker.manager.TickerTradeManager;
import com.talvidor.library.broker.common.ticker.position.helper.CloseOrderHelper;
import com.talvidor.library.broker.talvidor.crypto.SuspendTimeView;
import com.talvidor.library.broker.talvidor.order.daytrade.autosend.DayTradeAutoSendLayout;
import com.talvidor.library.broker.talvidor.order.daytrade.button.DayTradeButtonLayout;
import com.talvidor.library.broker.talvidor.order.daytrade.button.OrderTypeClickListener;
import com.talvidor.library.broker.talvidor.order.daytrade.offset.DayTradeOffsetInput;
import com.talvidor.library.broker.talvidor.order.daytrade.quantity.DayTradeQuantityInput;
import com.talvidor.library.broker.talvidor.order.daytrade.ticker.DayTradeTickerInfoLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

/**
 * 委托下单-按钮大图fragment
 */
@ScopedTypeAnnotation(value = TradePage.BigButtonPlaceOrder)
public class ButtonPlaceOrderFragment extends DayTradeChildFragment
        implements EventDispatcher.Listener, PushListener, SettingChangeListener {

    /**
     * Read from the arguments. tickerInfo is replaced on each onTickerChanged and is read lazily
     * by the listeners set in initListeners.
     */
    private AccountInfo accountInfo;
    private TickerBase tickerInfo;

    private TradeMagicChartInfoLayout chartInfoLayout;
    private DayTradeTickerInfoLayout tickerInfoLayout;
    private DayTradeQuantityInput quantityInput;
    private DayTradeAutoSendLayout autoSendLayout;
    private DayTradeButtonLayout buttonLayout;
    /**
     * Stays null until the first crypto ticker inflates its ViewStub in updateSuspendTime.
     */
    private SuspendTimeView suspendTimeView;

    /**
     * Dispatcher handed out by getEventDispatcher; bindData registers orderViewListener on it for
     * chart order taps.
     */
    private EventDispatcher chartManager = new EventDispatcher();

    /**
     * Stores both objects as Serializable arguments under keys that initArguments reads back, so
     * the key strings in both places must stay equal.
     */
    public static ButtonPlaceOrderFragment newInstance(AccountInfo accountInfo, TickerBase tickerInfo) {
        ButtonPlaceOrderFragment fragment = new ButtonPlaceOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_info", accountInfo);
        bundle.putSerializable("ticker_info", tickerInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_place_order_day_trade_button;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Without arguments both fields stay null, and bindData then returns before binding
        // anything.
        if (getArguments() == null) return;
        accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
        tickerInfo = (TickerBase) getArguments().getSerializable("ticker_info");
    }

    @Override
    protected void initViews() {
        chartInfoLayout = (TradeMagicChartInfoLayout) findView(R.id.ticker_chart_layout);
        tickerInfoLayout = (DayTradeTickerInfoLayout) findView(R.id.ticker_info_layout);
        quantityInput = (DayTradeQuantityInput) findView(R.id.quantity_input);
        autoSendLayout = (DayTradeAutoSendLayout) findView(R.id.auto_send);
        buttonLayout = (DayTradeButtonLayout) findView(R.id.day_trade_button_view);

        // Listeners are attached before bindData, which can return early, so the views are wired
        // even when the account or ticker is missing. refreshIndicator then applies the current
        // state of setting 4 to the chart.
        initListeners();
        bindData();
        refreshIndicator();
    }

    private void initListeners() {
        // The two link callbacks differ only in the side they send: a tap validates a BUY and a
        // long press a SELL at the tapped price. That price first goes through resolveKey of the
        // ticker's trade manager when one is found. Both callbacks return the parent's validation
        // result, or true when the parent is not a DayTradeFragment.
        chartInfoLayout.setOrderActionListener(new TradeMagicChartPresenter.PresenterCallback() {
            @Override
            public boolean onLinkClick(String price) {
                TradeEventTracker.track(ButtonPlaceOrderFragment.this,
                        EventType.Click, "chart view buy click, price:" + price);
                if (getParentFragment() instanceof DayTradeFragment) {
                    TickerTradeManager ticker = TickerManager.getInstance().findTicker(tickerInfo.getTickerId());
                    String realPrice = ticker != null ? ticker.resolveKey(price) : price;
                    return ((DayTradeFragment) getParentFragment()).validateOrder("BUY", realPrice);
                }
                return true;
            }

            @Override
            public boolean onLinkLongPress(String price) {
                TradeEventTracker.track(ButtonPlaceOrderFragment.this,
                        EventType.Click, "chart view sell click, price:" + price);
                if (getParentFragment() instanceof DayTradeFragment) {
                    TickerTradeManager ticker = TickerManager.getInstance().findTicker(tickerInfo.getTickerId());
                    String realPrice = ticker != null ? ticker.resolveKey(price) : price;
                    return ((DayTradeFragment) getParentFragment()).validateOrder("SELL", realPrice);
                }
                return true;
            }

            @Override
            public boolean onTradeAction(final Position position) {
                TradeEventTracker.track(ButtonPlaceOrderFragment.this,
                        EventType.Click, "chart view close position click, price:" + JSON.toJSONString(position));
                // The parent's placeOrder(1002) is used only for an arms broker account, a
                // non-crypto ticker and a position quantity of at least 1. For example, a quantity
                // of 0.5 fails the last test and goes to CloseOrderHelper, whose callback places
                // the order with the chosen action, quantity and order type.
                if (TradeHelper.isArmsBroker(accountInfo)
                        && !ColorUtils.isCrypto(tickerInfo)
                        && !(NumberUtils.getPositionQuantity(position) < 1.0)) {
                    if (getParentFragment() instanceof DayTradeFragment) {
                        ((DayTradeFragment) getParentFragment()).placeOrder(1002);
                    }
                } else {
                    CloseOrderHelper.INSTANCE.closePosition(position, accountInfo, new CloseOrderHelper.CloseActionCallback() {
                        @Override
                        public void onCloseAction(String action, String quantity, String orderType) {
                            OrderPlacer.placeOrderWithArgs(getContext(), accountInfo, position, action, quantity, orderType);
                        }
                    });
                }
                return true;
            }
        });

        // 标的物切换
        tickerInfoLayout.setListener(new DayTradeTickerInfoLayout.TickerSwitchListener() {
            @Override
            public void onSwitch() {
                // Starts the ticker search for this account's broker, waiting for a result under
                // request code 4387.
                TradeSearchTickerActivity.launchForResult(getActivity(), accountInfo.brokerId, true, 4387);
            }
        });

        // 委托数量
        quantityInput.setTextChangeCallback(new DayTradeOffsetInput.TextChangedCallback() {
            @Override
            public void textChanged(int type, Editable s, String quantity) {
                TradeEventTracker.track(ButtonPlaceOrderFragment.this,
                        EventType.Input, "quantity:" + quantity);
                // The parent receives the quantity type read from the input at the moment of the
                // change, together with the text.
                if (getParentFragment() instanceof DayTradeFragment) {
                    // 更新委托数量/金额
                    ((DayTradeFragment) getParentFragment()).onInputChanged(quantity, quantityInput.getQuantityType());
                }
            }
        });

        // 自动发送
        autoSendLayout.setChangeListener(new DayTradeAutoSendLayout.AutoSendChangeListener() {
            @Override
            public void onAutoSendChange(boolean enable) {
                TradeEventTracker.track(ButtonPlaceOrderFragment.this,
                        EventType.Event, "autoSend:" + enable);
                // The auto-send switch state is forwarded as the parent's extended-hours flag.
                if (getParentFragment() instanceof DayTradeFragment) {
                    ((DayTradeFragment) getParentFragment()).setExtendedHours(enable);
                }
            }
        });

        // 下单
        buttonLayout.setClickListener(new OrderTypeClickListener() {
            @Override
            public void onButtonClick(int type) {
                TradeEventTracker.track(ButtonPlaceOrderFragment.this,
                        EventType.Click, "code:" + type);
                // Every button type except 1001 is also recorded with PlaceTradeTracker before the
                // parent places the order.
                if (type != 1001) {
                    PlaceTradeTracker.trackPlaceTrade(tickerInfo);
                }
                if (getParentFragment() instanceof DayTradeFragment) {
                    ((DayTradeFragment) getParentFragment()).placeOrder(type);
                }
            }
        });
    }

    private void bindData() {
        // Binding needs both values; if either is missing, the setting 4 listener, chart load,
        // layout change and orderViewListener registration are all skipped. The setting 4 listener
        // registered here is what lets onSettingChanged refresh the chart later.
        if (accountInfo == null || tickerInfo == null) return;

        // 订阅图表指标设置状态
        TradeSettingBase.registerListener(4, this);
        // 图表区
        chartInfoLayout.loadTicker(new TickerData(tickerInfo),
                OrderSettingConfig.getInstance().isSettingEnabled(4));
        // ticker/quote信息
        tickerInfoLayout.setTickerData(tickerInfo);
        // 按钮区
        buttonLayout.bind(accountInfo, tickerInfo);
        // 初始化输入信息
        updateTickerBase(tickerInfo);
        // 暂停交易显示
        updateSuspendTime(tickerInfo);

        // 数字货币, 设置图表指标按钮和委托数量不平分权重
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) quantityInput.getLayoutParams();
        // A crypto ticker gets a fixed-width quantity input with weight 0. Otherwise, width 0 with
        // weight 1 makes the input take the row's remaining space under LinearLayout weighting.
        if (ColorUtils.isCrypto(tickerInfo)) {
            layoutParams.width = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.crypto_order_quantity_input_width);
            layoutParams.weight = 0;
        } else {
            layoutParams.width = 0;
            layoutParams.weight = 1;
        }
        // The params object is changed in place, and setting it back makes the view apply the new
        // width and weight.
        quantityInput.setLayoutParams(layoutParams);

        // 添加OrderTapListener监听
        chartManager.register(TradeOrderView.OrderTapListener.class, orderViewListener);
        //添加统计，button交易首页启动数据加载完成
        quantityInput.setDrawFinishListener(new DelayloadRelativeLayout.DrawFinishListener() {
            @Override
            public void onViewDrawedFinish() {
                // Stops the button_trade_boot trace when the quantity input reports that drawing
                // has finished.
                Tracer.stopTraces(new String[]{"button_trade_boot"});
            }
        });
    }

    public void refreshTickerInfo() {
        // Redraws only the header from the current tickerInfo; the chart, buttons and inputs are
        // left as they are.
        tickerInfoLayout.setTickerData(tickerInfo);
    }

    @Override
    public void onSettingChanged(int settingId) {
        // Only setting 4, the id registered in bindData and read by refreshIndicator, changes the
        // chart here.
        if (settingId == 4) {
            refreshIndicator();
        }
    }

    public void refreshIndicator() {
        // Can be reached from initViews or from a setting change; the null check covers calls made
        // before the chart view has been found.
        if (this.chartInfoLayout == null) return;
        // 图表区
        boolean isIndicatorShow = OrderSettingConfig.getInstance()
                .isSettingEnabled(4);
        chartInfoLayout.setIndicatorIsShow(isIndicatorShow);
    }

    private void updateTickerBase(TickerBase tickerBase) {
        quantityInput.setTickerBase(tickerBase);
    }

    @Override
    public void onTickerChanged(TickerBase tickerInfo) {
        // Repeats the binding steps of bindData for the new ticker, but without its null check,
        // listener registrations or quantity input layout change, so those keep the state set in
        // bindData.
        this.tickerInfo = tickerInfo;
        // 图表区
        chartInfoLayout.loadTicker(new TickerData(tickerInfo),
                OrderSettingConfig.getInstance().isSettingEnabled(4));
        // ticker/quote信息
        tickerInfoLayout.setTickerData(tickerInfo);
        // 按钮区
        buttonLayout.bind(accountInfo, this.tickerInfo);
        // 初始化输入信息
        updateTickerBase(this.tickerInfo);
        // 暂停交易显示
        updateSuspendTime(this.tickerInfo);
    }

    @Override
    public void onPositionPush(PositionInfo orderInfo) {

    }

    @Override
    public void onQuoteUpdated(TickerQuote quote, QuoteUtils.OrderSettings orderSettings) {
        // A null quote is ignored, leaving the chart, header and quantity input on their previous
        // values.
        if (quote == null) return;
        // 图表价格区
        chartInfoLayout.onQuoteUpdate(quote);
        // ticker/quote信息
        tickerInfoLayout.updateQuote(quote, orderSettings);
        // When usePrePostPrice is set, the quantity input gets getpPrice; otherwise, including
        // when the settings are null, it gets getPrice.
        String quotePrice = orderSettings != null && orderSettings.usePrePostPrice
                ? quote.getpPrice() : quote.getPrice();
        quantityInput.setPrice(quotePrice);
    }

    @Override
    public void onAccountUpdated(AccountBalance accountBalance) {
        if (accountBalance != null) {
            // The balance is mapped into order fields with a null second argument, and only
            // getLostSize of the result is used, as the input's increase size.
            OrderFields orderFields = OrderTypeUtils.applyPositionMap(accountBalance, null);
            quantityInput.setIncreaseSize(orderFields.getLostSize());
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Chart data loading resumes each time the page becomes visible and is paused again in
        // onUserInvisible.
        if (chartInfoLayout != null) {
            chartInfoLayout.loadData();
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DayTradeFragment) {
            // Copies the parent's enabled state, price text and quantity text into this page, so
            // values entered on the parent appear here.
            autoSendLayout.setAutoSendEnabled(((DayTradeFragment) parentFragment).isOrderEnabled());
            quantityInput.setPrice(((DayTradeFragment) parentFragment).getPriceText()); //打开时将界面的值也传到button界面
            quantityInput.setText(((DayTradeFragment) parentFragment).getQuantityText()); //打开时将界面的值也传到button界面
        }
        // This subscription is paired with the unsubscribe in onUserInvisible, using the same
        // brokerId and listener.
        TradeSubscriptionManager.getInstance().subscribe(accountInfo.brokerId, this);
        //订阅该ticker的tradeticker-服务
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // The service or its ticker API may be absent, in which case the account id is not set.
        if (tradeService != null) {
            TickerTradeApi tickerTradeApi = tradeService.getTickerServiceFor(tickerInfo.getTickerId());
            if (tickerTradeApi != null) {
                tickerTradeApi.setAccountId(accountInfo.brokerId);
            }
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (chartInfoLayout != null) {
            chartInfoLayout.pauseData();
        }
        // accountInfo and tickerInfo are dereferenced without null checks here and in
        // onUserVisible, so both must be set before the page's visibility changes.
        TradeSubscriptionManager.getInstance().unsubscribe(accountInfo.brokerId, this);

        // 取消订阅对应的ticker
        TickerTradeManager tickerTradeManager = TickerManager.getInstance().getTicker(tickerInfo.getTickerId());
        // Pausing the chart is skipped when the manager has no entry for this ticker.
        if (tickerTradeManager != null) {
            tickerTradeManager.pauseChart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chartInfoLayout != null) {
            // Detaches the chart layout's presenter on destroy; the null check covers a destroy
            // that happens before initViews ran.
            chartInfoLayout.detachPresenter();
        }
    }

    @Override
    public void onOrderPush(AccountStateEvent event) {
        // Pushes for any other ticker are dropped.
        if (!TextUtils.equals(tickerInfo.getTickerId(), event.tickerId)) {
            return;
        }
        if (event.secAccountId != accountInfo.secAccountId) {
        }
    }

    @Override
    public void hideKeyboard() {
        ViewEffectUtils.shakeView(quantityInput);
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        // bindData registers orderViewListener on this dispatcher, so chart order taps reach the
        // popup code below.
        return chartManager;
    }

    protected final TradeOrderView.OrderTapListener orderViewListener = new TradeOrderView.OrderTapListener() {
        // Holds the one popup this listener shows. Each new tap dismisses the old popup before
        // opening the next, so this listener has at most one popup open.
        protected TradeChoicePopup popup;

        @Override
        public void onOrderTap(Context context, View view, List<OrderItem> orderItems, int defaultColor, RectF targetRect, int orderViewWidth, TradeOrderView.OnOrderSelectedListener info) {
            try {
                // Background built from the tap's default color at 0.88 alpha and a rounding value
                // of 4.0F.
                GradientDrawable drawable = DrawableUtils.createRoundDrawable(com.talvidor.financechats.util.ColorUtils.withAlpha(0.88f, defaultColor), new float[]{4.0F});

                if (popup != null) {
                    popup.dismiss();
                }
                popup = new TradeChoicePopup(context, orderItems, drawable, info);
                // Placed near the tapped rect of the order view, with buttonLayout and the order
                // view width passed for positioning.
                popup.showNear(view, targetRect, buttonLayout, orderViewWidth);
            } catch (Exception e) {
                // Failures while building or showing the popup are logged instead of being thrown
                // to the chart view.
                Logger2.error("ButtonPlaceOrderFragment", e.getMessage());
            }
        }


    };

    private void updateSuspendTime(TickerBase tickerInfo) {
        // For a non-crypto ticker the view is hidden only if it was inflated before; nothing is
        // inflated.
        if (!ColorUtils.isCrypto(tickerInfo)) {
            if (suspendTimeView != null) {
                suspendTimeView.setForceHide(true);
            }
            return;
        }
        if (suspendTimeView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept in
            // suspendTimeView and reused for later crypto tickers.
            ViewStub viewStub = (ViewStub) findView(R.id.crypto_suspend_time_view_stub);
            View inflate = viewStub.inflate();
            suspendTimeView = (SuspendTimeView) inflate;
        }
        // Clears force-hide for a crypto ticker, undoing a hide set earlier by a non-crypto
        // ticker.
        suspendTimeView.setForceHide(false);
    }
}
