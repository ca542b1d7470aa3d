/*
 * Shows one crypto position for one account: it reads the account, position id and ticker JSON
 * from the launching intent, builds a single presenter, and then renders whatever the presenter
 * pushes back through the PositionView callbacks (showPosition, showTransactions, showProfit and
 * the paging states). Two refresh layouts split the work: the outer one only pulls to refresh and
 * the inner one only loads more transaction records, and each callback re-enables the one the
 * other disabled so that only one request is in flight. A push listener is subscribed in onResume
 * and removed in onPause, and refreshes data when a position push matches this account. Quote
 * updates from the embedded quote view are forwarded to the presenter to recalculate profit, and
 * the results come back through showProfit.
 */
package com.talvidor.library.broker.common.position;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.dialog.SimpleBottomMenuDialog;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.ProfitLossInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.broker.common.position.adapter.TransactionRecordAdapter;
import com.talvidor.library.broker.common.position.base.BaseTickerPositionPresenter;
import com.talvidor.library.broker.common.position.widget.ClosePositionButton;
import com.talvidor.library.broker.common.position.widget.HtbInfoLayout;
import com.talvidor.library.broker.common.position.widget.TickerPositionOpenOrderGroupView;
import com.talvidor.library.broker.common.position.widget.TickerTransactionHeaderView;
import com.talvidor.library.broker.common.tradeshare.pl.TickerPositionPLShareActivity;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Crypto持仓详情页
 */
