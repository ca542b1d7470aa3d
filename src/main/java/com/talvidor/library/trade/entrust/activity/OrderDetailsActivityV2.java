/*
 * Shows the details of one trade order and lets the user cancel or modify it. The static starters
 * put the order id, asset type, account info, an optional ticker, an action and source flags into
 * the intent. initData reads them back, ensurePresenter picks a presenter class from the account's
 * broker checks, and loadData asks that presenter to load the order. The presenter answers through
 * the View2 callbacks (showDetails, setCancelEnabled, setModifyEnabled, the submitCancel results),
 * which fill the header, the item list, the buttons and the fee view. Refreshes come from
 * pull-to-refresh, order pushes for the same account and order, trade refresh events, and OK
 * results from launched screens.
 */
package com.talvidor.library.trade.entrust.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.model.CommentCategory;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostRelationGroupBean;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.PdfDocUrl;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.chart2.ChartType;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.HKCashManagerGuide;
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.tradeshare.activity.TradeShareBuySellActivity;
import com.talvidor.library.broker.views.TalvidorArmIntroduceView;
import com.talvidor.library.broker.wbsg.order.details.OrderFeeDetailsView;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsPresenter;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.details.OrderDetailsAdapter;
import com.talvidor.library.trade.entrust.presenter.OrderDetailsPresenter;
import com.talvidor.library.trade.entrust.presenter.WBAUOrderDetailsPresenter;
import com.talvidor.library.trade.entrust.presenter.WBHKOrderDetailsPresenter;
import com.talvidor.library.trade.entrust.presenter.WBJPOrderDetailsPresenter;
import com.talvidor.library.trade.entrust.presenter.WBSGOrderDetailsPresenter;
import com.talvidor.library.trade.entrust.view.BottomActionView;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.entrust.view.OptionOrderDetailsHeaderView;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

import kotlin.Unit;

public class OrderDetailsActivityV2 extends TradeMvpActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ActivityResultListener, BaseOrderDetailsPresenter.View2 {
    private WbSwipeRefreshLayout swipeRefresh;//刷新视图
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private View topView;
    private OptionOrderDetailsHeaderView headerView;
    private OrderFeeDetailsView feeDetailsView;//手续费详情
    private BottomActionView cancelButton;
    private BottomActionView modifyButton;
    private BottomActionView quoteButton;
    private WaringTipsView orderSourceTips; // 显示订单来源信息

    private TalvidorTextView titleView;
    /**
     * True once the title has been animated in. It is checked with the scroll position so that
     * each crossing of scrollThreshold starts only one animation.
     */
    private boolean titleShown;
    /**
     * Set while a title animation runs and cleared in onAnimationEnd. The scroll listener starts
     * no new animation while it is set, so a threshold crossing during a run is picked up only on
     * a later scroll event.
     */
    private boolean animating;
    /**
     * Pixel size of the dd24 dimension, read in initListeners. It is both the scroll offset that
     * toggles the title and the distance the title slides during animateTitle.
     */
    private int scrollThreshold;

    /**
     * Read from the "mOrder_id" extra. If it is empty, hasValidOrder fails and loadData closes the
     * screen.
     */
    protected String orderId;
    protected StockSimpleQuoteView quoteView;
    private LinearLayout actionBarLayout;
    private View placeEmptyView;

    /**
     * Comes from the intent when the starter had an order ticker; otherwise showDetails fills it
     * from the loaded order. The quote view, sharing, P&L and the ARMS card read it.
     */
    private TickerBase ticker;


    //用于标示用户是否做过取消、修改等操作，在结束之后，通知订单页面也做相应动作
    protected boolean orderChanged = false;
    /**
     * Makes showDetails report the page view only on the first delivery of details, not on every
     * refresh.
     */
    private boolean firstLoad = true;
    private LinearLayout operationLayout;
    private AccountInfo accountInfo;
    /**
     * Set in showDetails when the order's assetType is "crypto". It hides modify, shows the risk
     * text, enables adapter splits and is passed to the side color lookup.
     */
    boolean cryptoAsset;

    private IconFontTextView shareView;
    private SubmitButton tickerPlButton;

    private String assetType;
    private TalvidorTextView riskDescView;

    /**
     * Side color worked out in applyStatusColor. The scroll listener applies it to the action bar
     * with an alpha ratio; it stays 0 until the first showDetails.
     */
    private int barColor;

    @Override
    protected MvpPresenter createPresenter() {
        return ensurePresenter();
    }

    @Override
    protected String getPageName() {
        // The lite-mode flag from the intent picks another page name; showDetails uses this name
        // when it reports the first page view.
        if (getIntent().getBooleanExtra("from_lite_mode", false)) {
            return "lite_placeOrder_details";
        }
        return "WtradeOrders.OrdersDetail";
    }

