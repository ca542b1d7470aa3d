/*
 * Shows one ticker's position in a simulated account: a header with icon, symbol and name,
 * unrealized and day profit or loss, a quote view, a paged list of transactions, and open, close,
 * quotes and more buttons. Arguments arrive through updateArguments or, after recreation, from the
 * saved bundle. They feed a lazily built SimulatedTradeTickerPositionPresenter, which is driven by
 * loadData, refresh, load-more and quote callbacks. The presenter answers through the PositionView
 * methods, which fill the views. The outer pull-to-refresh layout and the inner load-more layout
 * take turns: starting one disables the other until a result callback enables it again.
 */
package com.talvidor.trade.simulated.position;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.PadActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.fragment.NoActionPadBaseFragment;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.broker.common.position.FullyPaidInfoLayout;
import com.talvidor.library.broker.common.position.adapter.TransactionRecordAdapter;
import com.talvidor.library.broker.common.position.base.BaseTickerPositionPresenter;
import com.talvidor.library.broker.common.position.widget.ClosePositionButton;
import com.talvidor.library.broker.common.position.widget.TickerTransactionHeaderView;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SimulatedTradeTickerPositionFragment
        extends NoActionPadBaseFragment
        implements OnRefreshLoadmoreListener, ScrollableViews.Scrollable, BaseTickerPositionPresenter.PositionView,
        StockSimpleQuoteView.QuoteListener {

    /**
     * Captured by the presenter's constructor in getPresenter; when it is null, loadData shows the
     * empty state.
     */
    protected String positionId;

    private WbSwipeRefreshLayout swipeRefreshLayout;
    private ScrollableLayout scrollLayout;
    /**
     * Recomputed in showPosition. It is true only when the position has a ticker and the profit
     * calculator is enabled for that ticker id; when false, both showPosition and showProfit blank
     * the day profit.
     */
    private boolean hasPosition = true;
    private boolean canLegIn = true;             // 是否可对某些持仓的正股腿进行Leg in
    /**
     * Holds the flag last passed to setLoading and is read only by updateButtonVisibility.
     */
    private boolean optionReady = false;         // 为 true 时才可能显示“更多” 按钮

    private View tickerInfoLayout;
    private AppCompatImageView tickerIcon;
    private TalvidorTextView tickerSymbolView;
    private TalvidorTextView tickerNameView;
    private TalvidorTextView unrealizedProfitLossLabel;
    private TalvidorTextView unrealizedProfitLoss;
    private LinearLayout dayProfitLossLayout;
    private TalvidorTextView dayProfitLossLabel;
    private TalvidorTextView dayProfitLoss;
    private TickerTransactionHeaderView transactionHeaderView;
    private RecyclerView recyclerView;
    private WbSwipeRefreshLayout loadMoreLayout;
    private TalvidorTextView listTitle;
    private TalvidorTextView tabSideAmount;
    private StockSimpleQuoteView simpleQuoteView;
    private FullyPaidInfoLayout fullyPaidInfoLayout;
    private LinearLayout openOrderLayout;

    // 交易按钮
    private SubmitButton openButton;
    private ClosePositionButton closeButton;
    private SubmitButton quotesButton;
    private IconFontTextView moreButton;

    private TransactionRecordAdapter adapter;
    /**
     * Per-account TodayProfitLossManager, fetched in updateArguments or on restore. Every use is
     * null-checked, because it stays null until one of those runs.
     */
    private TodayProfitLossManager profitCalculator;

    private AccountInfo secAccountId;
    /**
     * Value 2 hides both the more button and the leg-in menu entry.
     */
    private int tickerType = 1;
    private String tickerStartTime;
    private TickerBase tickerInfo;
    private String paperId;
    private String accountId;
    private String comboId;


    /**
     * The debounced listener routes taps by view: close calls onAccountChanged with "board_lots";
     * quotes and the ticker header both call onRefresh; open calls onTickerChanged with the
     * presenter's open side; more opens the bottom menu.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (v.getId() == R.id.btnClose) {
                ((SimulatedTradeTickerPositionPresenter) presenter).onAccountChanged(getActivity(), "board_lots");
            } else if (v.getId() == R.id.btnQuotes || v.getId() == R.id.tickerInfoLayout) {
                ((SimulatedTradeTickerPositionPresenter) presenter).onRefresh(getActivity());
            } else if (v.getId() == R.id.btnOpen) {
                ((SimulatedTradeTickerPositionPresenter) presenter).onTickerChanged(getActivity(),
                        ((SimulatedTradeTickerPositionPresenter) presenter).getOpenSide());
            } else if (v == moreButton) {
                showOptionsMenu();
            }
        }
    };

    /**
     * The first onStart only clears this flag, so later starts, such as returning to the page,
     * reload through onRefresh.
     */
    private boolean firstStart = true;
    /**
     * A position push refreshes the page only when its secAccountId equals this page's account and
     * a presenter exists; order pushes are ignored. The listener is registered only when
     * isListeningEnabled returns true, which it does not in this class.
     */
    PushListener accountListener = new PushListener() {
        @Override
        public void onPositionPush(PositionInfo position) {
            if (secAccountId != null
                    && secAccountId.secAccountId == position.secAccountId && presenter != null) {
                ((SimulatedTradeTickerPositionPresenter) presenter).refreshData();
            }
        }

        @Override
        public void onOrderPush(AccountStateEvent state) {

        }
    };
    private boolean dataLoaded = false;


    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to getPresenter, so the base class and this class share one presenter
        // instance.
        return getPresenter();
    }

    public static SimulatedTradeTickerPositionFragment newInstance() {
        return new SimulatedTradeTickerPositionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation the arguments come back from the keys written in onSaveInstanceState. They
        // are read before the inherited onCreate runs.
        Bundle bundle = savedInstanceState;
        if (bundle != null) {
            secAccountId = (AccountInfo) bundle.getSerializable("secAccountId");
            positionId = bundle.getString("position_id");
            tickerStartTime = bundle.getString("ticker_start_time");
            tickerType = bundle.getInt("ticker_type", 1);
            comboId = bundle.getString("combo_id");
            String tickerJson = bundle.getString("ticker_json_info");
            try {
                tickerInfo = JSON.parseObject(tickerJson, TickerBase.class);
            } catch (Exception e) {
                Logger2.d(getClass().getSimpleName(), "ticker is null");
                e.printStackTrace();
            }

            paperId = bundle.getString("paper_id");
            accountId = bundle.getString("account_id");

            profitCalculator = TodayProfitLossManager.getInstance(secAccountId);
            // Points the host activity's fragment field at this restored instance, so the
            // activity's null check does not add a second fragment.
            if (getActivity() != null) {
                ((FragmentInnerActivity) getActivity()).fragment = this;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("secAccountId", secAccountId);
        outState.putString("position_id", positionId);
        outState.putString("ticker_start_time", tickerStartTime);
        outState.putInt("ticker_type", tickerType);
        outState.putString("combo_id", comboId);
        // The ticker is stored as JSON and parsed back with the same key in onCreate; a null
        // ticker round-trips to a failed or null parse.
        outState.putString("ticker_json_info", JSON.toJSONString(tickerInfo));
        outState.putString("paper_id", paperId);
        outState.putString("account_id", accountId);
    }

    /**
     * Must run before the presenter and views are created, because getPresenter reads paperId,
     * accountId and positionId, and initViews reads secAccountId and tickerInfo.
     */
    public void updateArguments(AccountInfo secAccountId, String positionId, String tickerStartTime, int tickerType,
                                String comboId, TickerBase tickerInfo, String paperId, String accountId) {
        this.secAccountId = secAccountId;
        this.positionId = positionId;
        this.tickerStartTime = tickerStartTime;
        this.tickerType = tickerType;
        this.comboId = comboId;
        this.tickerInfo = tickerInfo;

        this.profitCalculator = TodayProfitLossManager.getInstance(secAccountId);
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticker_position_details_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        scrollLayout = findViewById(com.talvidor.trademodule.R.id.scroll_layout);
        tickerInfoLayout = findViewById(R.id.tickerInfoLayout);
        tickerIcon = findViewById(R.id.tickerIcon);
        tickerSymbolView = findViewById(R.id.tvDisSymbol);
        tickerNameView = findViewById(R.id.tvTickerName);

        unrealizedProfitLossLabel = findViewById(R.id.tv_unrealizedProfitLossLabel);
        unrealizedProfitLoss = findViewById(R.id.tv_unrealizedProfitLoss);
        dayProfitLossLayout = findViewById(R.id.ll_dayProfitLoss_layout);
        dayProfitLossLabel = findViewById(R.id.tv_dayProfitLossLabel);
        dayProfitLoss = findViewById(R.id.tv_dayProfitLoss);

        openOrderLayout = findViewById(R.id.openOrderLayout);

        transactionHeaderView = findViewById(R.id.ticker_transaction_header_view);
        loadMoreLayout = findViewById(R.id.load_more_layout);
        recyclerView = findViewById(com.talvidor.commonmodule.R.id.recyclerView);
        tabSideAmount = findViewById(R.id.tv_tab_side_amount);

        fullyPaidInfoLayout = findViewById(R.id.fully_paid_layout);

        openButton = findViewById(R.id.btnOpen);
        closeButton = findViewById(R.id.btnClose);
        quotesButton = findViewById(R.id.btnQuotes);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so both buttons use 14dp text.
        quotesButton.applyInactiveStyle();
        openButton.setTextSize(1, 14);
        quotesButton.setTextSize(1, 14);
        moreButton = findViewById(R.id.btnMore);

        // The outer layout only refreshes and the inner one only loads more; the callbacks below
        // toggle these flags while a request is running.
        swipeRefreshLayout.setEnableRefresh(true);
        swipeRefreshLayout.setEnableLoadmore(false);
        loadMoreLayout.setEnableRefresh(false);
        loadMoreLayout.setEnableLoadmore(true);

        listTitle = findViewById(R.id.tv_list_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DensityUtils.setupRecyclerView(recyclerView);

        adapter = new TransactionRecordAdapter(getActivity(), secAccountId);
        recyclerView.setAdapter(adapter);
        // The skeleton placeholder takes the root layout's background, so it matches the page
        // while loading.
        if (shimmerHolder != null) {
            shimmerHolder.showShimmer();
            shimmerHolder.setBackground(findView(R.id.root_layout).getBackground());
        }

        simpleQuoteView = (StockSimpleQuoteView) findView(R.id.stockSimpleQuoteView);
        simpleQuoteView.hideLastPrice();
        // tickerInfo may be null here when the intent's JSON failed to parse.
        simpleQuoteView.bindTicker(getActivity(), tickerInfo);
        simpleQuoteView.setListener(this);

        findView(R.id.bottom_split).setVisibility(
                ThemeUtils.isDarkThemeActive() ?
                        View.VISIBLE : View.GONE);

        // isDayProfitVisible returns false in this class, so the day profit row stays hidden
        // unless a subclass overrides it.
        dayProfitLossLayout.setVisibility(isDayProfitVisible() ? View.VISIBLE : View.GONE);
        updateButtonVisibility();
    }

    /**
     * The more button appears only when every condition holds: setLoading(true) was received, the
     * position allows leg-in, the account is an arms broker with option trading open, and
     * tickerType is not 2. In every other case the quotes button shows instead; for example,
     * canLegIn false after showPosition leaves quotes visible.
     */
    private void updateButtonVisibility() {
        boolean settingsVisible = optionReady && canLegIn && TradeHelper.isArmsBroker(secAccountId)
                && secAccountId.isOpenOptionTrade() && tickerType != 2;
        // moreButton展示的时候， quotesButton必须隐藏
        moreButton.setVisibility(settingsVisible ? View.VISIBLE : View.GONE);
        quotesButton.setVisibility(settingsVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Built once on first call with the current argument fields, and initModels runs only at that
     * creation.
     */
    protected SimulatedTradeTickerPositionPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SimulatedTradeTickerPositionPresenter(paperId, accountId, positionId);
            ((SimulatedTradeTickerPositionPresenter) presenter).initModels();
        }
        return (SimulatedTradeTickerPositionPresenter) presenter;
    }

    @Override
    protected void addListener() {
        swipeRefreshLayout.setOnRefreshLoadmoreListener(this);
        loadMoreLayout.setOnRefreshLoadmoreListener(this);
        // This fragment acts as the scroll container, and getScrollableView hands back the
        // transaction list.
        scrollLayout.getHelper().setCurrentScrollableContainer(this);
        scrollLayout.setOnScrollListener((currentY, maxY) -> {
            onScrollChanged(currentY, maxY);
        });

        openButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        quotesButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        tickerInfoLayout.setOnClickListener(clickListener);
    }

    private void onScrollChanged(int currentY, int maxY) {
        // The header height sets the fade. With a 200px header and currentY 50, the percent is
        // 0.25, so the title has alpha 0.25 and sits 0.75 × dd24 below its rest position. From
        // 200px down it is fully shown with no offset.
        final float percent = Math.min(1f, currentY / (float) tickerInfoLayout.getHeight());
        getActionBar().getTitleView().setAlpha(percent);
        getActionBar().getTitleView().setTranslationY(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24) * (1f - percent));
        // Pull-to-refresh is enabled only at the very top (currentY 0 and the helper reports top)
        // and disabled whenever the page is scrolled away from it.
        if (currentY == 0 && scrollLayout.getHelper().isTop() && !swipeRefreshLayout.isEnabled()) {
            swipeRefreshLayout.setEnabled(true);
        } else if (swipeRefreshLayout.isEnabled() && (currentY != 0 || !scrollLayout.getHelper().isTop())) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void showOptionsMenu() {
        SimpleBottomMenuDialog dialog = new SimpleBottomMenuDialog();
        List<String> menuNames = new ArrayList<>();
        menuNames.add(getString(R.string.GGXQ_Profile_2101_1007));
        // Menu indexes map to actions in onMenuItemSelected: index 0 is always the first entry,
        // and index 1 exists only for arms-broker accounts with tickerType not 2.
        if (TradeHelper.isArmsBroker(secAccountId) && tickerType != 2) {
            menuNames.add(getString(R.string.Option_Leg_In_1001));
        }
        dialog.setData(menuNames, -1, getString(R.string.Option_Leg_In_1024));
        dialog.setItemClickListener((view, position, itemName) -> {
            onMenuItemSelected(view, position, itemName);
        });
        dialog.show(getActivity().getSupportFragmentManager());
    }

    private void onMenuItemSelected(View view, int position, String itemName) {
        if (position == 0) {
            ((SimulatedTradeTickerPositionPresenter) presenter).onRefresh(getActivity());
        } else if (position == 1) {
            ((SimulatedTradeTickerPositionPresenter) presenter).onInit(getActivity());
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title starts invisible and onScrollChanged fades it in as the header scrolls away.
        getActionBar().getTitleView().setAlpha(0f);
        if (tickerInfo == null) {
            return;
        }
        String title;
        // US and HK tickers show the name followed by the display symbol; other regions show the
        // name alone. An empty result falls back to the display symbol, then to the symbol, and no
        // title is set if all are empty.
        if (ColorUtils.isUsRegion(tickerInfo.getRegionId())
                || ColorUtils.isHkRegion(tickerInfo.getRegionId())) {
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
        if (!CollectionUtils.isEmpty(title)) {
            setTitle(title);
        }
        getActionBar().updateDivider();
        if (!OrientationKt.isAppReady()) {
            ((PadActionBar)actionBar).setActionBarTitleLeftWithMargin(DisplayKt.dpToPx(16));
        }
    }

    /**
     * Both the paper id and the account id must be non-empty for any data request.
     */
    protected boolean hasAccountInfo() {
        return !CollectionUtils.isEmpty(paperId) && !CollectionUtils.isEmpty(accountId);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Missing account ids, position id or ticker skip every request and show the empty state.
        if (!hasAccountInfo() || positionId == null || tickerInfo == null) {
            showEmpty();
            return;
        }
        transactionHeaderView.setTransactionInfo(secAccountId, tickerInfo);
        showLoading();
        if (tickerInfo != null) {
            // With the logo feature on, the drawable from TickerIconLoader is used both while
            // loading and on error; with it off, the icon is hidden.
            if (QuotesFeatures.getInstance().isLogoEnabled()) {
                Drawable placeHolder = TickerIconLoader.loadIcon(getActivity(), tickerInfo);
                ImageLoader.withFragment(this).load(TickerIconLoader.getIconUrl(tickerInfo.getTickerId())).placeholder(placeHolder).error(placeHolder).into(tickerIcon);
                tickerIcon.setVisibility(View.VISIBLE);
            } else {
                tickerIcon.setVisibility(View.GONE);
            }
            tickerSymbolView.setText(tickerInfo.getDisSymbol());
            tickerNameView.setText(tickerInfo.getName());
        }
        ((SimulatedTradeTickerPositionPresenter) presenter).loadData();
        // Re-enables open and close, which showLimitMessage may have made unclickable.
        setButtonsClickable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!firstStart) {
            onRefresh(swipeRefreshLayout);
        }
        firstStart = false;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((SimulatedTradeTickerPositionPresenter) presenter).requestTransactionRecords();
        swipeRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((SimulatedTradeTickerPositionPresenter) presenter).refreshData();
        if (simpleQuoteView != null) {
            simpleQuoteView.updateLayoutParams();
        }
        loadMoreLayout.setEnableLoadmore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (simpleQuoteView != null) {
            simpleQuoteView.applyRoundedBackground();
        }
        // Subscribes per broker id; onPause unsubscribes under the same condition, so
        // registrations stay paired.
        if (isListeningEnabled() && secAccountId != null) {
            TradeSubscriptionManager.getInstance().subscribe(secAccountId.brokerId, accountListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (simpleQuoteView != null) {
            simpleQuoteView.fitTextSize();
        }
        if (isListeningEnabled() && secAccountId != null) {
            TradeSubscriptionManager.getInstance().unsubscribe(secAccountId.brokerId, accountListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (simpleQuoteView != null) {
            simpleQuoteView.release();
        }
    }

    @Override
    protected void onRetry() {
        showLoading();
        ((SimulatedTradeTickerPositionPresenter) presenter).loadData();
    }

    @Override
    public void showPosition(Position position) {
        // regWorld selects the red-up color convention for every profit color and the button
        // styles.
        boolean regWorld = ColorUtils.isRedUp(tickerInfo);
        canLegIn = position.canLegIn();
        hasPosition = position.ticker != null && profitCalculator != null && profitCalculator.isEnabled(position.ticker.getTickerId());

        closeButton.applyOrderSide(((SimulatedTradeTickerPositionPresenter) presenter).getCloseSide(), regWorld);
        // A "BUY" close side gets one label and any other side gets the other; the presenter's
        // isFlat hides the button altogether.
        int closeTextId = "BUY".equals(((SimulatedTradeTickerPositionPresenter) presenter).getCloseSide()) ? R.string.JY_XD_12_1118 : R.string.JY_XD_12_1119;
        closeButton.setText(closeTextId);
        // 不可平仓时，平仓按钮隐藏
        closeButton.setVisibility(((SimulatedTradeTickerPositionPresenter) presenter).isFlat() ? View.GONE : View.VISIBLE);
        String openSide = ((SimulatedTradeTickerPositionPresenter) presenter).getOpenSide();
        openButton.setText(TradeOrderUtils.getSideText(getActivity(), openSide));
        openButton.applyOrderStyle(openSide, regWorld);

        unrealizedProfitLossLabel.setText(String.format("%s(%s)", getString(R.string.JY_ZHZB_FDYK_1002), CurrencyUtils.getCurrencySymbol(position.currency)));
        unrealizedProfitLoss.setText(String.format("%s %s", NumberUtils.formatProfit(position.unrealizedProfitLoss),
                NumberUtils.formatRate(position.unrealizedProfitLossRate)));

        dayProfitLossLabel.setText(String.format("%s(%s)", getString(com.talvidor.trademodule.R.string.ZX_MNCC_1121_1002), CurrencyUtils.getCurrencySymbol(position.currency)));
        // Read only when hasPosition is true, which also guarantees position.ticker is non-null.
        // The value is rounded to 2 places HALF_UP, so 12.345 becomes "12.35"; when absent the
        // text is "--".
        BigDecimal dailyProfit = (!hasPosition || profitCalculator == null) ? null : profitCalculator.getAdjustedValue(position.ticker.getTickerId(), null, "1", null);
        String dp_str = dailyProfit != null ? dailyProfit.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() : "--";
        BigDecimal dp_base = profitCalculator == null || position.ticker == null ? null : profitCalculator.getYieldRateDenominator(position.ticker.getTickerId(), "1");
        // The rate divides the unrounded profit by the absolute denominator at 4 places HALF_UP,
        // so 12.345 over -1000 gives 0.0123. It is null when the denominator is null or zero, or
        // when there is no profit.
        BigDecimal yieldRate = dp_base == null || BigDecimal.ZERO.compareTo(dp_base) == 0 || dailyProfit == null ? null :
                dailyProfit.divide(dp_base.abs(), 4, RoundingMode.HALF_UP);
        dayProfitLoss.setText(String.format("%s %s", NumberUtils.formatProfit(dp_str), NumberUtils.formatRate(yieldRate)));
        dayProfitLoss.setTextColor(ColorUtils.getColorBySign(getActivity(), ColorUtils.getChangeType(dp_str), regWorld));

        int plState = ColorUtils.getChangeType(position.unrealizedProfitLoss, position.unrealizedProfitLossRate);
        unrealizedProfitLoss.setTextColor(ColorUtils.getColorBySign(getActivity(), plState, regWorld));
        if (regWorld) {
            unrealizedProfitLoss.setRegularFont();
            dayProfitLoss.setRegularFont();
        }

        transactionHeaderView.setData(position);
        swipeRefreshLayout.finishRefresh(0, true);
        findView(R.id.chartLayout).setVisibility(View.GONE);
        hideLoading();
        // canLegIn was just updated, so the more and quotes buttons are chosen again.
        updateButtonVisibility();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        dataLoaded = true;
    }

    @Override
    public void showTransactions(List<Order2> records, boolean isFinal) {
        if (isFinal) {
            adapter.setItems(records, false);
        } else {
            adapter.appendItems(records);
        }
        loadMoreLayout.finishLoadmore(0, true);
        swipeRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showLimitMessage(boolean isShow, boolean needsLoadData, CharSequence message) {
        // Open and close clickability follows needsLoadData even when the tip is only being
        // hidden.
        setButtonsClickable(needsLoadData);
        if (!isShow) {
            findView(R.id.waring_tips).setVisibility(View.GONE);
            return;
        }
        WaringTipsView limitView = findViewById(R.id.waring_tips);
        limitView.setVisibility(View.VISIBLE);
        limitView.hideBottomSplit();
        limitView.setData(message);
    }

    private void setButtonsClickable(boolean clickable) {
        openButton.setClickable(clickable);
        closeButton.setClickable(clickable);
    }

    @Override
    public void showHasMore() {
        // Clears an earlier no-more-data state, so load-more works again after a refresh.
        loadMoreLayout.resetNoMoreData();
        loadMoreLayout.setEnableLoadmore(true);
        swipeRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showNoMore() {
        loadMoreLayout.finishLoadmoreWithNoMoreData();
        swipeRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showNoTransactions() {
        loadMoreLayout.finishLoadmore(0, false);
        swipeRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void setLoading(boolean loading) {
        // The loading flag is stored as optionReady, so it gates the more button.
        this.optionReady = loading;
        updateButtonVisibility();
    }

    protected boolean isDayProfitVisible() {
        return false;
    }

    @Override
    public void onMessage(String message) {
        swipeRefreshLayout.finishRefresh(0, false);
        loadMoreLayout.setEnableLoadmore(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    protected boolean isListeningEnabled() {
        return false;
    }

    @Override
    public void onQuoteUpdated(TickerQuote q) {
        boolean regWorld = ColorUtils.isRedUp(tickerInfo);
        if (!regWorld)
            return;
        onQuoteDetail(q);
    }

    @Override
    public void onQuoteDetail(TickerQuote q) {
        // Null quotes are dropped; any other quote goes to the presenter's calcProfit.
        if (q != null)
            ((SimulatedTradeTickerPositionPresenter) presenter).calcProfit(q);
    }

    @Override
    public void showProfit(String pr, String prRate, String lastPrice, String changePercent, int plState, String dayProfit, String dayProfitRate) {
        unrealizedProfitLoss.setText(String.format("%s %s", pr, prRate));
        boolean regWorld = ColorUtils.isRedUp(tickerInfo);
        unrealizedProfitLoss.setTextColor(ColorUtils.getColorBySign(getActivity(), plState, regWorld));

        transactionHeaderView.setPriceTexts(lastPrice, changePercent);

        // Without a position, both day values are passed on as null instead of the presenter's
        // strings.
        dayProfit = hasPosition ? dayProfit : null;
        dayProfitRate = hasPosition ? dayProfitRate : null;
        dayProfitLoss.setText(String.format("%s %s", NumberUtils.formatProfit(dayProfit), NumberUtils.formatRate(dayProfitRate)));
        dayProfitLoss.setTextColor(ColorUtils.getColorBySign(getActivity(), ColorUtils.getChangeType(dayProfit), regWorld));
    }


    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_trade_ticker_position_details_skeleton;
    }

    @Override
    protected String getPageName() {
        return "MenuPapertradingPositiondetail";
    }
}
