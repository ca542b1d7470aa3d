/*
 * Shows the option chain page for one ticker. It reads the ticker, broker id and paper id from the
 * arguments, and on lazy load wires click handlers and LiveData observers that pass load state,
 * chain groups, filter text and realtime quotes to the presenter. The presenter calls back the
 * view methods here, which build or rebuild a list or chain adapter for the option table and carry
 * position data and expanded groups across rebuilds. Selected legs end in jumpToTrade, which
 * routes to paper trading, a fixed-broker order or a broker-choice dialog. Visibility changes
 * drive the presenter's subscribe and unsubscribe calls, and onDestroy clears the trade API's
 * cache.
 */
package com.talvidor.ticker.detailsub.activity.option;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPriceViewModel;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionPageController;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.throttle.ThrottleKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.model.TickerRealTimeShareData;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;
import com.talvidor.ticker.detailsub.option.adapter.OptionActionListener;
import com.talvidor.ticker.detailsub.option.adapter.OptionChainAdapter;
import com.talvidor.ticker.detailsub.option.adapter.OptionChainAdapter2;
import com.talvidor.ticker.detailsub.option.adapter.OptionListAdapter;
import com.talvidor.ticker.detailsub.presenter.option.BaseOptionChainPresenter;
import com.talvidor.ticker.detailsub.widget.TalvidorOptionTableV2View;
import com.talvidor.ticker.chart.BrokerCacheSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

/**
 * Abstract base for option chain pages. The view fields and viewModel are not assigned in this
 * class, so a subclass must set them before onLazyLoad, because bindClicks and bindObservers
 * dereference them at once.
 */
public abstract class BaseOptionChainFragment<T extends BaseOptionChainPresenter> extends BaseViewPagerVisibleFragment<T> implements View.OnClickListener, OptionActionListener, OptionSettingManager.OptionSettingListener, BaseOptionChainPresenter.OptionChainView {
    /**
     * Bundle keys read by initArguments; the ticker arrives as a JSON string and the broker id as
     * a numeric string.
     */
    protected static final String KEY_TICKER = "ticker";
    protected static final String KEY_BROKER_ID = "broker_id";
    protected static final String KEY_PAPER_ID = "key_ticker_paperid";

    protected Ticker ticker;
    /**
     * -1 means no broker is fixed. It selects the broker-choice dialog in jumpToTrade, and it is
     * the only case where the presenter becomes the trade callback and onUserInvisible resets the
     * trade API.
     */
    protected int brokerId = -1;
    /**
     * A non-empty paper id sends trades to the paper trade URL and skips the trade API lookup in
     * bindObservers.
     */
    protected String paperId = "";


    /**
     * Written by showPageUpdate and onOptionDataUpdated and passed to the adapter as the expire
     * value in showExpireInfo.
     */
    protected String expireDate;

    protected TalvidorOptionTableV2View optionTable;
    protected OptionChainAdapter adapter;

    protected LinearLayout derivativeLayout;

    protected FrameLayout tradeLayout;

    protected IconFontTextView closeIcon;

    protected TalvidorTextView derivativeTipText;

    /**
     * Becomes true once setLoadingVisible shows the trade banner; from then on setLockVisible
     * keeps derivativeLayout hidden for this fragment.
     */
    private boolean derivativeTipDismissed = false;
    protected TalvidorTextView headerText;
    /**
     * Looked up per ticker only when paperId is empty and the ticker has an id, so it can be null
     * and every use checks it.
     */
    protected OptionTradeApi tradeApi;


    /**
     * Last action applied to the table; showOptionChain compares against it so an unchanged action
     * is not pushed again.
     */
    protected String optionAction;

    protected PhoneOptionViewModel viewModel;
    protected LoginService service;

    /**
     * Last position groups and combo orders from showPosition, kept so each adapter made later by
     * createAdapter starts with them.
     */
    protected List<PositionGroup> optionFilters;
    protected List<ComboOrder> optionSorts;

