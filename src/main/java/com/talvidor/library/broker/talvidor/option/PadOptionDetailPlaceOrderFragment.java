/*
 * Builds the right-hand pane of a pad option detail page: a header view above a child order
 * fragment placed in a tab container. initView copies the arguments, sets display flags on the
 * copy, feeds it to a strategy view model, and picks the child: a simulated-trade fragment when
 * the ticker JSON has a non-empty paperId, otherwise PadTickerOptionPlaceOrderFragment with the
 * same bundle. onStart subscribes two observers. A leg update reloads the strategy bean, and a
 * quote whose trade status differs from the stored one re-syncs it. Each sync copies quote fields
 * into strategyData, rebinds headerViewModel and pushes it to the header view. Apart from the
 * three header methods, the view callbacks have empty bodies.
 */
package com.talvidor.library.broker.talvidor.option;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.OptionFragments;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailHeaderViewV2;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.padtrade.R;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;

public class PadOptionDetailPlaceOrderFragment extends BasePadOptionDetailFragment implements PadOptionDetailView {
    protected OptionDetailHeaderViewV2 headerView;
    protected ViewGroup tabContainer;//tab容器
    /**
     * A single instance is reused: every sync mutates it and rebinds it rather than creating a new
     * one.
     */
    protected final OptionDetailViewModel headerViewModel = new OptionDetailViewModel();

    /**
     * Holds the caller's "is_show_tool_bar" argument (default true), later handed to
     * OptionHeaderHelper; it stays false when there are no arguments.
     */
    protected boolean showToolBar;
    protected boolean showLeftListMode;

    protected OptionStrategyAsyncViewModel strategyViewModel;
    /**
     * Set only by reloadStrategy, so it is null until the first leg update; while null, neither
     * observer nor syncStrategyData touches the header.
     */
    protected OptionStrategyBean strategyData;

