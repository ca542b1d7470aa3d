/*
 * Phone-sized option chain screen built on BaseOptionChainFragment, tying a fragment-scoped
 * PhoneOptionViewModel and a PhoneOptionChainPresenter to the chain table and a bottom function
 * bar. getPresenter lazily builds both, so the ticker must already be set, and bindObservers needs
 * the view model and the views that initView has already looked up. View-model LiveData drives the
 * bottom bar and the adapter's selected legs. Presenter callbacks such as showExpireInfo,
 * showOptionChain and showPageUpdate pass a side through showTip. Table scrolls and
 * pull-to-refresh reload expiry quotes for the expanded row, and a tapped contract stores cloned
 * legs in the view model before opening trade.
 */
package com.talvidor.ticker.detailsub.activity.option;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.popup.ArrowPopupHelper;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.OptionTracker;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.views.DelayloadLinearLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.ui.lifecycle.LifecycleObserverKt;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.performance.PageKind;
import com.talvidor.core.statistics.performance.PageLoadTimer;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.option.OptionPageProvider;
import com.talvidor.commonmodule.views.scollable.ScrollableHelper;
import com.talvidor.ticker.detailsub.activity.option.dialog.OptionChainLearnDialog;
import com.talvidor.ticker.detailsub.activity.option.view.OptionBottomFunctionLayout;
import com.talvidor.ticker.detailsub.option.adapter.OptionChainAdapter;
import com.talvidor.ticker.detailsub.presenter.option.PhoneOptionChainPresenter;
import com.talvidor.ticker.detailsub.widget.TalvidorOptionTableV2View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

public class PhoneOptionChainFragment extends BaseOptionChainFragment implements OnRefreshListener, OptionPageProvider, ScrollableHelper.ScrollableViewCallback, PhoneOptionChainPresenter.PhoneOptionChainView {
    /**
     * Preference flag for the tap-guide bubble. Once it is true, neither showTapGuideIfNeeded nor
     * showTapGuide shows the bubble again.
     */
    private final String tapGuideKey = "had_show_option_tap_guide";
    private DelayloadLinearLayout delayLoadLayout;
    private ScrollableLayout scrollableLayout;
    /**
     * Set only when a scroll moves vertically and cleared when the table goes idle, so a purely
     * horizontal scroll (dy 0) never triggers a quote reload.
     */
    private boolean hasScrolled = false;
    private OptionBottomFunctionLayout bottomFunctionLayout;
    /**
     * Stays null until setRefreshLayout is called, and the outer scroll listener ignores events
     * until then.
     */
    private WbSwipeRefreshLayout refreshLayout;
    /**
     * Holds the last expDesc passed to showExpireInfo. createAdapter compares it with
     * "CoveredStock".
     */
    private String selectedSide;
    private LoadingLayout emptyLayout;
    private ViewGroup recyclerView;