    @Override
    protected void initArguments() {
        // Without arguments the fields keep their defaults: null ticker, broker -1, empty paper
        // id.
        Bundle args = getArguments();
        if (args != null) {
            String tickerStr = args.getString(KEY_TICKER);
            // The ticker stays null when the JSON is absent; several later paths check for this
            // and return early.
            if (!CollectionUtils.isEmpty(tickerStr)) {
                ticker = JsonUtils.fromJson(tickerStr, Ticker.class);
            }

            // -1 is passed as the fallback, so a value such as "7" gives 7 and a missing value
            // leaves the no-broker case.
            brokerId = NumberUtils.parseInt(args.getString(KEY_BROKER_ID), -1);

            paperId = args.getString(KEY_PAPER_ID);
        }
    }

    @Override
    protected void onLazyLoad() {
        // Fetched here but not read anywhere else in this class.
        service = ServiceRegistry.getInstance().getService(LoginService.class);

        // Click handlers go on before the observers; both need the subclass views already set.
        bindClicks();
        bindObservers();
    }

    protected void bindClicks() {
        tradeLayout.setOnClickListener(this);

        derivativeLayout.setOnClickListener(this);
    }

    protected void bindObservers() {
        showHeaderArrow();
        // Load states map as 1 to loading, 3 to error and 2 to done; null or any other value
        // changes nothing. showLoading here is this class's override, which asks the presenter to
        // render the chain.
        viewModel.getLoadStatus().observe(this, new SafeObserver<Integer>() {
            @Override
            public void onDataReceived(Integer state) {
                if (state != null && state.intValue() == 1) {
                    BaseOptionChainFragment.this.showLoading();
                } else if (state != null && state.intValue() == 3) {
                    BaseOptionChainFragment.this.showError();
                } else if (state != null && state.intValue() == 2) {
                    BaseOptionChainFragment.this.hideLoading();
                }
            }
        });

        // Each chain emission goes to the presenter, which answers through showOptionChain,
        // showPageUpdate or showChainMore.
        viewModel.getOptionChain().observe(this, new SafeObserver<List<OptionExpireGroupViewModel>>() {
            @Override
            public void onDataReceived(List<OptionExpireGroupViewModel> pairViewModels
            ) {
                ((BaseOptionChainPresenter) presenter).updateOptionList(pairViewModels);
            }
        });

        viewModel.getTickerRealtime().observe(this, new SafeObserver<TickerQuote>() {
            @Override
            public void onDataReceived(TickerQuote quote) {
                // Only quotes for this page's ticker pass; ticker is dereferenced here, so it must
                // be non-null by the time a quote arrives.
                if (quote != null && TextUtils.equals(ticker.getTickerId(), quote.getTickerId())) {
                    onOptionDataUpdated(quote.getTickerId(), quote.getPrice(), quote.getChange(), quote.getChangeRatio());
                }
            }
        });

        // The filter text is forwarded to the presenter as the option type.
        viewModel.getFilterText().observe(this, new SafeObserver<String>() {
            @Override
            protected void onDataReceived(String optionType) {
                ((BaseOptionChainPresenter) presenter).onOptionTypeClick(optionType);
            }
        });
        ((BaseOptionChainPresenter) presenter).refreshQuotes();

        // The trade API is looked up only for a non-paper page with a known ticker id.
        if (CollectionUtils.isEmpty(paperId)) {
            TradeService tradeService = (TradeService) ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null && ticker != null && !CollectionUtils.isEmpty(ticker.getTickerId())) {
                tradeApi = tradeService.getOptionServiceFor(ticker.getTickerId());
                // The presenter is cast to OptionTradeCallback and registered only when no broker
                // is fixed, so a presenter without that interface fails here.
                if (tradeApi != null && brokerId == -1) {
                    tradeApi.setOptionCallback((OptionTradeCallback) presenter);
                }
            }
        }

        // Registers this fragment for the setting callbacks implemented near the end of the class.
        OptionSettingManager.getInstance().addListener(this);

