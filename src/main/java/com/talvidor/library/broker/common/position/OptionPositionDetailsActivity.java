/*
 * Shows one option position of a trading account: its title, unrealized and day profit/loss, a
 * payoff chart, the fill or per-leg list, exercise records, and the open, close and more-menu
 * actions. The activity is the view for OptionPositionDetailsPresenter: loadData and each refresh
 * call into the presenter, which answers through showPositionDetail, showProfitLoss, the
 * transaction-list methods and the exercise callbacks. Live data arrives from three feeds:
 * OptionQuoteSubscriber for leg quotes (onDataChange), OptionOrderManager for the underlying quote
 * (onQuoteUpdated, onQuoteDetail), and TradeSubscriptionManager position pushes, which trigger a
 * refresh. The menuItems SparseArray is the shared state behind the more menu and the DNE tip, and
 * every exercise method that edits it ends in refreshMenuButtons. Feed subscriptions resume in
 * onResume and pause in onPause.
 */
package com.talvidor.library.broker.common.position;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.dialog.SimpleBottomMenuDialog;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.commonmodule.option.viewmodel.TickerOptionRealTimeSubscriberViewModel;
import com.talvidor.commonmodule.trade.model.ProfitLossInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.broker.common.position.adapter.ExerciseRecordAdapter;
import com.talvidor.library.broker.common.position.adapter.FilledRecordAdapter;
import com.talvidor.library.broker.common.position.adapter.PositionAdapter;
import com.talvidor.library.broker.common.position.menu.ClosePositionPopup;
import com.talvidor.library.broker.common.position.menu.CloseSelectItem;
import com.talvidor.library.broker.common.position.widget.ClosePositionButton;
import com.talvidor.library.broker.common.position.widget.OptionPositionHeaderView;
import com.talvidor.library.broker.common.tradeshare.pl.TickerPositionPLShareActivity;
import com.talvidor.library.broker.views.TalvidorArmIntroduceView;
import com.talvidor.library.broker.wbhk.option.exercise.dne.OptionDNEUpdateActivityLauncher;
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
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.ticker.icon.TickerIconLoader;
import com.talvidor.ticker.network.TickerRealTimeSubscriberViewModel;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Implements the pull-to-refresh and load-more listeners, the presenter's view contract, the
 * leg-quote listener for OptionQuoteSubscriber and the quote listener handed to
 * OptionOrderManager, so every data source calls straight back into this one activity.
 */
