/*
 * Displays one option position held in a simulated account and lets the user act on it. The screen
 * shows a header, unrealized and day profit and loss, a payoff chart, a leg or fill list, exercise
 * records and open/close buttons. Arguments arrive through updateArguments or the saved Bundle,
 * and a SimulatedOptionPositionDetailsPresenter is built from them. The presenter answers through
 * the PositionDetailsView callbacks, and showPositionDetail is the hub: it derives legs, sets
 * button sides, starts the strategy chart and the stock quote subscription, and fills every label.
 * Leg quotes from OptionQuoteSubscriber go back to the presenter, which returns formatted figures
 * through showProfitLoss; subscriptions run between onResume and onPause.
 */
package com.talvidor.trade.simulated.option.position;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.commonmodule.option.viewmodel.TickerOptionRealTimeSubscriberViewModel;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.PadActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.library.base.fragment.NoActionPadBaseFragment;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.broker.common.position.adapter.ExerciseRecordAdapter;
import com.talvidor.library.broker.common.position.adapter.FilledRecordAdapter;
import com.talvidor.library.broker.common.position.widget.ClosePositionButton;
import com.talvidor.library.broker.common.position.widget.OptionPositionHeaderView;
import com.talvidor.library.broker.talvidor.option.OptionLegHelper;
import com.talvidor.library.broker.talvidor.option.OptionQuoteSubscriber;
import com.talvidor.library.broker.talvidor.option.v2.chart.OptionStrategyChartGroupViewV2;
import com.talvidor.library.broker.talvidor.option.v2.chart.data.helper.LineSegmentDrawData;
import com.talvidor.library.broker.talvidor.option.v2.chart.data.helper.LineSegmentViewModel;
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionStrategyChartGroupViewModel;
import com.talvidor.library.broker.talvidor.option.view.TickerRealTimeView;
import com.talvidor.library.broker.talvidor.order.views.OptionSimpleQuoteView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.optionorder.OptionOrderManager;
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionExerciseRecord;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionFilledRecord;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.ticker.icon.TickerIconLoader;
import com.talvidor.ticker.network.TickerRealTimeSubscriberViewModel;
import com.talvidor.trade.simulated.option.adapter.OptionPositionAdapter;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each implemented interface plays one role. The two refresh listeners map pull and load-more to
 * the presenter, Scrollable exposes the list, and EventDispatcher.Listener hands the chart its
 * dispatcher. OnQuoteDataChangeListener takes leg quotes and QuoteListener takes the stock quote
 * from OptionOrderManager, while PositionDetailsView is the presenter's callback surface.
 */