    /**
     * Builds the extra report parameters for the first page view. The order id, symbol and ticker
     * id are each added only when non-empty. It returns an empty string when there is no ticker
     * and null if building throws.
     */
    private String onDrawPrepared() {
        try {
            TickerBase ticker = this.ticker;
            if (ticker == null) {
                return "";
            }
            ReportParams params = ReportParams.builder();
            if (!TextUtils.isEmpty(orderId)) {
                params.addKeyMap("orderid", orderId);
            }
            String symbol = ticker.getSymbol();
            if (!TextUtils.isEmpty(symbol)) {
                params.addKeyMap("symbol", symbol);
            }
            String tickerId = ticker.getTickerId();
            if (!TextUtils.isEmpty(tickerId)) {
                params.addKeyMap("ticker_id", tickerId);
            }
            return params.create();
        } catch (Exception e) {
            return null;
        }
    }

    private TalvidorArmIntroduceView armsCard;
    private HKCashManagerGuide hkCashGuide;

    /**
     * A null order is ignored. Otherwise the order's own id and asset type are forwarded, and
     * startWithTicker adds its ticker when one is present.
     */
    public static void startWithOrder(Context context, AccountInfo accountInfo, Order2 order) {
        if (order == null)
            return;
        startWithTicker(context, accountInfo, order.orderId, order.assetType, order);
    }


    /**
     * Starts without an action and with fromPlaceOrder false, so the HK cash guide never shows on
     * this path.
     */
    public static void startBasic(Context context, AccountInfo accountInfo, String orderId, String assetType, boolean fromLite) {
        startFull(context, accountInfo, orderId, assetType, null, fromLite, false);
    }

    /**
     * 真实使用的账户信息是由accountInfo传入来决定的。
     * context为非activity的情况下，会增加Intent.FLAG_ACTIVITY_NEW_TASK
     */
    public static void startFull(Context context, AccountInfo accountInfo, String orderId, String assetType, String action, boolean fromLite, boolean fromPlaceOrder) {
        Intent intent = new Intent(context, OrderDetailsActivityV2.class);
        // CLEAR_TOP together with SINGLE_TOP makes an existing instance in the task receive
        // onNewIntent instead of a fresh instance being created; onNewIntent therefore reloads the
        // intent and rebuilds the presenter.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These extra keys must match the keys that initData reads.
        intent.putExtra("mOrder_id", orderId);
        intent.putExtra("mOrder_asset_type", assetType);
        intent.putExtra("mOrder_action", action);
        intent.putExtra("trade_intent_key_account_info", accountInfo);
        intent.putExtra("from_lite_mode", fromLite);
        intent.putExtra("from_place_order", fromPlaceOrder);
        context.startActivity(intent);
    }