    private final String paperId2 = "simple_option_treaty";

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to getPresenter so the framework and the casts in this class share a single
        // presenter instance.
        return getPresenter();
    }

    public void setRefreshLayout(WbSwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_ticker_chain_layout;
    }

    /**
     * Lazy: the first call creates a view model scoped to this fragment and a presenter built from
     * the ticker's id and type, paperId and that view model, so ticker must be non-null here.
     * Later calls return the same presenter.
     */
    protected PhoneOptionChainPresenter getPresenter() {
        if (presenter == null) {
            viewModel = new ViewModelProvider(this).get(PhoneOptionViewModel.class);
            presenter = new PhoneOptionChainPresenter(ticker.getTickerId(), String.valueOf(ticker.getType()), paperId, viewModel);
        }
        return (PhoneOptionChainPresenter) presenter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Opens the "option_quote_boot" trace and hands its timer to Tracer under the optionQuote
        // page name before super runs. reportQuoteBoot later stops the trace by that same name.
        final PageLoadTimer pageLoadTimer = Tracer.startTrace("option_quote_boot");
        Tracer.finishTalvidorTrace(PageKind.optionQuote.name(), pageLoadTimer);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        delayLoadLayout = (DelayloadLinearLayout) findView(R.id.delayloadLinearLayout);
        scrollableLayout = (ScrollableLayout) findView(R.id.scrollableLayout);

        optionTable = (TalvidorOptionTableV2View) findView(R.id.talvidorOptionTableView);
        optionTable.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Quotes reload for the expanded
                // position only once a real vertical scroll has come to rest, and the flag is
                // cleared so the next idle without movement does nothing.
                if (newState == 0 && hasScrolled) {
                    if (adapter != null)
                        ((PhoneOptionChainPresenter) presenter).loadExpiryQuotes(adapter.findExpandedPosition());
                    hasScrolled = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    hasScrolled = true;
                }
            }
        });

        // Both views are looked up inside the option table rather than from the fragment root.
        emptyLayout = (LoadingLayout) optionTable.findViewById(R.id.optionEmptyLayout);
        recyclerView = (ViewGroup) optionTable.findViewById(R.id.recyclerView);

        derivativeLayout = (LinearLayout) findView(R.id.ll_delay_layout);
        derivativeTipText = (TalvidorTextView) findView(R.id.tv_delay_hint);

        tradeLayout = (FrameLayout) findView(R.id.ll_open_option_layout);
        headerText = (TalvidorTextView) findView(R.id.tv_open_option);
        closeIcon = (IconFontTextView) findView(R.id.icon_open_option_close);

        bottomFunctionLayout = (OptionBottomFunctionLayout) findView(R.id.optionBottomFunctionLayout);
        // Gives the bar paperId here. The ticker, view model and fragment manager are supplied
        // later in bindObservers.
        bottomFunctionLayout.setPaperId(paperId);
    }

    @Override
    protected void bindClicks() {
        super.bindClicks();

        // The boot trace is stopped when the delay-load layout signals that it has loaded.
        delayLoadLayout.setOnLoadListener(PhoneOptionChainFragment::reportQuoteBoot);
        // The outer scrollable layout uses the table's inner scroll view to decide when scrolling
        // passes between the header area and the chain.
        scrollableLayout.getHelper()
                .setScrollable(new ScrollableViews.Scrollable() {
                    @Override
                    public View getScrollableView() {
                        return optionTable.getScrollView();
                    }
                });
        // Toggles the refresh layout only on transitions. The first branch runs at the top (y == 0
        // and isTop()) while isEnableRefresh() is false, the second once isEnableRefresh() is true and the top is left. Until
        // setRefreshLayout is called this listener does nothing.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                if (refreshLayout == null) {
                    return;
                }
                if (y == 0 && scrollableLayout.getHelper().isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout.isEnableRefresh() && (y != 0 || !scrollableLayout.getHelper().isTop())) {
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
    }

    private static void reportQuoteBoot() {
        Tracer.stopTraces(new String[]{"option_quote_boot"});
    }

    @Override
    protected void bindObservers() {
        super.bindObservers();

        // Relies on bottomFunctionLayout from initView and on viewModel having been assigned by
        // getPresenter. Without them these calls would throw.
        bottomFunctionLayout.setFragmentManager(getChildFragmentManager());
        bottomFunctionLayout.setPhoneOptionViewModel(viewModel);
        if (ticker != null) {
            bottomFunctionLayout.setTickerType(String.valueOf(ticker.getType()));
            bottomFunctionLayout.setStockTickerId(ticker.getTickerId());
        }
        // Every observer uses this fragment as lifecycle owner, so updates stop when it is
        // destroyed.
        viewModel.getStrategyName().observe(this, new SafeObserver<String>() {
            @Override
            protected void onDataReceived(String name) {
                bottomFunctionLayout.setStep(name);
            }
        });
        viewModel.getFilterText().observe(this, new SafeObserver<String>() {
            @Override
            protected void onDataReceived(String typeText) {
                ((PhoneOptionChainPresenter) presenter).saveOptionFilter(typeText);
            }
        });
        viewModel.getStrategyKey().observe(this, new SafeObserver<String>() {
            @Override
            public void onDataReceived(String date) {
                // The received key is resolved through OptionStrategyManager, and
                // onStrategyChanged ignores a null result.
                onStrategyChanged(OptionStrategyManager.getStrategyByName(date));
            }
        });
        viewModel.getSelectedLegs().observe(this, new SafeObserver<List<OptionLeg>>() {
            @Override
            protected void onDataReceived(List<OptionLeg> selectedLegs) {
                if (adapter != null) {
                    adapter.setLegs(selectedLegs);
                }
            }
        });
        viewModel.getStrikePoints().observe(this, new SafeObserver<Set<Double>>() {
            @Override
            protected void onDataReceived(Set<Double> chainPositions) {
                // The width control is enabled only while at least one strike point is present.
                bottomFunctionLayout.setWidthEnable(!CollectionUtils.isEmpty(chainPositions));
            }
        });
        viewModel.getStrategyType().observe(this, new SafeObserver<Integer>() {
            @Override
            protected void onDataReceived(Integer strategyType) {
                bottomFunctionLayout.setExpireInterval(strategyType);
            }
        });


        // Only a TickerOptionActivityV2 host receives the bottom bar.
        if (getActivity() instanceof TickerOptionActivityV2) {
            ((TickerOptionActivityV2) getActivity()).addBottomLayout(bottomFunctionLayout);
        }

        // Trade support is worked out only when paperId is empty. It returns early if no
        // TradeService is registered, and it is turned on only when a trade API exists and
        // brokerId is not -1. It is never turned off here.
        if (CollectionUtils.isEmpty(paperId)) {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService == null) {
                return;
            }
            tradeApi = tradeService.getOptionServiceFor(ticker.getTickerId());
            if (tradeApi != null && brokerId != -1) {
                ((PhoneOptionChainPresenter) presenter).setTradeSupported(true);
            }
        }
    }

    @Override
    public void showExpireInfo(String expireStr, String expDesc, String strategies, int interval, boolean straddle) {
        // Stored before super runs, so any createAdapter call made from then on sees the new side.
        this.selectedSide = expDesc;
        super.showExpireInfo(expireStr, expDesc, strategies, interval, straddle);
        showTip(expireStr);
    }

    @Override
    public void showOptionChain(List list, String supportedOption, String optionAction, String replaceActions, String typeChildren, boolean sortHighToLow) {
        // Compared before super runs, so showTip fires only when the replacement text differs from
        // the current optionAction.
        if (!TextUtils.equals(this.optionAction, replaceActions)) {
            showTip(replaceActions);
        }
        super.showOptionChain(list, supportedOption, optionAction, replaceActions, typeChildren, sortHighToLow);
        showTapGuideIfNeeded();
    }

    /**
     * Shows the guide only when the adapter has rows, the flag is unset and the app is not in
     * legacy CN mode. The 200 ms delay gives the table time to lay out so an anchor view exists.
     */
    public void showTapGuideIfNeeded() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        final Boolean haveShowGuide = PreferenceExtensionsKt.getOrDefault(tapGuideKey, false);
        if (haveShowGuide || BaseApplication.instance.isCnLegacy()) {
            return;
        }
        optionTable.postDelayed(this::showTapGuide, 200);
    }

    private void showTapGuide() {
        // Checks again because state may change during the delay, and it also requires the page to
        // be user-visible. The flag is written only when an anchor exists, so a missing anchor
        // leaves the guide for a later attempt.
        Boolean haveShowGuide = PreferenceExtensionsKt.getOrDefault(tapGuideKey, false);
        if (haveShowGuide || !isUserVisible()) {
            return;
        }

        View view = optionTable.getAnchorView();
        if (view != null) {
            PreferenceExtensionsKt.put(tapGuideKey, true);
            TextBubblePopup popup = new TextBubblePopup(getContext());
            popup.applyArrowDirection(ArrowPopupHelper.ArrowDirection.BOTTOM)
                    .setTextResource(R.string.Options_Start_Trade_1004)
                    .showAtAnchor(view);
        }
    }


    @Override
    public void showPageUpdate(List list, String lastUpdateText, String shortTradeText, String shortCallText, String shortPutText, boolean sortHighToLow) {
        super.showPageUpdate(list, lastUpdateText, shortTradeText, shortCallText, shortPutText, sortHighToLow);
        showTip(shortCallText);
    }

    @Override
    public void setOptionType(String newType) {
        super.setOptionType(newType);
        showTip(newType);
    }

    public void onStrategyChanged(OptionStrategyApi oldStrategy) {
        // The argument is the strategy just looked up from the key. Null leaves the bar unchanged.
        if (oldStrategy != null) {
            bottomFunctionLayout.setStrategy(oldStrategy);
        }
    }

    @Override
    public void onStyleKeyChanged(String newTitle) {
        ((PhoneOptionChainPresenter) presenter).setListMode(newTitle);
    }

    @Override
    public void showTip(String tradeText) {
        String side = tradeText;
        // Example: showTip("call") sets the bar's side to "call" only when the presenter reports
        // all-strategy mode. Otherwise the side is always "all", whatever text is passed.
        if (((PhoneOptionChainPresenter) presenter).isAllStrategy()) {
            bottomFunctionLayout.setSide(side);
        } else {
            bottomFunctionLayout.setSide("all");
        }
    }

    @Override
    public void onIntSettingChanged(int pos) {
        // The selected index is stored in the view model as the strike count.
        viewModel.setStrikeCount(pos);
    }

    @Override
    public void onTypesChanged(List legs) {
        // A null or empty leg list leaves the selected expiry page unreloaded.
        if (!CollectionUtils.isEmpty(legs)) {
            ((PhoneOptionChainPresenter) presenter).onExpirePageSelected(getSelectedIndex());
        }
    }

    /**
     * Returns -1 without an adapter, the same fallback onRefresh passes.
     */
    private int getSelectedIndex() {
        if (adapter != null) {
            return adapter.findExpandedPosition();
        }
        return -1;
    }

    @Override
    public void onLabelIndexChanged(int position) {
        ((PhoneOptionChainPresenter) presenter).onExpirePageSelected(getSelectedIndex());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads quotes for the expanded expiry row, or -1 when no adapter exists
        // yet.
        if (adapter != null) {
            ((PhoneOptionChainPresenter) presenter).loadExpiryQuotes(adapter.findExpandedPosition());

        } else {
            ((PhoneOptionChainPresenter) presenter).loadExpiryQuotes(-1);
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Flushes the optionQuote page trace each time the page becomes visible.
        Tracer.flushTrace(PageKind.optionQuote.name());
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // showTapGuide checks visibility again after its delay, so the bubble appears only if the
        // page is visible by then.
        showTapGuideIfNeeded();
    }

    @Override
    public void onOptionClick(String name, List<OptionLeg> legs, String deriveId, int autoFillType) {
        // Returns early whenever isClickAllowed(800L) is false, which limits how quickly repeated
        // taps can reach tracking and trade.
        if (!DensityUtils.isClickAllowed(800L)) {
            return;
        }

        List<String> ids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(legs)) {
            // Guava's Lists.transform returns a lazy view over legs. It is read by the tracking
            // call below before legs is refilled with clones.
            ids = Lists.transform((List<OptionLeg>) legs, OptionLeg::getTickerId);
        }
        // Three report paths: paper mode, a non-empty paperId, or contract tracking with the leg
        // ticker ids.
        if (isPaperMode()) {
            TalvidorReportManager.reportPageWithExtra(getPageName(), "Click_optionChains", (ReportParams) null);
        } else if (!CollectionUtils.isEmpty(paperId)) {
            TalvidorReportManager.reportPageWithExtra("Menu_papertrading_option_detail", "click", (ReportParams) null);
        } else {
            OptionTracker.track("ClickContract",
                ReportParams.from("Id", ids));
        }

        if (!CollectionUtils.isEmpty(legs)) {
            // Replaces the caller's list contents with clones, so the legs stored in the view
            // model are separate objects from those held by the chain. The list must be mutable.
            List<OptionLeg> targets = new ArrayList<>();
            for (OptionLeg leg : (List<OptionLeg>) legs) {
                targets.add(leg.clone());
            }
            legs.clear();
            legs.addAll(targets);
        }
        viewModel.setSelectedLegs(legs);
        // Always opens trade with the "BUY" action after the legs are stored.
        jumpToTrade("BUY");
    }

    @Override
    public View getScrollableView() {
        // The scrollable layout, the bottom bar and the derivative layout act as the scroll, top
        // and bottom views for ScrollableHelper.
        return scrollableLayout;
    }

    @Override
    public View getTopView() {
        return bottomFunctionLayout;
    }

    @Override
    public View getBottomView() {
        return derivativeLayout;
    }

    @Override
    public void showPermission(boolean permissionAllowed, boolean permissionDenied, boolean permissionPending, boolean allowed) {
        // When allowed and a guide is needed, only the learn dialog path runs. When allowed and no
        // guide is needed, the base permission UI runs. When not allowed, only the learn dialog
        // path runs and super is never called.
        if (allowed) {
            if (AppSettings.getInstance().isGuideNeeded()) {
                maybeShowLearnDialog();
            } else {
                super.showPermission(permissionAllowed, permissionDenied, permissionPending, allowed);
            }
        } else {
            maybeShowLearnDialog();
        }
    }

    private void maybeShowLearnDialog() {
        // All four guards must pass: the A/B flag is on, isAppReady is false, the region is global
        // and paperId is empty. The dialog then waits for the table's layout.
        if (!ABTestManager.getInstance().isOptionGuideEnabled()) {
            return;
        }

        if (OrientationKt.isAppReady()) {
            return;
        }
        if (!BaseApplication.instance.isGlobalRegion()) {
            return;
        }
        if (!TextUtils.isEmpty(paperId)) {
            return;
        }
        ViewKt.doOnLayout(optionTable, v -> {
            showLearnDialog(v);
            return null;
        });
    }

    private Unit showLearnDialog(View v) {
        // Skips the dialog unless the fragment is resumed when layout completes. The setting
        // defaults to true, meaning the dialog has not yet been shown.
        if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return null;
        }
        String key = "showOptionChainLearn";
        final AppSettings settings = AppSettings.getInstance();
        if (!settings.getBoolean(key, true)) {
            // 已经弹出了
            return null;
        }
        final OptionChainLearnDialog dlg = new OptionChainLearnDialog();
        // The setting is cleared only when the dialog reaches ON_RESUME, not when show is
        // requested, so a dialog that never resumes can be offered again.
        LifecycleObserverKt.observeOnEvent(dlg, Lifecycle.Event.ON_RESUME, () -> {
            settings.putBoolean(key, false);
            return null;
        });
        dlg.showByClassName(getChildFragmentManager());
        return null;
    }

    @Override
    protected OptionChainAdapter createAdapter(String zeroLine, String position, boolean hasOrder) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // When the trade service's feature is enabled for the current trade mode and the selected
        // side is "CoveredStock", position is forced to "call" before the base adapter is built.
        if (tradeService != null && tradeService.isFeatureEnabled(tradeService.getTradeMode())) {
            if (selectedSide != null && "CoveredStock".equals(selectedSide)) {
                position = "call";
            }
        }
        return super.createAdapter(zeroLine, position, hasOrder);
    }

    public boolean isPaperMode() {
        // Fixed to false in this class, so onOptionClick reports through the paperId or tracker
        // branch unless an override returns true.
        return false;
    }

    @Override
    public void setTradeButtonEnabled(boolean enabled) {}
}