        // Realtime data is shared at activity scope; each update for this ticker goes to
        // presenter.applyQuote, and any exception is printed so it does not escape the observer.
        TickerRealTimeShareData realTimeShareData = TalvidorDataBus.getShareData(getActivity(), TickerRealTimeShareData.class);
        if (realTimeShareData != null && ticker != null) {
            realTimeShareData.observeData(ticker.getTickerId()).observe(this, new SafeObserver<TickerRealtimeViewModel>() {
                @Override
                public void onDataReceived(TickerRealtimeViewModel realtimeViewModel) {
                    try {
                        if (realtimeViewModel != null && realtimeViewModel.tickerRealtime != null) {
                            ((BaseOptionChainPresenter) presenter).applyQuote(realtimeViewModel.tickerRealtime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showHeaderArrow() {
        // A trailing space is appended so the arrow icon span can replace exactly that last
        // character.
        String options = getString(R.string.GGXQ_Option_List_1086);
        SpannableStringBuilder ssb = new SpannableStringBuilder(options + " ");
        ssb.setSpan(new HelpIconSpan(getContext(), com.talvidor.resource.R.drawable.ic_vector_arrow_nc401), ssb.length() - 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        headerText.setText(ssb);
    }


    // Placeholder chain: empty leg rows around the underlying price row.
    protected List<OptionExpireGroupViewModel> buildOptionPairs(String choiceType, int expandNum) {
        // Rows per side: a negative expandNum gives 10, otherwise half of it, rounded down. For
        // example, expandNum 7 gives 3.
        int half;
        if (expandNum < 0) {
            half = 10;
        } else {
            half = expandNum / 2;
        }
        List<OptionExpireGroupViewModel> list = new ArrayList<>();
        // One group built on an empty expire-date bean holds every placeholder row.
        OptionExpireGroupViewModel date = new OptionExpireGroupViewModel(new TickerOptionExpireDatePairBean());
        List legViewModels = new ArrayList<>();
        // Each pass adds two empty leg rows, so half 2 gives four leg rows.
        for (int i = 0; i < half; i++) {
            legViewModels.add(new OptionLegViewModel(choiceType));
            legViewModels.add(new OptionLegViewModel(choiceType));
        }
        OptionPriceViewModel priceViewModel = new OptionPriceViewModel();
        // Reads the ticker directly, so this needs a non-null ticker.
        priceViewModel.tickerId = ticker.getTickerId();
        priceViewModel.change = ticker.getChange();
        priceViewModel.price = ticker.getPrice();
        priceViewModel.changeRatio = ticker.getChangeRatio();
        // Inserting at index half puts the price row in the middle: with half 2, [L, L, L, L]
        // becomes [L, L, P, L, L].
        legViewModels.add(half, priceViewModel);

        // Both group lists are separate ArrayList objects built from the same row models.
        date.mOptionPairViewModelList = new ArrayList<>(legViewModels);
        date.mOriginalOptionPairViewModelList = new ArrayList<>(legViewModels);
        list.add(date);
        return list;
    }

    protected OptionChainAdapter createAdapter(String choiceType, String marketOption, boolean forAllowStrategy) {
        OptionChainAdapter chainAdapter;
        // Only the exact string "list" picks the flat list adapter; any other value, null
        // included, gives the chain adapter.
        if ("list".equals(choiceType)) {
            chainAdapter = new OptionListAdapter(getContext(), marketOption, forAllowStrategy, paperId);
        } else {
            chainAdapter = new OptionChainAdapter2(getContext(), marketOption, forAllowStrategy, paperId);
        }
        // Reapplies the last position and combo data, so a rebuilt adapter shows the same holdings
        // as the one it replaces.
        chainAdapter.setTradeData(optionFilters, optionSorts);
        return chainAdapter;
    }

    @Override
    public void onClick(View v) {
        // Compares view identity. The trade banner opens the trade page when an API exists, and
        // the derivative tip calls the presenter's showOpraDetails.
        if (v == tradeLayout) {
            if (tradeApi != null) {
                tradeApi.openOptionTrade(getContext());
            }
        } else if (v == derivativeLayout) {
            ((BaseOptionChainPresenter) presenter).showOpraDetails(getContext());
        }
    }

    protected void jumpToTrade(final String legStr) {
        // Selected legs and the strategy name are read from the view model at call time.
        final List legList = (List) viewModel.getSelectedLegs().getValue();
        // Rebuilds the leg text for the current strategy. If it differs from the caller's text,
        // the legs are reset before the emptiness check below. getStrategyByName's result is
        // dereferenced directly.
        String legStrV2 = OptionStrategyManager.getStrategyByName((String) viewModel.getStrategyName().getValue()).buildLegText(legList);
        if (!TextUtils.equals(legStrV2, legStr)) {
            LegUtils.resetLegs(legList);
        }

        // Nothing is opened when the reset or selection leaves no legs, or when no ticker is
        // known.
        if (CollectionUtils.isEmpty(legList)) {
            return;
        }
        if (ticker == null) {
            return;
        }
        // Three routes: a paper id uses the paper trade URL, a fixed broker opens the order
        // directly, and otherwise a broker-choice dialog is shown.
        if (!CollectionUtils.isEmpty(paperId)) {
            JumpRouter.jump(getContext(), ActionCollection.buildPaperTradeUrl(paperId, ticker.getTickerId(), (String) viewModel.getStrategyName().getValue(), legList));
        } else if (tradeApi != null) {
            if (brokerId != -1) {
                // The fixed broker id is passed with the constant 1 and an empty string as the
                // sixth and seventh arguments.
                tradeApi.openOptionOrderWithLegs(getContext(), brokerId, ticker.getTickerId(), String.valueOf(ticker.getType()), (String) viewModel.getStrategyName().getValue(), 1, "", legList);
            } else {
                String expireType = (String) viewModel.getStrategyName().getValue();
                // A blank strategy name counts as not single-leg; the flag is passed to the
                // dialog.
                boolean isOneLegStrategy = !TextUtils.isEmpty(expireType) && OptionStrategyManager.isSingleLeg(expireType);

                // The controller receives the dialog's events. A selected tab index is passed in
                // the broker id position of openOptionOrderWithLegs, and hiding the dialog opens
                // the strategy page with -1. Every callback uses the same captured legList and
                // reads the strategy name again when it runs.
                tradeApi.showOptionOrderDialog(getContext(), ticker.getTickerId(), new OptionPageController() {
                    @Override
                    public void onShow() {}

                    @Override
                    public void onTabSelected(int index) {
                        if (tradeApi != null) {
                            tradeApi.openOptionOrderWithLegs(getContext(), index, ticker.getTickerId(), String.valueOf(ticker.getType()), (String) viewModel.getStrategyName().getValue(), 1, "", legList);
                        }
                    }

                    @Override
                    public void onHide() {
                        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                        if (tradeService != null) {
                            tradeService.openOptionStrategy(getContext(), "", ticker.getTickerId(), (String) viewModel.getStrategyName().getValue(), legList, -1);
                        }
                    }
                }, Boolean.valueOf(ABTestManager.getInstance().isOptionTradeEntryEnabled()), isOneLegStrategy);
            }
        }
    }

    @Override
    public void showLoading() {
        ((BaseOptionChainPresenter) presenter).renderChain();
    }

    /**
     * The group at index started loading its contracts: its rows are bound again to show it.
     */
    @Override
    public void showLoading(int index) {
        // Before any adapter exists there are no groups to rebind, so the call is dropped.
        if (adapter != null) {
            adapter.notifyGroupChanged(index);
        }
    }


    @Override
    public void showExpireInfo(String action, String tickerId, String type, int num, boolean forAllowStrategy) {
        // Builds a fresh placeholder adapter that goes only to the table; the adapter field is
        // left unchanged and no listener is set on it.
        OptionChainAdapter wrapper = createAdapter(type, action, forAllowStrategy);
        optionTable.setOptionAction(action);
        optionTable.setAdapter(wrapper);
        // The ticker id is passed as buildOptionPairs' choiceType, and "0" is the request id.
        wrapper.setData(buildOptionPairs(tickerId, num), expireDate, "0");
        hideLoading();
        // Group 0 is expanded and scrolled to only after its data is set.
        wrapper.expandGroup(0);
        wrapper.scrollToGroup(0);
    }

    @Override
    public void showOptionChain(List<OptionExpireGroupViewModel> models,
                                String expire,
                                String reqId,
                                String action,
                                String type,
                                boolean forAllowStrategy) {
        // init is true only when this call creates the adapter, and only then does resetScroll
        // run.
        boolean init = false;
        if (adapter == null) {
            init = true;
            adapter = createAdapter(type, action, forAllowStrategy);
            adapter.setListener(this);
            optionTable.setAdapter(adapter);
        }
        // Reversal follows forAllowStrategy on every call, not just the first.
        adapter.setReversed(forAllowStrategy);
        // The action reaches the table and adapter only when it changed since the last applied
        // value.
        if (!TextUtils.equals(optionAction, action)) {
            optionAction = action;
            optionTable.setOptionAction(action);
            adapter.setOptionAction(optionAction);
        }

        adapter.setData(models, expire, reqId);

        hideLoading();
        // An adapter with no items shows the empty view instead of scrolling.
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            if (init) {
                resetScroll(models);
            }
        }
    }

    /**
     * Subclasses can override this to choose another starting group; the default opens and scrolls
     * to group 0.
     */
    protected void resetScroll(List<OptionExpireGroupViewModel> models) {
        adapter.expandGroup(0);
        adapter.scrollToGroup(0);
    }

    @Override
    public void showPageUpdate(List<OptionExpireGroupViewModel> models,
                               String expire,
                               String reqId,
                               String action,
                               String type,
                               boolean forAllowStrategy) {
        // Always replaces the adapter. The expanded group ids are copied from the old one first,
        // so groups the user opened stay open after the swap. With no old adapter the set is
        // empty.
        optionAction = action;
        expireDate = expire;
        HashSet expandIds = new HashSet<>();
        if (adapter != null) {
            expandIds = new HashSet<>(adapter.getExpandedIds());
        }
        adapter = createAdapter(type, action, forAllowStrategy);
        adapter.setReversed(forAllowStrategy);
        // Expanded ids and the listener are set before setData, so the data binds with the kept
        // expansion state.
        adapter.setExpandedIds(expandIds);
        adapter.setListener(this);
        optionTable.setOptionAction(optionAction);
        optionTable.setAdapter(adapter);
        adapter.setData(models, expire, reqId);
        // Unlike showOptionChain, this path does not call hideLoading before the empty check.
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void setOptionType(String action) {
        // Applies the action to the table and any adapter, rebinds every row, then has the
        // presenter save it as the filter.
        optionAction = action;
        optionTable.setOptionAction(optionAction);
        if (adapter != null) {
            adapter.setOptionAction(optionAction);
            adapter.notifyDataSetChanged();
        }
        ((BaseOptionChainPresenter) presenter).saveOptionFilter(optionAction);
    }

    @Override
    public void showChainMore(List<OptionExpireGroupViewModel> models,
                              String expire,
                              String reqId,
                              String action,
                              String type,
                              boolean forAllowStrategy) {
        // More pages go through the same full rebuild as a page update.
        showPageUpdate(models, expire, reqId, action, type, forAllowStrategy);
    }

    @Override
    public void refreshChain() {
        optionTable.refresh();
    }

    @Override
    public List<String> getTickerIds() {
        // Returns an empty list rather than null, so callers can always iterate.
        if (adapter == null) {
            return new ArrayList<>();
        }
        return adapter.getVisibleTickerIds();
    }

    @Override
    public void showPosition(List<PositionGroup> positionGroups, List<ComboOrder> comboOrders) {
        // Stored even without an adapter, so createAdapter can apply them later.
        this.optionFilters = positionGroups;
        this.optionSorts = comboOrders;
        if (adapter != null) {
            adapter.setTradeData(positionGroups, comboOrders);
        }
    }

    /**
     * The int action is passed to the adapter as its decimal string.
     */
    public void onActionChanged(int action) {
        if (adapter != null) {
            adapter.setOptionAction(String.valueOf(action));
        }
    }

    @Override
    public void setLockVisible(boolean lockVisible) {
        // All three conditions must hold to build the spanned tip; otherwise the plain string
        // resource is shown.
        if (BaseApplication.instance.isDebuggable() && AppConfigManager.getInstance().getBooleanConfig("derivative.page.push", false)
                && BaseApplication.instance.isCnFlavor()) {
            String text = this.getString(R.string.GGXQ_Profile_2101_1027) + " ";
            String group = this.getString(R.string.GGXQ_Profile_2101_1028);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text + group + " ");
            // Spans are placed by length: with text "Abc " (4) and group "Def" (3), the color
            // covers 4 to 7 and the arrow icon replaces the trailing space at 7.
            int size = text.length();
            ssb.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401)), size, size + group.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new HelpIconSpan(getContext(),
                            com.talvidor.resource.R.drawable.ic_vector_arrow_nc401),
                    ssb.length() - 1,
                    ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            derivativeTipText.setText(ssb);
            derivativeLayout.setOnClickListener(this);
        } else {
            derivativeTipText.setText(R.string.GGXQ_Option_List_1019);
        }

        // Shown only when the lock is requested and the trade banner has not taken its place.
        derivativeLayout.setVisibility(lockVisible && !derivativeTipDismissed ? View.VISIBLE : View.GONE);
    }

    public void refreshOptionTrade() {
        if (tradeApi != null) {
            tradeApi.refreshOptionView(getContext());
        }
    }

    @Override
    public void showPermission(boolean show, boolean order, boolean lv1, boolean lv2) {
        // lv2 takes precedence and asks for the throttled dialog. Otherwise show clears the shown
        // flag so the dialog can appear again later.
        if (lv2) {
            getTopView();
        } else if (show) {
            AppSettings.getInstance().setExpireDialogShown(false);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Does nothing when visible is false or the banner was closed before. Otherwise it shows
        // the trade banner and hides the derivative tip for the rest of this fragment's life.
        if (visible && !BrokerCacheSettings.getInstance().isTradeTipClosed()) {
            derivativeTipDismissed = true;
            tradeLayout.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing is stored in BrokerCacheSettings, so later calls to this method skip
                    // the banner.
                    BrokerCacheSettings.getInstance().setTradeTipClosed(true);
                    tradeLayout.setVisibility(View.GONE);
                }
            });
            derivativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The trade entry banner (ll_open_option_layout), under the same close rule as the tip.
     */
    @Override
    public void showTradeButton() {
        setLoadingVisible(true);
    }

    @Override
    public boolean isOptionPageVisible() {
        // Reports the base fragment's user-visible state.
        return isUserVisible();
    }

    public void showEmptyView() {
        // Empty chains go through onUnload, so the realtime-limit message can replace the default
        // empty handling.
        onUnload();
    }

    @Override
    protected void onPageShown() {
        // Each time the page is shown, the presenter re-renders the chain and refreshes quotes.
        super.onPageShown();
        this.showLoading();
        ((BaseOptionChainPresenter) presenter).refreshQuotes();
    }

    @Override
    public void onColumnClick(int column) {
        // With no adapter yet, a column click is ignored.
        if (adapter == null) {
            return;
        }
        // The adapter has already toggled the group; its new state goes to the presenter.
        boolean desc = adapter.isGroupExpanded(column);
        ((BaseOptionChainPresenter) presenter).onExpandChanged(column, desc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the trade API's cache and drops the reference after the base teardown.
        if (this.tradeApi != null) {
            this.tradeApi.clearOptionCache();
            this.tradeApi = null;
        }
    }

    @Override
    public void onStyleKeyChanged(String tickerId) {
    }

    @Override
    protected void onStopLoad() {
        // Stopping a load is treated the same as the page becoming invisible.
        onUserInvisible();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // The trade API is reset only in the no-broker case; the presenter's subscribeOptions runs
        // in every case.
        if (this.tradeApi != null && brokerId == -1) {
            this.tradeApi.resetOption();
        }
        ((BaseOptionChainPresenter) presenter).subscribeOptions();
    }

    @Override
    protected void onUserVisible() {
        // Becoming visible runs onBeforeLoad, which ends in the presenter's unsubscribeAll.
        this.onBeforeLoad();
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        ((BaseOptionChainPresenter) presenter).unsubscribeAll();
    }

    @Override
    public void showQuote(TickerQuote optionQuote) {
        // Rebinds only the row for the quote's ticker id; optionQuote is dereferenced, so it must
        // be non-null.
        if (adapter != null) {
            adapter.refreshLegByTickerId(optionQuote.getTickerId());
        }
    }

    @Override
    public void onUnload() {
        // While realtime data is limited, a message replaces the base unload handling.
        if (OptionSettingManager.getInstance().isRealtimeDataLimited()) {
            super.showMessage(getString(R.string.GGXQ_Profile_2101_1026));
        } else {
            super.onUnload();
        }
    }

    public void onOptionDataUpdated(final String tickerId, String date, String timeStr, String change) {
        // Stores the second argument in expireDate and passes the second to fourth arguments to
        // updatePrice. The leg row for tickerId is refreshed only when the presenter reports
        // isAllowedStrategy.
        expireDate = date;
        if (adapter != null) {
            adapter.updatePrice(date, timeStr, change);
            if (((BaseOptionChainPresenter) presenter).isAllowedStrategy()) {
                adapter.refreshLegByTickerId(tickerId);
            }
        }
    }

    /**
     * These setting callbacks are accepted with no effect on this page.
     */
    @Override
    public void onTypesChanged(List<Integer> selectedIndices) {
    }

    @Override
    public void onIntSettingChanged(int position) {
    }

    @Override
    public void onLabelIndexChanged(int position) {
    }

    @Override
    public void setSortLabel(String expire) {
        // No adapter means there is nothing to reorder.
        if (adapter == null) {
            return;
        }
        // Only the exact string "DESC" reverses; any other value, null included, gives the normal
        // order.
        adapter.setReversed("DESC".equals(expire));
    }

    /**
     * Sort key changes are forwarded to the presenter unchanged.
     */
    @Override
    public void onSortKeyChanged(String date) {
        ((BaseOptionChainPresenter) presenter).setSortOrder(date);
    }

    /**
     * The boolean setting is passed to the presenter as the descending flag for re-sorting.
     */
    @Override
    public void onBooleanSettingChanged(boolean desc) {
        ((BaseOptionChainPresenter) presenter).refreshSortedList(desc);
    }

    private void getTopView() {
        // Calls go through ThrottleKt.throttle with 500 and a fixed key, so repeated lv2
        // permission updates do not each open the dialog.
        ThrottleKt.throttle(500, false, "OptionExpireDialog", this::showExpireDialogInternal);
    }

    private Unit showExpireDialogInternal() {
        // Returns null to fit the Kotlin function type; once the shown flag is set, later calls
        // return without showing anything.
        if (AppSettings.getInstance().isExpireDialogShown()) {
            return null;
        }
        FragmentActivity activity = getActivity();
        // Shown only while the fragment is resumed. The flag is set only after showing, so a call
        // made while not resumed leaves the dialog available for a later call.
        if (activity != null && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            DialogHelper.showOptionDialog(activity, "", getString(R.string.OPRA_Data_Subs_1045),
                    getString(R.string.Quotes_Supply_Via_1050), getString(R.string.ZX_SY_ZXLB_111_1061), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming opens the "opra-derivative" product page when a
                            // subscription service is registered; cancelling does nothing.
                            ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                            if (subscriptionService != null) {
                                subscriptionService.showProductDetails(getContext(), "opra-derivative");
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, true);
            AppSettings.getInstance().setExpireDialogShown(true);
        }
        return null;
    }
}