public class OptionPositionDetailsActivity extends TradeMvpActivity<OptionPositionDetailsPresenter>
        implements OnLoadmoreListener, OnRefreshListener, ScrollableViews.ScrollableContainer, EventDispatcher.Listener,
        OptionPositionDetailsPresenter.OptionPositionDetailsView, OptionQuoteSubscriber.OnQuoteDataChangeListener,
        RealTimeSubscriptor.QuoteListener {

    /**
     * 账号信息
     */
    protected AccountInfo secAccount;
    /**
     * 组合持仓id
     */
    protected String positionId;
    /**
     * 持仓关联标的tickerId
     */
    protected String positionTickerId;
    /**
     * 持仓开始时间
     */
    protected String positionStartTime;
    /**
     * 期权类型：单腿或多腿
     */
    protected int optionType;
    /**
     * Its scroll offset drives the fade-in of the action-bar title and subtitle set up in
     * initObservers.
     */
    private NestedScrollView scrollLayout;
    /**
     * Its height is the scroll distance over which the action-bar title fades in; a click on it
     * starts leg-in, except for multi-leg positions, which clear that listener in loadData.
     */
    private View tickerInfoLayout;
    /**
     * Shown only for ARMS broker accounts, as decided in initListeners.
     */
    private View dayProfitLossLayout;
    private IconFontTextView moreButton;
    private AppCompatImageView tickerIcon;

    // Title
    private TextView titleText;
    /**
     * Its text, with titleText's, is copied to the action bar in showPositionDetail and into the
     * share payload.
     */
    private TextView subTitleText;

    private TalvidorTextView unrealizedProfitLossLabel;
    /**
     * Holds "amount rate" separated by one space; sharePositionProfitLoss depends on that format
     * when it splits the text.
     */
    private TalvidorTextView unrealizedProfitLossView;
    private TalvidorTextView dayProfitLossLabel; // 当日浮动盈亏标题
    private TalvidorTextView dayProfitLossView; // 当日浮动盈亏值

    // Transactions
    private TalvidorTextView rvTitleView;
    private TalvidorTextView rvFirstView;
    private TalvidorTextView rvSecondView;
    private TalvidorTextView rvThirdView;
    /**
     * The fourth column header is hidden in loadData and shown only for optionType 2.
     */
    private View rvFourthView;
    private RecyclerView recyclerView;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created only for optionType 2; it lists the legs rather than fills.
     */
    private PositionAdapter legPositionAdapter;
    /**
     * Created only for optionType 1 and 3; the transaction methods null-check it, so multi-leg
     * pages ignore fill lists.
     */
    private FilledRecordAdapter positionAdapter;

    // Exercise
    private LinearLayout exerciseRecordLayout;
    private ScrollDisabledRecyclerView exerciseRecordRecyclerView;
    private ExerciseRecordAdapter exerciseRecordAdapter;

    /**
     * Built lazily on the first showClosePopup call and reused afterwards with updateItems.
     */
    private ClosePositionPopup closePopupMenu;     // 平仓菜单
    private View placeEmptyView;                    //arms空白占位

    // Action bar
    private SubmitButton openButton;
    private ClosePositionButton closeButton;
    private boolean hasPending = false;
    private TickerRealTimeView realTimeView;
    private TalvidorArmIntroduceView armIntroduceView;    //引导arms的banner

    /**
     * Created once by startRealTimeSubscribe, paused and resumed with the activity and destroyed
     * in onDestroy.
     */
    private OptionOrderManager realTimeSubscriber;
    /**
     * Set by onRefreshResult; picks the ARMS DNE menu label and message, and is inverted when
     * passed to cancelOrder.
     */
    private boolean dneChecked;
    /**
     * Latest underlying quote from applyTickerQuote; while it is still null, showPositionDetail
     * lets the DNE item show.
     */
    private TickerQuote tickerQuote;

    // Option quotes
    private OptionQuoteSubscriber optionQuoteHelper;
    private OptionSimpleQuoteView simpleQuoteView;
    private OptionPositionHeaderView headerView;
    /**
     * Legs built from the latest position detail.
     */
    private List<OptionLeg> simpleOptionLegs;
    /**
     * A clone of simpleOptionLegs handed to the quote subscriber; onDataChange replaces it with
     * the legs that arrive with each quote update.
     */
    private List<OptionLeg> optionLegs;

    private String profitLossRate;
    /**
     * Guards the one-time reveal of the chart's profit/loss view on the first detail.
     */
    private boolean chartInitialized = false;
    /**
     * Becomes true on the first hideLoading() call; until then hideLoading(int) switches to the
     * error state.
     */
    private boolean armsGuideShown = false;
    /**
     * Returned from getEventDispatcher for chart listeners.
     */
    private final EventDispatcher chartSettings = new EventDispatcher();

    // Option strategy
    private LineSegmentViewModel lineSegmentViewModel;
    private OptionStrategyChartGroupViewV2 strategyChartGroupView;
    private OptionStrategyChartGroupViewModel strategyChartGroupViewModel;
    private OptionPositionDetail closeOptionPosition;
    private OptionStrategyAsyncViewModel strategyAsyncViewModel;
    /**
     * Makes initStrategyChart run its setup once per activity instance.
     */
    private boolean isStrategyRequested;

    /**
     * Keys 0 to 3 map to the more-menu actions in onMoreMenuItemSelected; values are the labels,
     * rewritten as exercise state changes.
     */
    private SparseArray<String> menuItems;
    /**
     * Starts true and is recomputed in each showPositionDetail; when false, both day profit/loss
     * paths show dashes.
     */
    private boolean hasDayProfit = true;

    @Override
    protected OptionPositionDetailsPresenter createPresenter() {
        return obtainPresenter();
    }

    /**
     * Forwards leg taps from the multi-leg adapter to the presenter; a null item is ignored.
     */
    private final LoadMoreRecyclerAdapter.OnItemClickListener<OptionPosition> positionClickListener = (view, t, position) -> {
        onPositionClick(view, t, position);
    };

    /**
     * Forwards fill-record taps from the single-leg adapter to the presenter; a null item is
     * ignored.
     */
    private final LoadMoreRecyclerAdapter.OnItemClickListener<OptionPositionFilledRecord> legClickListener = (view, t, position) -> {
        onRecordClick(view, t, position);
    };

    private void onPositionClick(View view, OptionPosition position, int index) {
        if (position != null) {
            presenter.onPositionClicked(this, position);
        }
    }

    private void onRecordClick(View view, OptionPositionFilledRecord record, int index) {
        if (record != null) {
            presenter.onOrderClicked(record, this);
        }
    }

    private void onExerciseClick() {
        // Nothing happens until the position has loaded. ARMS brokers with no valid early-exercise
        // quantity get an explanatory dialog instead of the exercise page.
        if (presenter.getPositionBean() == null) return;
        if (TradeHelper.isArmsBroker(secAccount) && (!NumberUtils.isValidNumber(presenter.getEarlyExerciseQuantity()))) {
            DialogHelper.showSimpleDialog(this, "", getString(R.string.JY_XD_Options_Exercise_1071));
            return;
        }
        // Every other case goes through the presenter's exercise flow.
        presenter.openExercise(this);
    }

    private void onExerciseUpdateClick() {
        // ARMS accounts toggle the DNE request through cancelOrder, with a confirmation message
        // chosen by the current dneChecked state; other brokers open the DNE update page with the
        // submitted and not-yet-exercised quantities.
        if (TradeHelper.isArmsBroker(secAccount)) {
            String msg = getString(dneChecked ? R.string.GGXQ_Option_List_1144 : R.string.GGXQ_Option_List_1069, titleText.getText().toString());
            presenter.cancelOrder(this, !dneChecked, msg);
        } else {
            OptionDNEUpdateActivityLauncher.startActivity(this, secAccount, presenter.getPositionBean(), presenter.getSubmittedDNEQuantity(), presenter.getNotExerciseQuantity());
        }
    }

    private void showMoreMenu() {
        // Reports the menu open before the dialog is built, so the report is sent even if building
        // fails.
        TalvidorReportManager.reportPageAction("Option_position_details", SuperBaseActivity.lastPageName, "more", null, 2020);
        SimpleBottomMenuDialog dialog = new SimpleBottomMenuDialog();
        List<String> source = new ArrayList<>();
        // SparseArray keeps keys sorted, so the dialog always lists the present keys in ascending
        // order from 0 to 3, whatever order they were put in.
        for (int i = 0; i < menuItems.size(); i++) {
            String s = menuItems.get(menuItems.keyAt(i));
            if (s != null) {
                // mark the exercise status
                if (i == menuItems.indexOfKey(2)) {
                    // ARMS accounts keep the stored exercise label; others show one of two labels,
                    // depending on whether the presenter reports an exercise application in
                    // progress.
                    if (TradeHelper.isArmsBroker(secAccount)) {
                        source.add(s);
                        continue;
                    }
                    if (presenter.hasApplyingExercise()) {
                        source.add(getString(R.string.HK_Options_Dnexcercise_1016));
                    } else {
                        source.add(getString(R.string.JY_XD_Options_Exercise_1017));
                    }
                } else if (i == menuItems.indexOfKey(3)) {
                    // ARMS accounts keep the label onRefreshResult chose from dneChecked; others
                    // show the submitted DNE quantity, so a quantity of 2 yields "label: 2" while
                    // 0 or less gives the plain label.
                    if (TradeHelper.isArmsBroker(secAccount)) {
                        source.add(s);
                        continue;
                    }
                    if (NumberUtils.toDouble(presenter.getSubmittedDNEQuantity()) <= 0) {
                        source.add(getString(R.string.Options_Opt_Order_1010));
                    } else {
                        source.add(String.format("%s: %s", getString(R.string.GGXQ_Option_List_1068), NumberUtils.formatNumber(presenter.getSubmittedDNEQuantity())));
                    }
                } else {
                    source.add(s);
                }
            }
        }
        dialog.setData(source, -1, getString(R.string.Option_Leg_In_1024));
        dialog.setItemClickListener((view, position, text) -> {
            onMoreMenuItemSelected(view, position, text);
        });
        dialog.show(getSupportFragmentManager());
    }

    private void onMoreMenuItemSelected(View view, int position, String text) {
        // The tapped row is mapped back through keyAt; with keys {0, 2, 3}, position 1 gives
        // action 2 and so onExerciseClick, and an out-of-range position does nothing.
        if (menuItems == null || position < 0 || position >= menuItems.size()) return;
        int action = menuItems.keyAt(position);
        if (action == 0) {
            presenter.startLegIn(this);
        } else if (action == 1) {
            // Key 1 is reported as a leg-in click before the presenter starts the leg exercise.
            TalvidorReportManager.reportPageAction("Option_position_details", SuperBaseActivity.lastPageName, "legin_click", null, 2020);
            presenter.exerciseLeg(this);
        } else if (action == 2) {
            onExerciseClick();
        } else if (action == 3) {
            onExerciseUpdateClick();
        }
    }

    private void showClosePopup(View view) {
        // The list always has the plain close entry; the profit/loss entry and the rolling entry
        // are added only when the presenter's strategy flags allow them.
        List<CloseSelectItem> items = new ArrayList<>();
        // The wording follows the side the position was opened on, matching the close button label
        // set in refreshMenuButtons.
        int closeTextRes = "BUY".equals(presenter.getOpenSide())
                ? R.string.JY_XD_12_1118 : R.string.JY_XD_12_1119;
        items.add(new CloseSelectItem("odd_lots", getString(closeTextRes)));
        if (presenter.isStrategyAbTestEnabled()) {
            items.add(new CloseSelectItem("profit_loss", getString(R.string.JY_XD_ZHDD_1004)));
        }
        if (presenter.isStrategyBuildEnabled()) {
            items.add(new CloseSelectItem("option_rolling", getString(R.string.Rolling_1001)));
        }
        // Created once; later calls only swap in the freshly built item list, so the listeners
        // stay attached.
        if (closePopupMenu == null) {
            closePopupMenu = new ClosePositionPopup(this, presenter.getOpenSide(), false, items, closeButton.getWidth(), -2);
            closePopupMenu.setListener((position, text, key) -> onCloseItemSelected(position, text, key));
            closePopupMenu.setOnDismissListener(() -> onClosePopupDismiss());
        } else {
            closePopupMenu.updateItems(items);
        }
        view.getLocationOnScreen(new int[2]);
        // 浮层展示在平仓按钮上方
        closePopupMenu.showAsDropDown(view, 0, -closeButton.getHeight() * (items.size() + 1) - ScreenUtils.dpToPx(this, 10.0F));
        // The pressed look stays until the popup is dismissed, when onClosePopupDismiss clears it.
        closeButton.setPressedStyle(true);
    }

    private void onCloseItemSelected(int position, String text, String key) {
        // Rolling jumps to the ticker page; every other key opens the trade dialog, with the
        // profit/loss flag true only for the "profit_loss" key.
        if ("option_rolling".equals(key)) {
            TalvidorReportManager.reportPageAction("Option_position_details", SuperBaseActivity.lastPageName, "click_rolling", null, 2020);
            presenter.jumpToTicker(this);
        } else {
            presenter.openTradeDialog(this, "profit_loss".equals(key));
        }
    }

    private void onClosePopupDismiss() {
        closeButton.setPressedStyle(false);
    }

    /**
     * One debounced listener serves the close, open, header and more views and tells them apart by
     * id or by reference.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (v.getId() == R.id.ll_close) {
                // Reports which close direction was tapped, based on the open side.
                String label = "BUY".equals(presenter.getOpenSide()) ? "buy_to_close" : "sell_to_colse";
                TalvidorReportManager.reportPageAction("Option_position_details", SuperBaseActivity.lastPageName, "click",
                        ReportParams.from("click_tab", label)
                                .create(), 2020);
                // 平仓按钮带图标时展示浮层，否则直接调用下单弹框
                if (closeButton.isIconVisible()) {
                    showClosePopup(v);
                    return;
                }
                presenter.openTradeDialog(OptionPositionDetailsActivity.this, false);
            } else if (v.getId() == R.id.ll_open) {
                // The open button places an order on the close side, the same side whose text
                // showPositionDetail puts on this button.
                presenter.openOrder(OptionPositionDetailsActivity.this, presenter.getCloseSide());
            } else if (v.getId() == R.id.tickerInfoLayout) {
                presenter.startLegIn(OptionPositionDetailsActivity.this);
            } else if (v == moreButton) {
                // A failure while building the menu is logged; it is rethrown only on an emulator
                // or while the app is in the background, and otherwise swallowed.
                try {
                    showMoreMenu();
                } catch (Exception e) {
                    Logger2.error("option_OptionPositionDetailsActivity", e);
                    if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                        throw e;
                    }
                }
            }
        }
    };

    PushListener accountChangeListener = new PushListener() {
        @Override
        public void onPositionPush(PositionInfo positionInfo) {
            // Pushes for another account, or that arrive before the account and presenter exist,
            // are ignored; a matching position push reloads the page.
            if (secAccount == null || presenter == null || secAccount.secAccountId != positionInfo.secAccountId) {
                return;
            }
            presenter.refresh();
        }

        @Override
        public void onOrderPush(AccountStateEvent accountStateEvent) {
        }
    };

    public static void startWithPosition(Context context, AccountInfo secAccount, String positionId, int optionType) {
        // Without an account or position id nothing is started; the error is only logged.
        if (secAccount == null || positionId == null) {
            Logger.error("个股持仓记录页  参数为空");
            return;
        }
        Intent intent = new Intent(context, OptionPositionDetailsActivity.class);
        // The whole AccountInfo travels under the "secAccountId" key and is read back with
        // getSerializableExtra in initData.
        intent.putExtra("secAccountId", secAccount);
        intent.putExtra("position_id", positionId);
        intent.putExtra("option_type", optionType);
        context.startActivity(intent);
    }

    public static void startWithClosePosition(Context context, AccountInfo secAccount, String positionId,
                                              String positionTickerId, int optionType, OptionPositionDetail closeOptionPosition) {
        if (secAccount == null || positionId == null) {
            Logger.error("个股持仓记录页  参数为空");
            return;
        }
        Intent intent = new Intent(context, OptionPositionDetailsActivity.class);
        intent.putExtra("secAccountId", secAccount);
        intent.putExtra("position_id", positionId);
        intent.putExtra("position_ticker_id", positionTickerId);
        intent.putExtra("option_type", optionType);
        intent.putExtra("close_option_position", closeOptionPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar icon style follows the active theme.
        if (ThemeUtils.isDarkThemeActive()) {
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setDarkStatusBar(this);
        }
        // Both chart view models are scoped to this activity; linking the line-segment model
        // before disableChart means the chart starts off and is turned on later by the chart
        // views.
        lineSegmentViewModel = new ViewModelProvider(this).get(LineSegmentViewModel.class);
        strategyChartGroupViewModel = new ViewModelProvider(this).get(OptionStrategyChartGroupViewModel.class);
        strategyChartGroupViewModel.setLineSegmentModel(lineSegmentViewModel);
        strategyChartGroupViewModel.disableChart();

        strategyAsyncViewModel = OptionStrategyAsyncViewModel.Companion.create(this,
                "create OptionStrategyAsyncViewModel from OptionPositionDetailsActivity", false);

        // Each new draw-data value redraws the strategy chart from the async view model's current
        // leg list.
        lineSegmentViewModel.getDrawDataLive().observe(this, new SafeObserver<LineSegmentDrawData>() {
            @Override
            protected void onDataReceived(LineSegmentDrawData data) {
                strategyChartGroupViewModel.updateOptionStrategyChartData(strategyAsyncViewModel.getOptionLegList(true),
                        false);
            }
        });
        // View lookups happen here, after the view models exist, so later steps can use both.
        this.initListeners();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent the page closes at once.
        if (intent == null) {
            Logger.error("启动个股持仓记录页 没有足够的参数。。。。");
            this.finish();
            return;
        }
        secAccount = (AccountInfo) intent.getSerializableExtra("secAccountId");
        positionId = intent.getStringExtra("position_id");
        positionTickerId = intent.getStringExtra("position_ticker_id");
        positionStartTime = intent.getStringExtra("position_start_time");
        // A missing option type defaults to 1, the single-leg layout.
        optionType = intent.getIntExtra("option_type", 1);
        // Key 0 (leg-in) is offered for every type except 2; keys 1 to 3 are added later as data
        // arrives.
        menuItems = new SparseArray<>(4);
        if (optionType != 2) {
            menuItems.put(0, getString(R.string.GGXQ_Profile_2101_1007));
        }
        // The closing detail is pushed to an existing presenter here and again in obtainPresenter,
        // so it reaches the presenter whichever of the two runs later.
        closeOptionPosition = (OptionPositionDetail) intent.getSerializableExtra("close_option_position");
        if (presenter != null) {
            presenter.setStrategyPositionBean(closeOptionPosition);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_option_position_details_layout;
    }

    @Override
    protected void initListeners() {
        tickerInfoLayout = findViewById(R.id.tickerInfoLayout);
        tickerIcon = findViewById(R.id.tickerIcon);
        titleText = findViewById(R.id.tvTitle);
        subTitleText = findViewById(R.id.tvSubTitle);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setStopChildNestScroll(true);
        scrollLayout = findViewById(R.id.scroll_layout);
        // Unrealized profit/loss
        unrealizedProfitLossLabel = findViewById(R.id.tv_unrealizedProfitLossLabel);
        unrealizedProfitLossView = findViewById(R.id.tv_unrealizedProfitLoss);
        // day time profit/loss
        dayProfitLossLayout = findViewById(R.id.ll_dayProfitLoss_layout);
        dayProfitLossLabel = findViewById(R.id.tv_dayProfitLossLabel);
        dayProfitLossView = findViewById(R.id.tv_dayProfitLoss);
        realTimeView = findViewById(R.id.ticker_real_time_view);
        realTimeView.initView();
        rvTitleView = findViewById(R.id.tvRvTitle);
        headerView = findViewById(R.id.option_position_header_view);

        // Exercise
        exerciseRecordLayout = findViewById(R.id.exerciseRecordLayout);
        exerciseRecordRecyclerView = findViewById(R.id.exerciseRecordRecyclerView);
        exerciseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The exercise adapter receives secAccount as it stands when this method runs.
        exerciseRecordAdapter = new ExerciseRecordAdapter(this, secAccount);
        exerciseRecordAdapter.setListener(new ExerciseRecordAdapter.OnExerciseChangedListener() {
            @Override
            public void onCancelSuccess() {
                // A cancelled exercise changes the position, so the page reloads.
                presenter.refresh();
            }
        });
        exerciseRecordRecyclerView.setAdapter(exerciseRecordAdapter);

        recyclerView = findViewById(R.id.recyclerView);
        openButton = findViewById(R.id.ll_open);
        closeButton = findViewById(R.id.ll_close);
        moreButton = findViewById(R.id.btnMore);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the open button text is 14 dp.
        openButton.setTextSize(1, 14);

        swipeRefreshLayout.setEnableRefresh(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DensityUtils.disableOverScroll(recyclerView);

        simpleQuoteView = findViewById(R.id.optionSimpleQuoteView);
        simpleQuoteView.init();

        optionQuoteHelper = new OptionQuoteSubscriber();
        optionQuoteHelper.setDataListener(this);

        // The loading overlay takes the root layout's background so it blends with the page.
        if (loadingLayout != null) {
            loadingLayout.clearBackgrounds();
            loadingLayout.setBackground(findViewById(R.id.root_layout).getBackground());
        }

        rvFirstView = findViewById(R.id.tv_rv_first);
        rvSecondView = findViewById(R.id.tv_rv_second);
        rvThirdView = findViewById(R.id.tv_rv_third);
        rvFourthView = findViewById(R.id.tv_rv_four);

        if (ThemeUtils.isDarkThemeActive()) {
            findViewById(R.id.bottomShadowView).setVisibility(View.GONE);
        }

        // Only ARMS accounts see the day profit/loss row.
        dayProfitLossLayout.setVisibility(TradeHelper.isArmsBroker(secAccount) ? View.VISIBLE : View.GONE);

        armIntroduceView = findViewById(R.id.arms_card);
        placeEmptyView = findViewById(R.id.placeEmpty);

        // The blank placeholder is shown only when the account needs room for the ARMS position
        // card.
        if (TradeHelper.isArmsPositionNeeded(secAccount)) {
            placeEmptyView.setVisibility(View.VISIBLE);
        } else {
            placeEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leg quotes are subscribed only while the presenter allows trading; showPositionDetail
        // applies the same check when it sets new legs.
        if (optionQuoteHelper != null && presenter.isTradingAllowed()) {
            optionQuoteHelper.subscribe();
        }
        // The underlying quote feed exists only after the first position detail, so it is resumed
        // only if already created.
        if (realTimeSubscriber != null) {
            realTimeSubscriber.startRefresh();
        }
        // Registration is keyed by broker id and is undone with the same key in onPause.
        TradeSubscriptionManager.getInstance().subscribe(secAccount.brokerId, accountChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (optionQuoteHelper != null) {
            optionQuoteHelper.unsubscribe();
        }
        if (realTimeSubscriber != null) {
            realTimeSubscriber.stopRefresh();
        }
        TradeSubscriptionManager.getInstance().unsubscribe(secAccount.brokerId, accountChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Only OptionOrderManager needs tearing down here; the leg quotes and push listener were
        // already dropped in onPause.
        super.onDestroy();
        if (realTimeSubscriber != null) {
            realTimeSubscriber.destroy();
        }
    }

    protected OptionPositionDetailsPresenter obtainPresenter() {
        // The presenter is built once from the account, position id, option type and ticker id as
        // they stand at this moment; later calls reuse it.
        if (presenter == null) {
            presenter = new OptionPositionDetailsPresenter(secAccount, positionId, optionType, positionTickerId);
        }
        presenter.setStrategyPositionBean(closeOptionPosition);
        return presenter;
    }

    @Override
    protected void initObservers() {
        // The casts pick the listener-interface overloads this activity implements.
        swipeRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        swipeRefreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
        scrollLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 随上滑逐渐显示标题并上移，下滑则逐渐隐藏
            float alpha = Math.min(1f, (float) scrollY / tickerInfoLayout.getHeight());
            getCustomActionBar().getTitleView().setAlpha(alpha);
            getCustomActionBar().getTitleView().setTranslationY(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24) * (1 - alpha));
            getCustomActionBar().getSubTitleTextView().setAlpha(alpha);
            getCustomActionBar().getSubTitleTextView().setTranslationY(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24) * (1 - alpha));
        });

        // All four views share the debounced listener defined above.
        openButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        tickerInfoLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Title and subtitle start invisible; the scroll listener in initObservers fades them in.
        getCustomActionBar().getTitleView().setAlpha(0f);
        getCustomActionBar().getSubTitleTextView().setAlpha(0f);
    }

    protected boolean hasAccount() {
        return secAccount != null;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Without an account or a position id the page closes instead of loading.
        if (!hasAccount() || this.positionId == null) {
            this.finish();
            return;
        }

        this.showLoading();
        presenter.load();

        // Hidden by default; only the multi-leg branch below shows it again.
        rvFourthView.setVisibility(View.GONE);
        // Prepare strategy chart
        if (strategyChartGroupView == null) {
            ViewStub viewStub;
            if (this.optionType == 2) {
                viewStub = findViewById(R.id.view_chart_multi_leg_view_stub);
            } else {
                viewStub = findViewById(R.id.view_chart_single_leg_view_stub);
            }
            View view = viewStub.inflate();
            strategyChartGroupView = view.findViewById(R.id.optionStrategyChartGroup);
            if (strategyChartGroupView != null) {
                // The chart's profit/loss view stays hidden until the first position detail
                // reveals it.
                strategyChartGroupView.hideProfitLossView();
            }
        }

        // Types 1 and 3 get the same headers, fill-record adapter and load-more paging.
        if (this.optionType == 1) { // single
            rvTitleView.setText(R.string.JY_ZHZB_FDYK_1011);
            rvFirstView.setText(R.string.JY_ZHZB_FDYK_1013);
            rvSecondView.setText(R.string.JY_ZHZB_FDYK_1014);
            rvThirdView.setText(R.string.JY_ZHZB_FDYK_1012);
            positionAdapter = new FilledRecordAdapter(this, legClickListener);
            recyclerView.setAdapter(positionAdapter);
            swipeRefreshLayout.setEnableLoadmore(true);
        } else if (this.optionType == 3) {
            rvTitleView.setText(R.string.JY_ZHZB_FDYK_1011);
            rvFirstView.setText(R.string.JY_ZHZB_FDYK_1013);
            rvSecondView.setText(R.string.JY_ZHZB_FDYK_1014);
            rvThirdView.setText(R.string.JY_ZHZB_FDYK_1012);
            positionAdapter = new FilledRecordAdapter(this, legClickListener);
            recyclerView.setAdapter(positionAdapter);
            swipeRefreshLayout.setEnableLoadmore(true);
        } else if (this.optionType == 2) { // multi
            rvTitleView.setText(R.string.GGXQ_Option_List_1073);
            rvFirstView.setText(R.string.GGXQ_Option_List_1099);
            rvSecondView.setText(R.string.JY_ZHZB_FDYK_1013);
            rvThirdView.setText(R.string.JY_ZHZB_FDYK_1014);
            rvFourthView.setVisibility(View.VISIBLE);
            // Multi-leg positions drop the header tap that starts leg-in; this only sticks if
            // initObservers has already attached it, since a later setOnClickListener call would
            // restore it.
            tickerInfoLayout.setOnClickListener(null);

            legPositionAdapter = new PositionAdapter(this, secAccount, positionClickListener);
            if (presenter != null) {
                // Seeds the leg adapter with any detail the presenter already holds, so a reload
                // does not show an empty list.
                legPositionAdapter.setPositionData(presenter.getPositionBean());
            }
            recyclerView.setAdapter(legPositionAdapter);
        }

        headerView.setAccountInfo(secAccount);

    }

    /**
     * 分享持仓盈亏
     */
    private void sharePositionProfitLoss() {
        try {
            // The texts are split on spaces: "+12.34 +5.67%" gives amount "+12.34" and rate
            // "+5.67%"; text with no space makes index 1 throw, and the share page is then not
            // opened.
            String unrealizedProfitLossText = unrealizedProfitLossView.getText().toString();
            String[] unPlText = unrealizedProfitLossText.split(" ");
            String dayProfitLossText = dayProfitLossView.getText().toString();
            String[] dayPlText = dayProfitLossText.split(" ");
            ProfitLossInfo unrealizedPL = new ProfitLossInfo(unPlText[0], unPlText[1],
                    dayPlText[0], dayPlText[1],
                    titleText.getText().toString(), subTitleText.getText().toString());
            TickerPositionPLShareActivity.Companion.start(this, secAccount, tickerQuote, unrealizedPL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click is reported even when building the share data failed.
        TalvidorReportManager.reportPageClick(getPageName(), "click", ReportParams.from("content_type", "share_btn"));
    }

    @Override
    public void hideLoading(int id) {
        // Until hideLoading() has run once, any id-based hide switches the page to its error
        // state.
        super.hideLoading(id);
        if (armsGuideShown) return;
        showError();
    }

    @Override
    public void onTradeRefresh(int id) {
        // A trade-driven refresh goes through the same path as a pull-to-refresh.
        onRefresh(swipeRefreshLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the page becomes visible, the presenter is told to finish on empty data and a
        // full refresh starts.
        presenter.setFinishOnEmpty(true);
        onRefresh(swipeRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshing asks the presenter to reload; the result arrives in showPositionDetail or
        // onMessage.
        presenter.refresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The next page of fills comes back through appendTransactions, showPartialRecords or
        // showLoadError.
        presenter.loadMoreTransactions();
    }

    @Override
    protected void onRetry() {
        // A retry repeats the initial load behind the loading screen.
        showLoading();
        presenter.load();
    }

    private void startRealTimeSubscribe(String tickerId) {
        // Only the first call subscribes; later details with another ticker id keep the original
        // subscription.
        if (realTimeSubscriber == null) {
            realTimeSubscriber = new OptionOrderManager(this, this);
            realTimeSubscriber.subscribe(tickerId);
            realTimeSubscriber.startRefresh();
        }
    }

    private void refreshMenuButtons() {
        // The more button is hidden when no menu keys remain.
        moreButton.setVisibility(menuItems.size() > 0 ? View.VISIBLE : View.GONE);

        int label = "BUY".equals(presenter.getOpenSide())
                ? R.string.JY_XD_12_1118 : R.string.JY_XD_12_1119;
        closeButton.setText(label);
        // The DNE tip depends on key 3, so it is re-evaluated after every menu change.
        updateActionButtons();
    }

    private void initStrategyChart(String tickerId, String statrgyId, List<OptionLeg> legs, OptionPositionDetail details) {
        // The flag is set before the try, so a failed setup is not retried on later details.
        if (isStrategyRequested) return;
        isStrategyRequested = true;

        try {
            strategyAsyncViewModel.updateFromParams(tickerId, statrgyId, legs);
            strategyAsyncViewModel.syncArchives();

            // The view models are held weakly; a cleared reference skips that observer rather than
            // failing.
            WeakReference<OptionArchivesRepositoryViewModel> archivesRef = strategyAsyncViewModel.getArchivesRef();
            OptionArchivesRepositoryViewModel archivesRepositoryViewModel = null;
            if (archivesRef != null) {
                archivesRepositoryViewModel = archivesRef.get();
            }
            if (archivesRepositoryViewModel != null) {
                // New strike-price lists for the legs are pushed into the chart view model.
                archivesRepositoryViewModel.getStrikePriceMapLive().observe(this, new SafeObserver<Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData>>() {
                    @Override
                    protected void onDataReceived(Map<OptionExpirationDateSimpleInfo, OptionStrikePriceListData> data) {
                        strategyChartGroupViewModel.updateOptionStrikePriceListData(legs, data);
                    }
                });
            }

            WeakReference<TickerOptionRealTimeSubscriberViewModel> optionRealtimeRef = strategyAsyncViewModel.getOptionRealtimeRef();
            TickerOptionRealTimeSubscriberViewModel tickerOptionRealTimeSubscriberViewModel = null;
            if (optionRealtimeRef != null) {
                tickerOptionRealTimeSubscriberViewModel = optionRealtimeRef.get();
            }
            if (tickerOptionRealTimeSubscriberViewModel != null) {
                // This observer keeps the order price and quantity of the details from this first
                // call; later refreshes do not reach it.
                tickerOptionRealTimeSubscriberViewModel.getStrategyTicker().observe(this, new SafeObserver<TickerOptionBean>() {
                    @Override
                    protected void onDataReceived(TickerOptionBean tickerOptionBean) {
                        if (tickerOptionBean instanceof OptionStrategyBean) {
                            Logger.debug("option_OptionPositionDetailsActivity", "initOptionStrategyChartGroupView tickerOptionRealTimeSubscriberViewModel " +
                                    "onSoftChanged updateOptionStrategyChartGroupView==>" + tickerOptionBean);
                            strategyChartGroupViewModel.updateStrategyChartGroupView(strategyAsyncViewModel, (OptionStrategyBean) tickerOptionBean, details.getOrderPrice(), details.getQuantity(),
                                    tickerOptionBean.getQuoteMultiplier(), tickerOptionBean.getClose(), true);
                        }
                    }
                });
            }
            strategyChartGroupViewModel.setQuantity(details.quantity);
            // Draws the chart now if the underlying price is already known, otherwise once it
            // arrives.
            updateStrategyChart(details);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updateStrategyChart(OptionPositionDetail details) {
        // No strategy bean means there is nothing to draw and the method returns without
        // observing.
        OptionStrategyBean optionStrategyBean = strategyAsyncViewModel.fetchStrategyBean(true);
        Logger.debug("option_OptionPositionDetailsActivity", "updateOptionStrategyChartGroupViewModel start strategyBean==>" + optionStrategyBean);
        if (optionStrategyBean != null) {
            TickerRealTimeSubscriberViewModel stockTickerRealTimeViewModel = null;
            WeakReference<TickerRealTimeSubscriberViewModel> tickerRef = strategyAsyncViewModel.getTickerRealtimeRef();
            if (tickerRef != null) {
                stockTickerRealTimeViewModel = tickerRef.get();
            }
            if (stockTickerRealTimeViewModel != null) {
                LiveData<TickerQuote> stockTickerRealTimeLiveData = stockTickerRealTimeViewModel.getMergedLive();
                TickerQuote stockTickerRealTime = stockTickerRealTimeLiveData.getValue();
                // With a cached underlying price the chart is drawn at once from its close.
                if (stockTickerRealTime != null) {
                    Logger.debug("option_OptionPositionDetailsActivity", "updateOptionStrategyChartGroupViewModel start stockTickerRealTime != null case 1");
                    strategyChartGroupViewModel.updateStrategyChartGroupView(strategyAsyncViewModel, optionStrategyBean, details.getOrderPrice(), details.getQuantity(),
                            optionStrategyBean.getQuoteMultiplier(), stockTickerRealTime.getClose(), true);
                } else {
                    // Otherwise the merged quote stream is watched until its first non-null value.
                    stockTickerRealTimeLiveData.observe(this, new SafeObserver<TickerQuote>() {
                        @Override
                        protected void onDataReceived(TickerQuote stockTickerRealTime) {
                            if (stockTickerRealTime != null) {
                                // The observer detaches itself on the first real quote, so this
                                // waiting draw happens at most once.
                                stockTickerRealTimeLiveData.removeObserver(this);
                                TickerOptionRealTimeSubscriberViewModel tickerOptionRealTimeSubscriberViewModel = null;
                                WeakReference<TickerOptionRealTimeSubscriberViewModel> optionRealtimeRef = strategyAsyncViewModel.getOptionRealtimeRef();
                                if (optionRealtimeRef != null) {
                                    tickerOptionRealTimeSubscriberViewModel = optionRealtimeRef.get();
                                }
                                if (tickerOptionRealTimeSubscriberViewModel != null) {
                                    // Uses the strategy ticker's current value; if it is not yet a
                                    // strategy bean, this one-shot draw is skipped and the
                                    // strategy observer from initStrategyChart covers later
                                    // updates.
                                    TickerOptionBean tickerOptionBean = tickerOptionRealTimeSubscriberViewModel.getStrategyTicker().getValue();
                                    if (tickerOptionBean instanceof OptionStrategyBean) {
                                        OptionStrategyBean strategyBean = (OptionStrategyBean) tickerOptionBean;
                                        Logger.debug("option_OptionPositionDetailsActivity", "updateOptionStrategyChartGroupViewModel stockTickerRealTimeLiveData onSoftChanged==>" + strategyBean);
                                        strategyChartGroupViewModel.updateStrategyChartGroupView(strategyAsyncViewModel, strategyBean, details.getOrderPrice(), details.getQuantity(), strategyBean.getQuoteMultiplier(), stockTickerRealTime.getClose(), true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showPositionDetail(OptionPositionDetail details) {
        // 先更新多腿仓位信息
        if (legPositionAdapter != null) {
            legPositionAdapter.setPositionData(details);
        }
        List<String> optionRealTimeTickerIdList = new ArrayList<>();
        // Collects every leg's ticker id so day profit/loss is shown only if all legs support it.
        if (details.positions != null) {
            for (OptionPosition position : details.positions) {
                optionRealTimeTickerIdList.add(position.tickerId);
            }
        }
        // get day profit and loss
        TodayProfitLossManager todayProfitLossManager = TodayProfitLossManager.getInstance(secAccount);
        // A missing manager, or any unsupported leg, sets hasDayProfit false, which makes every
        // day profit/loss path show dashes.
        hasDayProfit = todayProfitLossManager != null && todayProfitLossManager.allEnabled(optionRealTimeTickerIdList);
        // The clone goes to the quote subscriber below, so quote updates do not touch
        // simpleOptionLegs.
        simpleOptionLegs = OptionLegHelper.toLegsFromPositionDetail(details);
        optionLegs = OptionStrategyManager.cloneLegs(simpleOptionLegs);
        String closeSide = presenter.getCloseSide();
        openButton.setText(TradeOrderUtils.getSideText(this, closeSide));
        openButton.setOrderActionStyle(closeSide);
        // The icon shows only when the presenter can build a strategy, and its visibility decides
        // whether the close click opens the popup or the trade dialog.
        closeButton.setIconVisible(presenter.canBuildStrategy());
        closeButton.applyOrderSide(presenter.getOpenSide(), false);
        // 只要标识记录页为只读模式就不显示操作入口
        closeButton.setVisibility(presenter.isPositionClosed() ? View.GONE : View.VISIBLE);
        openButton.setVisibility(presenter.isPositionClosed() ? View.GONE : View.VISIBLE);
        // Chart setup and the underlying feed share one try; an exception stops both and is
        // printed only on an emulator.
        try {
            String tickerId = details.getStockTickerId();
            initStrategyChart(tickerId, details.optionStrategy, details.buildOptionLegSimpleList(), details);
            startRealTimeSubscribe(tickerId);
        } catch (Exception e) {
            if (BaseApplication.instance.isEmulator()) {
                e.printStackTrace();
            }
        }

        if (QuotesFeatures.getInstance().isLogoEnabled()) {
            try {
                String tickerId = details.getStockTickerId();
                // An empty positions list throws here, which lands in the catch and hides the
                // icon.
                OptionPosition optionPosition = details.positions.get(0);
                // The fallback drawable uses the underlying symbol for options, the display symbol
                // otherwise, or "" when the ticker is null; it serves as both placeholder and
                // error image.
                Drawable fallbackDrawable = TickerIconLoader.loadIcon(this, tickerId, optionPosition.isOption() ? optionPosition.underlyingSymbol : (optionPosition.ticker == null ? "" : optionPosition.ticker.getDisSymbol()));
                ImageLoader.withActivity(this)
                        .load(TickerIconLoader.getIconUrl(tickerId))
                        .placeholder(fallbackDrawable)
                        .error(fallbackDrawable)
                        .into(tickerIcon);
                tickerIcon.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                tickerIcon.setVisibility(View.GONE);
            }
        } else {
            tickerIcon.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(details.positions)) {
            // One position uses its own title and subtitle; several use the first leg's symbol
            // (underlying symbol unless it is EQUITY) plus the strategy title. A null tickerType
            // leaves both texts unchanged.
            if (details.positions.size() == 1) {
                OptionPosition optionPosition = details.positions.get(0);
                titleText.setText(optionPosition.getTitle());
                subTitleText.setText(optionPosition.getSubTitle());
            } else if (details.positions.get(0).tickerType != null) {
                if (details.positions.get(0).tickerType.equals("EQUITY")) {
                    titleText.setText(details.positions.get(0).symbol);
                } else {
                    titleText.setText(details.positions.get(0).underlyingSymbol);

                }
                String optionStrategy = details.optionStrategy;
                subTitleText.setText(OptionStrategyManager.getStrategyTitle(optionStrategy));
            }

        }
        getCustomActionBar().setTitle(titleText.getText().toString());
        getCustomActionBar().setSubTitleTextView(subTitleText.getText().toString());

        optionQuoteHelper.setLegs(optionLegs);
        if (presenter.isTradingAllowed()) {
            optionQuoteHelper.subscribe();
        }
        // The currency code comes from the first position, or the default currency id when there
        // are none.
        unrealizedProfitLossLabel.setText(getString(R.string.JY_ZHZB_FDYK_1002) + "(" + CurrencyUtils.getCurrencyCode(
                !CollectionUtils.isEmpty(details.positions) ?
                        CurrencyUtils.getCurrencyId(details.positions.get(0).getCurrency()).intValue() :
                        CurrencyUtils.DEFAULT_CURRENCY_ID) + ")");
        unrealizedProfitLossView.setText(String.format("%s %s", NumberUtils.formatProfitLoss(details.unrealizedProfitLoss),
                NumberUtils.formatRate(details.unrealizedProfitLossRate)));
        profitLossRate = details.unrealizedProfitLossRate;
        // Text color follows the sign of the amount and rate.
        int unPLColorType = ColorUtils.getChangeType(details.unrealizedProfitLoss, details.unrealizedProfitLossRate);
        unrealizedProfitLossView.setTextColor(ColorUtils.getColorBySign(this, unPLColorType, false));
        // set day profit and loss
        dayProfitLossLabel.setText(String.format("%s(%s)", getString(R.string.ZX_MNCC_1121_1002), CurrencyUtils.getCurrencyName(details.currency)));
        if (hasDayProfit) {
            dayProfitLossView.setText(String.format("%s %s", NumberUtils.formatProfitLoss(details.dayProfitLoss),
                    NumberUtils.formatRate(details.dayProfitLossRate)));
            // The amount is rounded to two places before the sign check, so 0.004 becomes "0.00"
            // and gets the neutral color rather than the up color.
            String dayProfitLossValue = details.dayProfitLoss != null ? details.dayProfitLoss.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() : null;
            dayProfitLossView.setTextColor(ColorUtils.getColorBySign(this, ColorUtils.getChangeType(dayProfitLossValue), false));
        } else {
            dayProfitLossView.setText(String.format("%s %s", "--", "--"));
            dayProfitLossView.setTextColor(ColorUtils.getColorBySign(this, 0, false));
        }

        headerView.setPositionData(details, optionType);
        if (!CollectionUtils.isEmpty(details.positions)) {
            // For non-multi-leg types the DNE item shows when the quantity is valid and the
            // underlying quote is missing or not a stock; onRefreshResult then treats
            // optionCanExercise 0 as DNE already checked.
            if (optionType != 2) {
                OptionPosition position = details.positions.get(0);
                boolean canExercise = NumberUtils.isValidNumber(position.quantity);
                boolean isOption = tickerQuote != null && !ColorUtils.isStockType(tickerQuote.getType());
                setExerciseItemVisible(canExercise && (tickerQuote == null || isOption));
                onRefreshResult(position.optionCanExercise == 0, presenter.getSubmittedDNEQuantity());
            } else {
                setExerciseItemVisible(false);
            }
            // Only type 1 gets the exercise item, and only when the quantity is valid and the
            // option is not EUROPEAN.
            if (optionType == 1) {
                OptionPosition position = details.positions.get(0);
                if (NumberUtils.isValidNumber(position.quantity) && !"EUROPEAN".equals(position.optionCategory)) {
                    addExerciseItem();
                } else {
                    removeExerciseItem();
                }
                onRefreshResult(position.optionCanExercise == 0, presenter.getSubmittedDNEQuantity());
            } else {
                removeExerciseItem();
            }
        } else {
            setExerciseItemVisible(false);
            removeExerciseItem();
        }
        // The exercise adapter is keyed by the first leg's ticker id; records are listed only for
        // accounts that are neither Singapore nor AU brokers.
        if (!CollectionUtils.isEmpty(details.positions) && details.positions.get(0) != null) {
            exerciseRecordAdapter.setOrderId(details.positions.get(0).tickerId);
            if (!TradeHelper.isSingaporeBroker(secAccount) && !TradeHelper.isAuBroker(secAccount)) {
                showExerciseRecords(details.positions.get(0).exerciseRecords);
            }
        }

        if (optionType == 2) {
            if (legPositionAdapter != null) {
                legPositionAdapter.updatePositions(details);
            }
        } else {
            // The AM flag follows the first position; the view is left as it is when the list is
            // empty.
            View amFlagTv = findViewById(R.id.amFlag);
            if (amFlagTv != null) {
                List<OptionPosition> positionList = details.positions;
                if (positionList != null && positionList.size() > 0) {
                    OptionPosition position = positionList.get(0);
                    if (position != null) {
                        if (position.isShowAmFlag()) {
                            amFlagTv.setVisibility(View.VISIBLE);
                        } else {
                            amFlagTv.setVisibility(View.GONE);
                        }
                    }
                }
            }


            // Paging is re-enabled before the first page of fills is shown again.
            swipeRefreshLayout.resetNoMoreData();
            try {
                if (!TradeHelper.isSingaporeBroker(secAccount) && !TradeHelper.isAuBroker(secAccount)) {
                    // Any failure reading the first position's records, such as an empty list,
                    // shows an empty list instead.
                    showTransactionList(details.positions.get(0).positionRecords);
                }
            } catch (Exception e) {
                showTransactionList((List<OptionPositionFilledRecord>) null);
            }
        }
        swipeRefreshLayout.finishRefresh(0, true);

        // The chart is revealed only on the first successful detail. Later refreshes update its
        // data without calling showProfitLossView again.
        if (!chartInitialized) {
            chartInitialized = true;
            if (strategyChartGroupView != null) {
                strategyChartGroupView.showProfitLossView();
            }
        }
        // This hideLoading() call marks armsGuideShown and may show the ARMS banner.
        this.hideLoading();
        refreshMenuButtons();
        // The share icon is set on every detail and opens sharePositionProfitLoss.
        getCustomActionBar().setR2Item(new ActionBar.TextResItem() {
            @Override
            public int getTextRes() {
                return com.talvidor.core.R.string.icon_fenxiang_24;
            }

            @Override
            public void performAction(View view) {
                sharePositionProfitLoss();
            }
        });
    }

    private void setExerciseItemVisible(boolean exerciseItemVisible) {
        // Broker 9 accounts never get the DNE item while the HK DNE test is off, whatever the
        // caller asked.
        if (TradeHelper.isBroker9(secAccount) && !ABTestManager.getInstance().isHkOptionDneEnabled()) {
            exerciseItemVisible = false;
        }
        if (exerciseItemVisible) {
            menuItems.put(3, getString(R.string.Options_Opt_Order_1010));
        } else {
            menuItems.remove(3);
        }
        refreshMenuButtons();
    }

    private void removeExerciseItem() {
        // Key 2 is the exercise action.
        menuItems.remove(2);
        refreshMenuButtons();
    }

    private void addExerciseItem() {
        // The exercise item is withheld for broker 9 without the HK early-exercise test, and for
        // ARMS accounts without early exercise enabled.
        if (TradeHelper.isBroker9(secAccount) && !ABTestManager.getInstance().isHkOptionEeEnabled()) {
            removeExerciseItem();
        } else if (!ABTestManager.getInstance().isEarlyExerciseEnabled() && TradeHelper.isArmsBroker(secAccount)) {
            removeExerciseItem();
        } else {
            menuItems.put(2, getString(R.string.JY_XD_Options_Exercise_1017));
            refreshMenuButtons();
        }
    }

    @Override
    public void onExerciseResult(boolean exerciseApplied, String message) {
        // Closes the loading dialog opened by resetCancelState.
        LoadingDialogManager.dismissLoading();
        // On failure the DNE label is redrawn with the inverted dneChecked state and the server
        // message is shown; on success the whole page reloads.
        if (!exerciseApplied) {
            onRefreshResult(!dneChecked, presenter.getSubmittedDNEQuantity());
            DialogHelper.showSimpleDialog(this, "", message);
        } else {
            presenter.refresh();
        }
    }

    @Override
    public void resetCancelState() {
        // Shows the blocking loading dialog for a pending cancel; onExerciseResult dismisses it.
        LoadingDialogManager.showLoading(this, R.string.Android_loading_str);
    }

    @Override
    public void onRefreshResult(boolean dneChecked, String remaining) {
        this.dneChecked = dneChecked;
        // Only relabels an existing key 3, so a hidden DNE item is not brought back; for non-ARMS
        // a remaining quantity of 3 gives "label: 3", and 0 or less the plain label.
        if (menuItems.get(3) != null) {
            if (TradeHelper.isArmsBroker(secAccount)) {
                menuItems.put(3, getString(dneChecked ? R.string.Options_Opt_Order_1011 : R.string.Options_Opt_Order_1010));
            } else {
                if (NumberUtils.toDouble(remaining) <= 0) {
                    menuItems.put(3, getString(R.string.Options_Opt_Order_1010));
                } else {
                    menuItems.put(3, String.format("%s: %s", getString(R.string.GGXQ_Option_List_1068), NumberUtils.formatNumber(remaining)));
                }
            }
        }
        refreshMenuButtons();
    }

    @Override
    public void showEmptyState(int hintResId, int retryResId) {
        // Unloads through the base class, then puts the hint and retry label on the loading
        // layout.
        super.onUnload();
        loadingLayout.setMessage(getString(hintResId), false, retryResId);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Set even when no banner is shown, so hideLoading(int) stops showing the error after the
        // first call.
        armsGuideShown = true;
        // The banner needs an eligible account, a loaded position with an underlying symbol, and a
        // banner not already visible.
        if (TradeHelper.canShowArmsGuide(secAccount)
                && presenter != null
                && presenter.positionBean != null
                && !TextUtils.isEmpty(presenter.positionBean.getUnderlyingSymbol())
                && armIntroduceView.getVisibility() == View.GONE) {
            TalvidorReportManager.reportPageWithExtra("position_ARMSguide_banner", null, null);
            armIntroduceView.show(presenter.positionBean.underlyingSymbol,
                    () -> onArmsGuideClick(), () -> onArmsGuideDismiss());
        }
    }

    /**
     * Returns null to satisfy the Kotlin Unit callback; it reports the click and opens the trade
     * assistant.
     */
    private Unit onArmsGuideClick() {
        TalvidorReportManager.reportPageClick("position_ARMSguide_banner", "click", null);
        TradeHelper.openTradeAssistant(this, secAccount);
        return null;
    }

    private Unit onArmsGuideDismiss() {
        // Stores the dismissal in AppSettings under "pref_key_arms_position" and hides the banner.
        AppSettings.getInstance().setBoolean("pref_key_arms_position", true);
        armIntroduceView.hide();
        return null;
    }

    @Override
    public void onMessage(String message) {
        // Ends the refresh spinner as failed.
        swipeRefreshLayout.finishRefresh(0, false);
    }

    @Override
    public View getScrollableView() {
        // The recycler view is the inner scroll target for the scrollable container.
        return recyclerView;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return chartSettings;
    }

    @Override
    public void onDataChange(List<OptionLeg> legs, TickerQuote quote) {
        String optionStrategy = presenter.getOptionStrategy();
        // Quote updates are ignored until the presenter knows the strategy.
        if (!CollectionUtils.isEmpty(optionStrategy)) {
            optionLegs = legs;
            TickerQuote quoteSnapshot = OptionQuoteSubscriber.buildQuoteSnapshot(legs, optionStrategy);
            simpleQuoteView.bindQuote(quoteSnapshot, null, true, false);
            // A single leg feeds its own delta and theta to the chart texts; several legs use the
            // combined snapshot's values, while implied volatility always comes from the snapshot.
            boolean isSingleLeg = optionLegs != null && (optionLegs.size() == 1);
            if (isSingleLeg) {
                OptionLeg optionLeg = optionLegs.get(0);
                if (optionLeg != null) {
                    strategyChartGroupViewModel.updateStrategyTexts(isSingleLeg, presenter.getCloseSide(), quoteSnapshot.getImpVol(),
                            optionLeg.getDelta(), optionLeg.getTheta());
                }
            } else {
                strategyChartGroupViewModel.updateStrategyTexts(isSingleLeg, presenter.getCloseSide(),
                        quoteSnapshot.getImpVol(), quoteSnapshot.getDelta(), quoteSnapshot.getTheta());
            }
            // Profit/loss is recomputed only when an underlying quote came with the update, but
            // the mid price is updated every time.
            if (quote != null) {
                presenter.updateProfitLoss(quote);
            }
            presenter.updateMidPrice(quoteSnapshot);
        }
    }

    @Override
    public void showProfitLoss(String pl, String ratio, String midPrice, int plColorType, String dayProfitLoss, String dayProfitLossRate) {
        unrealizedProfitLossView.setText(String.format("%s %s", pl, ratio));
        unrealizedProfitLossView.setTextColor(ColorUtils.getColorBySign(this, plColorType, false));
        headerView.setMarketData(midPrice);
        // When day profit/loss is not supported for every leg, the value is dropped so the dash
        // branch below runs.
        if (!hasDayProfit) {
            dayProfitLoss = null;
        }
        if (NumberUtils.isValidValue(dayProfitLoss)) {
            dayProfitLossView.setText(String.format("%s %s", NumberUtils.formatProfitLoss(dayProfitLoss),
                    NumberUtils.formatRate(dayProfitLossRate)));
            dayProfitLossView.setTextColor(ColorUtils.getColorBySign(this, ColorUtils.getChangeType(dayProfitLoss), false));
        } else {
            dayProfitLossView.setText(String.format("%s %s", "--", "--"));
            dayProfitLossView.setTextColor(ColorUtils.getColorBySign(this, 0, false));
        }
    }

    @Override
    public void showPriceMid(String priceMid) {
        // The mid price goes only to the header.
        headerView.setMidPrice(priceMid);
    }

    @Override
    public void showTransactionList(List<OptionPositionFilledRecord> items) {
        // Fill lists are shown only on single-leg pages; the refresh spinner is finished in every
        // case.
        if (positionAdapter != null) {
            positionAdapter.setItems(items);
        }
        swipeRefreshLayout.finishRefresh(0, true);
    }

    @Override
    public void appendTransactions(List<OptionPositionFilledRecord> items) {
        // Appends a page of fills and ends the load-more spinner as successful.
        if (positionAdapter != null) {
            positionAdapter.appendItems(items);
        }
        swipeRefreshLayout.finishLoadmore(0, true);
    }

    @Override
    public void showPositionRecords() {
        // More fills can be loaded again.
        swipeRefreshLayout.resetNoMoreData();
    }

    @Override
    public void showPartialRecords() {
        // The last page has arrived, so load-more is turned off.
        swipeRefreshLayout.finishLoadmoreWithNoMoreData();
    }

    @Override
    public void showLoadError() {
        // Ends the load-more spinner as failed; paging stays enabled.
        swipeRefreshLayout.finishLoadmore(0, false);
    }

    @Override
    public void setLoading(boolean loading) {
        // Only a true value adds key 1; false leaves the menu unchanged.
        if (loading) {
            menuItems.put(1, getString(R.string.Option_Leg_In_1001));
            refreshMenuButtons();
        }
    }

    @Override
    public void showExerciseRecords(List<OptionExerciseRecord> records) {

        // The adapter always gets the records, but the section shows only for type 1 with
        // non-empty records, and for ARMS accounts only when early exercise is enabled.
        exerciseRecordAdapter.setItems(records);
        if ((ABTestManager.getInstance().isEarlyExerciseEnabled() || !TradeHelper.isArmsBroker(secAccount)) && optionType == 1 && !CollectionUtils.isEmpty(records)) {
            exerciseRecordLayout.setVisibility(View.VISIBLE);
        } else {
            exerciseRecordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQuoteUpdated(TickerQuote quote) {
        // The quote is applied through TaskExecutor rather than directly on the callback.
        TaskExecutor.execute(() -> applyTickerQuote(quote));
    }

    private void applyTickerQuote(TickerQuote quote) {
        this.tickerQuote = quote;
        // A stock quote means nothing here can be exercised, so the DNE item is removed.
        if (ColorUtils.isStockType(quote.getType())) {
            setExerciseItemVisible(false);
        }
        realTimeView.setData(quote);
    }

    @Override
    public void onQuoteError() {

    }

    @Override
    public void onDealUpdated(TickerQuote data) {
    }

    public void onMessageText(String text) {

    }

    private void applyRealTimeQuote(TickerQuote quote) {
        realTimeView.setData(quote);
    }

    @Override
    public void onQuoteDetail(TickerQuote data) {
        TaskExecutor.execute(() -> applyRealTimeQuote(data));
    }

    public void hideDneTips() {
        findViewById(R.id.dneTips).setVisibility(View.GONE);
    }

    @Override
    public void updateActionButtons() {
        // The tip shows only when key 3 exists and a DNE request is active: dneChecked for ARMS
        // accounts, a submitted quantity above 0 for others.
        if (menuItems.get(3) == null) {
            hideDneTips();
            return;
        }
        if (TradeHelper.isArmsBroker(secAccount)) {
            if (!dneChecked) {
                hideDneTips();
                return;
            }
        } else {
            if (NumberUtils.toDouble(presenter.getSubmittedDNEQuantity()) <= 0) {
                hideDneTips();
                return;
            }
        }
        findViewById(R.id.dneTips).setVisibility(View.VISIBLE);
        TextView dneView = findViewById(R.id.dneTextView);
        if (dneView != null) {
            // The text is applied after layout via post.
            dneView.post(() -> showDneText(dneView));
        }
    }

    /**
     * 以跑马灯方式展示DNE提示
     *
     * @param textView
     */
    private void showDneText(TextView textView) {
        textView.setText(getString(R.string.DNE_Exercise_No_1001));
        // Selecting, single-lining and focusing the view are the steps that start the marquee
        // scroll.
        textView.setSelected(true);
        textView.setFocusable(true);
        textView.setSingleLine();
        textView.requestFocus();
    }

    @Override
    protected String getPageName() {
        // Multi-leg pages report under their own page name, which sharePositionProfitLoss also
        // uses.
        if (this.optionType == 2) {
            return "Option_position_details_legs";
        } else {
            return "Option_position_details";
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Returns 0 as the status bar color value.
        return 0;
    }
}