public class CryptoParentPositionDetailsActivity extends TradeMvpActivity implements OnRefreshLoadmoreListener, ScrollableViews.Scrollable,
        BaseTickerPositionPresenter.PositionView,
        StockSimpleQuoteView.QuoteListener {

    /**
     * Outer scroll container. Its scroll offset drives the action bar title fade and decides
     * whether pull-to-refresh may start, in onScrollChanged.
     */
    private ScrollableLayout scrollLayout;
    /**
     * Its height is the scroll distance over which the action bar title fades in. It is also
     * clickable and routes to the presenter's onRefresh.
     */
    private View tickerInfoLayout;
    private AppCompatImageView tickerIcon;
    private TalvidorTextView disSymbolText;
    private TalvidorTextView tickerNameText;
    private TalvidorTextView unrealizedPlLabel;
    private TalvidorTextView unrealizedPlText;
    private LinearLayout dayPlLayout;
    private TalvidorTextView dayPlLabel;
    private TalvidorTextView dayPlText;
    private FullyPaidInfoLayout fullyPaidLayout;
    private HtbInfoLayout htbInfoLayout;
    private LinearLayout openOrderLayout;
    private TickerTransactionHeaderView transactionHeaderView;
    private TalvidorTextView tabSideAmountText;
    private StockSimpleQuoteView simpleQuoteView;
    /**
     * Obtained per account in initData. showPosition uses it to decide hasPosition and to compute
     * day profit and loss and its rate.
     */
    private TodayProfitLossManager profitCalculator;

    /**
     * Leg-in card views. They stay hidden unless shouldShowLegIn holds, and the layout may not
     * contain the card at all.
     */
    private LinearLayout legInLayout;
    private View legInCloseIcon;
    private AppCompatImageView legInIndicator;

    /**
     * Required. loadData finishes the activity when it is null.
     */
    protected String positionId;
    protected String comboId;
    protected AccountInfo account;
    protected TickerBase tickerInfo;
    /**
     * Used only for pull-to-refresh; initListeners turns load-more off on it.
     */
    protected WbSwipeRefreshLayout refreshLayout;
    /**
     * Used only for loading more records; initListeners turns refresh off on it.
     */
    protected WbSwipeRefreshLayout loadMoreLayout;
    protected RecyclerView recyclerView;
    protected TransactionRecordAdapter adapter;

    protected TalvidorTextView listTitleText;

    protected SubmitButton openButton;
    protected ClosePositionButton closeButton;
    protected SubmitButton quotesButton;
    protected IconFontTextView moreButton;

    /**
     * canLegIn comes from the last Position shown and tradeEnabled from setLoading. hasPosition
     * gates whether showProfit shows day values.
     */
    private boolean hasPosition = true, canLegIn = true, tradeEnabled = false;

    private String tickerStartTime;

    /**
     * Defaults to 1 when the intent has no extra. A value of 2 always hides leg-in.
     */
    protected int tickerType = 1;

    /**
     * One debounced listener is shared by the open, close, quotes, more and ticker-info views. It
     * dispatches by view id, except the more button, which is matched by reference.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (v.getId() == R.id.btnClose) {
                CryptoParentPositionDetailsActivity.this.onCloseClick(v);
            } else if (v.getId() == R.id.btnQuotes || v.getId() == R.id.tickerInfoLayout) {
                ((BaseTickerPositionPresenter) presenter).onRefresh(CryptoParentPositionDetailsActivity.this);
            } else if (v.getId() == R.id.btnOpen) {
                CryptoParentPositionDetailsActivity.this.onOpenClick();
            } else if (v == moreButton) {
                showMoreMenu();
            }
        }
    };

    /**
     * Makes the first onStart skip onRefresh. Every later return to the screen refreshes.
     */
    private boolean firstStart = true;

    /**
     * Registered in onResume and removed in onPause. Only position pushes act; order pushes are
     * ignored.
     */
    PushListener accountListener = new PushListener() {
        @Override
        public void onPositionPush(PositionInfo positionInfo) {
            // Pushes for other accounts are ignored, and nothing happens before an account and a
            // presenter exist.
            if (account != null && account.secAccountId == positionInfo.secAccountId && presenter != null) {
                // 当前账户的持仓有变化时刷新数据
                ((BaseTickerPositionPresenter) presenter).refreshData();
            }
        }

        @Override
        public void onOrderPush(AccountStateEvent accountStateEvent) {

        }
    };

    /**
     * Set by the no-argument hideLoading, which showPosition calls. Until then, hideLoading(int)
     * switches to the error state.
     */
    private boolean hasLoaded = false;

    /**
     * Returns null when no account has been read, because getOrCreatePresenter builds nothing
     * without one.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return getOrCreatePresenter();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent there are no arguments to show, so the screen closes at once.
        if (intent == null) {
            Logger.error("启动个股持仓记录页 没有足够的参数。。。。");
            finish();
            return;
        }

        // The extra named "secAccountId" carries the whole serialized AccountInfo, not just an id.
        account = (AccountInfo) intent.getSerializableExtra("secAccountId");
        positionId = intent.getStringExtra("position_id");
        tickerStartTime = intent.getStringExtra("ticker_start_time");
        tickerType = intent.getIntExtra("ticker_type", 1);
        comboId = intent.getStringExtra("combo_id");
        String tickerJson = intent.getStringExtra("ticker_json_info");
        // If parsing throws, tickerInfo stays null, and loadData then finishes the activity.
        try {
            tickerInfo = JSON.parseObject(tickerJson, TickerBase.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        profitCalculator = TodayProfitLossManager.getInstance(account);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_crypto_parent_ticker_position_details_layout;
    }

    @Override
    protected void initListeners() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        scrollLayout = findViewById(R.id.scroll_layout);
        tickerInfoLayout = findViewById(R.id.tickerInfoLayout);
        tickerIcon = findViewById(R.id.tickerIcon);
        disSymbolText = findViewById(R.id.tvDisSymbol);
        tickerNameText = findViewById(R.id.tvTickerName);
        unrealizedPlLabel = findViewById(R.id.tv_unrealizedProfitLossLabel);
        unrealizedPlText = findViewById(R.id.tv_unrealizedProfitLoss);
        dayPlLayout = findViewById(R.id.ll_dayProfitLoss_layout);
        dayPlLabel = findViewById(R.id.tv_dayProfitLossLabel);
        dayPlText = findViewById(R.id.tv_dayProfitLoss);
        openOrderLayout = findViewById(R.id.openOrderLayout);
        transactionHeaderView = findViewById(R.id.ticker_transaction_header_view);
        loadMoreLayout = findViewById(R.id.load_more_layout);
        recyclerView = findViewById(R.id.recyclerView);
        tabSideAmountText = findViewById(R.id.tv_tab_side_amount);
        fullyPaidLayout = findViewById(R.id.fully_paid_layout);

        openButton = findViewById(R.id.btnOpen);
        closeButton = findViewById(R.id.btnClose);
        quotesButton = findViewById(R.id.btnQuotes);

        // A text size unit of 1 is TypedValue.COMPLEX_UNIT_DIP, so both buttons use 14dp text.
        quotesButton.applyInactiveStyle();
        openButton.setTextSize(1, 14);
        quotesButton.setTextSize(1, 14);
        moreButton = findViewById(R.id.btnMore);

        legInLayout = findViewById(R.id.card_leg_in);
        legInCloseIcon = findViewById(R.id.ic_leg_in_close);
        legInIndicator = findViewById(R.id.ic_leg_in_indicator);

        // The outer layout only refreshes and the inner one only loads more. The refresh and
        // paging callbacks toggle these flags afterwards.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        loadMoreLayout.setEnableRefresh(false);
        loadMoreLayout.setEnableLoadmore(true);

        listTitleText = findViewById(R.id.tv_list_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DensityUtils.setupRecyclerView(recyclerView);
        adapter = new TransactionRecordAdapter(this, account);
        recyclerView.setAdapter(adapter);

        // Gives the loading overlay the root layout's background, so the skeleton blends with the
        // page.
        if (loadingLayout != null) {
            loadingLayout.clearBackgrounds();
            loadingLayout.setBackground(findViewById(R.id.root_layout).getBackground());
        }

        // The quote view is bound to the parsed ticker, and this activity receives its
        // onQuoteUpdated and onQuoteDetail callbacks.
        simpleQuoteView = findViewById(R.id.stockSimpleQuoteView);
        simpleQuoteView.initView();
        simpleQuoteView.bindTicker(this, tickerInfo);
        simpleQuoteView.setListener(this);
        findViewById(R.id.bottom_split).setVisibility(ThemeUtils.isDarkThemeActive() ? View.VISIBLE : View.GONE);
        // The day profit and loss row is shown only for Arms broker accounts, through
        // isDayPlVisible.
        dayPlLayout.setVisibility(isDayPlVisible() ? View.VISIBLE : View.GONE);

        // tradeEnabled is still false here, so the first pass hides leg-in and shows the quotes
        // button until setLoading(true) arrives.
        updateLegInViews();
    }

    /**
     * Re-run from initListeners, showPosition and setLoading. The more button and the quotes
     * button are always mutually exclusive.
     */
    protected void updateLegInViews() {
        // 支持LegIn时显示更多按钮和LegIn卡片，否则显示行情按钮
        boolean showLegIn = shouldShowLegIn();
        moreButton.setVisibility(showLegIn ? View.VISIBLE : View.GONE);
        quotesButton.setVisibility(showLegIn ? View.GONE : View.VISIBLE);
        // The buttons are toggled above even when this layout has no leg-in card.
        if (legInLayout == null) return;
        if (showLegIn) {
            legInLayout.setVisibility(View.VISIBLE);
            legInLayout.setOnClickListener(this::onLegInClick);
            legInCloseIcon.setOnClickListener(this::onLegInCloseClick);
            // The default theme uses the dark indicator, the black theme the black one, and every
            // other theme the light one.
            if (!ThemeUtils.isDefaultThemeActive()) {
                if (ThemeUtils.isBlackThemeActive()) {
                    legInIndicator.setImageResource(R.drawable.legin_indicator_black);
                } else {
                    legInIndicator.setImageResource(R.drawable.legin_indicator_light);
                }
            } else {
                legInIndicator.setImageResource(R.drawable.legin_indicator_dark);
            }
        } else {
            legInLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same presenter call as the second item of the more menu.
     */
    private void onLegInClick(View view) {
        ((BaseTickerPositionPresenter) presenter).onInit(this);
    }

    private void onLegInCloseClick(View view) {
        // This hides the card only until the next showPosition or setLoading call, because both
        // re-run updateLegInViews and show it again while shouldShowLegIn() holds.
        legInLayout.setVisibility(View.GONE);
    }

    /**
     * Every condition must hold: trade enabled, the position allows leg-in, one of four broker
     * kinds, option trading open on the account, and a ticker type other than 2.
     */
    private boolean shouldShowLegIn() {
        return tradeEnabled && canLegIn
                && (TradeHelper.isArmsBroker(account) || TradeHelper.isSingaporeBroker(account) || TradeHelper.isBroker9(account) || TradeHelper.isAuBrokerEnabledForAccount(account))
                && account.isOpenOptionTrade()
                && tickerType != 2;
    }

    /**
     * Builds the presenter at most once, and only when an account exists. initModels runs right
     * after construction, before any other presenter call made here.
     */
    protected BaseTickerPositionPresenter getOrCreatePresenter() {
        if (presenter == null && account != null) {
            presenter = new TickerPositionDetailsPresenter(account, positionId, tickerInfo, tickerType, comboId);
            ((BaseTickerPositionPresenter) presenter).initModels();
        }
        return (BaseTickerPositionPresenter) presenter;
    }

    @Override
    protected void initObservers() {
        // Both layouts share this listener. Which callback fires depends on which of the two has
        // refresh or load-more enabled.
        refreshLayout.setOnRefreshLoadmoreListener(this);
        loadMoreLayout.setOnRefreshLoadmoreListener(this);
        // Makes the transaction list, returned by getScrollableView, the inner scrollable that the
        // scroll layout coordinates with.
        scrollLayout.getHelper().setCurrentScrollableContainer(this);
        // 监听滚动的进度
        scrollLayout.setOnScrollListener(this::onScrollChanged);

        openButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        quotesButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        tickerInfoLayout.setOnClickListener(clickListener);
    }

    /**
     * Example: with a 200px header and currentY 100, alpha is 0.5 and the title sits half of dd24
     * below its place. At 200 or more, alpha is 1 and the offset is 0. Pull-to-refresh is enabled
     * only when the outer offset is 0 and the helper reports the inner view at its top.
     */
    private void onScrollChanged(int currentY, int oldY) {
        float offsetPercent = Math.min(1.0f, (float) currentY / tickerInfoLayout.getHeight());
        getCustomActionBar().getTitleView().setAlpha(offsetPercent);
        getCustomActionBar().getTitleView().setTranslationY(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24) * (1 - offsetPercent));
        if (currentY == 0 && scrollLayout.getHelper().isTop() && !refreshLayout.isEnabled()) {
            refreshLayout.setEnabled(true);
        } else if (refreshLayout.isEnabled() && (currentY != 0 || !scrollLayout.getHelper().isTop())) {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * Passes the fixed key "board_lots" to the presenter's onAccountChanged.
     */
    protected void onCloseClick(View view) {
        ((BaseTickerPositionPresenter) presenter).onAccountChanged(this, "board_lots");
    }

    /**
     * Passes the side that the presenter reports for opening.
     */
    protected void onOpenClick() {
        ((BaseTickerPositionPresenter) presenter).onTickerChanged(this, ((BaseTickerPositionPresenter) presenter).getOpenSide());
    }

    /**
     * Item 0 is always present and item 1 only when leg-in is allowed. These indices are exactly
     * what onMoreMenuSelected matches on.
     */
    private void showMoreMenu() {
        SimpleBottomMenuDialog menuDialog = new SimpleBottomMenuDialog();

        List<String> menuData = new ArrayList<>();
        menuData.add(getString(R.string.GGXQ_Profile_2101_1007));
        if (shouldShowLegIn()) {
            menuData.add(getString(R.string.Option_Leg_In_1001));
        }
        menuDialog.setData(menuData, -1, getString(R.string.Option_Leg_In_1024));
        menuDialog.setItemClickListener(this::onMoreMenuSelected);
        menuDialog.show(getSupportFragmentManager());
    }

    /**
     * Positions follow the order built in showMoreMenu: 0 goes to onRefresh and 1 to onInit.
     */
    private void onMoreMenuSelected(View view, int position, String text) {
        if (position == 0) {
            ((BaseTickerPositionPresenter) presenter).onRefresh(this);
        } else if (position == 1) {
            ((BaseTickerPositionPresenter) presenter).onInit(this);
        }
    }

    /**
     * The title starts fully transparent, and onScrollChanged fades it in. For name regions the
     * title is the name plus the display symbol; otherwise it is the name. Empty values fall back
     * to the display symbol and then to the symbol, and the title is left unchanged if all are
     * empty.
     */
    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        getCustomActionBar().getTitleView().setAlpha(0);
        if (tickerInfo == null) return;
        String title;
        if (ColorUtils.isNameRegion(tickerInfo.getRegionId()) || ColorUtils.isAltNameRegion(tickerInfo.getRegionId())) {
            title = tickerInfo.getName() + " " + tickerInfo.getDisSymbol();
        } else {
            title = tickerInfo.getName();
        }
        if (CollectionUtils.isEmpty(title)) {
            title = tickerInfo.getDisSymbol();
        }
        if (CollectionUtils.isEmpty(title)) {
            title = tickerInfo.getSymbol();
        }
        if (CollectionUtils.isEmpty(title)) return;

        setTitle(title);
    }

    /**
     * Overridable gate. Here an account is the only requirement for loadData to proceed.
     */
    protected boolean isAccountReady() {
        return account != null;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The screen cannot render without all three values, so it closes instead of showing a
        // partial page.
        if (!isAccountReady() || positionId == null || tickerInfo == null) {
            finish();
            return;
        }

        transactionHeaderView.setTransactionInfo(account, tickerInfo);
        showLoading();
        if (tickerInfo != null) {
            // The logo is loaded only when the feature is enabled. The locally built icon serves
            // as both placeholder and error image.
            if (QuotesFeatures.getInstance().isLogoEnabled()) {
                Drawable errorBg = TickerIconLoader.loadIcon(this, tickerInfo);
                ImageLoader.withActivity(this)
                        .load(TickerIconLoader.getIconUrl(tickerInfo.getTickerId()))
                        .placeholder(errorBg)
                        .error(errorBg)
                        .into(tickerIcon);
                tickerIcon.setVisibility(View.VISIBLE);
            } else {
                tickerIcon.setVisibility(View.GONE);
            }

            disSymbolText.setText(tickerInfo.getDisSymbol());
            tickerNameText.setText(tickerInfo.getName());
        }
        ((BaseTickerPositionPresenter) presenter).loadData();

        // Makes the open and close buttons clickable until showLimitMessage says otherwise.
        updateTabStyle(true);
    }

    /**
     * A flagged hide before any successful showPosition means the first load failed, so the error
     * state is shown.
     */
    @Override
    public void hideLoading(int flag) {
        super.hideLoading(flag);

        if (hasLoaded) return;

        showError();
    }

    /**
     * Treated exactly like a manual pull-to-refresh.
     */
    @Override
    public void onTradeRefresh(int event) {
        onRefresh(refreshLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!firstStart) {
            onRefresh(refreshLayout);
        }
        firstStart = false;
    }

    /**
     * Pull-to-refresh is off while more records load. showTransactions, showHasMore, showNoMore or
     * showNoTransactions turn it back on.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((BaseTickerPositionPresenter) presenter).requestTransactionRecords();
        this.refreshLayout.setEnableRefresh(false);
    }

    /**
     * Load-more stays off during a refresh until showPosition re-enables it (for accounts that are
     * not Singapore broker) or onMessage does.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((BaseTickerPositionPresenter) presenter).refreshData();
        if (null != simpleQuoteView) {
            simpleQuoteView.updateLayoutParams();
        }
        loadMoreLayout.setEnableLoadmore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != simpleQuoteView) {
            simpleQuoteView.applyRoundedBackground();
        }

        // This must use the same conditions as onPause, so that each subscription by broker id is
        // matched by an unsubscribe.
        if (isRealtimeEnabled() && account != null) {
            TradeSubscriptionManager.getInstance().subscribe(account.brokerId, accountListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != simpleQuoteView) {
            simpleQuoteView.fitTextSize();
        }

        if (isRealtimeEnabled() && account != null) {
            TradeSubscriptionManager.getInstance().unsubscribe(account.brokerId, accountListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the quote view's resources together with the activity.
        if (simpleQuoteView != null) {
            simpleQuoteView.release();
        }
    }

    /**
     * Re-runs the same presenter load that loadData starts, showing the skeleton first.
     */
    @Override
    protected void onRetry() {
        showLoading();
        ((BaseTickerPositionPresenter) presenter).loadData();
    }

    /**
     * Main render pass for a fresh Position. reverse is the red-up colour flag and is passed to
     * every colour and style decision below.
     */
    @Override
    public void showPosition(Position position) {
        boolean reverse = ColorUtils.isRedUp(tickerInfo);
        canLegIn = position.canLegIn();
        // Day profit and loss counts only when the ticker exists and the calculator has it
        // enabled. showProfit later relies on this flag.
        hasPosition = position.ticker != null && profitCalculator != null && profitCalculator.isEnabled(position.ticker.getTickerId());

        closeButton.applyOrderSide(((BaseTickerPositionPresenter)presenter).getCloseSide(), reverse);
        // A close side of "BUY" picks one label, and any other side picks the other.
        int closeButtonTextId = "BUY".equals(((BaseTickerPositionPresenter)presenter).getCloseSide()) ? R.string.JY_XD_12_1118 : R.string.JY_XD_12_1119;
        closeButton.setText(closeButtonTextId);


        // There is nothing to close when the presenter reports the position as flat.
        closeButton.setVisibility(((BaseTickerPositionPresenter) presenter).isFlat() ? View.GONE : View.VISIBLE);
        String openSide = ((BaseTickerPositionPresenter) presenter).getOpenSide();
        openButton.setText(TradeOrderUtils.getSideText(this, openSide));
        openButton.applyOrderStyle(openSide, reverse);

        // Labels read as "label(currency symbol)".
        unrealizedPlLabel.setText(String.format("%s(%s)", getString(R.string.JY_ZHZB_FDYK_1002), CurrencyUtils.getCurrencySymbol(position.currency)));
        unrealizedPlText.setText(String.format("%s %s", NumberUtils.formatSignedValue(position.unrealizedProfitLoss), NumberUtils.formatSignedPercent(position.unrealizedProfitLossRate)));

        dayPlLabel.setText(String.format("%s(%s)", getString(R.string.ZX_MNCC_1121_1002), CurrencyUtils.getCurrencySymbol(position.currency)));

        // 默认没有日盈亏
        BigDecimal dayProfitLoss = hasPosition && profitCalculator != null ?
                profitCalculator.getAdjustedValue(position.ticker.getTickerId(), null, "1", null) : null;
        String dayPlValue = dayProfitLoss != null ? dayProfitLoss.setScale(2, RoundingMode.HALF_UP).toPlainString() : "--";

        // 默认没有日盈亏百分比
        BigDecimal totalCost = profitCalculator != null && position.ticker != null ? profitCalculator.getYieldRateDenominator(position.ticker.getTickerId(), "1") : null;
        // Example: a day P&L of -5 against a cost of -200 divides by 200 to give -0.0250. A zero
        // or null cost yields no rate, which avoids division by zero.
        BigDecimal dayPlRate = totalCost != null && BigDecimal.ZERO.compareTo(totalCost) != 0 && dayProfitLoss != null ?
                dayProfitLoss.divide(totalCost.abs(), 4, RoundingMode.HALF_UP) : null;
        dayPlText.setText(String.format("%s %s", NumberUtils.formatSignedValue(dayPlValue), NumberUtils.formatSignedPercent(dayPlRate)));
        dayPlText.setTextColor(ColorUtils.getChangeColor(this, ColorUtils.getChangeType(dayPlValue), reverse));

        int colorValue = ColorUtils.getChangeType(position.unrealizedProfitLoss, position.unrealizedProfitLossRate);
        unrealizedPlText.setTextColor(ColorUtils.getChangeColor(this, colorValue, reverse));
        if (reverse) {
            unrealizedPlText.applyHighlightStyle();
            dayPlText.applyHighlightStyle();
        }
        fullyPaidLayout.setData(position);
        transactionHeaderView.setData(position);
        refreshLayout.finishRefresh(0, true);
        // For Singapore broker accounts the position's orders are not loaded into the list, and
        // load-more stays off.
        if (!TradeHelper.isSingaporeBroker(account)) {
            adapter.setItems(position.orders, reverse);
            loadMoreLayout.setEnableLoadmore(true);
        }

        findViewById(R.id.chartLayout).setVisibility(View.GONE);
        // Hook that lets the share action be skipped. The share payload is rebuilt from the
        // displayed texts, where index 1 after splitting on a space is the percent part.
        if (onDrawPrepared()) {
            String finalDayPlValue = dayPlValue;
            getCustomActionBar().setR2Item(new ActionBar.TextResItem() {
                @Override
                public int getTextRes() {
                    return com.talvidor.core.R.string.icon_fenxiang_24;
                }

                @Override
                public void performAction(View view) {
                    // 分享持仓盈亏
                    try {
                        String[] unrealizedPls = unrealizedPlText.getText().toString().split(" ");
                        String[] dayPls = dayPlText.getText().toString().split(" ");
                        ProfitLossInfo info = new ProfitLossInfo(
                                NumberUtils.formatWithCurrency(position.unrealizedProfitLoss, position.ticker.getCurrencyId(), true),
                                unrealizedPls[1],
                                NumberUtils.formatWithCurrency(finalDayPlValue, position.ticker.getCurrencyId(), true),
                                dayPls[1],
                                null,
                                null
                        );
                        TickerPositionPLShareActivity.Companion.start(CryptoParentPositionDetailsActivity.this, account, tickerInfo, info);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("content_type", "share_btn"));
                }
            });
        }

        // Cleared first so that repeated showPosition calls do not stack duplicate groups.
        openOrderLayout.removeAllViews();
        // One group view per combo id, in first-seen order. A null map, from a null or empty order
        // list, hides the section.
        LinkedHashMap<String, List<Order2>> orderMap = showRecords(position.activeOrders);
        if (orderMap!= null) {
            openOrderLayout.setVisibility(View.VISIBLE);
            for (String key : orderMap.keySet()) {
                TickerPositionOpenOrderGroupView groupView = new TickerPositionOpenOrderGroupView(this);
                groupView.setOrders(account, orderMap.get(key));
                openOrderLayout.addView(groupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        } else {
            openOrderLayout.setVisibility(View.GONE);
        }

        // Loads the HTB info lazily; see updateHtbInfo.
        updateHtbInfo(tickerInfo.getDisSymbol(), position.interestDetail);
        // Marks the page as loaded, so later hideLoading(int) calls do not show the error state.
        hideLoading();
        // Re-evaluates leg-in with the canLegIn just taken from this position.
        updateLegInViews();
    }

    /**
     * Only Arms broker accounts show the day profit and loss row.
     */
    protected boolean isDayPlVisible() {
        // 只有arms需要显示日盈亏
        return TradeHelper.isArmsBroker(account);
    }

    public void updateHtbInfo(String disSymbol, Position.InterestDetail interestDetail) {
        // The stub is inflated once, and only for the HTB or LTB interest types. After that, every
        // call rebinds, even with a null or other detail.
        if (htbInfoLayout == null && interestDetail != null) {
            String interestType = interestDetail.interestType;
            if ("HTB".equals(interestType) || "LTB".equals(interestType)) {
                ViewStub htbStub = findViewById(R.id.htb_view_stub);
                htbInfoLayout = (HtbInfoLayout) htbStub.inflate();
            }
        }

        if (htbInfoLayout != null) {
            htbInfoLayout.bindData(account, disSymbol, interestDetail);
        }
    }


    /**
     * 把同一个组合的订单放在同一个组里
     */
    private LinkedHashMap<String, List<Order2>> showRecords(List<Order2> orders) {
        // Skips null orders and those with an empty combo id. Example: A(c1), B(c2), C(c1) becomes
        // {c1:[A, C], c2:[B]}. An empty map is returned when no order has a combo id.
        if (CollectionUtils.isEmpty(orders)) return null;
        LinkedHashMap<String, List<Order2>> orderMap = new LinkedHashMap<>();
        for (Order2 order : orders) {
            if (order == null || TextUtils.isEmpty(order.comboId)) continue;
            List<Order2> groupOrders;
            if (!orderMap.containsKey(order.comboId)) {
                groupOrders = new ArrayList<>();
                orderMap.put(order.comboId, groupOrders);
            } else {
                groupOrders = orderMap.get(order.comboId);
                if (groupOrders == null) {
                    groupOrders = new ArrayList<>();
                }
            }

            groupOrders.add(order);
        }

        return orderMap;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Records that a full position render finished; hideLoading(int) reads this flag.
        hasLoaded = true;
    }

    @Override
    public void showTransactions(List<Order2> list, boolean refresh) {
        // A refresh replaces the list with reverse colours off, and a load-more appends. Both end
        // load-more and restore pull-to-refresh.
        if (refresh) {
            adapter.setItems(list, false);
        } else {
            adapter.appendItems(list);
        }

        loadMoreLayout.finishLoadmore(0, true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showLimitMessage(boolean showTips, boolean clickable, CharSequence message) {
        // clickable controls only the open and close buttons. The tips view shows the message only
        // when showTips is set.
        updateTabStyle(clickable);

        if (!showTips) {
            findViewById(R.id.waring_tips).setVisibility(View.GONE);
        } else {
            WaringTipsView waringTipsView = findViewById(R.id.waring_tips);
            waringTipsView.setVisibility(View.VISIBLE);
            waringTipsView.hideBottomSplit();
            waringTipsView.setData(message);
        }
    }

    /**
     * Changes clickability only; button visibility is untouched.
     */
    private void updateTabStyle(boolean normal) {
        openButton.setClickable(normal);
        closeButton.setClickable(normal);
    }

    @Override
    public void showHasMore() {
        // More pages exist, so the no-more state is cleared for the next load-more.
        loadMoreLayout.resetNoMoreData();
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showNoMore() {
        // Shows the end-of-list state, so further load-more attempts stop.
        loadMoreLayout.finishLoadmoreWithNoMoreData();
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showNoTransactions() {
        // Ends the load-more as unsuccessful when there are no records.
        loadMoreLayout.finishLoadmore(0, false);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * @param supportLegIn 是否可以LegIn
     */
    @Override
    public void setLoading(boolean supportLegIn) {
        // Stored as tradeEnabled, one of the conditions checked by shouldShowLegIn.
        tradeEnabled = supportLegIn;
        updateLegInViews();
    }

    @Override
    public void onMessage(String message) {
        // The message text is not shown. The refresh ends as failed and load-more is re-enabled.
        refreshLayout.finishRefresh(0, false);
        loadMoreLayout.setEnableLoadmore(true);
    }

    @Override
    public View getScrollableView() {
        // The recycler view is the inner scrollable coordinated by the scroll layout.
        return recyclerView;
    }

    @Override
    public void onQuoteUpdated(TickerQuote quoteData) {
        // Live quote updates are forwarded only for reverse-colour tickers. Other tickers
        // recalculate profit only through onQuoteDetail.
        if (!ColorUtils.isRedUp(tickerInfo)) return;
        onQuoteDetail(quoteData);
    }

    @Override
    public void onQuoteDetail(TickerQuote quoteData) {
        // A null quote is ignored; otherwise the presenter recalculates and answers through
        // showProfit.
        if (quoteData != null) {
            ((BaseTickerPositionPresenter) presenter).calcProfit(quoteData);
        }
    }

    /**
     * Draws the presenter's recalculated values. The day values are blanked when hasPosition is
     * false, so tickers without today's P&L keep an empty day row.
     */
    @Override
    public void showProfit(String unrealizedPlValue, String unrealizedPlRateValue, String lastPrice, String costPrice, int color, String dayPlValue, String dayPlRateValue) {
        unrealizedPlText.setText(String.format("%s %s", unrealizedPlValue, unrealizedPlRateValue));
        boolean reverse = ColorUtils.isRedUp(tickerInfo);
        unrealizedPlText.setTextColor(ColorUtils.getChangeColor(this, color, reverse));
        transactionHeaderView.setPriceTexts(lastPrice, costPrice);

        // 没有今日持仓盈亏时不显示日盈亏
        if (!hasPosition) {
            dayPlValue = null;
            dayPlRateValue = null;
        }

        dayPlText.setText(String.format("%s %s", NumberUtils.formatSignedValue(dayPlValue), NumberUtils.formatSignedPercent(dayPlRateValue)));
        dayPlText.setTextColor(ColorUtils.getChangeColor(this, ColorUtils.getChangeType(dayPlValue), reverse));
    }

    @Override
    protected int getShimmerImageResId() {
        // Skeleton image shown while the page loads.
        return R.drawable.bg_trade_ticker_position_details_skeleton;
    }

    /**
     * Returning false skips adding the share button in showPosition.
     */
    protected boolean onDrawPrepared() {
        return true;
    }

    /**
     * Gates the push subscription in onResume and onPause.
     */
    protected boolean isRealtimeEnabled() {
        return true;
    }

    @Override
    protected String getPageName() {
        // Page name sent with the share click report.
        return "WtradeMyPositiondetails";
    }

}