public class SimulatedOptionPositionDetailsFragment extends NoActionPadBaseFragment implements OnLoadmoreListener, OnRefreshListener,
        ScrollableViews.Scrollable, EventDispatcher.Listener, OptionQuoteSubscriber.OnQuoteDataChangeListener,
        RealTimeSubscriptor.QuoteListener, SimulatedOptionPositionDetailsPresenter.PositionDetailsView {

    /**
     * Latest stock quote from OptionOrderManager, stored by bindTicker; it stays null until the
     * first quote, and showPositionDetail treats null as not blocking the close label.
     */
    private TickerQuote tickerRealTime;
    private WbSwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollLayout;
    private TalvidorTextView unrealizedProfitLossText, dayProfitLossText;
    private TalvidorTextView unrealizedProfitLossLabel, dayProfitLossLabel;
    private TalvidorTextView rvTitleText, rvFirstText, rvSecondText, rvThirdText;
    private TextView titleText,subTitleText;
    private View rvFourView;
    private View tickerInfoLayout;
    private View dayProfitLossLayout;
    private AppCompatImageView tickerIcon;
    private OptionPositionHeaderView headerView;
    private ClosePositionButton closeButton;
    private SubmitButton openButton;
    private IconFontTextView moreButton;
    private RecyclerView recyclerView;
    private OptionSimpleQuoteView simpleQuoteView;
    private FilledRecordAdapter positionAdapter;
    private OptionPositionAdapter simulatedAdapter;
    /**
     * Debounced so that rapid taps trigger one navigation. The presenter cast assumes
     * createPresenter has already produced a SimulatedOptionPositionDetailsPresenter.
     */
    private final DebouncedClickListener viewClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            // Dispatch is by view id: the close button goes to jumpToDetail with false, the open
            // button to jumpToTrade with the presenter's close side, and the ticker header to the
            // option detail page.
            if (v.getId() == R.id.ll_close) {
                ((SimulatedOptionPositionDetailsPresenter)presenter).jumpToDetail(getActivity(), false);
            } else if (v.getId() == R.id.ll_open) {
                ((SimulatedOptionPositionDetailsPresenter)presenter).jumpToTrade(getActivity(), ((SimulatedOptionPositionDetailsPresenter)presenter).getCloseSide());
            } else if (v.getId() == R.id.tickerInfoLayout) {
                ((SimulatedOptionPositionDetailsPresenter)presenter).jumpToOptionDetail(getActivity());
            }
        }
    };
    /**
     * Last enableClose value passed to updateCloseState; showExerciseResult reads it back when an
     * exercise request fails.
     */
    private boolean canClose;
    /**
     * Extra detail forwarded to the presenter through setExtraDetail, and saved and restored under
     * the key "close_option_position".
     */
    private OptionPositionDetail closePosition;
    /**
     * Action labels keyed by small integers: key 0 is set in onCreate for non multi-leg types, key
     * 2 holds the exercise label and key 3 the close label. updateCloseState rewrites key 3 only
     * while it exists, so updateCloseLabel must have added it first.
     */
    private SparseArray<String> actionLabels;
    /**
     * Working copy of the legs: cloned from rawLegs in showPositionDetail, then replaced by the
     * subscriber's list in onDataChange.
     */
    private List<OptionLeg> legs;
    /**
     * Legs built directly from the position detail; they are kept apart from legs, which the quote
     * subscriber updates.
     */
    private List<OptionLeg> rawLegs;
    /**
     * Quote manager for the underlying stock ticker, created once by initQuoteSubscriber; it is
     * null until the first position detail arrives, so every lifecycle call checks it.
     */
    private OptionOrderManager quoteSubscriber;
    /**
     * Starts true and is recomputed on each showPositionDetail; while false, both
     * showPositionDetail and showProfitLoss show dashes for the day figures.
     */
    private boolean hasDayProfit = true;
    /**
     * Leg quote subscriber created in initView; it receives legs from showPositionDetail and
     * subscribes only when the presenter reports canTrade.
     */
    private OptionQuoteSubscriber optionStrategyHelper;
    private LineSegmentViewModel lineSegmentViewModel;
    private OptionStrategyChartGroupViewV2 chartGroupView;
    private OptionStrategyChartGroupViewModel chartGroupViewModel;
    private OptionStrategyAsyncViewModel strategyAsyncViewModel;
    /**
     * Set on the first initStrategyChart call and never cleared here, so the chart setup and its
     * observers are registered once per fragment instance.
     */
    private boolean isRequesting;
    private ScrollDisabledRecyclerView exerciseRecordRecyclerView;
    private ExerciseRecordAdapter exerciseRecordAdapter;
    private LinearLayout exerciseRecordLayout;
    private TickerRealTimeView tickerRealTimeView;

    /**
     * Position arguments handed to the presenter when obtainPresenter first builds it; they are
     * also written out by onSaveInstanceState.
     */
    protected String positionId;
    protected String positionTickerId;
    protected String positionStartTime;
    protected AccountInfo secAccount;
    /**
     * Position type: 2 marks a multi-leg position, while 1 and 3 list filled records; type 1 alone
     * can show exercise actions and records.
     */
    protected int optionType;

    /**
     * Listens for account pushes while the fragment is resumed; order pushes are ignored, and
     * position pushes trigger a refresh.
     */
    PushListener accountListener = new PushListener() {
        @Override
        public void onOrderPush(AccountStateEvent event) {

        }

        @Override
        public void onPositionPush(PositionInfo update) {
            // Only pushes for this account refresh; pushes for other accounts of the same broker,
            // or a push that arrives before the presenter exists, are dropped.
            if (secAccount != null && secAccount.secAccountId == update.secAccountId && presenter != null) {
                ((SimulatedOptionPositionDetailsPresenter) presenter).refreshData();
            }
        }
    };

    private static void onPositionItemClick(View view, OptionPosition position, int index) {

    }

    /**
     * A null record is ignored; otherwise the presenter opens the order detail for that fill.
     */
    private void onStrategyItemClick(View view, OptionPositionFilledRecord strategy, int index) {
        if (strategy != null) {
            ((SimulatedOptionPositionDetailsPresenter) presenter).openOrderDetail(strategy, getActivity());
        }
    }

    private final LoadMoreRecyclerAdapter.OnItemClickListener<OptionPosition> positionClickListener = (view, position, index) -> onPositionItemClick(view, position, index);
    /**
     * Passed to FilledRecordAdapter for types 1 and 3, so taps on a fill reach
     * onStrategyItemClick.
     */
    private final LoadMoreRecyclerAdapter.OnItemClickListener<OptionPositionFilledRecord> strategyClickListener = (view, strategy, index) -> onStrategyItemClick(view, strategy, index);

    /**
     * Delegates to obtainPresenter, which reuses an existing presenter instead of building a
     * second one.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return obtainPresenter();
    }

    private boolean isLoadingChart = false;

    public static Fragment newInstance() {
        return new SimulatedOptionPositionDetailsFragment();
    }

    /**
     * The bundle here is the saved instance state written by onSaveInstanceState. On a first
     * creation it is null, and the fields must already have been set through updateArguments.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            secAccount = (AccountInfo) bundle.getSerializable("secAccountId");
            positionId = bundle.getString("position_id", "");
            positionTickerId = bundle.getString("position_ticker_id", "");
            positionStartTime = bundle.getString("position_start_time", "");
            optionType = bundle.getInt("option_type", 0);
            closePosition = (OptionPositionDetail) bundle.getSerializable("close_option_position");
            // The host must be a FragmentInnerActivity, or the cast throws ClassCastException.
            if (getActivity() != null) {
                ((FragmentInnerActivity) getActivity()).fragment = SimulatedOptionPositionDetailsFragment.this;
            }
            // Restoring rebuilds the label set from scratch: key 0 is added for non multi-leg
            // types, and type 2 only marks the position as multi-leg.
            SparseArray<String> actionLabels = new SparseArray<>(4);
            if (optionType != 2) {
                actionLabels.put(0, getString(R.string.GGXQ_Profile_2101_1007));
            } else {
                isMultiLeg = true;
            }
            this.actionLabels = actionLabels;
        }

        super.onCreate(bundle);

        // Runs after super.onCreate, so the presenter receives the restored close position once it
        // exists.
        if (bundle != null && presenter != null) {
            ((SimulatedOptionPositionDetailsPresenter) presenter).setExtraDetail(closePosition);
        }
        // Repeats the type check for a first creation, where no bundle is present but
        // updateArguments already set optionType.
        if (optionType == 2) {
            isMultiLeg = true;
        }
        // Multi-leg positions detach the presenter's transaction listener.
        if (isMultiLeg && presenter != null) {
            ((SimulatedOptionPositionDetailsPresenter) presenter).detachTransactionListener();
        }
        // Status bar icon style is chosen to contrast with the active theme.
        if (ThemeUtils.isDarkThemeActive()) {
            StatusBarUtils.setLightStatusBar(getActivity());
        } else {
            StatusBarUtils.setDarkStatusBar(getActivity());
        }
        // Both chart view models are scoped to this fragment; the line segment model is linked
        // into the chart group model, and the chart starts disabled.
        lineSegmentViewModel = new ViewModelProvider(this).get(LineSegmentViewModel.class);
        chartGroupViewModel = new ViewModelProvider(this).get(OptionStrategyChartGroupViewModel.class);
        chartGroupViewModel.setLineSegmentModel(lineSegmentViewModel);
        chartGroupViewModel.disableChart();

        strategyAsyncViewModel = OptionStrategyAsyncViewModel.Companion.create(this, "create OptionStrategyAsyncViewModel from OptionPositionDetailsActivity", false);

        // Each new line segment draw data causes the chart to be refed with the strategy's current
        // legs from getOptionLegList(true).
        lineSegmentViewModel.getDrawDataLive().observe(this, new SafeObserver<LineSegmentDrawData>() {
            @Override
            protected void onDataReceived(LineSegmentDrawData lineSegmentDrawData) {
                chartGroupViewModel.updateOptionStrategyChartData(strategyAsyncViewModel.getOptionLegList(true), false);
            }
        });
    }

    /**
     * Sets the position arguments for a fragment made by newInstance. A presenter that already
     * exists keeps the account, id, type and ticker it was built with, so only the close position
     * reaches it here.
     */
    public void updateArguments(final AccountInfo secAccount, String positionId, final String positionTickerId, final String positionStartTime, int positionType, final SparseArray<String> actionLabels, final OptionPositionDetail closePosition) {
        this.secAccount = secAccount;
        this.positionId = positionId;
        this.positionTickerId = positionTickerId;
        this.positionStartTime = positionStartTime;
        this.optionType = positionType;
        this.actionLabels = actionLabels;
        this.closePosition = closePosition;
        // The presenter may still be null when this runs before onCreate; obtainPresenter forwards
        // closePosition later.
        if (presenter != null) {
            ((SimulatedOptionPositionDetailsPresenter) presenter).setExtraDetail(closePosition);
        }
    }

    /**
     * Writes the same keys onCreate reads, so a restored instance gets back the account, ids, type
     * and close position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("secAccountId", secAccount);
        outState.putString("position_id", positionId);
        outState.putString("position_ticker_id", positionTickerId);
        outState.putString("position_start_time", positionStartTime);
        outState.putInt("option_type", optionType);
        outState.putSerializable("close_option_position", closePosition);
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.trademodule.R.layout.activity_simulated_option_position_details_layout;
    }

    /**
     * Binds views and wires the exercise list and the leg quote subscriber; the type-specific list
     * adapters are created later in initData.
     */
    @Override
    protected void initView() {
        super.initView();
        tickerInfoLayout = findView(R.id.tickerInfoLayout);
        tickerIcon = (AppCompatImageView) findView(R.id.tickerIcon);
        titleText = (TextView) findView(R.id.tvTitle);
        subTitleText = (TextView) findView(R.id.tvSubTitle);
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        refreshLayout.setStopChildNestScroll(true);
        scrollLayout = (NestedScrollView) findView(R.id.scroll_layout);
        unrealizedProfitLossLabel = (TalvidorTextView) findView(R.id.tv_unrealizedProfitLossLabel);
        unrealizedProfitLossText = (TalvidorTextView) findView(R.id.tv_unrealizedProfitLoss);
        dayProfitLossLayout = findView(R.id.ll_dayProfitLoss_layout);
        dayProfitLossLabel = (TalvidorTextView) findView(R.id.tv_dayProfitLossLabel);
        dayProfitLossText = (TalvidorTextView) findView(R.id.tv_dayProfitLoss);
        tickerRealTimeView = (TickerRealTimeView) findView(R.id.ticker_real_time_view);
        tickerRealTimeView.initView();
        rvTitleText = (TalvidorTextView) findView(R.id.tvRvTitle);
        headerView = (OptionPositionHeaderView) findView(R.id.option_position_header_view);
        exerciseRecordLayout = (LinearLayout) findView(R.id.exerciseRecordLayout);
        exerciseRecordRecyclerView = (ScrollDisabledRecyclerView) findView(R.id.exerciseRecordRecyclerView);
        exerciseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The exercise adapter captures secAccount as it is now; a cancelled exercise triggers a
        // full presenter refresh.
        exerciseRecordAdapter = new ExerciseRecordAdapter(getActivity(), secAccount);
        exerciseRecordAdapter.setListener(new ExerciseRecordAdapter.OnExerciseChangedListener() {
            @Override
            public void onCancelSuccess() {
                ((SimulatedOptionPositionDetailsPresenter) presenter).refreshData();
            }
        });
        exerciseRecordRecyclerView.setAdapter(exerciseRecordAdapter);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        openButton = (SubmitButton) findView(R.id.ll_open);
        closeButton = (ClosePositionButton) findView(R.id.ll_close);
        moreButton = (IconFontTextView) findView(R.id.btnMore);

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the open button text is 14dp.
        openButton.setTextSize(1, 14);

        refreshLayout.setEnableRefresh(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DensityUtils.setupRecyclerView(recyclerView);

        simpleQuoteView = (OptionSimpleQuoteView) findView(R.id.optionSimpleQuoteView);
        simpleQuoteView.init();
        // Created here and not in onCreate, so onResume's null check skips subscribing until the
        // view exists; this fragment receives its leg quotes in onDataChange.
        optionStrategyHelper = new OptionQuoteSubscriber();
        optionStrategyHelper.setDataListener(this);

        // The loading overlay takes the root layout's background, so it matches the page behind
        // it.
        if (loadingLayout != null) {
            loadingLayout.clearBackgrounds();
            loadingLayout.setBackground(findView(R.id.root_layout).getBackground());
        }
        rvFirstText = (TalvidorTextView) findView(R.id.tv_rv_first);
        rvSecondText = (TalvidorTextView) findView(R.id.tv_rv_second);
        rvThirdText = (TalvidorTextView) findView(R.id.tv_rv_third);
        rvFourView = findView(R.id.tv_rv_four);

        // The day profit and loss row is visible only when TradeHelper.isArmsBroker is true for
        // this account.
        dayProfitLossLayout.setVisibility(TradeHelper.isArmsBroker(secAccount) ? View.VISIBLE : View.GONE);
    }

    /**
     * Resuming restarts whatever onPause stopped. The leg subscription also depends on canTrade,
     * the order manager resumes only if it has been created, and secAccount must be non-null for
     * the push subscription.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The presenter is cast without a null check, so it must have been created during
        // onCreate.
        if (optionStrategyHelper != null && ((SimulatedOptionPositionDetailsPresenter) presenter).canTrade()) {
            optionStrategyHelper.subscribe();
        }
        if (quoteSubscriber != null) {
            quoteSubscriber.startRefresh();
        }
        // 监听账户持仓更新
        TradeSubscriptionManager.getInstance().subscribe(secAccount.brokerId, accountListener);
    }

    /**
     * Mirrors onResume, but the leg subscriber is unsubscribed regardless of canTrade, so a
     * subscription started in showPositionDetail also stops.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (optionStrategyHelper != null) {
            optionStrategyHelper.unsubscribe();
        }
        if (quoteSubscriber != null) {
            quoteSubscriber.stopRefresh();
        }
        // 取消监听账户持仓更新
        TradeSubscriptionManager.getInstance().unsubscribe(secAccount.brokerId, accountListener);
    }

    /**
     * Only the order manager is destroyed; the leg subscriber is just unsubscribed in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quoteSubscriber != null) {
            quoteSubscriber.destroy();
        }
    }

    /**
     * Builds the presenter lazily from the current fields, then forwards closePosition on every
     * call.
     */
    protected SimulatedOptionPositionDetailsPresenter obtainPresenter() {
        if (presenter == null) {
            presenter = new SimulatedOptionPositionDetailsPresenter(secAccount, positionId, optionType, positionTickerId);
        }
        ((SimulatedOptionPositionDetailsPresenter) presenter).setExtraDetail(closePosition);
        return (SimulatedOptionPositionDetailsPresenter) presenter;
    }

    /**
     * Wires refresh, load-more, the scroll-driven title fade and the button clicks.
     */
    @Override
    protected void addListener() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        // 根据滚动距离设置标题渐变效果
        scrollLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Alpha is the scroll distance as a fraction of the ticker header height, capped at 1.
            // With a 200px header and scrollY 100, alpha is 0.5; from scrollY 200 onward the title
            // is fully opaque.
            float alpha = Math.min(1f, scrollY / (float) tickerInfoLayout.getHeight());
            getActionBar().getTitleView().setAlpha(alpha);
            // The offset is dd24 times (1 - alpha), so the title slides up into place as it fades
            // in: a full dd24 down at alpha 0 and none at alpha 1.
            getActionBar().getTitleView().setTranslationY(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24) * (1 - alpha));
            getActionBar().getSubTitleTextView().setAlpha(alpha);
            getActionBar().getSubTitleTextView().setTranslationY(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24) * (1 - alpha));
        });
        openButton.setOnClickListener(viewClickListener);
        closeButton.setOnClickListener(viewClickListener);
        moreButton.setOnClickListener(viewClickListener);
        tickerInfoLayout.setOnClickListener(viewClickListener);
    }

    /**
     * The title starts hidden and is shown by the scroll listener in addListener.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // 刚进入透明的title 一页滑动显示
        getActionBar().getTitleView().setAlpha(0f);
        getActionBar().getSubTitleTextView().setAlpha(0f);
        getActionBar().clearStyle();
        // In portrait the title is aligned left with a 16dp margin.
        if (!OrientationKt.isLandscape()){
            ((PadActionBar) actionBar).setActionBarTitleLeftWithMargin(DisplayKt.dpToPx(16));
        }
    }

    protected boolean hasSecAccount() {
        return secAccount != null;
    }

    /**
     * Starts the first load and sets up the list and chart for the position type.
     */
    @Override
    protected void initData() {
        super.initData();
        // With no account or no position id, the screen shows the empty state and no request is
        // made.
        if (!hasSecAccount() || positionId == null) {
            showEmpty();
            return;
        }
        showLoading();
        ((SimulatedOptionPositionDetailsPresenter) presenter).loadData();
        rvFourView.setVisibility(View.GONE);
        // The stub is inflated once; type 2 uses the multi-leg chart layout and every other type
        // the single-leg one. The chart's profit and loss view stays hidden until the first detail
        // arrives.
        if (chartGroupView == null) {
            ViewStub viewStub = optionType == 2 ? (ViewStub) findView(R.id.view_chart_multi_leg_view_stub) : (ViewStub) findView(R.id.view_chart_single_leg_view_stub);
            View group = viewStub.inflate();
            chartGroupView = group.findViewById(R.id.optionStrategyChartGroup);
            if (chartGroupView != null) {
                chartGroupView.hideProfitLossView();
            }
        }
        // Types 1 and 3 list filled records through FilledRecordAdapter. Type 2 lists its legs
        // through OptionPositionAdapter and clears the header click, so jumpToOptionDetail is not
        // reached from it.
        if (optionType == 1) {
            rvTitleText.setText(R.string.JY_ZHZB_FDYK_1011);
            rvFirstText.setText(R.string.JY_ZHZB_FDYK_1013);
            rvSecondText.setText(R.string.JY_ZHZB_FDYK_1014);
            rvThirdText.setText(R.string.JY_ZHZB_FDYK_1012);
            positionAdapter = new FilledRecordAdapter(getActivity(), strategyClickListener);
            recyclerView.setAdapter(positionAdapter);
            refreshLayout.setEnableLoadmore(true);
        } else if (optionType == 3) {
            rvTitleText.setText(R.string.JY_ZHZB_FDYK_1011);
            rvFirstText.setText(R.string.JY_ZHZB_FDYK_1013);
            rvSecondText.setText(R.string.JY_ZHZB_FDYK_1014);
            rvThirdText.setText(R.string.JY_ZHZB_FDYK_1012);
            positionAdapter = new FilledRecordAdapter(getActivity(), strategyClickListener);
            recyclerView.setAdapter(positionAdapter);
            refreshLayout.setEnableLoadmore(true);
        } else if (optionType == 2) {
            rvTitleText.setText(R.string.GGXQ_Option_List_1073);
            rvFirstText.setText(R.string.GGXQ_Option_List_1099);
            rvSecondText.setText(R.string.JY_ZHZB_FDYK_1013);
            rvThirdText.setText(R.string.JY_ZHZB_FDYK_1014);
            tickerInfoLayout.setOnClickListener(null);
            // The adapter is seeded with whatever detail the presenter holds at this point;
            // showPositionDetail updates it again on each load.
            simulatedAdapter = new OptionPositionAdapter(getActivity(), secAccount, positionClickListener);
            if (presenter != null) {
                simulatedAdapter.updatePositions(((SimulatedOptionPositionDetailsPresenter) presenter).getPositionDetail());
            }
            recyclerView.setAdapter(simulatedAdapter);
        }
        // The header receives the account before any position data reaches it.
        headerView.setAccountInfo(secAccount);
    }

    /**
     * Every start, including a return from another screen, triggers a refresh. The presenter's
     * finish-on-fail flag is set first.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((SimulatedOptionPositionDetailsPresenter) presenter).setFinishOnFail(true);
        // Called directly with the layout, so the refresh spinner is not shown by this call.
        onRefresh(refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((SimulatedOptionPositionDetailsPresenter) presenter).refreshData();
    }

    /**
     * Paging through filled records; load-more is enabled only for types 1 and 3 in initData.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((SimulatedOptionPositionDetailsPresenter) presenter).loadMoreTransactions();
    }

    /**
     * Same full load as initData, with the loading overlay shown again.
     */
    @Override
    protected void onReload() {
        showLoading();
        ((SimulatedOptionPositionDetailsPresenter) presenter).loadData();
    }

    /**
     * Only the first call creates, subscribes and starts the manager; later calls, even for
     * another ticker id, leave the existing subscription in place.
     */
    private void initQuoteSubscriber(String tickerId) {
        if (quoteSubscriber == null) {
            quoteSubscriber = new OptionOrderManager(getActivity(), this);
            quoteSubscriber.subscribe(tickerId);
            quoteSubscriber.startRefresh();
        }
    }

    /**
     * The close button text depends on the presenter's reverse side: "BUY" picks one string, and
     * any other value, null included, picks the other.
     */
    private void updateCloseButtonText() {
        String closeSide = ((SimulatedOptionPositionDetailsPresenter) presenter).getReverseSide();
        int textId = "BUY".equals(closeSide) ? R.string.JY_XD_12_1118 : R.string.JY_XD_12_1119;
        closeButton.setText(textId);
    }

    /**
     * Loads the strategy parameters, syncs archives, then observes strike prices and the strategy
     * ticker to keep the chart current. Weak references that are already cleared skip their
     * observer. Any Throwable is printed and swallowed, so chart failures leave the rest of the
     * detail display intact.
     */
    private void initStrategyChart(String tickerId, String optionStrategy, List<OptionLeg> legList, final OptionPositionDetail optionPositionDetail) {
        // Later details return here without redoing the setup; chart updates then come only from
        // the observers registered on the first call.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        try {
            // Parameters must be set before syncArchives so the archive and real-time view models
            // exist for the lookups below.
            strategyAsyncViewModel.updateFromParams(tickerId, optionStrategy, legList);
            strategyAsyncViewModel.syncArchives();
            WeakReference<OptionArchivesRepositoryViewModel> optionArchivesRepositoryViewModelWeakReference = strategyAsyncViewModel.getArchivesRef();
            OptionArchivesRepositoryViewModel optionArchivesRepositoryViewModel = optionArchivesRepositoryViewModelWeakReference == null ? null : optionArchivesRepositoryViewModelWeakReference.get();
            if (optionArchivesRepositoryViewModel != null) {
                // Each strike price map update is applied to the leg list passed in on this first
                // call, not to later leg lists.
                final List<OptionLeg> legsRef = legList;
                optionArchivesRepositoryViewModel.getStrikePriceMapLive().observe(this, new SafeObserver<Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData>>() {
                    @Override
                    protected void onDataReceived(Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData> strikePriceMap) {
                        chartGroupViewModel.updateOptionStrikePriceListData(legsRef, strikePriceMap);
                    }
                });
            }
            WeakReference<TickerOptionRealTimeSubscriberViewModel> optionWeakReference = strategyAsyncViewModel.getOptionRealtimeRef();
            TickerOptionRealTimeSubscriberViewModel strategyTickerViewModel = optionWeakReference == null ? null : optionWeakReference.get();

            // Strategy ticker updates redraw the chart with the position's order price and
            // quantity, the ticker's quote multiplier and the ticker's own close.
            if (strategyTickerViewModel != null) {
                strategyTickerViewModel.getStrategyTicker().observe(this, new SafeObserver<TickerOptionBean>() {
                    @Override
                    protected void onDataReceived(TickerOptionBean strategyTicker) {
                        // Only OptionStrategyBean values drive the chart; other TickerOptionBean
                        // values are ignored.
                        if (strategyTicker instanceof OptionStrategyBean) {
                            Logger.d("option_OptionPositionDetailsActivity", "initOptionStrategyChartGroupView tickerOptionRealTimeSubscriberViewModel onSoftChanged updateOptionStrategyChartGroupView==>" + strategyTicker);
                            chartGroupViewModel.updateStrategyChartGroupView(strategyAsyncViewModel, (OptionStrategyBean) strategyTicker, optionPositionDetail.getOrderPrice(), optionPositionDetail.getQuantity(), strategyTicker.getQuoteMultiplier(), strategyTicker.getClose(), true);
                        }
                    }
                });
            }

            // Quantity is set before updateChartViewModel so the first draw uses it.
            chartGroupViewModel.setQuantity(optionPositionDetail.quantity);
            updateChartViewModel(optionPositionDetail);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the chart at once when a stock quote is already cached. Otherwise it waits for the
     * first non-null quote and then draws using the strategy ticker currently held by the option
     * real-time model. Nothing is drawn when fetchStrategyBean or the ticker real-time model is
     * unavailable.
     */
    private void updateChartViewModel(final OptionPositionDetail optionPositionDetail) {
        OptionStrategyBean strategyBean = strategyAsyncViewModel.fetchStrategyBean(true);
        Logger.d("option_OptionPositionDetailsActivity", "updateOptionStrategyChartGroupViewModel start strategyBean==>" + strategyBean);
        if (strategyBean != null) {
            WeakReference<TickerRealTimeSubscriberViewModel> optionWeakReference = strategyAsyncViewModel.getTickerRealtimeRef();
            TickerRealTimeSubscriberViewModel stockTickerRealTimeViewModel = optionWeakReference == null ? null : optionWeakReference.get();

            if (stockTickerRealTimeViewModel != null) {
                // getValue returns only the cached quote and does not wait, so null just means no
                // quote yet.
                final LiveData<TickerQuote> stockTickerRealTimeLiveData = stockTickerRealTimeViewModel.getMergedLive();
                TickerQuote stockTickerRealTime = stockTickerRealTimeLiveData.getValue();
                // With a cached quote, the stock close is the price passed to the chart.
                if (stockTickerRealTime != null) {
                    Logger.d("option_OptionPositionDetailsActivity", "updateOptionStrategyChartGroupViewModel start stockTickerRealTime != null case 1");
                    chartGroupViewModel.updateStrategyChartGroupView(strategyAsyncViewModel, strategyBean, optionPositionDetail.getOrderPrice(), optionPositionDetail.getQuantity(), strategyBean.getQuoteMultiplier(), stockTickerRealTime.getClose(), true);
                } else {
                    // 正股行情尚未返回时, 等待首次行情后再更新图表
                    stockTickerRealTimeLiveData.observe(this, new SafeObserver<TickerQuote>() {
                        @Override
                        protected void onDataReceived(TickerQuote tickerQuote) {
                            if (tickerQuote != null) {
                                // The observer removes itself on the first non-null quote, so the
                                // deferred update runs once.
                                stockTickerRealTimeLiveData.removeObserver(this);
                                WeakReference<TickerOptionRealTimeSubscriberViewModel> optionWeakReference = strategyAsyncViewModel.getOptionRealtimeRef();
                                TickerOptionRealTimeSubscriberViewModel strategyTickerViewModel = optionWeakReference == null ? null : optionWeakReference.get();
                                if (strategyTickerViewModel != null) {
                                    TickerOptionBean strategyTicker = strategyTickerViewModel.getStrategyTicker().getValue();
                                    if (strategyTicker instanceof OptionStrategyBean) {
                                        OptionStrategyBean strategyBean = (OptionStrategyBean) strategyTicker;
                                        Logger.d("option_OptionPositionDetailsActivity", "updateOptionStrategyChartGroupViewModel stockTickerRealTimeLiveData onSoftChanged==>" + strategyBean);
                                        chartGroupViewModel.updateStrategyChartGroupView(strategyAsyncViewModel, strategyBean, optionPositionDetail.getOrderPrice(), optionPositionDetail.getQuantity(), strategyBean.getQuoteMultiplier(), tickerQuote.getClose(), true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Called by the presenter after each load or refresh, and fills the whole screen from one
     * detail. Lists, chart, subscriptions, titles, figures and action labels are all set here, and
     * the loading state ends at the bottom.
     */
    @Override
    public void showPositionDetail(OptionPositionDetail optionPositionDetail) {
        // Only type 2 has this adapter; for other types it stays null and the update is skipped.
        if (simulatedAdapter != null) {
            simulatedAdapter.updatePositions(optionPositionDetail);
        }

        // Day profit and loss is shown only if the TodayProfitLossManager for this account has
        // every one of these ticker ids enabled. A missing manager counts as no data, and the day fields then
        // show "-- --".
        List<String> tickerIds = new ArrayList<>();
        // A null positions list leaves tickerIds empty.
        if (optionPositionDetail.positions != null) {
            for (OptionPosition position : optionPositionDetail.positions) {
                tickerIds.add(position.tickerId);
            }
        }
        // The manager is looked up per account.
        TodayProfitLossManager todayProfitLossManager = TodayProfitLossManager.getInstance(secAccount);
        hasDayProfit = todayProfitLossManager != null && todayProfitLossManager.allEnabled(tickerIds);

        // Legs are rebuilt from this detail on every call; the clone lets quote updates change
        // legs while rawLegs keeps the values as loaded.
        rawLegs = OptionLegHelper.toLegsFromPositionDetail(optionPositionDetail);
        legs = OptionStrategyManager.cloneLegs(rawLegs);
        // The open button shows the presenter's close side and the close button its reverse side;
        // the close button is hidden once the presenter reports the position closed.
        String closeSide = ((SimulatedOptionPositionDetailsPresenter) presenter).getCloseSide();
        openButton.setText(TradeOrderUtils.getSideText(getActivity(), closeSide));
        openButton.setOrderActionStyle(closeSide);

        String reverseSide = ((SimulatedOptionPositionDetailsPresenter) presenter).getReverseSide();
        closeButton.applyOrderSide(reverseSide, false);
        // Visibility is recomputed on every detail, so a closed position hides the button on the
        // next refresh.
        closeButton.setVisibility(((SimulatedOptionPositionDetailsPresenter) presenter).isPositionClosed() ? View.GONE : View.VISIBLE);

        // Both the chart and the quote manager are keyed by the underlying stock ticker id;
        // initStrategyChart returns at once after its first call.
        try {
            String tickerID = optionPositionDetail.getStockTickerId();
            initStrategyChart(tickerID, optionPositionDetail.optionStrategy, optionPositionDetail.buildOptionLegSimpleList(), optionPositionDetail);
            initQuoteSubscriber(tickerID);
        } catch (Exception e) {
            // Exceptions are printed only on an emulator and otherwise dropped; the rest of the
            // method still runs.
            if (BaseApplication.instance.isEmulator()) {
                e.printStackTrace();
            }
        }

        // The logo loads from the ticker's icon URL, with a locally generated drawable as
        // placeholder and as error image.
        if (QuotesFeatures.getInstance().isLogoEnabled()) {
            try {
                String tickerId = optionPositionDetail.getStockTickerId();
                OptionPosition position = optionPositionDetail.positions.get(0);
                // Options use the underlying symbol and other positions use the ticker's display
                // symbol; a missing ticker gives "".
                String symbol = position.isOption() ? position.underlyingSymbol : position.ticker == null ? "" : position.ticker.getDisSymbol();
                Drawable drawable = TickerIconLoader.loadIcon(getActivity(), tickerId, symbol);
                ImageLoader.withFragment(this)
                        .load(TickerIconLoader.getIconUrl(tickerId))
                        .placeholder(drawable)
                        .error(drawable)
                        .into(tickerIcon);
                tickerIcon.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any failure hides the icon, including an empty or null positions list making
                // get(0) throw.
                tickerIcon.setVisibility(View.GONE);
            }
        } else {
            tickerIcon.setVisibility(View.GONE);
        }

        // One position uses its own title and subtitle. Several positions use the first position's
        // symbol when it is EQUITY, or its underlying symbol otherwise, plus the strategy display
        // name. A null tickerType on the first position leaves both texts as they were.
        if (!CollectionUtils.isEmpty(optionPositionDetail.positions)) {
            if (optionPositionDetail.positions.size() == 1) {
                OptionPosition position = optionPositionDetail.positions.get(0);
                titleText.setText(position.getTitle());
                subTitleText.setText(position.getSubTitle());
            } else {
                // The type check reads only the first position; the others do not affect the
                // title.
                if (optionPositionDetail.positions.get(0).tickerType != null) {
                    if (optionPositionDetail.positions.get(0).tickerType.equals("EQUITY")) {
                        titleText.setText(optionPositionDetail.positions.get(0).symbol);
                    } else {
                        titleText.setText(optionPositionDetail.positions.get(0).underlyingSymbol);
                    }
                    subTitleText.setText(OptionStrategyManager.getStrategyDisplayName(optionPositionDetail.optionStrategy));
                }
            }
        }
        // The action bar copies whatever the header texts hold now, including text left from an
        // earlier call.
        getActionBar().setTitle(titleText.getText().toString());
        getActionBar().setSubTitleTextView(subTitleText.getText().toString());


        // The legs must be set before subscribing so the subscription covers this detail's legs.
        optionStrategyHelper.setLegs(legs);

        // Subscribes again on every detail when trading is allowed, in addition to the
        // subscription in onResume.
        if (((SimulatedOptionPositionDetailsPresenter) presenter).canTrade()) {
            optionStrategyHelper.subscribe();
        }

        // Currency comes from the first position and falls back to the default id when there are
        // no positions.
        int currencyId = CurrencyUtils.DEFAULT_CURRENCY_ID;
        if (!CollectionUtils.isEmpty(optionPositionDetail.positions)) {
            currencyId = CurrencyUtils.getCurrencyId(optionPositionDetail.positions.get(0).getCurrency()).intValue();
        }

        // 详情初始化值
        unrealizedProfitLossLabel.setText(getString(R.string.JY_ZHZB_FDYK_1002) + "(" + CurrencyUtils.getCurrencySymbol(currencyId) + ")");
        unrealizedProfitLossText.setText(String.format("%s %s", NumberUtils.formatSignedAmount(optionPositionDetail.unrealizedProfitLoss), NumberUtils.formatSignedPercent(optionPositionDetail.unrealizedProfitLossRate)));
        lastProfitLossRate = optionPositionDetail.unrealizedProfitLossRate;
        int profitLossColor = ColorUtils.getChangeType(optionPositionDetail.unrealizedProfitLoss, optionPositionDetail.unrealizedProfitLossRate);
        unrealizedProfitLossText.setTextColor(ColorUtils.getChangeColor(getActivity(), profitLossColor, false));
        // The day label takes its symbol from the detail's currency field, and the unrealized
        // label from the first position's currency.
        dayProfitLossLabel.setText(String.format("%s(%s)", getString(R.string.ZX_MNCC_1121_1002), CurrencyUtils.getCurrencySymbol(optionPositionDetail.currency)));
        if (hasDayProfit) {
            dayProfitLossText.setText(String.format("%s %s", NumberUtils.formatSignedAmount(optionPositionDetail.dayProfitLoss), NumberUtils.formatSignedPercent(optionPositionDetail.dayProfitLossRate)));
            // The day amount is rounded to two places HALF_UP before its colour is chosen, so
            // 0.004 is classified as "0.00"; a null amount passes null.
            String dayProfitLoss = optionPositionDetail.dayProfitLoss  ==null?null:optionPositionDetail.dayProfitLoss.setScale(2, RoundingMode.HALF_UP).toPlainString();
            int dayProfitLossColor = ColorUtils.getChangeType(dayProfitLoss);
            dayProfitLossText.setTextColor(ColorUtils.getChangeColor(getActivity(), dayProfitLossColor, false));
        } else {
            dayProfitLossText.setText(String.format("%s %s", "--", "--"));
            dayProfitLossText.setTextColor(ColorUtils.getChangeColor(getActivity(), 0, false));
        }

        // The header receives the whole detail together with the position type.
        headerView.setPositionData(optionPositionDetail, optionType);

        if (!CollectionUtils.isEmpty(optionPositionDetail.positions)) {
            // Single-leg types get a close label and a close state. Type 2 always drops the close
            // label, and updateCloseState is not called for it.
            if (optionType != 2) {
                OptionPosition position = optionPositionDetail.positions.get(0);
                boolean isNoneZero = NumberUtils.isNonZero(position.quantity);
                // A missing quote does not block the close label; only a quote of stock type
                // does. bindTicker also removes the label when a stock quote arrives later.
                boolean isValidTicker = this.tickerRealTime != null && !ColorUtils.isStockType(this.tickerRealTime.getType());
                // 持仓数量不为0且行情类型允许时才显示平仓项
                updateCloseLabel(isNoneZero && (this.tickerRealTime == null ? true : isValidTicker));
                // Close is enabled when optionCanExercise is 0; the presenter's submitted quantity
                // feeds the label text.
                updateCloseState(position.optionCanExercise == 0, ((SimulatedOptionPositionDetailsPresenter) presenter).getSubmittedQuantity());
            } else {
                updateCloseLabel(false);
            }
            // Only type 1 can show the exercise label; its close state is set a second time with
            // the same values.
            if (optionType == 1) {
                OptionPosition position = optionPositionDetail.positions.get(0);
                // 持仓数量不为0且不为欧式期权的时候才显示行权按钮
                boolean isNoneZero = NumberUtils.isNonZero(position.quantity);
                // A non-zero quantity on a non-European option makes the label a candidate;
                // showExerciseLabel then applies the A/B test and broker check.
                if (isNoneZero && !"EUROPEAN".equals(position.optionCategory)) {
                    showExerciseLabel();
                } else {
                    hideExerciseLabel();
                }
                updateCloseState(position.optionCanExercise == 0, ((SimulatedOptionPositionDetailsPresenter) presenter).getSubmittedQuantity());
            } else {
                hideExerciseLabel();
            }
        } else {
            updateCloseLabel(false);
            hideExerciseLabel();
        }

        // Exercise records come from the first position only.
        if (!CollectionUtils.isEmpty(optionPositionDetail.positions)) {
            OptionPosition position = optionPositionDetail.positions.get(0);
            if (position != null) {
                // The exercise adapter receives the first position's ticker id as its order id.
                exerciseRecordAdapter.setOrderId(optionPositionDetail.positions.get(0).tickerId);
                if (!TradeHelper.isSingaporeBroker(secAccount)) { // 该broker不显示行权信息
                    showExerciseList(optionPositionDetail.positions.get(0).exerciseRecords);
                }
            }
        }
        if (optionType == 2) {
            if (simulatedAdapter != null) {
                simulatedAdapter.updatePositions(optionPositionDetail);
            }
        }
        // A successful refresh ends the pull-to-refresh spinner without delay.
        refreshLayout.finishRefresh(0, true);

        // The chart's profit and loss view is shown once, on the first detail.
        if (!chartShown) {
            chartShown = true;
            if (chartGroupView != null) {
                chartGroupView.showProfitLossView();
            }
        }
        // Loading ends before the final close button text update; hideLoading also sets hasLoaded.
        hideLoading();
        updateCloseButtonText();
    }

    /**
     * Ends an exercise request.
     */
    @Override
    public void showExerciseResult(boolean success, String message) {
        LoadingDialogManager.dismissLoading();
        // A failed request dismisses the loading dialog, recomputes the close state from canClose
        // and shows the message in a dialog with an empty title. A success refreshes the data.
        if (!success) {
            updateCloseState(!canClose, ((SimulatedOptionPositionDetailsPresenter) presenter).getSubmittedQuantity());
            DialogHelper.showSimpleDialog(getActivity(), "", message);
        } else {
            ((SimulatedOptionPositionDetailsPresenter) presenter).refreshData();
        }
    }

    /**
     * Updates the close label text and remembers enableClose in canClose.
     */
    public void updateCloseState(boolean enableClose, String quantity) {
        canClose = enableClose;
        // Nothing changes unless updateCloseLabel has added key 3 earlier.
        if (actionLabels.get(3) != null) {
            // Arms broker accounts choose the label from enableClose alone and ignore quantity.
            if (TradeHelper.isArmsBroker(secAccount)) {
                actionLabels.put(3, getString(enableClose ? R.string.Options_Opt_Order_1011 : R.string.Options_Opt_Order_1010));
            } else {
                // Other brokers show the plain label for a quantity of 0 or less; otherwise the
                // label reads "<label>: <quantity>", so quantity "2" gives "<label>: 2".
                if (NumberUtils.parseDouble(quantity) <= 0) {
                    actionLabels.put(3, getString(R.string.Options_Opt_Order_1010));
                } else {
                    actionLabels.put(3, String.format("%s: %s", getString(R.string.GGXQ_Option_List_1068), NumberUtils.formatNumber((Object) quantity)));
                }
            }
            updateCloseButtonText();
        }
    }

    /**
     * The parameter shadows the canClose field and does not change it. true adds the key 3 label
     * and false removes it, and the close button text is refreshed in both cases.
     */
    private void updateCloseLabel(boolean canClose) {
        if (canClose) {
            actionLabels.put(3, getString(R.string.Options_Opt_Order_1010));
        } else {
            actionLabels.remove(3);
        }
        updateCloseButtonText();
    }

    /**
     * Removing key 2 is harmless when no exercise label exists.
     */
    private void hideExerciseLabel() {
        actionLabels.remove(2);
        updateCloseButtonText();
    }

    /**
     * The exercise label appears only when the early-exercise A/B test is on or the account is not
     * an Arms broker; otherwise it is removed.
     */
    private void showExerciseLabel() {
        if (ABTestManager.getInstance().isEarlyExerciseEnabled() || !TradeHelper.isArmsBroker(secAccount)) {
            actionLabels.put(2, getString(R.string.JY_XD_Options_Exercise_1017));
            updateCloseButtonText();
        } else {
            hideExerciseLabel();
        }
    }

    @Override
    public void showProfitRange(int helpId, int currentIndex) {
        super.onUnload();
        loadingLayout.setMessage(getString(helpId), false, currentIndex);
    }

    /**
     * hasLoaded is set each time loading ends.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        hasLoaded = true;
    }

    /**
     * Any presenter message ends the refresh as failed; the text is not shown.
     */
    @Override
    public void onMessage(String msg) {
        refreshLayout.finishRefresh(0, false);
    }

    /**
     * The leg or fill list is reported as the scrollable view.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * The fragment owns this dispatcher and hands it to the chart through getEventDispatcher.
     */
    private final EventDispatcher financeChartHolder = new EventDispatcher();

    @Override
    public EventDispatcher getEventDispatcher() {
        return financeChartHolder;
    }

    /**
     * The error text appears in the header's mid price slot.
     */
    @Override
    public void showError(String errorMsg) {
        headerView.setMidPrice(errorMsg);
    }

    /**
     * True for type 2; it is set in onCreate and read there to detach the transaction listener.
     */
    public boolean isMultiLeg = false;

    /**
     * Receives leg quotes from OptionQuoteSubscriber.
     */
    @Override
    public void onDataChange(List<OptionLeg> legs, TickerQuote quote) {
        final String optionStrategy = ((SimulatedOptionPositionDetailsPresenter) presenter).getOptionStrategy();
        // Quotes are ignored until the presenter has an option strategy.
        if (!CollectionUtils.isEmpty(optionStrategy)) {
            this.legs = legs;
            // The quote view shows a snapshot built from the updated legs and the strategy.
            TickerQuote bean = OptionQuoteSubscriber.buildQuoteSnapshot(legs, optionStrategy);
            simpleQuoteView.bindQuote(bean, null, true, false);
            // Exactly one leg counts as single-leg; a null list counts as multi-leg.
            boolean isSingleLeg = this.legs != null ? this.legs.size() == 1 : false;
            chartGroupViewModel.updateStrategyTexts(isSingleLeg, ((SimulatedOptionPositionDetailsPresenter) presenter).getCloseSide(), bean.getImpVol(), bean.getDelta(), bean.getTheta());
            // Profit and loss is recomputed only when a quote comes with the update; the mid price
            // is updated on every accepted change.
            if (quote != null) {
                ((SimulatedOptionPositionDetailsPresenter) presenter).updateProfitLoss(quote);
            }
            ((SimulatedOptionPositionDetailsPresenter) presenter).updateMidPrice(bean);
        }
    }

    private String lastProfitLossRate;

    /**
     * Receives figures already formatted by the presenter and applies them; the day figures follow
     * hasDayProfit.
     */
    @Override
    public void showProfitLoss(String profitLoss, String profitLossRate, String marketVal, int textColorId, String dayProfitLoss, String dayProfitLossRate) {
        unrealizedProfitLossText.setText(String.format("%s %s", profitLoss, profitLossRate));
        unrealizedProfitLossText.setTextColor(ColorUtils.getChangeColor(getActivity(), textColorId, false));
        headerView.setMarketData(marketVal);

        // When day profit and loss is unavailable, the day amount is cleared before the non-zero
        // check.
        if (!hasDayProfit) {
            dayProfitLoss = null;
        }
        // A day amount of "0" shows "-- --" in the neutral colour (change type 0) instead of a
        // zero figure.
        if (NumberUtils.isNonZero((Object) dayProfitLoss)) {
            dayProfitLossText.setText(String.format("%s %s", NumberUtils.formatSignedAmount(dayProfitLoss), NumberUtils.formatSignedPercent(dayProfitLossRate)));
            int dayTextColorId = ColorUtils.getChangeType(dayProfitLoss);
            dayProfitLossText.setTextColor(ColorUtils.getChangeColor(getActivity(), dayTextColorId, false));
        } else {
            dayProfitLossText.setText(String.format("%s %s", "--", "--"));
            dayProfitLossText.setTextColor(ColorUtils.getChangeColor(getActivity(), 0, false));
        }
    }

    private boolean hasLoaded;

    /**
     * Replaces the fill list; only types 1 and 3 create this adapter, and the refresh ends as
     * successful.
     */
    @Override
    public void showTransactions(List<OptionPositionFilledRecord> positionRecords) {
        if (positionAdapter != null) {
            positionAdapter.setItems(positionRecords);
        }
        refreshLayout.finishRefresh(0, true);
    }

    /**
     * Appends a page of fills and ends the load-more as successful.
     */
    @Override
    public void appendTransactions(List<OptionPositionFilledRecord> chartRecords) {
        if (positionAdapter != null) {
            positionAdapter.appendItems(chartRecords);
        }
        refreshLayout.finishLoadmore(0, true);
    }

    /**
     * resetNoMoreData lets load-more trigger again after an earlier no-more-data state.
     */
    @Override
    public void showEmptyRecords() {
        refreshLayout.resetNoMoreData();
    }

    /**
     * Marks the end of the fill pages, so further load-more gestures stop.
     */
    @Override
    public void hideLoadMore() {
        refreshLayout.finishLoadmoreWithNoMoreData();
    }

    /**
     * Ends a load-more as unsuccessful.
     */
    @Override
    public void hideRefresh() {
        refreshLayout.finishLoadmore(0, false);
    }

    /**
     * Items are always set. The section is visible only for type 1 with a non-empty list, and only
     * when the early-exercise A/B test is on or the account is not an Arms broker.
     */
    @Override
    public void showExerciseList(List<OptionExerciseRecord> exerciseRecords) {
        exerciseRecordAdapter.setItems(exerciseRecords);
        // The broker and A/B condition match showExerciseLabel, so the record list and the
        // exercise label follow the same rule.
        if ((ABTestManager.getInstance().isEarlyExerciseEnabled() || !TradeHelper.isArmsBroker(secAccount)) && optionType == 1 && !CollectionUtils.isEmpty(exerciseRecords)) {
            exerciseRecordLayout.setVisibility(View.VISIBLE);
        } else {
            exerciseRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binding is deferred through TaskExecutor.post instead of running inside the manager's
     * callback.
     */
    @Override
    public void onQuoteUpdated(TickerQuote tickerQuote) {
        TaskExecutor.post(() -> bindTicker(tickerQuote));
    }

    /**
     * Stores the quote and binds it; the quote must be non-null because its type is read
     * immediately.
     */
    private void bindTicker(TickerQuote tickerQuote) {
        this.tickerRealTime = tickerQuote;
        // A stock-type quote removes the close label, even if showPositionDetail had added it
        // earlier.
        if (ColorUtils.isStockType(this.tickerRealTime.getType())) {
            updateCloseLabel(false);
        }
        // The click listener is set again on every quote; tapping opens the stock detail for the
        // tapped quote.
        tickerRealTimeView.setExternalOnClickListener(quote -> openTickerDetail(quote));
        tickerRealTimeView.setData(tickerQuote);
    }

    /**
     * Routes to the ticker detail page with the account's paper id on both the key and the data,
     * so that page opens in the same simulated account.
     */
    private void openTickerDetail(TickerQuote tickerQuote) {
        // 跳转到个股详情页
        TickerKey tickerKey = new TickerKey(tickerQuote);
        tickerKey.paperId = String.valueOf(secAccount.paperId);
        TickerData tickerData = new TickerData(tickerKey);
        tickerData.paperId = String.valueOf(secAccount.paperId);
        JumpRouter.jump(this.getActivity(), ActionCollection.tickerDetailUrl(tickerData));
    }

    private void refreshTicker(TickerQuote tickerQuote) {
        tickerRealTimeView.setData(tickerQuote);
    }

    /**
     * Detail quotes only refresh the view; they do not change tickerRealTime or the close label.
     */
    @Override
    public void onQuoteDetail(TickerQuote tickerQuote) {
        TaskExecutor.post(() -> refreshTicker(tickerQuote));
    }

    @Override
    public void onQuoteError() {

    }

    @Override
    public void onDealUpdated(TickerQuote tickerQuote) {

    }

    public void onSubscribeFailed(String message) {

    }

    /**
     * Becomes true on the first showPositionDetail, after the chart's profit and loss view is
     * shown.
     */
    private boolean chartShown = false;
}
