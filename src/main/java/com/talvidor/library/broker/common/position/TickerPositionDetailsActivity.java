/*
 * Shows one position of one ticker in a trading account: a header with symbol and icon, unrealized
 * and day profit/loss, open, close and quote buttons, open orders grouped by combo id, and a paged
 * list of transaction records. The start overloads pack the account, position id and ticker JSON
 * into an intent, and initData reads them back. After that, initListeners binds the views and
 * loadData hands off to the presenter, which reports back through the PositionView callbacks such
 * as showPosition, showTransactions, showProfit and setLoading. Pull-to-refresh, paging, position
 * pushes received while resumed, and quote updates from the simple quote view each trigger a
 * reload or a profit recalculation. The flags canLegIn, tradeEnabled and hasPosition are kept
 * between callbacks and decide which buttons and values are shown.
 */
package com.talvidor.library.broker.common.position;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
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
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.ProfitLossInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.broker.common.position.adapter.TransactionRecordAdapter;
import com.talvidor.library.broker.common.position.base.BaseTickerPositionPresenter;
import com.talvidor.library.broker.common.position.menu.ClosePositionPopup;
import com.talvidor.library.broker.common.position.viewmodel.TickerPositionDetailsViewModel;
import com.talvidor.library.broker.common.position.widget.ClosePositionButton;
import com.talvidor.library.broker.common.position.widget.HtbInfoLayout;
import com.talvidor.library.broker.common.position.widget.TickerPositionOpenOrderGroupView;
import com.talvidor.library.broker.common.position.widget.TickerTransactionHeaderView;
import com.talvidor.library.broker.common.position.widget.TickerTransferRecordView;
import com.talvidor.library.broker.common.tradeshare.pl.TickerPositionPLShareActivity;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.databinding.ActivityTickerPositionDetailsLayoutBinding;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;

/**
 * 交易页个股持仓记录页
 */
