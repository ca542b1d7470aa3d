/*
 * Screen for placing or modifying a paper-trading stock order. initData reads the intent extras
 * into one shared OrderFields, orderParams, and resolves the paper account. loadData closes the
 * screen if the account or ticker is missing; otherwise it subscribes to quotes and fills the
 * form. Quote callbacks, form callbacks and the presenter's periodic balance updates all write
 * into orderParams and recompute the maximum quantity. Once the form and interceptor checks pass,
 * the presenter sends the order. Quote and account refresh are paused and resumed with the
 * activity lifecycle.
 */
package com.talvidor.trade.simulated.order;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorChainImpl;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceRangeInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceStepInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OddLotInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.StopPriceTickCheck;
import com.talvidor.library.broker.common.order.normal.view.TickerInfoLayout;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.view.FormFieldsLayoutV2;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor;
import com.talvidor.library.trade.order.common.views.BidAskLayout;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.trade.simulated.SimulatedTradeOrderDescLayout;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;
import com.talvidor.trademodule.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SimulatedTradePlaceOrderActivity extends TradeMvpActivity<SimulatedTradePlaceOrderPresenter>
        implements PriceClickListener, FormFieldsLayoutV2.ScrollListener, FormFieldsLayoutV2.FormListener,
        RealTimeSubscriptor.QuoteListener, SimulatedTradePlaceOrderPresenter.PlaceOrderView {

    private NestedScrollView scrollLayout;
    private TickerInfoLayout tickerInfoLayout;
    private BidAskLayout bidAskLayout;
    private FormFieldsLayoutV2 formFieldsLayout;
    private RealTimeSubscriptor orderManager;
    /**
     * Latest quote for the current ticker, set only by quote callbacks whose ticker id matches
     * orderParams.ticker; refreshQuoteViews reads it, so it runs only after this is set.
     */
    private TickerQuote realTimeTicker;
    private TextView submitButton;
    private SimulatedTradeOrderDescLayout descLayout;
    /**
     * Single order state shared by the form, the description layout and submission;
     * onAccountInfoLoaded replaces it with the object returned by OrderTypeUtils.applyPositionMap.
     */
    private OrderFields orderParams = new OrderFields();
    private SimulatedTradeAccount paperAccount;
    /**
     * Available funds from the latest balance, converted to the ticker currency when a rate
     * exists; updateMaxQuantity divides it by the order price.
     */
    private String availableFunds;
    /**
     * Settings built from the latest quote; its preferPrePrice flag decides whether pPrice or
     * price becomes the market price.
     */
    private QuoteUtils.OrderSettings quoteInfo;
    /**
     * 模拟交易Id
     */
    private String paperId;

    /**
     * ticker是否已经加载，
     */
    private boolean tickerLoaded = false;

    /**
     * 模拟交易期权入口Layout
     */
    private LinearLayout paperOptionLayout;
    private LinearLayout openAccountLayout;
    private View editorIcon;
    private View editorLabel;
    private TextView openAccountDesc;
    /**
     * 表示从ticker页面跳转过来
     */
    private String isFromTicker;

    @Override
    protected SimulatedTradePlaceOrderPresenter createPresenter() {
        // If paperAccount or the ticker is still unset when this runs, the presenter comes back
        // without an account binding.
        return obtainPresenter();
    }

    /**
     * The presenter is created only once, but bindPaperAccount runs on every call. It reads
     * paperAccount and orderParams.ticker, so it runs only when both are set.
     */
    protected SimulatedTradePlaceOrderPresenter obtainPresenter() {
        if (presenter == null) {
            presenter = new SimulatedTradePlaceOrderPresenter();
        }
        if (paperAccount != null && orderParams.ticker != null) {
            presenter.bindPaperAccount(paperAccount, orderParams.ticker.getTickerId(), orderParams.isModify, orderParams.isClose);
        }
        return presenter;
    }

    @Override
    protected String getPageName() {
        // The comparison ignores case, so "Ticker" also picks the ticker-page name; a missing
        // extra gives the menu page name.
        if (!TextUtils.isEmpty(isFromTicker) && isFromTicker.equalsIgnoreCase("ticker")) {
            // 股票---StockPapertrading_StockTrade
            return "StockPapertrading_StockTrade";
        } else {
            return "Menu_papertrading_stocktrade";
        }
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.App_Updates_PaperTrading_0004);
        getCustomActionBar().refreshTheme();
    }

    @Override
    protected void initData() {
        // Every extra is read as a string, and flags go through Boolean.parseBoolean, so a missing
        // or non-"true" value counts as false.
        paperId = getIntentExtra("paper_id");
        this.isFromTicker = getIntentExtra("is_from_ticker");
        String accountId = getIntentExtra("account_id");
        String isClosePosition = getIntentExtra("order_is_close_position");
        if (Boolean.parseBoolean(isClosePosition)) {
            orderParams.isClose = true;
            // A close-position order also turns off the modify action.
            orderParams.isEnableModifyAction = false;
        }
        // The account is looked up by paper id and account id, with a default as fallback. A null
        // result stops here with no ticker set, and loadData then closes the screen.
        paperAccount = SimulatedTradeAccountManager.getInstance().findAccountOrDefault(paperId, accountId);
        if (paperAccount == null) {
            return;
        }
        // Time-in-force choices and extended-hours support come from the account, before the form
        // is built from orderParams.
        orderParams.mTimeInForces = paperAccount.timeInForces;
        orderParams.isSupportExtHour = paperAccount.supportOutsideRth;
        // ticker
        String tickerJson = getIntentExtra("ticker_json_info");
        // A ticker from this extra takes priority over the one in the modified order. A parse
        // failure or null result leaves the ticker unset.
        if (!TextUtils.isEmpty(tickerJson)) {
            try {
                TickerBase tickerBase = JSON.parseObject(tickerJson, TickerBase.class);
                if (tickerBase != null) {
                    orderParams.ticker = tickerBase;
                }
            } catch (Exception ex) {
                // 兼容解析ticker出错
            }
        }
        // 修改订单
        String isModify = getIntentExtra("order_is_modify");
        orderParams.isModify = Boolean.parseBoolean(isModify);
        if (orderParams.isModify) {
            // 修改模式，解析order参数
            String jsonStr = getIntentExtra("order_json_str");
            // Any exception here is swallowed, including a failed parse or reading fields from a
            // null result. Fields assigned before the failure keep their values and the rest stay
            // unset.
            try {
                Order2 order = JSON.parseObject(jsonStr, Order2.class);
                orderParams.mOrderId = order.orderId;
                orderParams.mAssetType = order.assetType;
                orderParams.mOptionAction = order.action;
                orderParams.mOrderType = order.orderType;
                orderParams.mQuantity = order.totalQuantity;
                orderParams.mLmtPrice = order.lmtPrice;
                orderParams.mAuxPrice = order.auxPrice;
                orderParams.mTimeInForce = order.timeInForce;
                orderParams.mOutsideRegularTradingHour = order.outsideRegularTradingHour;
                // A ticker already read from ticker_json_info is kept.
                if (orderParams.ticker == null) {
                    orderParams.ticker = order.ticker;
                }
            } catch (Exception ex) {
            }
        } else {
            // 买入/卖出，获取方向
            String action = getIntentExtra("order_action");
            // An action from the extras replaces the default; without one, mOptionAction keeps its
            // starting value.
            if (!CollectionUtils.isEmpty(action)) {
                orderParams.mOptionAction = action;
            }
            // 数量
            String quantity = getIntentExtra("order_quantity");
            if (!CollectionUtils.isEmpty(quantity)) {
                orderParams.mQuantity = quantity;
            } else {
                // 获取默认买入数量
                if (orderParams.ticker != null) {
                    // Without a quantity extra, a default is computed only when a ticker is known.
                    // calculateAmount is called with null and zero, and intValue truncates the
                    // result, so 12.7 becomes 12.
                    BigDecimal buyAmount = OrderSettingConfig.getInstance().calculateAmount(null, BigDecimal.ZERO);
                    if (buyAmount != null) {
                        orderParams.mQuantity = String.valueOf(buyAmount.intValue());
                    }
                }
            }
        }
        // The quantity slider is forced hidden for any account whose paperType is non-zero.
        orderParams.isForceHideQuantitySlide = paperAccount.paperType != 0;
        // 初始化修改订单类型
        orderParams.mOrderTypes = OrderTypeUtils.getModifyOrderTypes(orderParams.isModify, orderParams.mOrderType, paperAccount.orderTypes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_simulated_trade_place_order;
    }

    @Override
    protected void initListeners() {
        // Only binds views here; initObservers attaches listeners to these same fields, so they
        // must already be assigned when it runs.
        scrollLayout = (NestedScrollView) findViewById(R.id.scroll_layout);
        tickerInfoLayout = (TickerInfoLayout) findViewById(R.id.ticker_info_layout);
        bidAskLayout = (BidAskLayout) findViewById(R.id.bid_ask_layout);
        formFieldsLayout = (FormFieldsLayoutV2) findViewById(R.id.form_fields_layout);
        formFieldsLayout.enableFullStyle(true);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        openAccountLayout = findViewById(R.id.layout_open_account);
        paperOptionLayout = findViewById(R.id.layout_paper_option);
        editorIcon = findViewById(R.id.editor_icon);
        editorLabel = findViewById(R.id.editor_label);
        openAccountDesc = findViewById(R.id.tv_open_account_desc);
        descLayout = (SimulatedTradeOrderDescLayout) findViewById(R.id.desc_content_layout);
        descLayout.load(-1);
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        formFieldsLayout.setListener(this);
        formFieldsLayout.setScrollViewForVisibleListener(this);
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                submitOrder();
            }
        });
        // The click handler checks its own conditions, so a tap can do nothing even though the
        // layout is clickable.
        paperOptionLayout.setOnClickListener(this::onPaperOptionClick);
    }

    // 模拟交易期权入口
    private void onPaperOptionClick(View v) {
        // Does nothing unless the user has a derivative account and the paper option A/B flag is
        // on. updateEditorVisibility uses the same test to hide the editor views.
        if (!TradeAccountDataManager.getInstance().hasDerivativeAccount() || !ABTestManager.getInstance().isPaperTradeOptRatioEnabled())
            return;
        TalvidorReportManager.reportPageClick(getPageName(), SuperBaseActivity.lastPageName, "click", ReportParams.from("content_type", "paperOption_btn").create());
        JumpRouter.jump(this, ActionCollection.paperOptionRoute(orderParams.ticker, false, -1, paperId));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Every step below needs both values, so a missing account or ticker from initData closes
        // the screen.
        if (paperAccount == null || orderParams.ticker == null) {
            finish();
            return;
        }
        tickerInfoLayout.updateTickerInfo(orderParams.ticker);
        tickerInfoLayout.setModify(true);
        // 查询权限
        subscribeLevelOneQuote();
        // 行情订阅
        orderManager = new RealTimeSubscriptor(this, this);
        orderManager.subscribe(orderParams.ticker.getTickerId());
        // 初始化表单
        formFieldsLayout.initData(orderParams);
        // 订单描述
        descLayout.updateAccountInfo(null, orderParams);
        // 更新提交按钮样式
        updateSubmitStyle(orderParams.mOptionAction);
        // 开户入口
        updateOpenAccountEntry();
        // 更新编辑图标可见性
        updateEditorVisibility();
    }

    /**
     * 更新期权编辑图标可见性
     */
    private void updateEditorVisibility() {
        // 非期权/或ABTest未开启，不展示编辑器图标
        if (!TradeAccountDataManager.getInstance().hasDerivativeAccount() || !ABTestManager.getInstance().isPaperTradeOptRatioEnabled()) {
            // Nothing here makes these views visible again; when the check passes they keep the
            // visibility set in the layout.
            editorIcon.setVisibility(View.GONE);
            editorLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 更新开通账户入口
     */
    private void updateOpenAccountEntry() {
        // States 0 and 1 hide the entry and remove its click listener. State 2 shows it with its
        // description and the deposit-guide click. Any other value leaves the layout as it was.
        int openState = presenter.getOpenAccountState();
        switch (openState) {
            case 0:
            case 1:
                openAccountLayout.setVisibility(View.GONE);
                openAccountLayout.setOnClickListener(null);
                break;
            case 2:
                openAccountLayout.setVisibility(View.VISIBLE);
                openAccountDesc.setText(R.string.App_Updates_PaperTrading_0007);
                openAccountLayout.setOnClickListener(this::onDepositGuideClick);
                break;
        }
    }

    /**
     * 点击开户入口
     */
    private void onDepositGuideClick(View v) {
        TalvidorReportManager.reportPageClick(getPageName(), SuperBaseActivity.lastPageName, "click", ReportParams.from("content_type", "depositGuide_link").create());
        // The service is fetched before token verification, and the hint is shown only after the
        // token check succeeds and only if the service exists; on failure nothing happens.
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                if (tradeService != null) {
                    tradeService.showSymbolHint(SimulatedTradePlaceOrderActivity.this, "8");
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 权限设置
     */
    private void subscribeLevelOneQuote() {
        // applyQuotePermission receives the permission result for the ticker's exchange code.
        // bindPendingTicker runs this again once the real-time ticker replaces the first one.
        // Without the service, the bid/ask layout keeps its current visibility.
        ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (service != null) {
            service.isUserSubscribed(orderParams.ticker.getExchangeCode(), this::applyQuotePermission);
        }
        // Set whether or not the service exists, so taps on bid/ask prices always reach
        // onPriceClick.
        bidAskLayout.setPriceClickListener(this);
    }

    /**
     * Level-one permission shows the bid/ask layout and applies the NBBO flag; without it the
     * layout is hidden. The third flag is ignored.
     */
    private void applyQuotePermission(boolean isHasLv1, boolean isNbbo, boolean unused) {
        Logger2.logInfo(tag, "onPermissonGet, isHasLv1:" + isHasLv1 + ", isNbbo:" + isNbbo);
        if (isHasLv1) {
            bidAskLayout.setVisibility(View.VISIBLE);
            bidAskLayout.setIsNBBO(isNbbo);
        } else {
            bidAskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resumeRefresh();
        }
        // orderManager stays null until loadData creates it, and loadData can return before that,
        // hence the check here and in onPause and onDestroy.
        if (orderManager != null) {
            orderManager.startRefresh();
        }
        tickerInfoLayout.expandChart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pauseRefresh();
        }
        if (orderManager != null) {
            orderManager.stopRefresh();
        }
        tickerInfoLayout.collapseChart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderManager != null) {
            orderManager.destroy();
        }
    }

    /**
     * Runs once, on the first matching quote from onQuoteUpdated. It replaces orderParams.ticker
     * with that quote object, redraws the ticker header and repeats the permission lookup. Later
     * calls return at the tickerLoaded check.
     */
    private void bindPendingTicker() {
        if (tickerLoaded)
            return;
        // 绑定ticker
        if (realTimeTicker != null) {
            tickerLoaded = true;
            orderParams.ticker = realTimeTicker;
            tickerInfoLayout.updateTickerInfo(orderParams.ticker);
            subscribeLevelOneQuote();
        }
    }

    @Override
    public void onQuoteError() {

    }

    // ======================== QuoteListener 实时行情 ============================

    @Override
    public void onQuoteUpdated(TickerQuote tickerQuote) {
        // The order settings are built on the callback's thread, with an empty region when no
        // ticker is set, and the view work is posted to the UI thread.
        QuoteUtils.OrderSettings thisQuoteInfo = QuoteUtils.buildOrderSettings(SimulatedTradePlaceOrderActivity.this, tickerQuote, this.orderParams.ticker == null ? "" : String.valueOf(this.orderParams.ticker.getRegionId()));
        runOnUiThread(() -> onTickerQuoteReady(tickerQuote, thisQuoteInfo));
    }

    private void onTickerQuoteReady(TickerQuote tickerQuote, QuoteUtils.OrderSettings quoteSettings) {
        // The screen may be finishing by the time the posted work runs. Quotes whose ticker id
        // differs from the order ticker are dropped.
        if (isFinishing())
            return;
        if (!TextUtils.equals(orderParams.ticker.getTickerId(), tickerQuote.getTickerId()))
            return;

        realTimeTicker = tickerQuote;
        this.quoteInfo = quoteSettings;
        bindPendingTicker();
        refreshQuoteViews();
    }

    // 全量quote
    @Override
    public void onQuoteDetail(TickerQuote ticker) {
        QuoteUtils.OrderSettings thisQuoteInfo = QuoteUtils.buildOrderSettings(SimulatedTradePlaceOrderActivity.this, ticker, this.orderParams.ticker == null ? "" : String.valueOf(this.orderParams.ticker.getRegionId()));
        runOnUiThread(() -> applyTickerQuote(ticker, thisQuoteInfo));
    }

    /**
     * Same steps as onTickerQuoteReady, except the detail quote is never bound as the order
     * ticker.
     */
    private void applyTickerQuote(TickerQuote tickerQuote, QuoteUtils.OrderSettings quoteSettings) {
        if (isFinishing())
            return;
        if (!TextUtils.equals(orderParams.ticker.getTickerId(), tickerQuote.getTickerId()))
            return;

        realTimeTicker = tickerQuote;
        this.quoteInfo = quoteSettings;
        refreshQuoteViews();
    }

    /**
     * Pushes the latest quote to the header, bid/ask, form and description. It then takes pPrice
     * as the market price when quoteInfo prefers it, otherwise price; an empty value keeps the
     * previous mMarketPrice. The maximum is recomputed after that.
     */
    private void refreshQuoteViews() {
        tickerInfoLayout.updateQuote(realTimeTicker);
        bidAskLayout.setRealTime(realTimeTicker);
        formFieldsLayout.setPriceData(orderParams, realTimeTicker, quoteInfo);
        descLayout.updateOrderDetails(orderParams);
        String price = quoteInfo != null && quoteInfo.preferPrePrice ? realTimeTicker.getpPrice() : realTimeTicker.getPrice();
        if (!CollectionUtils.isEmpty(price)) {
            orderParams.mMarketPrice = price;
        }
        // 最大可用
        updateMaxQuantity();
    }

    @Override
    public void onDealUpdated(TickerQuote tickerQuote) {
    }

    // ======================== 账户设置 ============================

    @Override
    public void onAccountInfoLoaded(AccountBalance accountBalance) {
        // 将持仓账户数据赋值到orderParams
        orderParams = OrderTypeUtils.applyPositionMap(accountBalance, orderParams);
        // orderParams was just reassigned to applyPositionMap's result, so the simulated flag is
        // set on that object.
        orderParams.isSimulatedTrade = true;
        // Conversion needs both a rate and a valid funds number, and keeps the original scale with
        // HALF_UP. If getScale reports 2 for 1000.50, then at rate 7.1234 the result is 7126.9617,
        // which rounds to 7126.96. Otherwise the raw string is used as is.
        BigDecimal rate = orderParams.getAccountForTickerCurrencyRate();
        if (rate != null && NumberUtils.isValidNumber((Object) accountBalance.availableFunds)) {
            int scale = NumberUtils.getScale(accountBalance.availableFunds);
            availableFunds = NumberUtils.parseDecimal(accountBalance.availableFunds).multiply(rate).setScale(scale, RoundingMode.HALF_UP).toString();
        } else {
            availableFunds = accountBalance.availableFunds;
        }
        // The maximum is recomputed with the new funds before the currency and description views
        // refresh.
        updateMaxQuantity();
        formFieldsLayout.updateCurrency(orderParams);
        descLayout.updateAccountInfo(accountBalance, orderParams);
        descLayout.showBuyingPower(availableFunds, orderParams.getTickerCurrencySymbol());
    }

    private void updateSubmitStyle(String action) {
        int textColor = ThemeUtils.resolveThemeColor(submitButton.getContext(), com.talvidor.resource.R.attr.c312);
        int[] colors = new int[]{
                ThemeUtils.resolveThemeColor(submitButton.getContext(), com.talvidor.resource.R.attr.jd005),
                ThemeUtils.resolveThemeColor(submitButton.getContext(), com.talvidor.resource.R.attr.jd006)
        };
        submitButton.setTextColor(textColor);
        submitButton.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new float[]{4f}, colors));
    }

    @Override
    public void onActionChanged(String action) {
        orderParams.mOptionAction = action;
        // The form is refreshed for the new side before the button is restyled.
        formFieldsLayout.refreshOnAction(orderParams);
        updateSubmitStyle(action);
    }

    @Override
    public void onTimeInForceChanged(String timeInForce) {
        orderParams.mTimeInForce = timeInForce;
    }

    @Override
    public void onModeChanged(String orderType) {
        orderParams.mOrderType = orderType;
        formFieldsLayout.refreshForOrder(orderParams);
        // A change of order type refreshes the form and the quantity description, then recomputes
        // the maximum.
        descLayout.updateQuantity(orderParams);
        updateMaxQuantity();
    }

    @Override
    public void onTrailingStepChanged(String trailingStop, String quantityStr) {

    }

    @Override
    public void onQuantityInputChanged(String quantity, String quantityStr) {
        // Quantity edits only update the state and the extras description; the maximum is left
        // alone.
        orderParams.mQuantity = quantity;
        descLayout.updateOrderExtras(orderParams);
    }

    @Override
    public void onLimitPriceChanged(String limitPrice) {
        // Price edits update their description and recompute the maximum. onStopPriceChanged does
        // the same for the stop price.
        orderParams.mLmtPrice = limitPrice;
        descLayout.updateLimitDetails(orderParams);
        updateMaxQuantity();
    }

    @Override
    public void onStopPriceChanged(String stopPrice) {
        orderParams.mAuxPrice = stopPrice;
        descLayout.updateStopDetails(orderParams);
        updateMaxQuantity();
    }

    @Override
    public void onInputFlagChanged(boolean flag) {
        orderParams.mOutsideRegularTradingHour = flag;
    }

    /**
     * 更新最大可用数量
     */
    private void updateMaxQuantity() {
        // 最大可用
        String totalPositions = orderParams.getPositionNumber();
        // A positive position with SELL, or a negative one with BUY, closes the position, so the
        // maximum is the position string itself, e.g. "-300" when covering 300 short. A missing
        // position parses as zero and goes to the funds branch.
        boolean isHoldShort = NumberUtils.parseDecimalOrZero(totalPositions).doubleValue() > 0 && "SELL".equals(orderParams.mOptionAction);
        boolean isHoldBuyToCover = NumberUtils.parseDecimalOrZero(totalPositions).doubleValue() < 0 && "BUY".equals(orderParams.mOptionAction);
        if (isHoldShort || isHoldBuyToCover) {
            // 平仓时，最大数量为持仓数量
            formFieldsLayout.applyFullPosition(orderParams.ticker.getTickerId(), totalPositions);
            return;
        }
        // Funds divided by price, rounded down to whole units: 10000 / 37.5 = 266.67 gives 266. If
        // either value is zero or negative, the maximum is "0".
        BigDecimal calculPrice = NumberUtils.parseDecimal(orderParams.getCalculPrice());
        if (calculPrice.compareTo(BigDecimal.ZERO) > 0 && NumberUtils.parseDecimal(availableFunds).compareTo(BigDecimal.ZERO) > 0) {
            String max = NumberUtils.parseDecimal(availableFunds).divide(calculPrice, 0, RoundingMode.FLOOR).toString();
            formFieldsLayout.applyFullPosition(orderParams.ticker.getTickerId(), max);
        } else {
            formFieldsLayout.applyFullPosition(orderParams.ticker.getTickerId(), "0");
        }
    }

    // =======================下单回调===========================

    @Override
    public void onCreateOrderSuccess(String orderId) {
        // Hides the loading dialog from onOrderCheckResult, returns RESULT_OK and closes this
        // screen. It then routes to the order result screen with the paper id, account id and new
        // order id.
        LoadingDialogManager.hideLoading();
        setResult(RESULT_OK);
        finish();
        JumpRouter.jump(this, ActionCollection.paperOrderResultRoute(
                String.valueOf(paperAccount.paperId), String.valueOf(paperAccount.id), orderId));
    }

    @Override
    public void onModifyOrderSuccess() {
        LoadingDialogManager.hideLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOrderError(String errorMessage) {
        // The screen stays open so the order can be edited and sent again; the dialog shows the
        // returned message under a fixed title.
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(this, getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069), errorMessage);
    }

    /**
     * Form validation runs first. The four checks then run as a chain starting at index 0 over
     * orderParams, and onOrderCheckResult receives the outcome.
     */
    private void submitOrder() {
        if (!formFieldsLayout.checkInputValid(orderParams)) {
            return;
        }

        // 下单前校验
        List interceptors = new ArrayList<>();
        interceptors.add(new OddLotInterceptor());
        interceptors.add(new LmtPriceRangeInterceptor());
        interceptors.add(new LmtPriceStepInterceptor());
        interceptors.add(new StopPriceTickCheck());

        InterceptorChainImpl interceptorChain = new InterceptorChainImpl(interceptors, 0, this.orderParams);
        interceptorChain.proceed(this, orderParams, this::onOrderCheckResult);
    }

    private void onOrderCheckResult(boolean result, OrderFields contextOrderParams, boolean isInternalError) {
        // Only a passing chain submits; a failed or internal-error result does nothing here. The
        // chain's contextOrderParams is submitted, and the non-cancelable dialog stays up until a
        // presenter callback hides it.
        if (result) {
            LoadingDialogManager.showLoadingNotCancelable(this, "");
            TalvidorReportManager.reportPageClick(getPageName(), SuperBaseActivity.lastPageName, "click", ReportParams.from("content_type", "papertrading_btn").create());
            presenter.submitOrder(contextOrderParams);
        }
    }

    /**
     * 滑动到指定View
     */
    @Override
    public void scrollViewToVisible(View view) {
        ViewEffectUtils.scrollToView((View) scrollLayout, view);
    }

    @Override
    public void onPriceClick(String clickPrice) {
        // 点击价格
        formFieldsLayout.setClickPrice(clickPrice);
    }
}