    /**
     * 订单中带有ticker时一并传入，用于直接显示行情。
     */
    public static void startWithTicker(Context context, AccountInfo accountInfo, String orderId, String assetType, Order2 order) {
        // No action, lite or place-order extras are set, so initData reads null and false for
        // them.
        Intent intent = new Intent(context, OrderDetailsActivityV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mOrder_id", orderId);
        intent.putExtra("mOrder_asset_type", assetType);
        intent.putExtra("trade_intent_key_account_info", accountInfo);
        // Passing the ticker lets initListeners bind the quote view right away, before the order
        // has loaded.
        if (order != null && order.ticker != null) {
            intent.putExtra("mOrder_ticker_base", order.ticker);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initData reads the new order's extras and not the old
        // ones.
        setIntent(intent);
        initData();
        // ensurePresenter only builds a presenter when the field is null. Without this reset, the
        // old order's presenter would be reused. The old one is detached first.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
            presenter.detachView();
        }
        presenter = null;
        presenter = ensurePresenter();
        if (presenter != null) {
            if (!((BaseOrderDetailsPresenter) presenter).isViewAttached()) {
                ((BaseOrderDetailsPresenter) presenter).attachView(this);
            }
            getLifecycle().addObserver(presenter);
        }
        // Runs the validity check again, so a new intent without an order id or account closes the
        // screen.
        loadData();
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // The base action bar and status bar view are hidden; the layout's own
        // ll_action_bar_layout and top_view take their place.
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Every field is overwritten, so an extra missing from a new intent resets its field to
        // null or false instead of keeping the old value.
        orderId = getIntent().getStringExtra("mOrder_id");
        assetType = getIntent().getStringExtra("mOrder_asset_type");
        // ensurePresenter, hasValidOrder and the push filter all depend on this account. For
        // BrokerGroup13 accounts the object must also be a SubAccountInfo, because ensurePresenter
        // casts it.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("trade_intent_key_account_info");
        ticker = (TickerBase) getIntent().getSerializableExtra("mOrder_ticker_base");
        fromPlaceOrder = getIntent().getBooleanExtra("from_place_order", false);
        action = getIntent().getStringExtra("mOrder_action");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_entrust_detailsv2;
    }

    @Override
    protected void initListeners() {
        // Binds the views and sets fixed view state. The threshold is read here, before the scroll
        // listener that uses it is attached in initObservers.
        scrollThreshold = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        // Only pull-to-refresh is used; load-more is turned off.
        swipeRefresh.setEnableLoadmore(false);
        riskDescView = findViewById(R.id.tv_risk_desc);
        scrollView = findViewById(R.id.scrollview);
        recyclerView = findViewById(R.id.recyclerView);
        orderSourceTips = findViewById(R.id.order_source_tips);
        cancelButton = findViewById(R.id.cancel_order);
        modifyButton = findViewById(R.id.modify_order);
        operationLayout = findViewById(R.id.operation_layout);
        quoteButton = findViewById(R.id.quote);
        headerView = findViewById(R.id.option_header_layout);
        feeDetailsView = findViewById(R.id.feeDetailsLayout);

        shareView = findViewById(R.id.iv_share);
        tickerPlButton = findViewById(R.id.tickerPl);
        shareView.setOnClickListener(this);
        tickerPlButton.setOnClickListener(this);
        tickerPlButton.applyEmptyStyle();

        titleView = findViewById(R.id.tv_title);
        // The title starts fully transparent and appears only when animateTitle runs after the
        // scroll passes the threshold.
        titleView.setAlpha(0f);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, LinearLayout.VERTICAL);
        itemDecoration.setHideLastDivider(false);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter starts with no items; showDetails supplies them and rebinds the list.
        entrustAdapter = new OrderDetailsAdapter(recyclerView, null);
        recyclerView.setAdapter(entrustAdapter);

        actionBarLayout = findViewById(R.id.ll_action_bar_layout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only the back icon image changes here; the click handler set just above still applies.
        if (BaseApplication.instance.isCnLegacy()) {
            AppCompatImageView imageView = findViewById(R.id.iv_back);
            imageView.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel_c312);
        }
        findViewById(R.id.iv_right).setOnClickListener(this);
        topView = findViewById(R.id.top_view);
        fitTopViewToStatusBar();
        quoteView = findViewById(R.id.stockSimpleQuoteView);

        // A ticker exists here only when one came in the intent. Otherwise the quote view stays
        // hidden until showDetails binds the order's ticker.
        if (ticker != null) {
            quoteView.bindTicker(this, ticker);
        } else {
            quoteView.setVisibility(View.GONE);
        }

        // The bar starts transparent; the scroll listener later fills it with barColor at a
        // growing alpha.
        actionBarLayout.setBackgroundColor(0);
        // The bottom divider is shown only in the dark theme.
        findViewById(R.id.bottom_split).setVisibility(ThemeUtils.isDarkThemeActive() ? View.VISIBLE : View.GONE);
        armsCard = findViewById(R.id.arms_card);
        placeEmptyView = findViewById(R.id.placeEmpty);
        // The placeholder view is shown only for accounts that TradeHelper says need the ARMS
        // order.
        if (TradeHelper.isArmsOrderNeeded(accountInfo)) {
            placeEmptyView.setVisibility(View.VISIBLE);
        } else {
            placeEmptyView.setVisibility(View.GONE);
        }

        // Relies on fromPlaceOrder, action and accountInfo having been set by initData before this
        // runs.
        showHkCashGuide();
    }

    //是否是从下单流程跳转到本页
    private boolean fromPlaceOrder;
    /**
     * Read from the "mOrder_action" extra, which only startFull sets; showHkCashGuide compares it
     * with "SELL".
     */
    private String action;