public class TickerPositionDetailsActivity
        extends TradeMvpActivity
        implements OnRefreshLoadmoreListener, ScrollableHelper.Scrollable, BaseTickerPositionPresenter.PositionView, StockSimpleQuoteView.QuoteListener {

    /**
     * Does nothing but log when the account, the position id or the ticker is missing. Crypto
     * tickers open CryptoPositionDetailsActivity instead of this screen. The ticker travels as a
     * JSON string and the account as a Serializable extra, and the extra keys must match the ones
     * initData reads.
     */
    public static void start(Context context, AccountInfo accountInfo, String positionId, TickerBase tickerInfo) {
        if (accountInfo != null && !CollectionUtils.isEmpty(positionId) && tickerInfo != null) {
            Intent intent = new Intent(context, tickerInfo.isCrypto() ? CryptoPositionDetailsActivity.class : TickerPositionDetailsActivity.class);
            intent.putExtra("secAccountId", accountInfo);
            intent.putExtra("position_id", positionId);
            intent.putExtra("ticker_json_info", JSON.toJSONString(tickerInfo));
            context.startActivity(intent);
        } else {
            Logger.log("个股持仓记录页  参数为空");
        }
    }

    /**
     * Same as the shorter overload, but also passes start time, combo id and ticker type. The
     * shorter overload leaves these extras unset, so initData falls back to null strings and a
     * ticker type of 1.
     */
    public static void start(Context context, AccountInfo accountInfo, String positionId, TickerBase tickerInfo, String tickerStartTime, String comboId, int tickerType) {
        if (accountInfo != null && !CollectionUtils.isEmpty(positionId) && tickerInfo != null) {
            Intent intent = new Intent(context, tickerInfo.isCrypto() ? CryptoPositionDetailsActivity.class : TickerPositionDetailsActivity.class);
            intent.putExtra("secAccountId", accountInfo);
            intent.putExtra("position_id", positionId);
            intent.putExtra("ticker_json_info", JSON.toJSONString(tickerInfo));
            intent.putExtra("ticker_start_time", tickerStartTime);
            intent.putExtra("combo_id", comboId);
            intent.putExtra("ticker_type", tickerType);
            context.startActivity(intent);
        } else {
            Logger.log("个股持仓记录页  参数为空");
        }
    }


    protected RecyclerView recyclerView;
    protected TransactionRecordAdapter positionAdapter;

    /**
     * Read from the intent in initData. While it is null, getOrCreatePresenter returns null and
     * loadData finishes the activity.
     */
    protected AccountInfo secAccount;
    protected String positionId;
    protected String comboId;
    /**
     * Rebuilt from the JSON extra. It stays null when parsing throws, and loadData then finishes
     * the activity.
     */
    protected TickerBase tickerInfo;
    protected SubmitButton openButton;
    protected ClosePositionButton closeButton;
    protected SubmitButton quotesButton;
    protected IconFontTextView moreButton;
    protected WbSwipeRefreshLayout refreshLayout;
    protected TalvidorTextView listTitleText;
    private AppCompatImageView tickerIcon;
    private TalvidorTextView disSymbolText;
    private TalvidorTextView tickerNameText;
    private TalvidorTextView unrealizedPlLabel;
    private TalvidorTextView unrealizedPlText;
    private TalvidorTextView dayPlLabel;
    private TalvidorTextView dayPlText;
    private View tickerInfoLayout;

    private StockSimpleQuoteView simpleQuoteView;

    private ScrollableLayout scrollLayout;

    private FullyPaidInfoLayout fullyPaidLayout;
    private HtbInfoLayout htbInfoLayout;
    private TickerTransactionHeaderView transactionHeaderView;
    private TalvidorTextView tabSideAmountText;
    private LinearLayout dayPlLayout;
    private LinearLayout openOrderLayout;

    private WbSwipeRefreshLayout loadMoreLayout;
    private View emptyView;

    private ClosePositionPopup closePopWindow;
    /**
     * Set in showPosition. It is true only when the position has a ticker and the today
     * profit/loss manager is enabled for that ticker, and it decides whether day profit/loss
     * values are shown or blanked.
     */
    private boolean hasPosition = true;
    /**
     * Copied from the position on each showPosition. It is one of the conditions in
     * shouldShowLegIn.
     */
    private boolean canLegIn = true;
    /**
     * Written only by setLoading. Until that callback sets it, shouldShowLegIn returns false.
     */
    private boolean tradeEnabled = false;
    private LinearLayout legInLayout;
    private View legInCloseView;
    private AppCompatImageView legInIndicator;

    /**
     * Defaults to 1 when the intent has no ticker_type. A value of 2 rules out leg-in in
     * shouldShowLegIn.
     */
    protected int tickerType = 1;


    private ActivityTickerPositionDetailsLayoutBinding binding;


    /**
     * Delegates to the lazy factory, so the base class and the activity share one presenter
     * instance.
     */
    @Override
    protected com.talvidor.core.framework.baseui.presenter.MvpPresenter createPresenter() {
        return getOrCreatePresenter();
    }

    /**
     * Reads the extras under the same keys the start overloads write. A null intent finishes the
     * screen at once. A JSON parse failure is only printed, which leaves tickerInfo null for
     * loadData to catch.
     */
    @Override
    protected void initData() {
        Intent intentParams = getIntent();
        if (intentParams == null) {
            Logger.log("启动个股持仓记录页 没有足够的参数。。。。");
            finish();
        } else {
            secAccount = (AccountInfo) intentParams.getSerializableExtra("secAccountId");
            positionId = intentParams.getStringExtra("position_id");
            tickerStartTime = intentParams.getStringExtra("ticker_start_time");
            tickerType = intentParams.getIntExtra("ticker_type", 1);
            comboId = intentParams.getStringExtra("combo_id");
            String tickerJsonInfo = intentParams.getStringExtra("ticker_json_info");
            try {
                tickerInfo = JSON.parseObject(tickerJsonInfo, TickerBase.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The manager is looked up per account. showPosition later queries it by ticker id for
            // the day profit/loss figures.
            todayProfitLossManager = TodayProfitLossManager.getInstance(secAccount);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticker_position_details_layout;
    }

    @Override
    protected void initListeners() {
        binding = ActivityTickerPositionDetailsLayoutBinding.bind(findViewById(R.id.root_layout));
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
        // The header reports which position row was closed. The lambda returns null because the
        // listener expects a Kotlin Unit result.
        transactionHeaderView.setOnItemCloseListener(position -> {
            dispatchItemClose(position);
            return null;
        });
        loadMoreLayout = findViewById(R.id.load_more_layout);

        recyclerView = findViewById(R.id.recyclerView);
        tabSideAmountText = findViewById(R.id.tv_tab_side_amount);
        fullyPaidLayout = findViewById(R.id.fully_paid_layout);
        openButton = findViewById(R.id.btnOpen);
        closeButton = findViewById(R.id.btnClose);
        quotesButton = findViewById(R.id.btnQuotes);
        quotesButton.applyInactiveStyle();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so both buttons use 14dp text.
        openButton.setTextSize(1, 14);
        quotesButton.setTextSize(1, 14);
        moreButton = findViewById(R.id.btnMore);
        legInLayout = findViewById(R.id.card_leg_in);
        legInCloseView = findViewById(R.id.ic_leg_in_close);
        legInIndicator = findViewById(R.id.ic_leg_in_indicator);
        // The two refresh layouts split the work: the outer one only pulls to refresh, and the
        // inner one only loads more pages of transaction records.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        loadMoreLayout.setEnableRefresh(false);
        loadMoreLayout.setEnableLoadmore(true);
        listTitleText = findViewById(R.id.tv_list_title);
        emptyView = findViewById(R.id.placeEmpty);
        // The empty placeholder depends only on the account, not on whether any records exist.
        if (TradeHelper.isArmsOrderNeeded(secAccount)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DensityUtils.setupRecyclerView(recyclerView);
        positionAdapter = new TransactionRecordAdapter(this, secAccount);
        recyclerView.setAdapter(positionAdapter);

        // The skeleton loading layout takes the root background, so the page does not change
        // colour when loading ends.
        if (loadingLayout != null) {
            loadingLayout.clearBackgrounds();
            loadingLayout.setBackground(findViewById(R.id.root_layout).getBackground());
        }

        // Binding with this activity as listener is what routes quote updates to onQuoteUpdated
        // and onQuoteDetail.
        simpleQuoteView = findViewById(R.id.stockSimpleQuoteView);
        simpleQuoteView.hideLastPrice();
        simpleQuoteView.bindTicker(this, tickerInfo);
        simpleQuoteView.setListener(this);

        findViewById(R.id.bottom_split).setVisibility(ThemeUtils.isDarkThemeActive() ? View.VISIBLE : View.GONE);
        // The day profit/loss row is shown only when isLegInVisible allows it; by default that
        // means ARMS broker accounts.
        dayPlLayout.setVisibility(isLegInVisible() ? View.VISIBLE : View.GONE);

        // First pass over the more/quotes buttons. If the presenter does not exist yet, group 13
        // accounts get the quotes button; showPosition and setLoading run the check again later.
        updateLegInViews();

        // The view model is keyed by ticker id. Its slice data toggles the PTP tag image each time
        // it changes.
        TickerPositionDetailsViewModel viewModel = TickerRealTimeProviderHelper.createProviderFromContext(this, tickerInfo.getTickerId(), TickerPositionDetailsViewModel.class);
        viewModel.setAccount(secAccount);
        viewModel.getPositionDetailsSliceData().observe(this, this::setPtpTagVisible);

        binding.ptpTagImg.setOnClickListener(TickerPositionDetailsActivity::openPtpTagHelp);

        // Only group 13 accounts get the filed/transfer record tabs.
        if (TradeHelper.isBrokerGroup13(secAccount)) {
            setupTabs();
        }

        // Both callbacks are empty, so nothing on this screen reacts to the permission load
        // succeeding or failing.
        BrokerPermissionManager.getInstance().loadPermissions(this, tickerInfo.getTickerId(), false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache tickerTradeCache) {

            }

            @Override
            public void onLoadFailed(String s) {

            }
        });
    }

    /**
     * Maps the closed row's tax type to a close side: "GENERAL" becomes "general" and any other
     * value, including null, becomes "specific". The result is passed to the presenter.
     */
    private Unit dispatchItemClose(Position position) {
        String closeSide = "GENERAL".equals(position.accountTaxType) ? "general" : "specific";
        ((BaseTickerPositionPresenter) presenter).onAccountChanged(this, closeSide);
        return null;
    }

    private void setPtpTagVisible(Boolean visible) {
        binding.ptpTagImg.setVisibility(
                visible ? View.VISIBLE : View.GONE
        );
    }

    /**
     * Static so it can serve as a method reference. It takes its context from the clicked view.
     */
    private static void openPtpTagHelp(View v) {
        String url = ActionCollection.faqWebUrl();
        JumpRouter.jump(v.getContext(), url);
    }

    /**
     * The more button and the quotes button are never shown together. For group 13 accounts the
     * choice follows the presenter's transfer permission; for other accounts it follows
     * shouldShowLegIn. The leg-in card appears only alongside the more button, and only while the
     * SHOW_LEG_IN_INDICATOR setting (default true) has not been cleared by the card's close icon.
     */
    protected void updateLegInViews() {
        boolean showMoreButton;
        if (TradeHelper.isBrokerGroup13(secAccount)) {
            showMoreButton = presenter != null && ((BaseTickerPositionPresenter) presenter).isTransferAllowed();
        } else {
            showMoreButton = shouldShowLegIn();
        }
        moreButton.setVisibility(showMoreButton ? View.VISIBLE : View.GONE);
        quotesButton.setVisibility(showMoreButton ? View.GONE : View.VISIBLE);

        // The remaining steps only touch the leg-in card, so they are skipped when that view is
        // absent.
        if (legInLayout == null) {
            return;
        }

        boolean showIndicator = AppSettings.getInstance().getBoolean("SHOW_LEG_IN_INDICATOR", true);
        if (showMoreButton && showIndicator) {
            legInLayout.setVisibility(View.VISIBLE);
            legInLayout.setOnClickListener(this::onLegInClick);
            legInCloseView.setOnClickListener(this::onLegInCloseClick);
            // Picks the indicator image per theme: the default theme uses the dark image, the
            // black theme uses the black image, and any other theme uses the light image.
            if (ThemeUtils.isDefaultThemeActive()) {
                legInIndicator.setImageResource(R.drawable.legin_indicator_dark);
            } else if (ThemeUtils.isBlackThemeActive()) {
                legInIndicator.setImageResource(R.drawable.legin_indicator_black);
            } else {
                legInIndicator.setImageResource(R.drawable.legin_indicator_light);
            }
        } else {
            legInLayout.setVisibility(View.GONE);
        }
    }

    private void onLegInClick(View view) {
        ((BaseTickerPositionPresenter) presenter).onInit(this);
    }

    /**
     * The choice is saved, so later calls to updateLegInViews keep the card hidden, including on
     * later visits to the screen.
     */
    private void onLegInCloseClick(View view) {
        AppSettings.getInstance().putBoolean("SHOW_LEG_IN_INDICATOR", false);
        legInLayout.setVisibility(View.GONE);
    }

    /**
     * Every condition must hold. For example, with trading enabled, canLegIn true, a US-region
     * stock, an ARMS account with option trading open and ticker type 1, the result is true. The
     * same case with ticker type 2 gives false. A null ticker short-circuits to false.
     */
    private boolean shouldShowLegIn() {
        if (tickerInfo == null) {
            return false;
        }
        return tradeEnabled && canLegIn && tickerInfo.isStock() && ColorUtils.isUsRegion(tickerInfo.getRegionId())
                && (TradeHelper.isArmsBroker(secAccount) || TradeHelper.isSingaporeBroker(secAccount) || TradeHelper.isBroker9(secAccount) || TradeHelper.isAuBrokerEnabledForAccount(secAccount))
                && secAccount.isOpenOptionTrade()
                && tickerType != 2;
    }

    /**
     * Creates the presenter once, then calls initModels right after construction. It returns null
     * while secAccount is unset, so it only succeeds after initData has read the account.
     */
    protected BaseTickerPositionPresenter getOrCreatePresenter() {
        if (presenter == null) {
            if (secAccount != null) {
                presenter = new TickerPositionDetailsPresenter(secAccount, positionId, tickerInfo, tickerType, comboId);
                ((BaseTickerPositionPresenter) presenter).initModels();
            } else {
                return null;
            }
        }
        return (BaseTickerPositionPresenter) presenter;
    }

    /**
     * Both refresh layouts call back into this activity, and one debounced listener serves every
     * button and the ticker header.
     */
    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshLoadmoreListener(this);
        loadMoreLayout.setOnRefreshLoadmoreListener(this);

        scrollLayout.getHelper().setScrollableContainer(this);
        scrollLayout.setOnScrollListener((currentY, maxY) -> updateTitleAlpha(currentY, maxY));

        openButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        quotesButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        tickerInfoLayout.setOnClickListener(clickListener);
    }

    /**
     * Fades the action bar title in as the header scrolls away. For example, with a 200px header
     * at currentY 100, percent is 0.5, so alpha is 0.5 and the title sits half of dd24 lower. At
     * 200px or more, percent is clamped to 1, which gives full alpha and no offset.
     * Pull-to-refresh is enabled only at the very top, so it does not compete with scrolling the
     * inner list.
     */
    private void updateTitleAlpha(int currentY, int maxY) {
        float percent = Math.min(1.0f, (float) currentY / tickerInfoLayout.getHeight());
        getCustomActionBar().getTitleView().setAlpha(percent);
        getCustomActionBar().getTitleView().setTranslationY(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24) * (1 - percent));

        if (currentY == 0 && scrollLayout.getHelper().isTop()) {
            if (!refreshLayout.isEnabled()) {
                refreshLayout.setEnabled(true);
            }
        } else {
            if (refreshLayout.isEnabled() && (currentY != 0 || !scrollLayout.getHelper().isTop())) {
                refreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Debounced so that quick double taps do not open two orders or two dialogs. The quotes button
     * and the ticker header both go to presenter.onRefresh with this activity.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (v.getId() == R.id.btnClose) {
                onCloseClicked(v);
            } else if ((v.getId() == R.id.btnQuotes) || (v.getId() == R.id.tickerInfoLayout)) {
                ((BaseTickerPositionPresenter) presenter).onRefresh(TickerPositionDetailsActivity.this);
            } else if (v.getId() == R.id.btnOpen) {
                onOpenClicked();
            } else if (v == moreButton) {
                // Despite its name, getPresenter builds and shows the more-actions menu here.
                getPresenter();
            }
        }
    };

    /**
     * Chooses what to close. With several positions it shows the picker popup. With an empty item
     * list it sends "close_all". With exactly one item it sends that item's type.
     */
    protected void onCloseClicked(View v) {
        BaseTickerPositionPresenter positionPresenter = (BaseTickerPositionPresenter) presenter;
        if (positionPresenter.hasMultiplePositions()) {
            showClosePositionPopWindow(v);
        } else if (positionPresenter.positionItems.isEmpty()) {
            positionPresenter.onAccountChanged(this, "close_all");
        } else {
            positionPresenter.onAccountChanged(this, positionPresenter.positionItems.get(0).getType());
        }
    }

    /**
     * The presenter supplies the side for opening a trade, so the same button works for long and
     * short positions.
     */
    protected void onOpenClicked() {
        ((BaseTickerPositionPresenter) presenter).onTickerChanged(this, ((BaseTickerPositionPresenter) presenter).getOpenSide());
    }


    /**
     * Builds the more menu. Item 0 is always the first entry. The second entry is the leg-in item
     * when shouldShowLegIn holds; otherwise it is the transfer item, which only group 13 accounts
     * whose tax type is not "GENERAL" get. Group 13 accounts must be SubAccountInfo instances for
     * the cast here.
     */
    private void getPresenter() {
        SimpleBottomMenuDialog dialog = new SimpleBottomMenuDialog();

        List<String> items = new ArrayList<>();
        items.add(getString(R.string.GGXQ_Profile_2101_1007));

        if (shouldShowLegIn()) {
            items.add(getString(R.string.Option_Leg_In_1001));
        } else {
            if (TradeHelper.isBrokerGroup13(this.secAccount) && !"GENERAL".equals(((SubAccountInfo) secAccount).accountTaxType)) {
                items.add(getString(R.string.RBWA_Asset_1020));
            }
        }

        dialog.setData(items, -1, getString(R.string.Option_Leg_In_1024));

        dialog.setItemClickListener((v, position, value) -> onMoreMenuSelected(v, position, value));
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Works by index, not by item text: index 1 opens the transfer dialog for group 13 accounts
     * and starts leg-in for all other accounts, which matches the order in which getPresenter adds
     * the items.
     */
    private void onMoreMenuSelected(View v, int position, String value) {
        if (position == 0) {
            ((BaseTickerPositionPresenter) presenter).onRefresh(this);
        } else if (position == 1) {
            if (TradeHelper.isBrokerGroup13(this.secAccount)) {
                ((BaseTickerPositionPresenter) presenter).showTransferDialog(getSupportFragmentManager());
            } else {
                ((BaseTickerPositionPresenter) presenter).onInit(this);
            }
        }
    }

    /**
     * Starts with the title invisible; updateTitleAlpha reveals it on scroll. For HK and CN
     * regions the display symbol is appended, so name "Foo" with symbol "123" gives "Foo 123". An
     * empty result falls back to the display symbol, then to the symbol. If all of these are
     * empty, the title is left unchanged.
     */
    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        getCustomActionBar().getTitleView().setAlpha(0.0f);
        if (tickerInfo == null) return;

        String tickerName = null;
        if (ColorUtils.isHkRegion(tickerInfo.getRegionId()) || ColorUtils.isCnRegion(tickerInfo.getRegionId())) {
            tickerName = tickerInfo.getName() + " " + tickerInfo.getDisSymbol();
        } else {
            tickerName = tickerInfo.getName();
        }
        if (CollectionUtils.isEmpty(tickerName))
            tickerName = tickerInfo.getDisSymbol();
        if (CollectionUtils.isEmpty(tickerName))
            tickerName = tickerInfo.getSymbol();
        if (!CollectionUtils.isEmpty(tickerName))
            setTitle(tickerName);
    }

    protected boolean hasSecAccount() {
        return secAccount != null;
    }

    /**
     * Finishes the screen when the account, the position id or the ticker is missing. Otherwise it
     * fills the static header, shows the skeleton and asks the presenter to load. The results come
     * back later through showPosition and the other view callbacks.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (!hasSecAccount() || positionId == null || tickerInfo == null) {
            finish();
        } else {
            transactionHeaderView.setTransactionInfo(secAccount, tickerInfo);
            showLoading();
            if (null != tickerInfo) {
                if (QuotesFeatures.getInstance().isLogoEnabled()) {
                    // The locally generated icon is used as both placeholder and error image, so a
                    // failed network load still shows an icon.
                    Drawable errorDrawable = TickerIconLoader.loadIcon(this, tickerInfo);
                    ImageLoader.withActivity(this)
                            .load(TickerIconLoader.getIconUrl(tickerInfo.getTickerId()))
                            .placeholder(errorDrawable)
                            .error(errorDrawable)
                            .into(tickerIcon);
                    tickerIcon.setVisibility(View.VISIBLE);
                } else {
                    tickerIcon.setVisibility(View.GONE);
                }
                disSymbolText.setText(tickerInfo.getDisSymbol());
                tickerNameText.setText(tickerInfo.getName());
            }
            ((BaseTickerPositionPresenter) presenter).loadData();
            // Buttons start out clickable; showLimitMessage can turn them off once the presenter
            // reports a restriction.
            setOperateButtonsClickable(true);
        }
    }

    /**
     * Set by hideLoading(). Once it is set, hideLoading(int) no longer switches to the error view.
     */
    private boolean armsGuideShown = false;

    /**
     * Until a position has been shown through hideLoading(), any placeCode hide is treated as a
     * failed load and shows the error view.
     */
    @Override
    public void hideLoading(int placeCode) {
        super.hideLoading(placeCode);
        if (armsGuideShown) {
            return;
        }
        showError();
    }


    /**
     * Starts true so the first onStart skips the refresh; every later onStart, such as returning
     * to the screen, refreshes.
     */
    private boolean needsRefresh = true;

    /**
     * Every trade state code leads to the same refresh as a pull-to-refresh.
     */
    @Override
    public void onTradeRefresh(int tradeStateCode) {
        onRefresh(refreshLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the first start already loads in loadData
        if (!needsRefresh) {
            onRefresh(refreshLayout);
        }
        needsRefresh = false;
    }

    /**
     * The popup is built once and then reused with updateItems. Its width matches the close
     * button. The vertical offset places it above the button: with a 48px button and 2 items it
     * moves up 48×3 px plus 10dp. The close button keeps its pressed style until the popup is
     * dismissed.
     */
    public void showClosePositionPopWindow(View v) {
        List data = ((BaseTickerPositionPresenter) presenter).positionItems;
        if (closePopWindow == null) {
            closePopWindow = new ClosePositionPopup(
                    this,
                    ((BaseTickerPositionPresenter) presenter).getCloseSide(),
                    ColorUtils.isRedUp(tickerInfo),
                    data,
                    closeButton.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            closePopWindow.setListener((position, title, accountTaxType) -> onClosePopupItemSelected(position, title, accountTaxType));
            closePopWindow.setOnDismissListener(this::resetClosePressedStyle);
        } else {
            closePopWindow.updateItems(data);
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        closePopWindow.showAsDropDown(v, 0, -closeButton.getHeight() * (data.size() + 1) - ScreenUtils.dpToPx(this, 10f));
        closeButton.setPressedStyle(true);
    }

    /**
     * Only the tax type of the picked row matters to the presenter.
     */
    private void onClosePopupItemSelected(int position, String title, String accountTaxType) {
        ((BaseTickerPositionPresenter) presenter).onAccountChanged(this, accountTaxType);
    }

    private void resetClosePressedStyle() {
        closeButton.setPressedStyle(false);
    }

    /**
     * Pull-to-refresh is turned off while a page loads. showTransactions, showHasMore, showNoMore
     * and showNoTransactions turn it back on.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((BaseTickerPositionPresenter) presenter).requestTransactionRecords();
        this.refreshLayout.setEnableRefresh(false);
    }

    /**
     * Paging is turned off during a refresh. It comes back through showPosition (for some
     * brokers), onMessage or showHasMore. The transfer records view refreshes too; its finish
     * listener ends the pull animation.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((BaseTickerPositionPresenter) presenter).refreshData();
        if (simpleQuoteView != null) {
            simpleQuoteView.updateLayoutParams();
        }
        loadMoreLayout.setEnableLoadmore(false);
        if (transferRecordView != null) {
            transferRecordView.refresh();
        }
    }

    /**
     * The push subscription is active only between onResume and onPause. Both calls use the same
     * brokerId and listener, so the pair stays matched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (simpleQuoteView != null) {
            simpleQuoteView.applyRoundedBackground();
        }
        if (isTrackingEnabled() && secAccount != null) {
            TradeSubscriptionManager.getInstance().subscribe(secAccount.brokerId, accountListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (simpleQuoteView != null) {
            simpleQuoteView.fitTextSize();
        }
        if (isTrackingEnabled() && secAccount != null) {
            TradeSubscriptionManager.getInstance().unsubscribe(secAccount.brokerId, accountListener);
        }
    }

    /**
     * The quote view is released here, after the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (simpleQuoteView != null) {
            simpleQuoteView.release();
        }
    }

    /**
     * Used by the error view. It restarts the skeleton and reloads through the presenter without
     * running the rest of loadData.
     */
    @Override
    protected void onRetry() {
        showLoading();
        ((BaseTickerPositionPresenter) presenter).loadData();
    }

    /**
     * 加载当前的持仓信息
     */
    @Override
    public void showPosition(Position position) {
        // Redraws everything that depends on the position. The close button shows a dropdown icon
        // when there are several positions, uses the close side's colours and text, and is hidden
        // when the position is flat. Day profit/loss comes from the manager: the adjusted value is
        // rounded half-up to 2 places, and the rate is the unrounded value divided by the absolute
        // denominator, to 4 places. For example, 12.345 over -500 gives "12.35" and 0.0247. A
        // missing or zero denominator leaves the rate null, and a missing value shows "--".
        BaseTickerPositionPresenter positionPresenter = (BaseTickerPositionPresenter) presenter;
        boolean isCH = ColorUtils.isRedUp(tickerInfo);
        canLegIn = position.canLegIn();
        hasPosition = position.ticker != null && todayProfitLossManager != null && todayProfitLossManager.isEnabled(position.ticker.getTickerId());

        closeButton.setIconVisible(positionPresenter.hasMultiplePositions());
        closeButton.applyOrderSide(positionPresenter.getCloseSide(), isCH);
        int close_text = "BUY".equals(positionPresenter.getCloseSide()) ? R.string.JY_XD_12_1118 : R.string.JY_XD_12_1119;
        closeButton.setText(close_text);
        closeButton.setVisibility(positionPresenter.isFlat() ? View.GONE : View.VISIBLE);

        String openSide = positionPresenter.getOpenSide();
        openButton.setText(TradeOrderUtils.getSideText(this, openSide));
        openButton.applyOrderStyle(openSide, isCH);

        unrealizedPlLabel.setText(String.format("%s(%s)", getString(R.string.JY_ZHZB_FDYK_1002), CurrencyUtils.getCurrencySymbol(position.currency)));
        unrealizedPlText.setText(String.format("%s %s", NumberUtils.formatSignedAmount(position.unrealizedProfitLoss), NumberUtils.formatSignedPercent(position.unrealizedProfitLossRate)));


        dayPlLabel.setText(String.format("%s(%s)", getString(R.string.ZX_MNCC_1121_1002), CurrencyUtils.getCurrencySymbol(position.currency)));

        BigDecimal adjustedValue = hasPosition && todayProfitLossManager != null ? todayProfitLossManager.getAdjustedValue(position.ticker.getTickerId(), null, "1", null) : null;
        String dayPlAmount = adjustedValue != null ? adjustedValue.setScale(2, RoundingMode.HALF_UP).toPlainString() : "--";
        BigDecimal denominator = hasPosition && todayProfitLossManager != null ? todayProfitLossManager.getYieldRateDenominator(position.ticker.getTickerId(), "1") : null;
        BigDecimal rate = denominator != null && BigDecimal.ZERO.compareTo(denominator) != 0 && adjustedValue != null ? adjustedValue.divide(denominator.abs(), 4, RoundingMode.HALF_UP) : null;
        dayPlText.setText(String.format("%s %s", NumberUtils.formatSignedAmount(dayPlAmount), NumberUtils.formatSignedPercent(rate)));
        dayPlText.setTextColor(ColorUtils.getChangeColor(this, ColorUtils.getChangeType(dayPlAmount), isCH));

        int colorType = ColorUtils.getChangeType(position.unrealizedProfitLoss, position.unrealizedProfitLossRate);
        unrealizedPlText.setTextColor(ColorUtils.getChangeColor(this, colorType, isCH));


        // Markets where rising prices are shown in red get the highlighted text style on both
        // profit/loss values.
        if (isCH) {
            unrealizedPlText.applyHighlightStyle();
            dayPlText.applyHighlightStyle();
        }

        fullyPaidLayout.setData(position);
        transactionHeaderView.setData(position);


        // Ends a pending pull-to-refresh as successful.
        refreshLayout.finishRefresh(0, true);


        // For Singapore, group 13 and AU accounts the list is filled only through
        // showTransactions. For all other accounts the orders carried by the position fill it, and
        // paging is turned back on.
        if (!TradeHelper.isSingaporeBroker(secAccount) && !TradeHelper.isBrokerGroup13(secAccount) && !TradeHelper.isAuBroker(secAccount)) {
            positionAdapter.setItems(position.orders, isCH);
            loadMoreLayout.setEnableLoadmore(true);
        }

        findViewById(R.id.chartLayout).setVisibility(View.GONE);

        // onDrawPrepared lets subclasses leave out the share action.
        if (onDrawPrepared()) {
            getCustomActionBar().setR2Item(new ActionBar.ActionItem() {
                @Override
                public int getIconRes() {
                    return com.talvidor.core.R.string.icon_fenxiang_24;
                }

                @Override
                public void performAction(View v) {
                    try {
                        // The share data reuses the displayed texts, which are written as "amount
                        // percent", so index 1 is the percent part. Any exception is only printed,
                        // and the click is reported either way.
                        String[] textArr = unrealizedPlText.getText().toString().split(" ");
                        String[] todayArr = dayPlText.getText().toString().split(" ");
                        ProfitLossInfo profitLossInfo = new ProfitLossInfo(NumberUtils.formatAmountWithCurrency(position.unrealizedProfitLoss, position.ticker.getCurrencyId(), true), textArr[1], NumberUtils.formatAmountWithCurrency(dayPlAmount, position.ticker.getCurrencyId(), true), todayArr[1], null, null);
                        TickerPositionPLShareActivity.Companion.start(TickerPositionDetailsActivity.this, secAccount, tickerInfo, profitLossInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TalvidorReportManager.reportPageWithExtra(getPageName(),"click"
                            , ReportParams.from("content_type","share_btn"));
                }
            });
        }

        // Rebuilds open orders from scratch on every call. Orders with no combo id are left out.
        // If activeOrders is empty the section is hidden, but if all orders lack a combo id the
        // section stays visible with no groups.
        openOrderLayout.removeAllViews();
        LinkedHashMap<String, List<Order2>> groupOrderMap = groupByComboId(position.activeOrders);
        if (groupOrderMap != null) {
            openOrderLayout.setVisibility(View.VISIBLE);
            for (String comboId : groupOrderMap.keySet()) {
                TickerPositionOpenOrderGroupView groupView = new TickerPositionOpenOrderGroupView(this);
                groupView.setOrders(secAccount, groupOrderMap.get(comboId));
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                openOrderLayout.addView(groupView, -1, -2);
            }
        } else {
            openOrderLayout.setVisibility(View.GONE);
        }

        updateHtbInfo(tickerInfo.getDisSymbol(), position.interestDetail);

        // Loading is hidden before updateLegInViews re-evaluates the buttons with the new canLegIn
        // value.
        hideLoading();

        updateLegInViews();
    }

    /**
     * Subclasses can override this to change which accounts see the day profit/loss row.
     */
    protected boolean isLegInVisible() {
        return TradeHelper.isArmsBroker(secAccount);
    }

    /**
     * Runs only for ARMS and broker 9 accounts. The stub is inflated the first time the interest
     * type is "HTB" or "LTB"; the null check keeps it from being inflated twice. After that the
     * layout is rebound on every call, even with a different type or a null detail.
     */
    public void updateHtbInfo(String disSymbol, Position.InterestDetail interestDetail) {
        if (!TradeHelper.isArmsBroker(secAccount) && !TradeHelper.isBroker9(secAccount)) {
            return;
        }
        if (htbInfoLayout == null && interestDetail != null) {
            if ("HTB".equals(interestDetail.interestType) || "LTB".equals(interestDetail.interestType)) {
                htbInfoLayout = (HtbInfoLayout) ((ViewStub) findViewById(R.id.htb_view_stub)).inflate();
            }
        }
        if (htbInfoLayout != null) {
            htbInfoLayout.bindData(secAccount, disSymbol, interestDetail);
        }
    }


    /**
     * Groups orders while keeping the order in which each combo id first appears. For example,
     * A(c1), B(c2), C(c1) and D(no id) give {c1:[A,C], c2:[B]}. Null or empty input returns null
     * rather than an empty map.
     */
    private LinkedHashMap<String, List<Order2>> groupByComboId(List<Order2> activeOrders) {
        if (CollectionUtils.isEmpty(activeOrders)) return null;
        LinkedHashMap<String, List<Order2>> groupOrderMap = new LinkedHashMap<>();
        for (Order2 activeOrder : activeOrders) {
            if (activeOrder == null || TextUtils.isEmpty(activeOrder.comboId)) continue;
            List<Order2> groupOrders;
            if (groupOrderMap.containsKey(activeOrder.comboId)) {
                groupOrders = groupOrderMap.get(activeOrder.comboId);
                if (groupOrders == null) groupOrders = new ArrayList<>();
            } else {
                groupOrders = new ArrayList<>();
                groupOrderMap.put(activeOrder.comboId, groupOrders);
            }
            groupOrders.add(activeOrder);
        }
        return groupOrderMap;
    }

    /**
     * Marks a successful load for hideLoading(int). For accounts that need the ARMS position
     * guide, it shows the guide card with the display symbol once, while the card is still hidden,
     * and reports the banner impression.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();

        armsGuideShown = true;
        if (TradeHelper.isArmsPositionNeeded(secAccount)) {
            if (tickerInfo != null && !TextUtils.isEmpty(tickerInfo.getDisSymbol())) {
                if (binding.armsCard.getVisibility() == View.GONE) {
                    TalvidorReportManager.reportPageWithExtra("position_ARMSguide_banner", (String) null, (ReportParams) null);
                    binding.armsCard.show(tickerInfo.getDisSymbol(), this::onArmsGuideClick, this::onArmsGuideDismiss);
                }
            }
        }
    }

    /**
     * Reports the click, then opens the trade assistant for this account.
     */
    private Unit onArmsGuideClick() {
        TalvidorReportManager.reportPageWithExtra("position_ARMSguide_banner", "click", (ReportParams) null);
        TradeHelper.openTradeAssistant(this, secAccount);
        return null;
    }

    /**
     * Saves the pref_key_arms_position setting as true, then hides the card.
     */
    private Unit onArmsGuideDismiss() {
        AppSettings.getInstance().putBoolean("pref_key_arms_position", true);
        binding.armsCard.hide();
        return null;
    }

    /**
     * A refresh replaces the list, without red-up colouring; otherwise the page is appended. Both
     * paths end the load-more animation and turn pull-to-refresh back on after onLoadmore turned
     * it off.
     */
    @Override
    public void showTransactions(List<Order2> data, boolean refresh) {
        if (refresh) {
            positionAdapter.setItems(data, false);
        } else {
            positionAdapter.appendItems(data);
        }
        loadMoreLayout.finishLoadmore(0, true);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Button clickability is applied before the message check, so a restriction with no text still
     * disables opening and closing.
     */
    @Override
    public void showLimitMessage(boolean hasMessage, boolean allowOperate, CharSequence message) {
        setOperateButtonsClickable(allowOperate);
        if (!hasMessage) {
            findViewById(R.id.waring_tips).setVisibility(View.GONE);
            return;
        }
        WaringTipsView tipsView = findViewById(R.id.waring_tips);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.hideBottomSplit();
        tipsView.setData(message);
    }

    private void setOperateButtonsClickable(boolean allowOperate) {
        openButton.setClickable(allowOperate);
        closeButton.setClickable(allowOperate);
    }

    /**
     * Clears an earlier no-more-data state so paging can continue after a refresh.
     */
    @Override
    public void showHasMore() {
        loadMoreLayout.resetNoMoreData();
        loadMoreLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showNoMore() {
        loadMoreLayout.finishLoadmoreWithNoMoreData();
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Ends the load-more animation as unsuccessful and leaves paging enabled.
     */
    @Override
    public void showNoTransactions() {
        loadMoreLayout.finishLoadmore(0, false);
        refreshLayout.setEnableRefresh(true);
    }


    @Override
    public void setLoading(boolean isLoading) {
        // The flag feeds shouldShowLegIn, so the more button and leg-in card are re-evaluated at
        // once.
        tradeEnabled = isLoading;
        updateLegInViews();
    }

    /**
     * Ends a refresh as failed and turns paging back on after onRefresh turned it off.
     */
    @Override
    public void onMessage(String value) {
        refreshLayout.finishRefresh(0, false);
        loadMoreLayout.setEnableLoadmore(true);
    }

    /**
     * Tells the scrollable layout which inner view scrolls, so the header collapses against
     * whichever record list is visible.
     */
    @Override
    public View getScrollableView() {
        if (transferRecordView != null && transferRecordView.getVisibility() == View.VISIBLE) {
            return transferRecordView.getScrollableView();
        }
        return recyclerView;
    }


    @Override
    protected int getShimmerImageResId() {
        return R.drawable.bg_trade_ticker_position_details_skeleton;
    }

    /**
     * Once the badge is shown it stays visible. Tapping it opens a bottom info dialog with the
     * company-event strings.
     */
    @Override
    public void showInactive() {
        binding.symbolActivenessImg.setVisibility(View.VISIBLE);
        binding.symbolActivenessImg.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                BottomInfoDialogLauncher.newInstance(ResourceKt.getFormattedString(R.string.App_CompanyEvent_0000, new Object[0]),
                        ResourceKt.getFormattedString(R.string.App_CompanyEvent_0001, new Object[0]))
                        .show(getSupportFragmentManager(), "SymbolActivenessDialog");
            }
        });
    }

    /**
     * Refreshes only for position pushes whose secAccountId matches this account. Order pushes are
     * ignored here.
     */
    PushListener accountListener = new PushListener() {
        @Override
        public void onPositionPush(PositionInfo position) {
            if (secAccount != null && secAccount.secAccountId == position.secAccountId) {
                if (presenter != null) {
                    ((BaseTickerPositionPresenter) presenter).refreshData();
                }
            }
        }

        @Override
        public void onOrderPush(AccountStateEvent state) {

        }
    };

    /**
     * Subclasses can return false to skip the push subscription in onResume and onPause.
     */
    protected boolean isTrackingEnabled() {
        return true;
    }

    protected boolean onDrawPrepared() {
        return true;
    }

    /**
     * The tab row replaces the list title. Each tab marks itself selected, clears the other tab
     * and switches the list.
     */
    private void setupTabs() {
        findViewById(R.id.tabView).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_list_title).setVisibility(View.GONE);
        View filedRecordTab = findViewById(R.id.filedRecordsTab);
        View transferRecordTab = findViewById(R.id.transferRecordTab);
        transferRecordTab.setOnClickListener(view -> {
            onTransferTabClick(filedRecordTab, transferRecordTab, view);
        });
        filedRecordTab.setOnClickListener(view -> {
            onFiledTabClick(filedRecordTab, transferRecordTab, view);
        });
    }

    private void onFiledTabClick(View filedRecordTab, View transferRecordTab, View view) {
        filedRecordTab.setSelected(true);
        transferRecordTab.setSelected(false);
        switchRecordTab(false);
    }

    private void onTransferTabClick(View filedRecordTab, View transferRecordTab, View view) {
        filedRecordTab.setSelected(false);
        transferRecordTab.setSelected(true);
        switchRecordTab(true);
    }

    @Override
    protected String getPageName() {
        return "WtradeMyPositiondetails";
    }

    /**
     * Stays null until the transfer tab is first chosen; getScrollableView and onRefresh check for
     * that.
     */
    private TickerTransferRecordView transferRecordView = null;
    private String tickerStartTime;
    private TodayProfitLossManager todayProfitLossManager;

    /**
     * The filed tab shows the paged list and its header. The transfer view is created the first
     * time its tab is chosen: it is added to list_container and loads records for this account and
     * ticker once. After that it is only shown or hidden, and onRefresh reloads it.
     */
    private void switchRecordTab(boolean isTransferTab) {
        if (!isTransferTab) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.recordHead).setVisibility(View.VISIBLE);
            if (transferRecordView != null) {
                transferRecordView.setVisibility(View.GONE);
            }
        } else {
            loadMoreLayout.setVisibility(View.GONE);
            findViewById(R.id.recordHead).setVisibility(View.GONE);
            if (transferRecordView != null) {
                transferRecordView.setVisibility(View.VISIBLE);
            } else {
                transferRecordView = new TickerTransferRecordView(this);
                transferRecordView.setMFinishRefreshListener(() -> {
                    refreshLayout.finishRefresh();
                    return null;
                });
                FrameLayout container = findViewById(R.id.list_container);
                container.addView(transferRecordView, new ViewGroup.LayoutParams(-1, -2));
                transferRecordView.loadPositionRecords(secAccount.secAccountId, tickerInfo.getTickerId());
            }
        }
    }


    /**
     * Only red-up tickers recalculate profit on every quote update; for other tickers only
     * onQuoteDetail triggers it.
     */
    @Override
    public void onQuoteUpdated(TickerQuote tickerQuote) {
        if (!ColorUtils.isRedUp(tickerInfo))
            return;

        onQuoteDetail(tickerQuote);
    }

    /**
     * A null quote is ignored. Otherwise the presenter computes profit and replies through
     * showProfit.
     */
    @Override
    public void onQuoteDetail(TickerQuote tickerQuote) {
        if (tickerQuote != null) {
            ((BaseTickerPositionPresenter) presenter).calcProfit(tickerQuote);
        }
    }

    /**
     * The unrealized texts arrive already formatted and are shown as they are. When hasPosition is
     * false, the day amount and ratio are passed to the formatters as null, and the colour follows
     * the day amount string.
     */
    @Override
    public void showProfit(String unrealizedProfitLossAmount, String unrealizedProfitLossRatio, String buyPrice, String sellPrice, int colorType, String dayProfitLossAmount, String dayProfitLossRatio) {
        unrealizedPlText.setText(String.format("%s %s", unrealizedProfitLossAmount, unrealizedProfitLossRatio));
        boolean isCH = ColorUtils.isRedUp(tickerInfo);
        unrealizedPlText.setTextColor(ColorUtils.getChangeColor(this, colorType, isCH));
        transactionHeaderView.setPriceTexts(buyPrice, sellPrice);

        String todayPlAmount = hasPosition ? dayProfitLossAmount : null;
        String todayPlRatio = hasPosition ? dayProfitLossRatio : null;
        dayPlText.setText(String.format("%s %s", NumberUtils.formatSignedAmount(todayPlAmount), NumberUtils.formatSignedPercent(todayPlRatio)));
        dayPlText.setTextColor(ColorUtils.getChangeColor(this, ColorUtils.getChangeType(todayPlAmount), isCH));
    }
}