    /**
     * Called afresh by initView, onStart, syncStrategyData and reloadStrategy; each caller checks
     * for null and skips its work on it.
     */
    protected OptionStrategyAsyncViewModel createStrategyViewModel() {
        return OptionStrategyAsyncViewModel.Companion.create(this, "optionStrategyAsyncViewModel create from " + PadOptionDetailPlaceOrderFragment.class.getSimpleName(), false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_option_detail_right;
    }

    @Override
    protected void initView() {
        headerView = (OptionDetailHeaderViewV2) findView(R.id.view_header);
        tabContainer = (ViewGroup) findView(R.id.pad_option_detail_right_tab_fragment_layout);

        // Flags are written into a copy of the fragment's arguments, so the originals stay intact
        // and the flags reach the child fragment below.
        Bundle bundle = getArguments() != null ? new Bundle(getArguments()) : null;
        Bundle newBundle;
        if (bundle != null) {
            bundle.putBoolean("intent_key_is_enable_change_strategy", false);
            bundle.putBoolean("is_show_simple_head_view", true);
            bundle.putBoolean("is_show_quotes_view", false);
            // Read before the puts below overwrite is_show_tool_bar, e.g. a caller value of true
            // gives showToolBar true while the child still receives false.
            showToolBar = bundle.getBoolean("is_show_tool_bar", true);
            showLeftListMode = bundle.getBoolean("is_show_left_list_mode", false);
            newBundle = bundle;
        } else {
            // With no arguments an empty bundle is used, so the flags below still apply, both mode
            // fields keep false, and ticker_json_info is absent.
            newBundle = new Bundle();
        }
        // These five flags are set in both branches and override any caller values.
        newBundle.putBoolean("intent_key_is_enable_pull_refresh", false);
        newBundle.putBoolean("show_stock_ticker_real_time", true);
        newBundle.putBoolean("is_show_tool_bar", false);
        newBundle.putBoolean("page_show_option_chart_enable", false);
        newBundle.putBoolean("page_show_option_strategy_icon_enable", false);

        // The view model loads from the finished bundle, so it sees the same flags as the child;
        // realtime is attached only while the fragment has an activity.
        OptionStrategyAsyncViewModel viewModel = createStrategyViewModel();
        if (viewModel != null) {
            viewModel.loadFromBundle(newBundle);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                viewModel.attachRealtime(activity);
            }
        }

        TickerData tickerData = JsonUtils.fromJson(newBundle.getString("ticker_json_info"), TickerData.class);
        Fragment tabFragment;
        // A null parse result or an empty paperId selects the regular order fragment.
        if (tickerData != null && !TextUtils.isEmpty(tickerData.paperId)) {
            // This branch does not receive newBundle as arguments, only the ticker, the "Single"
            // label, the leg list taken from the bundle, and true.
            tabFragment = OptionFragments.createSimulateTradeFragment(tickerData, "Single",
                    (ArrayList) newBundle.getSerializable("option_leg_info_list"),
                    true);
        } else {
            tabFragment = new PadTickerOptionPlaceOrderFragment();
            tabFragment.setArguments(newBundle);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace swaps out any child already in the container, so running initView again does not
        // stack fragments; commit is asynchronous, so the child is not attached on return.
        transaction.replace(tabContainer.getId(), tabFragment);
        transaction.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OptionHeaderHelper headerHelper = new OptionHeaderHelper();
        // Status-bar handling depends on showToolBar, which initView derives from the caller's
        // arguments.
        headerHelper.attachView(view, R.id.my_status_bar, showToolBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        OptionStrategyAsyncViewModel viewModel = createStrategyViewModel();
        if (viewModel != null) {
            try {
                // Binding to the view lifecycle owner removes both observers when the view is
                // destroyed; getViewLifecycleOwner throws when there is no view, and that or any
                // other failure is caught and only logged on an emulator.
                viewModel.observeQuote(this.getViewLifecycleOwner(), tradeStatusObserver);
                viewModel.observeLegsUpdated(this.getViewLifecycleOwner(), refreshObserver);
            } catch (Throwable e) {
                if (BaseApplication.instance.isEmulator()) {
                    e.printStackTrace();
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    //PadOptionDetailView
    @Override
    public void setTickerEntry(TickerData tickerData) {

    }

    @Override
    public void onTickerLoaded(TickerOptionBean tickerOptionBean) {

    }

    @Override
    public void onTradeInfoChanged(TickerQuote info) {

    }

    @Override
    public void onStrategyLoaded(OptionDetailViewModel.OptionDetailViewList viewModel) {

    }

    @Override
    public void onQuoteLoaded(OptionDetailViewModel.OptionDetailLists viewModel) {

    }

    @Override
    public void showHeaderOnly(OptionDetailViewModel viewModel) {
        // Returns early before initView has set tabContainer; otherwise it hides the child pane
        // and leaves only the header.
        if (tabContainer == null) {
            return;
        }
        tabContainer.setVisibility(View.GONE);
        headerView.setData(viewModel);
    }

    @Override
    public void updateHeader(OptionDetailViewModel viewModel) {
        // No-op until initView has found the header view.
        if (headerView == null) {
            return;
        }
        headerView.setData(viewModel);
    }

    @Override
    public void updateHeaderStatus(OptionDetailViewModel viewModel) {
        if (headerView == null) {
            return;
        }
        // Binds only the state, leaving the rest of the header data as last set.
        headerView.bindState(viewModel.state);
    }

    @Override
    public void onEventReported(String eventName, String eventPageName) {

    }

    @Override
    public void onMessageShown(String message) {

    }

    @Override
    public void onDialogShown(String title, String message) {

    }

    @Override
    public void onTabSelected(int tabIndex) {

    }

    @Override
    public void onTradeStatusChanged(TickerQuote quote) {

    }

    @Override
    public void onPriceUpdated(OptionDetailViewModel viewModel) {

    }

    @Override
    public void setLoadingEnabled(boolean enabled) {

    }

    @Override
    public void onDetailUpdated(OptionDetailViewModel viewModel) {

    }

    @Override
    public void onActionUpdated(OptionDetailViewModel viewModel) {

    }

    @Override
    public void onRefresh() {

    }

    protected final SafeObserver<TickerQuote> tradeStatusObserver = new SafeObserver<TickerQuote>() {
        @Override
        protected void onDataReceived(TickerQuote tickerQuote) {
            // Syncs only on a change: a stored "open" status and a quote "closed" trigger a sync,
            // which copies "closed" into strategyData so the next equal quote is ignored;
            // TextUtils.equals treats two nulls as equal.
            if (strategyData != null && tickerQuote != null && !TextUtils.equals(tickerQuote.getTradeStatus(), strategyData.getTradeStatus())) {
                syncStrategyData();
            }
        }
    };

    protected final SafeObserver<Boolean> refreshObserver = new SafeObserver<Boolean>() {
        @Override
        protected void onDataReceived(Boolean refresh) {
            // The Boolean payload is ignored; any emission, true or false, reloads.
            reloadStrategy();
        }
    };

    private void syncStrategyData() {
        OptionStrategyAsyncViewModel viewModel = createStrategyViewModel();
        if (viewModel == null) {
            return;
        }
        if (strategyData != null) {
            TickerQuote tickerQuote = viewModel.getQuoteSnapshot();
            if(tickerQuote != null) {
                headerViewModel.setMultiplier(tickerQuote.getClose());
                strategyData.setTradeStatus(tickerQuote.getTradeStatus());
                strategyData.setTimeZone(tickerQuote.getTimeZone());
                strategyData.setTzName(tickerQuote.getTzName());
                // The trade time is filled only when missing, so an existing value survives, while
                // the other quote fields are overwritten on every sync.
                if (strategyData.getTradeTime() == null) {
                    strategyData.setTradeTime(tickerQuote.getTradeTime());
                }
            }
            // Runs even without a quote snapshot, rebinding the header from strategyData's
            // existing fields.
            headerViewModel.bindTicker(strategyData);
            headerViewModel.derivativeActive = true;
            headerViewModel.changeRatioText = strategyData.getSubTitleDetail();
            updateHeader(headerViewModel);

        }
    }

    protected void reloadStrategy() {
        strategyViewModel = createStrategyViewModel();
        if (strategyViewModel == null) {
            return;
        }
        // Replaces strategyViewModel on each call; if the fetch yields null, the sync that follows
        // leaves the header unchanged.
        strategyData = strategyViewModel.fetchStrategyBean(true);
        syncStrategyData();
    }
}
