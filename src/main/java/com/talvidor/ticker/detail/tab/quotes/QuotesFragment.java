/*
 * Hosts a ticker's quotes tab: it binds the quote sections (tick-by-tick, forex bid/ask, total
 * view, HK finder list, money flow, bid/ask views, short data, MUTF fund container) and switches
 * the order book between LEVEL_1, LEVEL_2 and NBBO through QuotesShowTypeHelper. initView binds
 * the layout and registers the fragment as visibility listener on four sections, so
 * onVisibleChanged drives both the show type and updateLayoutVisibility. The flags
 * isLayoutPending, isDelayedRefreshDone and isLayoutAdjusted are shared by showLoading,
 * showContent and restoreLayout to decide between skeleton, restyled content and normal layout. On
 * the isCnLegacy path, initFundViews also builds the fund picker, the mini chart and the
 * EventDispatcher services returned by getEventDispatcher. EventBus scroll and drag events are
 * handled only between onUserVisible and onUserInvisible.
 */
package com.talvidor.ticker.detail.tab.quotes;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.fragment.app.FragmentManagerKt;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.talvidor.commonmodule.comment.chart.TradeChoicePopup;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.overlay.DropMenuV7Popup;
import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.ticker.DragState;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper;
import com.talvidor.commonmodule.ticker.view.SimpleBidAskView;
import com.talvidor.commonmodule.ticker.view.TickerVisibleListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.net.NetworkKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart.event.ChartInteractionEvent;
import com.talvidor.financechats.chart.holder.ChartDataHolder;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.views.TradeOrderView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.BrokerCacheSettings;
import com.talvidor.ticker.chart.ScreenshotUtils;
import com.talvidor.ticker.chart.minichart.MiniContainerLayout;
import com.talvidor.ticker.chart.pad.PadMiniContainerLayout;
import com.talvidor.ticker.common.data.TickerViewModel;
import com.talvidor.ticker.common.data.TickerViewModelKt;
import com.talvidor.ticker.cyq.component.CYQDetailComponentView;
import com.talvidor.ticker.databinding.FragmentQuotesBinding;
import com.talvidor.ticker.detail.bbo.BboBidAskView;
import com.talvidor.ticker.detail.homepage.bidask.BidAskForexLayout;
import com.talvidor.ticker.detail.homepage.bidask.BidAskLinearLayout;
import com.talvidor.ticker.detail.homepage.hkfinder.HkFinderListView;
import com.talvidor.ticker.detail.homepage.tickbytick.TickByTickView;
import com.talvidor.ticker.detail.homepage.tickbytick.moneyflow.MoneyFlowViewV2;
import com.talvidor.ticker.detail.homepage.totalview.TotalView;
import com.talvidor.ticker.detail.homepage.totalview.noii.NOIILayoutView;
import com.talvidor.ticker.detail.homepage.totalview.subscription.LevelSelectDialog;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.ticker.detail.tab.base.BaseScrollTabFragment;
import com.talvidor.ticker.detail.tab.funds.mutf.fragment.MutfFundFragment;
import com.talvidor.ticker.detail.tab.quotes.view.TickerRecurringGuideView;
import com.talvidor.ticker.detail.tab.stock.toolkits.view.ShortDataView;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuotesFragment extends BaseScrollTabFragment implements TickerVisibleListener, EventDispatcher.Listener {


    /**
     * Starts at LEVEL_1, is replaced in initView by the stored preference, and is passed to
     * LevelSelectDialog as the current choice.
     */
    protected QuoteLevel quoteLevel = QuoteLevel.LEVEL_1;
    /**
     * Set to true by updateLayoutVisibility once any quote section is visible. Nothing in this
     * class clears it, so from then on layout checks stop and showLoading shows no skeleton.
     */
    private boolean isLayoutPending;
    /**
     * Set by the task that scheduleDelayedRefresh posts; showLoading also checks it.
     */
    private boolean isDelayedRefreshDone;
    /**
     * True only while the restyle applied by showContent is in place; restoreLayout reads and
     * clears it.
     */
    private boolean isLayoutAdjusted;
    /**
     * Bound in initView from the scroll view's first child. Any method that touches it before then
     * would hit null.
     */
    protected FragmentQuotesBinding binding;
    protected Observer<DataLevelBean> dataLevelObserver;
    /**
     * Hidden in initView until its own data makes it visible, which then reports back through
     * onVisibleChanged.
     */
    private TickByTickView tickByTickView;
    private BidAskForexLayout bidAskForexLayout;
    TotalView totalView;
    /**
     * The data level observer observerDataLevel registered last, so a new one replaces it.
     */
    Observer<DataLevelBean> dataObserver;
    private HkFinderListView hkFinderListView;
    private MoneyFlowViewV2 moneyFlowView;
    private SimpleBidAskView simpleBidAskView;
    private boolean isLv2SwitchPending;
    private ShortDataView shortDataView;
    private BboBidAskView bboBidAskView;
    /**
     * Found only for HK MUTF tickers; otherwise it stays null, which isViewGone treats as gone.
     */
    private View mutfFundContainer;
    protected TextView fundText;

    private LinearLayout fundLayout;
    private TextView fundMemoText;
    private LinearLayout choiceFundLayout;
    private TextView indicatorFundText;
    private DropMenuV7Popup fundPopup;
    /**
     * Derived in updateFundUi and read by the fund popup to choose its starting selection.
     */
    private boolean hasUsFund;

    /**
     * Created only on the isCnLegacy path of initFundViews, which is why lifecycle and fund code
     * null-check it.
     */
    private MiniContainerLayout miniChartContainer;
    /**
     * Fund flags passed to the mini chart; FUND_US is also compared with the feature settings page
     * count in updateFundUi.
     */
    private static final int FUND_US = 1001;
    private static final int FUND_HK = 1002;

    private SimpleBidAskView cryptoBidAskView;
    private NOIILayoutView noiiLayoutView;
    /**
     * Holds the chart-facing services registered in initFundViews; chart code reaches them through
     * getEventDispatcher.
     */
    private final EventDispatcher serviceRegistry = new EventDispatcher();

    /**
     * Shows a trade choice popup next to a tapped order on the chart, keeping at most one popup
     * open at a time.
     */
    protected final TradeOrderView.OrderTapListener tradeOrderListener = new TradeOrderView.OrderTapListener() {
        private TradeChoicePopup popup;

        @Override
        public void onOrderTap(Context context, View v, List<OrderItem> items, int bgColor, RectF rectF, int nameWidth, TradeOrderView.OnOrderSelectedListener listener) {
            // Fills the popup background with the chart's color at 0.88 alpha, with rounded
            // corners from the given radius array.
            int colorWithAlpha = com.talvidor.financechats.util.ColorUtils.withAlpha(0.88f, bgColor);
            GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(colorWithAlpha, new float[]{4});
            // Any popup still showing from an earlier tap is dismissed before the new one replaces
            // the reference, so popups never stack.
            if (popup != null) {
                popup.dismiss();
            }
            popup = new TradeChoicePopup(context, items, gradientDrawable, listener);
            // Anchors the popup near the tapped rectangle, with verticalBottomView passed as the
            // extra view argument.
            popup.showNear(v, rectF, binding.verticalBottomView, nameWidth);
        }
    };

    private final ChartDataHolder.ExitIgnoreProvider chartVisibilityChecker = () -> true; // 永远忽略

    private final ChartInteractionEvent chartEventBus = new ChartInteractionEvent();
    /**
     * Gives chart code the ticker id of the mini chart's current entry, or null while there is no
     * entry or no ticker key.
     */
    private final TickerIdProvider tickerIdProvider = new TickerIdProvider() {
        @Override
        public String getTickerId() {
            if (miniChartContainer.getTikcerEntry() == null || miniChartContainer.getTikcerEntry().tickerKey == null) {
                return null;
            }

            return miniChartContainer.getTikcerEntry().tickerKey.tickerId;
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        // Routes through the lazy getter, so the framework and this class share one
        // QuotesPresenter instance.
        return getPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tickerKey != null) {
            // Starts watching data-level updates for this ticker as soon as the view exists.
            QuotesShowTypeHelper.observerDataLevel(this, tickerKey.tickerId);
            if (!OrientationKt.isAppReady()) {
                // The banner gets the ticker only when isAppReady is false, matching the banner
                // visibility hookup in initView.
                binding.tickerBannerView.setTickerId(tickerKey);
            }
        }
    }

    @Override
    public void setTickerArgs(TickerChangeState state, int interval) {
        super.setTickerArgs(state, interval);
        if (tickerKey != null) {
            // A ticker change registers a new data-level observer for the new ticker id.
            QuotesShowTypeHelper.observerDataLevel(this, tickerKey.tickerId);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_quotes;
    }

    protected QuotesPresenter getPresenter() {
        // Created on first use with the current tickerKey. Later ticker changes do not recreate it
        // here.
        if (presenter == null) {
            presenter = new QuotesPresenter(tickerKey);
        }
        return (QuotesPresenter) this.presenter;
    }


    @Override
    protected void initWithTicker(TickerKey inputTickerKey) {
        super.initWithTicker(inputTickerKey);
    }

    @Override
    protected void onReload() {
        super.onReload();
        // A refresh reverts any mini-chart restyle made by showContent().
        restoreLayout();
    }

    @Override
    public void showContent() {
        // In mini-chart mode, when NOII or the mini chart is showing, the content is restyled and
        // the method returns early. The 300dp header and super.showContent() are then
        // skipped. An exception here falls through to the normal path.
        if (BaseApplication.instance.isCnLegacy()) {
            try {
                binding.verticalBottomView.setVisibility(View.GONE);

                if (noiiLayoutView != null && noiiLayoutView.getVisibility() == View.VISIBLE || miniChartContainer != null && miniChartContainer.getVisibility() == View.VISIBLE) {
                    // Both the content layout and quote_root switch to the nc102 theme color, and
                    // quote_root gets 40 dp of bottom padding; restoreLayout reverts exactly these
                    // four changes.
                    getView().findViewById(R.id.content_layout).setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102));
                    findViewById(R.id.bottom_split_cover).setVisibility(View.GONE);
                    // Passing 40 through dpToPx makes the padding scale with screen density.
                    findViewById(R.id.quote_root).setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 40));
                    findViewById(R.id.quote_root).setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102));
                    isLayoutAdjusted = true;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (loadingLayout != null) {
            ViewGroup.LayoutParams layoutParams = loadingLayout.getLayoutParams();
            // Gives the loading layer a fixed 300 dp height and the same minimum height before the
            // base class shows content.
            layoutParams.height = DensityUtils.dpToPx(getContext(), 300);
            loadingLayout.setMinimumHeight(layoutParams.height);
            loadingLayout.setLayoutParams(layoutParams);
        }
        super.showContent();
    }

    @Override
    public void showLoading() {
        // The loading skeleton is shown only before any quote section has appeared and before the
        // delayed refresh has run. It is never shown in mini-chart mode or when loadingLayout is
        // null, because super is not called then.
        if (!isLayoutPending && !isDelayedRefreshDone) {
            if (!BaseApplication.instance.isCnLegacy()) {
                if (loadingLayout != null) {
                    // The skeleton gets the same 300 dp height as in showContent, set before
                    // super.showLoading() displays it.
                    ViewGroup.LayoutParams layoutParams = loadingLayout.getLayoutParams();
                    layoutParams.height = DensityUtils.dpToPx(getContext(), 300);
                    loadingLayout.setMinimumHeight(layoutParams.height);
                    loadingLayout.setLayoutParams(layoutParams);
                    super.showLoading();
                }
            }
        }
    }

    public void restoreLayout() {
        // A quote section shows: the loading layer goes away.
        hideLoading();
        try {
            // This undoes only what showContent() changed in mini-chart mode, then clears
            // the mark so a second restore does not repeat it.
            if (isLayoutAdjusted) {
                isLayoutAdjusted = false;
                // Resets the background to nc101, the color used when no restyle is active.
                getView().findViewById(R.id.content_layout).setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc101));
                findViewById(R.id.bottom_split_cover).setVisibility(View.VISIBLE);
                findViewById(R.id.quote_root).setPadding(0, 0, 0, 0);
                findViewById(R.id.quote_root).setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc101));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the isCnLegacy path the bottom spacer comes back. The split cover is shown for every
        // ticker except HK MUTF funds, where it stays hidden.
        if (BaseApplication.instance.isCnLegacy()) {
            try {
                binding.verticalBottomView.setVisibility(View.VISIBLE);

                // If tickerKey is null this throws inside the try; the empty catch then swallows
                // it and skips the rest of the block.
                if (!tickerKey.isHKFundMUTF()) {
                    findViewById(R.id.bottom_split_cover).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.bottom_split_cover).setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
            // Returns early, so the final nc101 reset below runs only when isCnLegacy is false.
            return;
        }
        try {
            findViewById(R.id.quote_root).setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc101));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        View scrollContentView = scrollView.getChildAt(0);
        // Every binding.* use in this class depends on this bind. The scroll view's first child
        // must be the quotes layout root.
        binding = FragmentQuotesBinding.bind(scrollContentView);

        TickerRecurringGuideView recurringGuideView = (TickerRecurringGuideView) findViewById(R.id.recurringGuideView);
        if (recurringGuideView != null) {
            recurringGuideView.setTickerId(tickerKey);
        }
        // Reads the stored quote level, so the level dialog opens on the user's last saved choice.
        quoteLevel = QuoteLevelPrefs.load();

        tickByTickView = (TickByTickView) findViewById(R.id.id_tick_by_tick);
        // Starts hidden, so it cannot count as a visible section in updateLayoutVisibility until
        // its own data shows it.
        tickByTickView.setVisibility(View.GONE);
        tickByTickView.setVisableListener(this);

        bidAskForexLayout = (BidAskForexLayout) findViewById(R.id.ll_bid_ask_forex);

        totalView = (TotalView) findViewById(R.id.total_view);
        totalView.setVisableListener(this);
        hkFinderListView = (HkFinderListView) findViewById(R.id.hkfinder_view);
        moneyFlowView = (MoneyFlowViewV2) findViewById(R.id.money_flow_v2);
        // initViews is called before the visibility listener is attached.
        moneyFlowView.initViews();
        moneyFlowView.setVisibleListener(this);
        simpleBidAskView = (SimpleBidAskView) findViewById(R.id.simple_bid_ask);
        simpleBidAskView.setVisableListener(this);
        bboBidAskView = (BboBidAskView) findViewById(R.id.bbo_bid_ask);
        // Lv1 switch, its label and totalView's switch icon all lead to openLevelSelectDialog; the
        // NBBO container opens the NBBO source popup instead.
        binding.nbboSwitchContain.setOnClickListener(this::showSelectPopup);
        binding.icLv1Switch.setOnClickListener(this::onLv1SwitchClicked);
        binding.icLv1SwitchText.setOnClickListener(this::onLv1SwitchTextClicked);
        shortDataView = (ShortDataView) findViewById(R.id.short_data_view);

        totalView.setSwtichIconClickListener(this::onSwitchIconClicked);

        fundText = (TextView) findViewById(R.id.tvFund);
        fundLayout = (LinearLayout) findViewById(R.id.layoutFund);
        fundMemoText = (TextView) findViewById(R.id.tvFundMemo);
        choiceFundLayout = (LinearLayout) findViewById(R.id.layout_choice_fund);
        indicatorFundText = (TextView) findViewById(R.id.tv_indicator_fund);

        // On level-2 exchanges the level-2 container and totalView start visible, with totalView
        // in level-2 mode.
        if (ColorUtils.isLevel2Exchange(tickerKey.getExchangeCode())) {
            binding.quotesLv2Container.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.VISIBLE);
            totalView.setLevel2Mode(true);
        }
        // Sets the split cover right away from the current orientation; onConfigurationChanged
        // keeps it in step later.
        updateBottomSplitCover(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        // Must run before the MUTF block and applyPadMargins. On the isCnLegacy path it creates
        // the mini chart and registers the chart services.
        initFundViews();
        if (tickerKey.isHKFundMUTF() && getActivity() != null) {
            mutfFundContainer = findViewById(R.id.fragment_container_view_mutf_fund);
            mutfFundContainer.setVisibility(View.VISIBLE);

            Function1<FragmentTransaction, Unit> replaceMutfFragment = fragmentTransaction -> {
                fragmentTransaction.replace(R.id.fragment_container_view_mutf_fund, MutfFundFragment.newInstance(tickerKey));
                // Returning null meets the Kotlin Unit return type when the function is written in
                // Java.
                return null;
            };

            // This commits synchronously with state loss allowed, so the MUTF child fragment is in
            // place before initView continues.
            FragmentManagerKt.commitNow(getChildFragmentManager(), true, replaceMutfFragment);
        }

        if (!OrientationKt.isAppReady()) {
            // The NOII row and the banner both report visibility changes to
            // updateTopLineVisibility.
            binding.llIpoNoii.setViewVisible(this::updateTopLineVisibility);
            binding.tickerBannerView.setViewVisible(this::updateTopLineVisibility);
        }
        // Runs last because it changes layout params of views found above.
        applyPadMargins();
    }

    private void onLv1SwitchClicked(View v) {
        openLevelSelectDialog();
    }

    private void onLv1SwitchTextClicked(View v) {
        // Forwards the tap to icLv1Switch, so the label and the icon share one click handler.
        binding.icLv1Switch.performClick();
    }

    private void onSwitchIconClicked(View v) {
        // The icon may be GONE, as onVisibleChanged sets it for non-US regions; taps are then
        // ignored.
        if (totalView.getSwitchIcon().getVisibility() == View.VISIBLE) {
            openLevelSelectDialog();
        }
    }

    private Unit updateTopLineVisibility(Boolean visible) {
        // Ignores the reported flag and reads NOII visibility directly. A banner change therefore
        // still sets the top line from the NOII row alone.
        boolean shouldShow = ViewKt.isVisible(binding.llIpoNoii);
        binding.viewTopLine.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        return null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detaches only a presenter that was actually created; getPresenter is used here for
            // the cast, not to create one.
            getPresenter().detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Leaving the tab resets scroll and chart disabled state to false, so flags set by
        // EventBus events do not outlive the tab's visible period.
        setScrollDisabled(false);
        setChartDisabled(false);
        if (miniChartContainer != null) {
            miniChartContainer.onLeftFragment();
            miniChartContainer.onUserInvisible();
        }
        // The isRegistered checks here and in onUserVisible keep the register/unregister pair
        // balanced, since EventBus rejects a second register of the same subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (miniChartContainer != null) {
            miniChartContainer.onEnterFragment();
            miniChartContainer.onUserVisible();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onVisibleChanged(boolean visibled, View v) {
        // Every visibility change of a watched section first rechecks whether content or the
        // restored layout should show.
        updateLayoutVisibility();
        if (v == totalView && visibled) {
            // If totalView's ad view is visible, the level-2 container stays shown and the lv1
            // switch becomes INVISIBLE, so it keeps its space.
            if (totalView.getAdviewIsVisable()) {
                binding.quotesLv2Container.setVisibility(View.VISIBLE);
                binding.icLv1Switch.setVisibility(View.INVISIBLE);
            } else {
                // Once set, later simpleBidAskView visibility reports no longer change the show
                // type; nothing in this class clears it.
                isLv2SwitchPending = true;

                binding.icLv1Switch.setVisibility(ColorUtils.isUsRegion(tickerKey.getRegionId()) ? View.VISIBLE : View.INVISIBLE);
                if (!ColorUtils.isUsRegion(tickerKey.getRegionId())) {
                    totalView.getSwitchIcon().setVisibility(View.GONE);
                } else {
                    totalView.getSwitchIcon().setVisibility(View.VISIBLE);
                }

                // NBBO is applied only when the saved preference is NBBO and totalView reports
                // NBBO data; every other case applies LEVEL_2.
                if (QuoteLevelPrefs.load() == QuoteLevel.NBBO && totalView.getIsNbbo()) {
                    QuotesShowTypeHelper.applyShowType(this, QuoteLevel.NBBO);
                } else {
                    QuotesShowTypeHelper.applyShowType(this, QuoteLevel.LEVEL_2);
                }
            }
        }

        // Applies NBBO or LEVEL_1 from the simple view's own NBBO state and takes totalView out of
        // level-2 mode, unless a level-2 switch is already pending.
        if (v == simpleBidAskView && visibled && !isLv2SwitchPending) {
            boolean isNbbo = simpleBidAskView.getIsNbbo();
            QuotesShowTypeHelper.applyShowType(this, isNbbo ? QuoteLevel.NBBO : QuoteLevel.LEVEL_1);
            totalView.setLevel2Mode(false);
        }
    }

    public void showSelectPopup(View v) {
        if (v == null) {
            return;
        }
        // Index 1 is preselected when the cached setting prefers NBBO; otherwise index 0 is.
        int selectedPosition = 0;
        boolean available = BrokerCacheSettings.getInstance().isNbboPreferred();
        if (available) {
            selectedPosition = 1;
        }
        List<String> popItems = new ArrayList<>();
        popItems.add(getString(R.string.MMP_210706_1001));
        popItems.add(getString(R.string.MMP_210706_1002));
        SimpleListPopup<String> simpleListPopup = new SimpleListPopup<String>(getContext()) {
            @Override
            protected int getLayoutRes() {
                return com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12;
            }
        };
        simpleListPopup.setItems(popItems, selectedPosition).setItemClickListener((view, position, item) -> {
            // Picking index 1 stores true and index 0 stores false; the same boolean goes to
            // applyShowType with NBBO.
            BrokerCacheSettings.getInstance().setNbboPreferred(position == 1);
            QuotesShowTypeHelper.applyShowType(this, QuoteLevel.NBBO, position == 1);
        });
        simpleListPopup.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80));
        // Drops below the tapped view, 4 dp lower, aligned to its end edge, with a width of dd80.
        simpleListPopup.showAsDropDown(v, 0, DisplayKt.dpToPx(4), Gravity.END);
    }


    public void scheduleDelayedRefresh() {
        // This runs 20 ms later on the main thread. After it has run, showLoading() no
        // longer shows a skeleton.
        ThreadUtils.postOnMain(20, () -> {
            // The visibility check runs before the flag is set, so a skeleton request made in
            // between is still allowed.
            updateLayoutVisibility();
            isDelayedRefreshDone = true;
        });
    }

    // Shows the content layout while every quote section is gone; once one is visible, the layout is restored and further checks stop.
    public void updateLayoutVisibility() {
        try {
            // Once a section has shown, the layout stays restored and this method does nothing
            // more.
            if (isLayoutPending) {
                return;
            }
            // In isCnLegacy mode simpleBidAskView is left out of the check, so its visibility
            // never keeps the content state from being shown.
            if (isViewGone(tickByTickView) && isViewGone(bidAskForexLayout) && isViewGone(totalView)
                    && isViewGone(hkFinderListView) && (isViewGone(simpleBidAskView) || BaseApplication.instance.isCnLegacy())
                    && isViewGone(moneyFlowView)
                    && isViewGone(mutfFundContainer)) {
                showContent();
            } else {
                isLayoutPending = true;
                restoreLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isViewGone(View v) {
        // Null counts as gone, so sections that were never found, such as the MUTF container for
        // other tickers, do not block showContent.
        return v == null || v.getVisibility() == View.GONE;
    }

    public BidAskForexLayout getBidAskForexLayout() {
        return bidAskForexLayout;
    }

    public TotalView getTotalView() {
        return totalView;
    }

    public TickByTickView getTickByTickView() {
        return tickByTickView;
    }

    public BidAskLinearLayout getBidAskLinearLayout() {
        // Always returns null; callers must handle a missing BidAskLinearLayout.
        return null;
    }

    public HkFinderListView getHkFinderListView() {
        return hkFinderListView;
    }

    public MoneyFlowViewV2 getMoneyFlowView() {
        return moneyFlowView;
    }

    public SimpleBidAskView getSimpleBidAskView() {
        return simpleBidAskView;
    }

    public BboBidAskView getBboBidAskView() {
        return bboBidAskView;
    }

    private void openLevelSelectDialog() {
        // The level dialog opens only in debuggable builds. Release builds ignore taps on every
        // switch that calls this.
        if (!BaseApplication.instance.isDebuggable()) {
            return;
        }
        TalvidorReportManager.reportPageWithExtra("Stock_level2_banner", "pulldown", (ReportParams) null);
        // Both arrows turn 180 degrees while the dialog is open; onLevelSelected turns them back
        // to 0.
        binding.icLv1Switch.setRotation(180);
        totalView.getSwitchIcon().setRotation(180);
        LevelSelectDialog.show(getContext(), tickerKey.tickerId, quoteLevel, this::onLevelSelected);
    }

    /**
     * Called with the dialog's choice. Only LEVEL_2 and NBBO change anything; any other value just
     * resets the arrows.
     */
    private Unit onLevelSelected(QuoteLevel level) {
        binding.icLv1Switch.setRotation(0);
        totalView.getSwitchIcon().setRotation(0);
        switch (level) {
            case LEVEL_2:
                QuotesShowTypeHelper.applyShowType(this, QuoteLevel.LEVEL_2);
                // The value saved is the quoteLevel field as it is after applyShowType, not the
                // level argument.
                QuoteLevelPrefs.save(quoteLevel);
                break;
            case NBBO:
                QuotesShowTypeHelper.applyShowType(this, QuoteLevel.NBBO);
                QuoteLevelPrefs.save(quoteLevel);
                break;
            default:
                break;
        }
        return null;
    }

    void onQuoteDataChanged(DataLevelBean bean) {
        // Null beans or beans without data are ignored, leaving every view as it was.
        if (bean == null || bean.data == null) {
            return;
        }
        // A positive source delay shows the delay tips only on exchanges that need them. A delay
        // of zero or less hides them, and a positive delay elsewhere leaves visibility unchanged.
        if (bean.data.srcDelayTime > 0) {
            if (ColorUtils.needsDelayTips(bean.data.exchangeCode)) {
                binding.delayTipsContain.setVisibility(View.VISIBLE);
            }
        } else {
            binding.delayTipsContain.setVisibility(View.GONE);
        }

        if (bean.data.isNbboOwer()) {
            // Only ever sets NBBO to true here; a later bean without NBBO does not turn it off.
            simpleBidAskView.setNbbo(true);
        }

        if (bean.data.hasNtv) {
            // Stored as a lasting true in BrokerCacheSettings and never reset here.
            BrokerCacheSettings.getInstance().setHasNtv(true);
        }

        // The NTV guide needs all of these: a US region, NTV support, no level-2 permission, no
        // NBBO ownership and a debuggable build.
        if (ColorUtils.isUsRegion(tickerKey.getRegionId()) && bean.data.supportNtv && !bean.data.isHadLv2Permission() && !bean.data.isNbboOwer() && BaseApplication.instance.isDebuggable()) {
            binding.ntvGuideView.showIfNotDismissed(true);
        }
        // The lv1 switch uses INVISIBLE rather than GONE when hidden, so the layout keeps its
        // slot.
        if (ColorUtils.isUsRegion(tickerKey.getRegionId()) && bean.data.supportNtv && BaseApplication.instance.isDebuggable()) {
            binding.icLv1Switch.setVisibility(View.VISIBLE);
        } else {
            binding.icLv1Switch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomSplitCover(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void updateBottomSplitCover(boolean isLandscape) {
        // The cover shows only when isAppReady is true and the screen is landscape. showContent
        // and restoreLayout also change this view, so the last call wins.
        ViewKt.setVisible(binding.bottomSplitCover, OrientationKt.isAppReady() && isLandscape);
    }


    @Override
    protected int getBasicLayoutId() {
        return R.layout.fragment_basic_with_title;
    }

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_ticker_tab_book_skeleton;
    }

    private void updateFundUi(TickerQuote quote) {
        // Reads feature settings from the service registry; a missing service is handled by the
        // null check below.
        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);

        // The page count is trusted only when settings exist, the count is non-zero and the quote
        // has a US fund.
        boolean hasUSFundFlag = featureSettings != null && featureSettings.getPageCount() != 0
                && quote != null && quote.hasUSFund();

        boolean isFundMutf = quote != null && quote.isFundMUTFByMoney();

        // With the page count trusted, US is chosen only when it equals FUND_US; for example, 1002
        // picks HK even though the quote has a US fund. Otherwise hasUSFund decides.
        hasUsFund = (hasUSFundFlag
                ? featureSettings.getPageCount() == FUND_US
                : quote != null && quote.hasUSFund());

        // The US/HK choice is shared through ChartSettings. The indicator and memo texts use
        // string 1306 for US and 1307 for HK.
        ChartSettings.getInstance().usFundSelected = hasUsFund;
        indicatorFundText.setText(getString(hasUsFund ? R.string.Funds_Trd_Prf_1306 : R.string.Funds_Trd_Prf_1307));
        fundLayout.setVisibility(tickerKey.isHKFundMUTF() ? View.VISIBLE : View.GONE);
        fundMemoText.setText(getString(hasUsFund ? R.string.Funds_Trd_Prf_1306 : R.string.Funds_Trd_Prf_1307));
        // The picker and memo appear only for HK MUTF tickers whose quote has a US fund; the fund
        // layout itself depends only on the ticker type.
        choiceFundLayout.setVisibility(tickerKey.isHKFundMUTF() && quote != null && quote.hasUSFund() ? View.VISIBLE : View.GONE);
        fundMemoText.setVisibility(tickerKey.isHKFundMUTF() && quote != null && quote.hasUSFund() ? View.VISIBLE : View.GONE);

        if (miniChartContainer != null) {
            // Works out to hasUsFund ? FUND_US : FUND_HK. For example, false gives inner FUND_HK,
            // the comparison is true, and FUND_HK is passed.
            miniChartContainer.setFundFlag(FUND_US != (hasUsFund ? FUND_US : FUND_HK) ? FUND_HK : FUND_US, isFundMutf);
        }

        if (fundText != null) {
            if (isFundMutf) {
                // The fund label changes only for MUTF-by-money quotes; other quotes keep the text
                // already set.
                fundText.setText(getString(R.string.Funds_Trd_Prf_2101_1));
            }
        }
    }

    private void initFundViews() {
        // When isCnLegacy is false, this returns before registering services or creating the mini
        // chart; miniChartContainer then stays null.
        if (!BaseApplication.instance.isCnLegacy()) {
            binding.verticalBottomView.setVisibility(View.GONE);
            return;
        }
        if (fundText != null && tickerKey != null) {

            // Uses the cached realtime quote if there is one. Otherwise it observes live data,
            // tied to this fragment's lifecycle, and updates the fund UI on each non-null quote.
            TickerQuote realtime = TickerViewModelKt.getRealtime(getContext(), tickerKey.tickerId);

            if (realtime == null) {
                TickerRealTimeProviderHelper.createProviderFromView(binding.quoteRoot,
                                tickerKey.tickerId,
                                TickerViewModel.class)
                        .getRealTimeLiveData()
                        .observe(this, new SafeObserver<TickerQuote>() {
                            @Override
                            protected void onDataReceived(TickerQuote data) {
                                if (data != null) {
                                    updateFundUi(data);
                                }
                            }
                        });
            } else {
                updateFundUi(realtime);
            }

            if (tickerKey.isHKFundMUTF() && choiceFundLayout != null) {
                List<String> labels = new ArrayList<>();
                labels.add(getString(R.string.Funds_Trd_Prf_1306));
                labels.add(getString(R.string.Funds_Trd_Prf_1307));
                // Popup width is 134 - 6 = 128 dp, converted to pixels once and captured by the
                // click listener.
                int width = DensityUtils.dpToPx(getContext(), 134 - 6);
                choiceFundLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is built once on first tap; when hasUsFund is false it starts
                        // on index 1, the HK label.
                        if (fundPopup == null) {
                            fundPopup = new DropMenuV7Popup(getContext(), labels, width, -2, 11);
                            if (!hasUsFund) {
                                fundPopup.setSelectedPosition(1);
                                indicatorFundText.setText(getString(R.string.Funds_Trd_Prf_1307));
                                fundMemoText.setText(getString(R.string.Funds_Trd_Prf_1307));
                            }
                        }
                        // The listener is attached again on every tap. A dismiss updates both
                        // labels and the mini chart's fund flag, but only once the mini chart
                        // exists.
                        fundPopup.setListener(new DropMenuV7Popup.DropMenuV7Listener() {
                            @Override
                            public void onDismiss(int position, String item) {
                                if (miniChartContainer == null) {
                                    return;
                                }
                                indicatorFundText.setText(item);
                                fundMemoText.setText(item);
                                // The listener treats position 1 as US and passes position - 1 as
                                // the selected index; for example, position 2 selects index 1 and
                                // sets FUND_HK.
                                fundPopup.setSelectedPosition(position - 1);
                                miniChartContainer.setFundFlag(position == 1 ? FUND_US : FUND_HK, false);
                            }
                        });
                        // A second tap while the popup is open closes it instead of reopening it.
                        if (!fundPopup.isShowing()) {
                            fundPopup.showAsDropDown(choiceFundLayout, DensityUtils.dpToPx(5), 0, Gravity.RIGHT);
                        } else {
                            fundPopup.dismiss();
                        }
                    }
                });
            }
        }

        // Registered under their interface types, so chart code that looks them up through
        // getEventDispatcher gets these instances.
        serviceRegistry.register(TradeOrderView.OrderTapListener.class, tradeOrderListener);
        serviceRegistry.register(TickerIdProvider.class, tickerIdProvider);
        serviceRegistry.register(ChartInteractionEvent.class, chartEventBus);
        serviceRegistry.register(ChartDataHolder.ExitIgnoreProvider.class, chartVisibilityChecker);

        cryptoBidAskView = (SimpleBidAskView) findViewById(R.id.crypto_simple_bid_ask);
        noiiLayoutView = (NOIILayoutView) findViewById(R.id.ll_ipo_noii);

        FrameLayout layoutMiniChart = (FrameLayout) findViewById(R.id.chart_content);


        // PadMiniContainerLayout is used when isAppReady is true; the standard MiniContainerLayout
        // is used otherwise. Either fills the width of chart_content.
        if (OrientationKt.isAppReady()) {
            miniChartContainer = new PadMiniContainerLayout(requireContext());
        } else {
            miniChartContainer = new MiniContainerLayout(requireContext());
        }
        miniChartContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutMiniChart.addView(miniChartContainer);

        // After each network change the mini chart goes through an invisible/visible cycle, unless
        // the activity is gone or finishing.
        NetworkKt.observeNetworkChange(getViewLifecycleOwner(), true, networkState -> {
            if (miniChartContainer != null && getActivity() != null && !getActivity().isFinishing()) {
                miniChartContainer.onUserInvisible();
                miniChartContainer.onUserVisible();
            }
            return null;
        });

    }

    public MiniContainerLayout getMiniChartContainer() {
        return miniChartContainer;
    }

    public SimpleBidAskView getCryptoBidAskView() {
        return cryptoBidAskView;
    }

    public NOIILayoutView getNoiiLayoutView() {
        return noiiLayoutView;
    }

    public CYQDetailComponentView getCyqDetailComponentView() {
        // Null before initView has bound the layout.
        return binding != null ? binding.cyqDetailComponentView : null;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return serviceRegistry;
    }

    public ShortDataView getShortDataView() {
        return shortDataView;
    }

    @Subscribe
    public void onEvent(ScrollState scrollState) {
        if (scrollState == null) {
            return;
        }
        // Passes the event's enabled value unchanged to setScrollDisabled.
        setScrollDisabled(scrollState.enabled);
    }

    @Subscribe
    public void onEvent(DragState scrollState) {
        if (scrollState == null) {
            return;
        }
        // Passes the drag event's enabled value unchanged to setChartDisabled.
        setChartDisabled(scrollState.enabled);
    }

    @Override
    protected boolean isEmptyViewCentered() {
        return false;
    }

    @Override
    protected boolean hasContentPadding() {
        return false;
    }

    @Override
    public Bitmap getShareBitmap() {
        // Captures quoteRoot for sharing; returns null until the binding exists.
        return binding != null ? ScreenshotUtils.captureView(binding.quoteRoot) : null;
    }

    @Override
    protected String getPageName() {
        if (tabType != null) {
            // The ACHIEVEMENT tab reports its own page name; every other tab uses the base class
            // name.
            if (tabType == TabType.ACHIEVEMENT) {
                return "FundPerformanceDetail";
            }
        }
        return super.getPageName();
    }

    private void applyPadMargins() {

        // Only when isAppReady is true: hides the top line and sets a 2 dp bottom spacer height
        // and 2 dp bottom margins on each quote section. moneyFlowView receives its margin through
        // its own setter.
        if (OrientationKt.isAppReady()) {
            int marginBottom = DisplayKt.dpToPx(2);
            findViewById(R.id.viewTopLine).setVisibility(View.GONE);
            findViewById(R.id.verticalBottomView).getLayoutParams().height = marginBottom;
            ViewGroup.MarginLayoutParams paramNbboLv1 = (ViewGroup.MarginLayoutParams) binding.nbboLv1ContainView.getLayoutParams();
            paramNbboLv1.bottomMargin = marginBottom;
            ViewGroup.MarginLayoutParams paramTotalView = (ViewGroup.MarginLayoutParams) totalView.getLayoutParams();
            paramTotalView.bottomMargin = marginBottom;
            ViewGroup.MarginLayoutParams bidAskForexLayoutParam = (ViewGroup.MarginLayoutParams) bidAskForexLayout.getLayoutParams();
            bidAskForexLayoutParam.bottomMargin = marginBottom;
            ViewGroup.MarginLayoutParams hkFinderParams = (ViewGroup.MarginLayoutParams) hkFinderListView.getLayoutParams();
            hkFinderParams.bottomMargin = marginBottom;
            ViewGroup.MarginLayoutParams tickFlowParam = (ViewGroup.MarginLayoutParams) tickByTickView.getLayoutParams();
            tickFlowParam.bottomMargin = marginBottom;
            moneyFlowView.setBottomMargin(marginBottom);
            ViewGroup.MarginLayoutParams cyqParam = (ViewGroup.MarginLayoutParams) binding.cyqDetailComponentView.getLayoutParams();
            cyqParam.bottomMargin = marginBottom;
            ViewGroup.MarginLayoutParams shortDataParam = (ViewGroup.MarginLayoutParams) shortDataView.getLayoutParams();
            shortDataParam.bottomMargin = marginBottom;
        }
    }
}