    private void showHkCashGuide() {
        // The guide is added only when all three hold: the screen was opened from placing an
        // order, the account passes isBroker9, and the action is "SELL".
        if (fromPlaceOrder && TradeHelper.isBroker9(accountInfo) && "SELL".equals(action)) {
            //显示指引
            int guideIconRes = 0;
            if (ThemeUtils.isDefaultThemeActive()) {
                guideIconRes = R.drawable.ic_hk_moneybull_guide_dark;
            } else if (ThemeUtils.isBlackThemeActive()) {
                guideIconRes = R.drawable.ic_hk_moneybull_guide_black;
            } else {
                guideIconRes = R.drawable.ic_hk_moneybull_guide_light;
            }
            hkCashGuide = HKCashManagerGuide.Factory.create(
                    this,
                    guideIconRes,
                    null,
                    R.string.Funds_Trd_Prf_HK_CM_1117,
                    getString(R.string.Funds_Trd_Prf_HK_CM_1121),
                    true
            );
            // When the guide reports a visibility change, hideArmsCard hides the ARMS card so the
            // two are not shown together.
            hkCashGuide.setOnVisibleChangeListener(this::hideArmsCard);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            // The theme's page_margin attribute gives both the start and the end margin of the
            // guide inside bottomContainer.
            int margin = ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.page_margin);
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            FrameLayout bottomContainer = findViewById(R.id.bottomContainer);
            bottomContainer.addView(hkCashGuide, params);
            // The guide loads its data for this account's secAccountId with the USD currency code.
            // accountInfo is dereferenced directly at this point.
            hkCashGuide.fetchData(accountInfo.secAccountId, CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID));
        }
    }

    /**
     * Visibility callback of the guide. The card is hidden only when flag is TRUE; null or false
     * leave it as it is. Returns null as the Kotlin Unit result.
     */
    private Unit hideArmsCard(Boolean flag) {
        if (flag != null && flag) {
            armsCard.setVisibility(View.GONE);
        }
        return null;
    }

    /**
     * Joins the warning, the service name and a trailing space. The color span and the clickable
     * span both cover the service name including that space, and the help icon span covers only
     * the last character. Example: a warning of length 10 and a serviceName "Terms " of length 6
     * put the color and click spans on 10..16 and the icon on 15..16.
     */
    public SpannableString buildRiskDescText() {
        String warning = getString(R.string.JY_Crypto_Trade_1057);
        String serviceName = getString(R.string.JY_Crypto_Trade_1058) + " ";
        SpannableString spannableString = new SpannableString(warning + serviceName);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609));
        int i = warning.length();
        spannableString.setSpan(foregroundColorSpan, i, i + serviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableColorSpan serviceSpan = new ClickableColorSpan(this) {
            @Override
            public void onClick(View widget) {
                // Tapping the service name opens the order risk tips PDF URL in the web view
                // route, with an empty title.
                String url = PdfDocUrl.APP_ORDER_RISK_TIPS.toUrl(false);
                JumpRouter.jump(widget.getContext(), ActionCollection.webViewUrl(url, ""));
            }
        };
        spannableString.setSpan(serviceSpan, i, i + serviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new HelpIconSpan(this, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401_dd12),
                spannableString.length() - 1,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (quoteView != null) {
            quoteView.applyRoundedBackground();
        }
        // Subscribes to broker pushes only while the screen is resumed. onPause unsubscribes with
        // the same brokerId and the same listener instance.
        if (shouldListenBrokerEvents() && accountInfo != null)
            TradeSubscriptionManager.getInstance().subscribe(accountInfo.brokerId, orderEventListener);
        if (!needRefresh) {
            needRefresh = true;
            onRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (quoteView != null) {
            // The quote view is asked to fit its text size when the screen pauses.
            quoteView.fitTextSize();
        }
        if (shouldListenBrokerEvents() && accountInfo != null) {
            TradeSubscriptionManager.getInstance().unsubscribe(accountInfo.brokerId, orderEventListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (quoteView != null) {
            // The quote view is released when the screen is destroyed.
            quoteView.release();
        }
    }

    /**
     * On KitKat and later, the listener waits for the first layout pass, then sets top_view's
     * height to the status bar height. The listener removes itself first, so this runs only once.
     */
    protected void fitTopViewToStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getStatusBarView().setVisibility(View.GONE);
            topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams maskLP = topView.getLayoutParams();
                    maskLP.height = StatusBarUtils.getStatusBarHeightPx(OrderDetailsActivityV2.this);
                    topView.setLayoutParams(maskLP);
                }
            });
        }
    }


    @Override
    public void initObservers() {
        // Attaches the refresh, quote click, activity result and scroll listeners. The scroll
        // listener reads views and the threshold that initListeners set.
        swipeRefresh.setOnRefreshListener(this);
        quoteButton.setOnClickListener(this);
        addActivityResultListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // ratio is the scroll offset over the header's colored background height, capped
                // at 1. Example: with a background height of 300, scrollY 150 gives 0.5
                // (half-alpha bar, header content at alpha 0.5); scrollY 450 gives 1 (opaque bar,
                // content hidden).
                float ratio = Math.min(1f, (float) scrollY / headerView.getColorBgHeight());
                actionBarLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(ratio, barColor));
                // The title shows once scrollY goes above the threshold and hides once it goes
                // below. When scrollY equals the threshold, the state is left as it is.
                if (!titleShown && scrollY > scrollThreshold && !animating) {
                    animateTitle(titleView, 0, scrollThreshold, 200);
                    titleShown = true;
                }
                if (titleShown && scrollY < scrollThreshold && !animating) {
                    animateTitle(titleView, scrollThreshold, 0, 200);
                    titleShown = false;
                }
                headerView.setContentAlpha(1f - ratio);
            }
        });
    }

    /**
     * Animates an int from start to end. Each frame sets translation to threshold minus value,
     * capped at the threshold, and alpha to 1 minus translation over threshold. Example with
     * threshold 48: showing (0 to 48) slides translation from 48 to 0 while alpha rises from 0 to
     * 1. Frames are skipped while the title's Y is negative.
     */
    private void animateTitle(View title, int start, int end, long duration) {
        animating = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = scrollThreshold - (int) animation.getAnimatedValue();
                if (title.getY() < 0) return;
                value = Math.min(scrollThreshold, value);
                title.setTranslationY(value);
                title.setAlpha(1f - (float) value / scrollThreshold);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration).start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag lets the scroll listener start the next title animation.
                animating = false;
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (!hasValidOrder()) {
            finish();
            return;
        }
        showLoading();
        ((BaseOrderDetailsPresenter) presenter).loadOrder();
    }

    protected boolean hasValidOrder() {
        // Needs a non-empty order id and a non-null account; both come from the intent.
        return !CollectionUtils.isEmpty(orderId) && accountInfo != null;
    }

    /**
     * Builds a presenter only when none exists. The broker checks are tried in order and the first
     * match wins; OrderDetailsPresenter is the fallback. attachModel is called once, when the
     * presenter is created. An existing presenter is returned unchanged.
     */
    protected BaseOrderDetailsPresenter ensurePresenter() {
        if (presenter == null) {
            if (TradeHelper.isBroker9(accountInfo)) {
                presenter = new WBHKOrderDetailsPresenter(accountInfo, assetType, orderId);
            } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
                presenter = new WBSGOrderDetailsPresenter(accountInfo, assetType, orderId);
            } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
                // BrokerGroup13 accounts are cast to SubAccountInfo, so such an account must be of
                // that type here or the cast throws.
                presenter = new WBJPOrderDetailsPresenter(((SubAccountInfo) accountInfo), assetType, orderId);
            } else if (TradeHelper.isAuBroker(accountInfo)) {
                presenter = new WBAUOrderDetailsPresenter(accountInfo, assetType, orderId);
            } else {
                presenter = new OrderDetailsPresenter(accountInfo, assetType, orderId);
            }
            ((BaseOrderDetailsPresenter) presenter).attachModel();
        }
        return (BaseOrderDetailsPresenter) presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracked on every start, so coming back to the screen counts again.
        TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_page");
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.quote) {
            TickerBase tickerBase = ((BaseOrderDetailsPresenter) presenter).getTicker();
            // The ticker comes from the presenter's loaded order; if there is none yet, the click
            // is ignored.
            if (tickerBase == null) {
                return;
            }
            openQuote(tickerBase);
        } else if (vid == R.id.iv_back) {
            // RESULT_OK is returned only when a cancel or modify was started, so the caller knows
            // the order may have changed.
            if (orderChanged) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (vid == R.id.iv_right) {
            JumpRouter.jump(this, JumpUrlUtils.getUrl("DD-101"));
        } else if (vid == R.id.iv_share) {
            // Sharing reads accountInfo.secAccountId and the current ticker; the snapshot callback
            // goes on to shareProfitLoss.
            TradeShareBuySellActivity.start(this,
                    ticker,
                    accountInfo.secAccountId,
                    (viewId, snapshotView, ticker) -> shareProfitLoss(viewId, snapshotView, ticker));
            TalvidorReportManager.reportPageWithExtra("WtradeOrders.OrdersDetail", "click", ReportParams.from("content_type", "share_btn"));
        } else if (vid == R.id.tickerPl) {
            ProfitTickerDetailActivityV7.start(this, accountInfo.secAccountId, ticker);
            TalvidorReportManager.reportPageWithExtra("WtradeOrders.OrdersDetail", "click", ReportParams.from("content_type", "View P&L_btn"));
        } else if (needCancelConfirm()) {
            TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    // vid is final so this callback can run the same button's action after
                    // verification.
                    handleButtonClick(vid);
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            handleButtonClick(vid);
        }
    }

    /**
     * Packs the snapshot view id and the JSON of the chart type into a component bean, wraps it in
     * a relation group of the PROFITLOSS_INSIGHTS category, and opens the post editor for the
     * activity's ticker field.
     */
    private void shareProfitLoss(String viewId, ChartType type, TickerBase ticker) {
        PostDetailBean.ComponentBean bean = new PostDetailBean.ComponentBean();
        bean.type = 256L;
        bean.uuid = viewId;
        bean.snapshotData = TradeGson.toJson(type);

        PostRelationGroupBean relationGroupBean = new PostRelationGroupBean();
        relationGroupBean.setType(CommentCategory.PROFITLOSS_INSIGHTS.getType());
        relationGroupBean.setComponentBean(bean);
        JumpRouter.jump(this, ActionCollection.postEditorUrl(this.ticker, relationGroupBean));
    }

    protected void openQuote(TickerBase base) {
        JumpRouter.jump(this, ActionCollection.tickerDetailUrl(new TickerData(base)));
    }

    private void handleButtonClick(int id) {
        if (id == R.id.cancel_order) {
            // orderChanged is set before the confirm dialog, so backing out after declining it
            // still returns RESULT_OK.
            orderChanged = true;
            showCancelConfirm();
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_cancel");
        } else if (id == R.id.modify_order) {
            modifyOrder(((BaseOrderDetailsPresenter) presenter).getOrder());
        }
    }

    /**
     * A null order is ignored. The modify screen is launched with request code 103, and an OK
     * result reaches onResult, which refreshes the order.
     */
    protected void modifyOrder(Order2 order) {
        if (order == null)
            return;
        orderChanged = true;
        PlaceOrderActivityV2.launchModify(this, accountInfo.brokerId, order, 103);
        TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_modify");
    }

    /**
     * Confirming sends the cancel through submitCancel; the cancel button of the dialog does
     * nothing.
     */
    private void showCancelConfirm() {
        DialogHelper.showActivityDialog(
                this,
                getString(R.string.Order_Cancel_Sts_1001),
                getCancelMessage(),
                getString(R.string.Android_confirm_cancel_order),
                getString(R.string.IRA_Stock_Transfer_1029),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitCancel();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Subclasses can override this to change the message of the cancel dialog.
     */
    protected String getCancelMessage() {
        return getString(R.string.GGXQ_Option_List_1101);
    }

    private void submitCancel() {
        // The loading dialog cannot be dismissed; submitCancelSuccessful, submitCancelFailure or
        // submitCancelFailureOrderNotExist hides it.
        LoadingDialogManager.showLoadingNotCancelable(this, R.string.Android_auth_submiting);
        ((BaseOrderDetailsPresenter) presenter).submitCancel();
    }


    @Override
    public void onRefresh() {
        ((BaseOrderDetailsPresenter) presenter).refreshOrder();
        if (quoteView != null) {
            quoteView.updateLayoutParams();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderChanged) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        ((BaseOrderDetailsPresenter) presenter).loadOrder();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        ((BaseOrderDetailsPresenter) presenter).refreshOrder();
                    }
                }
            }, 500);

        }
    }

    /***********************************************************************************************/
    /*********************************************各种回调处理**************************************/
    /***********************************************************************************************/

    @Override
    public void finishRefresh() {
        // Stops the pull-to-refresh spinner with a success state.
        swipeRefresh.finishRefresh(true);
    }

    @Override
    public void showError(String error) {
        // Presenter errors are shown as a toast.
        ToastHelper.showToast(error);
    }

    /**
     * Created in initListeners and filled only in showDetails.
     */
    private OrderDetailsAdapter entrustAdapter;

    boolean needRefresh = true;
    /**
     * A single instance is kept so that subscribe in onResume and unsubscribe in onPause refer to
     * the same listener.
     */
    PushListener orderEventListener = new PushListener() {
        @Override
        public void onOrderPush(AccountStateEvent event) {
            // Only a push with the same secAccountId and the same order id refreshes. The event's
            // order id is turned into a string to compare it with orderId.
            if (accountInfo != null && event.secAccountId == accountInfo.secAccountId && TextUtils.equals(String.valueOf(event.orderId), orderId)) {
                if (presenter != null) {
                    ((BaseOrderDetailsPresenter) presenter).refreshOrder();
                }
            }
        }

        @Override
        public void onPositionPush(PositionInfo event) {

        }
    };

    @Override
    public void showDetails(EntrustDetailInfo info, List<OrderDetailItem> detailItems, Order2 order2) {
        // A ticker from the intent is kept; otherwise the order's ticker is used.
        if (ticker == null && order2 != null) {
            ticker = order2.ticker;
        }
        cryptoAsset = order2 != null && "crypto".equals(order2.assetType);
        onHotTopicClick(info);
        // This is a reference comparison. When the quote view holds another ticker object, it is
        // rebound to the order's ticker and shown.
        if (quoteView != null && ticker != quoteView.getTicker() && order2 != null) {
            this.ticker = order2.ticker;
            quoteView.setVisibility(View.VISIBLE);
            quoteView.bindTicker(this, this.ticker);
            quoteView.applyRoundedBackground();
        }
        if (firstLoad) {
            TalvidorReportManager.reportPageView(getPageName(), lastPageName, onDrawPrepared());
            firstLoad = false;
        }
        // Crypto orders lose the modify button and show the risk text. LinkMovementMethod lets the
        // clickable span in that text receive taps.
        if (cryptoAsset) {
            modifyButton.setVisibility(View.GONE);
            riskDescView.setVisibility(View.VISIBLE);
            riskDescView.setText(buildRiskDescText());
            riskDescView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Filled stock, ETF, option or crypto orders get the P&L and share options. Any other case
        // falls to the else branch, which restores the cancel and modify row.
        if (ticker != null && (ticker.isStock() || ticker.isETF() || ticker.isOption() || ticker.isCrypto()) && order2 != null && order2.statusCode.equals("Filled")) {
            if (TradeHelper.isArmsBroker(accountInfo)) {
                // For ARMS brokers the operation row is hidden and the quote button fills the bar:
                // width 0, weight 1, no start margin.
                tickerPlButton.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.GONE);

                quoteButton.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = quoteButton.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
                    layoutParams2.width = 0;
                    layoutParams2.weight = 1f;
                    layoutParams2.setMarginStart(0);
                    quoteButton.setLayoutParams(layoutParams2);
                }
            } else {
                tickerPlButton.setVisibility(View.GONE);
            }

            // Share is shown only for ARMS or broker9 accounts, for tickers that are not options
            // or crypto, and when the region config is enabled. INVISIBLE keeps its space in the
            // bar.
            if ((TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isBroker9(accountInfo)) && !ticker.isOption() && !ticker.isCrypto() && TreatyAuthManager.getInstance().getRegionConfigSync()) {
                shareView.setVisibility(View.VISIBLE);
            } else {
                shareView.setVisibility(View.INVISIBLE);
            }
        } else {
            shareView.setVisibility(View.INVISIBLE);
            tickerPlButton.setVisibility(View.GONE);
            // The row and the quote button's 78dp width and 8dp start margin are restored only
            // when the row is not already visible, so repeated refreshes skip this.
            if (operationLayout.getVisibility() != View.VISIBLE) {
                operationLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = quoteButton.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
                    layoutParams2.width = DensityUtils.dpToPx(this, 78);
                    layoutParams2.weight = 0.0f;
                    layoutParams2.setMarginStart(DensityUtils.dpToPx(this, 8));
                    quoteButton.setLayoutParams(layoutParams2);
                }
            }
        }

        // notifyDataSetChanged rebinds every row after the items are replaced.
        entrustAdapter.setShowSplit(cryptoAsset);
        entrustAdapter.setItems(detailItems);
        entrustAdapter.notifyDataSetChanged();
        StatusBarUtils.resetStatusBarColor(this);
        // The bar colors follow the order side in info.action, after the status bar color has been
        // reset.
        applyStatusColor(info.action);

        // The fee breakdown shows only for Singapore or AU accounts with a loaded order; the
        // "Filled" status is passed as a flag.
        if ((TradeHelper.isSingaporeBroker(accountInfo) || TradeHelper.isAuBroker(accountInfo)) && order2 != null) {
            feeDetailsView.setFeeData(order2.fee,
                    order2.receivableFee,
                    order2.feeDetail,
                    info.currencyId,
                    "Filled".equals(order2.statusCode),
                    accountInfo.brokerId
            );
        }
        //订单埋点上报
        OrderReporter.getInstance().reportTradeOrder(accountInfo, order2);
        // The card needs an ARMS-order account and a ticker with a symbol. It is shown, and its
        // exposure reported, only while it is GONE, so refreshes do not report it again.
        if (TradeHelper.isArmsOrderNeeded(accountInfo) && ticker != null && !TextUtils.isEmpty(ticker.getSymbol())) {
            if (armsCard.getVisibility() == View.GONE) {
                //埋点，ARMS 引导入口曝光
                TalvidorReportManager.reportPageWithExtra("orderdetail_ARMSguide_banner", null, null);
                armsCard.show(ticker.getSymbol(), this::getPresenter, this::showFilledHeader);
            }
        }
    }

    /**
     * Click action of the ARMS card: reports the click and opens the trade assistant for this
     * account. Returns null as the Kotlin Unit result.
     */
    private Unit getPresenter() {
        TalvidorReportManager.reportPageWithExtra("orderdetail_ARMSguide_banner", "click", null);
        TradeHelper.openTradeAssistant(this, accountInfo);
        return null;
    }

    /**
     * Close action of the ARMS card: stores true under "pref_key_arms_order" and hides the card.
     */
    private Unit showFilledHeader() {
        AppSettings.getInstance().putBoolean("pref_key_arms_order", true);
        armsCard.hide();
        return null;
    }

    /**
     * 处理头部信息，头部的交易数量也在这里显示
     */
    private void onHotTopicClick(EntrustDetailInfo info) {
        // ARMS brokers and non-CASH orders get plain quantity labels and no amount-filled
        // quantity. CASH orders of other brokers get the fractional labels and the formatted
        // amountOrderFilledQty.
        if (TradeHelper.isArmsBroker(accountInfo) || !"CASH".equals(info.entrustType)) {
            headerView.setQtyLabels(getString(R.string.JY_XD_12_1061), getString(R.string.JY_XD_12_1060));
            headerView.hideAmountFilledQty();
        } else {
            headerView.setQtyLabels(getString(R.string.Fractional_Share_Apply_1002), getString(R.string.Fractional_Share_Apply_1001));
            headerView.showAmountFilledQty(NumberUtils.formatNumber(info.amountOrderFilledQty));
        }
        headerView.bind(info, cryptoAsset);
        String tickerCurrency = CurrencyUtils.getCurrencySymbol(info.currencyId);
        String cellFilledQty;
        // CASH orders show both the filled and the total value as the currency symbol followed by
        // formatAmount. Other orders show formatNumber with no symbol.
        if ("CASH".equals(info.entrustType)) {
            cellFilledQty = tickerCurrency + NumberUtils.formatAmount(info.filledQuantity);
        } else {
            cellFilledQty = NumberUtils.formatNumber(info.filledQuantity);
        }

        String cellTotalQty;
        if ("CASH".equals(info.entrustType)) {
            cellTotalQty = tickerCurrency + NumberUtils.formatAmount(info.totalQuantity);
        } else {
            cellTotalQty = NumberUtils.formatNumber(info.totalQuantity);
        }

        // BrokerGroup13 accounts pass 214 as the max length for formatting tcFilledAmount, and AU
        // accounts pass 278. An empty tcFilledAmount becomes null.
        if (TradeHelper.isBrokerGroup13(accountInfo) || TradeHelper.isAuBroker(accountInfo)) {
            int maxLength = 214;
            if (TradeHelper.isAuBroker(accountInfo)) {
                maxLength = 278;
            }
            if ("CASH".equals(info.entrustType)) {
                String tcFilledAmount = TextUtils.isEmpty(info.tcFilledAmount) ? null : NumberUtils.formatNumber(info.tcFilledAmount, maxLength);
                headerView.setQtyValues(cellFilledQty, cellTotalQty, tcFilledAmount);
            } else if ("Filled".equals(info.status) || "PartialFilled".equals(info.status)) {
                headerView.setQtyValues(cellFilledQty, cellTotalQty);
                String cellTcFilledAmount = TextUtils.isEmpty(info.tcFilledAmount) ? null : NumberUtils.formatNumber(info.tcFilledAmount, maxLength);
                String descFilledAmount = tickerCurrency + NumberUtils.formatAmount(info.filledAmount);
                findViewById(R.id.jpAmountDivider).setVisibility(View.VISIBLE);
                findViewById(R.id.jpAmountLayout).setVisibility(View.VISIBLE);
                TalvidorTextView tvFilledAmount = findViewById(R.id.tv_filled_amount_value);
                if (TextUtils.isEmpty(cellTcFilledAmount)) {
                    tvFilledAmount.setText(descFilledAmount);
                } else {
                    tvFilledAmount.setText(String.format("%1$s(%2$s)", descFilledAmount, cellTcFilledAmount));
                }

            } else {
                headerView.setQtyValues(cellFilledQty, cellTotalQty);
            }
        } else {
            headerView.setQtyValues(cellFilledQty, cellTotalQty);
        }

        // The title shown on scroll is the ticker's display symbol; it is left unchanged when the
        // info has no ticker.
        if (info.ticker != null) {
            titleView.setText(info.ticker.getDisplaySymbol());
        }

    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getDefaultBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Takes the side color for the direction and the crypto flag. In the dark theme it is blended
     * with the zx009 theme color using 0.16, then applied to the refresh colors, top_view and the
     * title space. The title text always uses nc306_dark.
     */
    private void applyStatusColor(String direction) {
        barColor = TradeOrderUtils.getSideColor(this, direction, cryptoAsset);
        if (ThemeUtils.isDarkThemeActive()) {
            barColor = DensityUtils.blendColor(
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009),
                    barColor,
                    0.16f
            );
        }
        swipeRefresh.setPrimaryColors(barColor);
        topView.setBackgroundColor(barColor);
        findViewById(R.id.title_space_view).setBackgroundColor(barColor);
        titleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
    }

    @Override
    public void setStatusText(String text) {
        orderSourceTips.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        orderSourceTips.setData(text);
    }


    @Override
    public void setModifyEnabled(boolean enabled) {
        if (enabled) {
            modifyButton.setOnClickListener(this);
        } else {
            modifyButton.setOnClickListener(null);
        }
        modifyButton.setEnabled(enabled);

        if (TradeHelper.isSingaporeBroker(accountInfo) && ticker != null) {
            if (ColorUtils.isRestrictedRegion(ticker.getRegionId())) {
                modifyButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setCancelEnabled(boolean enabled) {
        if (enabled) {
            cancelButton.setOnClickListener(this);
        } else {
            cancelButton.setOnClickListener(null);
        }
        cancelButton.setEnabled(enabled);
    }

    @Override
    public void showFailedReason(String content) {
        headerView.showErrorMsg(content);
    }

    @Override
    public void submitCancelSuccessful() {
        LoadingDialogManager.hideLoading();
        ((BaseOrderDetailsPresenter) presenter).refreshOrder();
        ToastHelper.showToast(ResourceKt.getFormattedString(R.string.Order_Cancel_Sts_1008));
    }

    @Override
    public void submitCancelFailure(String msg) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(msg);
    }

    @Override
    public void submitCancelFailureOrderNotExist() {
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(
                this,
                getString(R.string.Android_cancel_order_not_exsit_title),
                getString(R.string.Buy_Sell_Order_1006));
    }

    @Override
    public void onTradeRefresh(int refreshType) {
        super.onTradeRefresh(refreshType);
        onRefresh();
    }

    @Override
    public void hideLoading(int code) {
        super.hideLoading(code);
        showError();
    }

    /**
     * Returning true puts cancel and modify behind TradeTokenGuard.verifyToken.
     */
    protected boolean needCancelConfirm() {
        return true;
    }

    /**
     * Controls whether onResume and onPause subscribe to broker pushes for order updates.
     */
    protected boolean shouldListenBrokerEvents() {
        return true;
    }

    @Override
    protected String getReportTag() {
        return "pageReportPending";
    }
}
