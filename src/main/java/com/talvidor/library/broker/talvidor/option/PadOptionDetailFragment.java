/*
 * Hosts the tablet option detail screen as two panes. The left pane is a
 * PadOptionDetailChildFragment. The right pane is a PadOptionDetailPlaceOrderFragment, added when
 * a "paper_id" argument is present or TradeService reports demo trading. The fragment owns the
 * presenter and an OptionDetailController built from the arguments, and passes that presenter to
 * both children, which are registered as childListeners. Every PadOptionDetailView callback it
 * receives is fanned out to those listeners. When the strategy view model reports new legs, the
 * first complete leg's option goes into the controller, and the presenter is rebound only if the
 * derivative changed.
 */
package com.talvidor.library.broker.talvidor.option;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.commonmodule.ticker.view2.TickerMarker;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.library.broker.talvidor.option.controller.OptionDetailController;
import com.talvidor.library.broker.talvidor.option.detail.presenter.PadOptionDetailPresenter;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.pad.core.view.FragmentFrameLayoutContainer;

import java.util.ArrayList;
import java.util.List;

public class PadOptionDetailFragment extends MvpFragment implements TickerMarker, PadOptionDetailView, com.talvidor.library.broker.talvidor.option.view.OptionDetailContainer {
    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * A single instance, created lazily, that both pane containers share.
     */
    private CommunityActivity fragmentController;

    /**
     * onStart runs on every restart, so this flag ensures the legs observer is registered only
     * once per fragment instance.
     */
    private boolean legsObserved;


    /**
     * Expects optionDataHolder to have been created in initArguments. The strategy view model is
     * seeded with one leg for the current option: quantity 1, gravity 1, strategy
     * "SingleLongCalls".
     */
    protected PadOptionDetailPresenter buildPresenter() {
        // The view model is created with this fragment as owner. It is seeded only when the
        // controller has ticker data with a key; otherwise the presenter still gets an unseeded
        // view model.
        OptionStrategyAsyncViewModel viewModel = OptionStrategyAsyncViewModel.Companion.create(this,
                "create OptionStrategyAsyncViewModel from PadOptionDetailFragment",false);
        TickerData tickerData = optionDataHolder.getTickerData();
        if (tickerData != null && tickerData.tickerKey != null) {
            TickerOptionBean tickerOption = tickerData.tickerKey.getTickerOptionBean();
            // The option's getBelongTickerId value is the id passed to updateFromParams along with
            // the single leg.
            String tickerId = tickerOption.getBelongTickerId();
            ArrayList<OptionLeg> legs = new ArrayList<>();
            legs.add(new OptionLeg(tickerOption, 1, 1));
            viewModel.updateFromParams(tickerId, "SingleLongCalls", legs);
        }
        PadOptionDetailPresenter presenter = new PadOptionDetailPresenter();
        presenter.setStrategyViewModel(viewModel);
        // Binding the presenter to the controller here lets the controller drive it as soon as it
        // is created.
        if (optionDataHolder != null) {
            optionDataHolder.bindPresenter(presenter);
        }
        return presenter;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!legsObserved) {
            legsObserved = true;
            observeOptionLegs();
        }
    }


    protected void observeOptionLegs() {
        // Each legs update re-reads the list through getOptionLegList(true) and passes it on,
        // whatever Boolean was emitted.
        OptionStrategyAsyncViewModel viewModel = OptionStrategyAsyncViewModel.Companion.create(this, "",false);
        viewModel.getLegsUpdated().observe(this, new SafeObserver<Boolean>() {
            @Override
            protected void onDataReceived(final Boolean hasData) {

                List<OptionLeg> optionLegList = viewModel.getOptionLegList(true);
                handleOptionLegListChanged(optionLegList);
            }
        });

    }

    private void handleOptionLegListChanged(List<OptionLeg> optionLegList) {
        // An empty or null list is ignored, and only the first leg is considered after that.
        if (optionLegList == null || optionLegList.isEmpty()) {
            return;
        }
        Logger2.debug("option_PadOptionDetailFragment", "handleOptionLegListChanged\toptionLegList==>" + optionLegList);
        OptionLeg optionLeg = optionLegList.get(0);
        // A leg that is null or not complete according to OptionStrategyManager.isLegComplete
        // leaves the screen on its current option.
        if (optionLeg == null || !OptionStrategyManager.isLegComplete(optionLeg)) {
            Logger2.debug("option_PadOptionDetailFragment", "handleOptionLegListChanged \toptionLeg == null || !OptionStrategyManager.isOptionLegValid(optionLeg)");
            return;
        }
        TickerOptionBean option = optionLeg.getTickerOptionBean();
        if (option == null) {
            return;
        }
        // The controller always takes the new option. The presenter is rebound only when the
        // derivative changed, so the same contract is not reloaded. The cast requires getPresenter()
        // to be a PadOptionDetailPresenter.
        optionDataHolder.updateTickerOption(option);
        if (((PadOptionDetailPresenter) getPresenter()).isDerivativeChanged(option)) {
            optionDataHolder.bindPresenter((PadOptionDetailPresenter) getPresenter());
        }
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.library.padtrade.R.layout.fragment_pad_option_detail_group;
    }

    @Override
    public void setupFragments() {
        super.setupFragments();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected boolean isSwipeEnabled() {
        // Turns off swiping between pages in this host.
        return false;
    }

    @Override
    public void onTitleChanged(String title) {
        if (optionDataHolder != null) {
            optionDataHolder.onTitleChanged(title);
        }
        // The loop runs over a copy, so a listener that adds or removes listeners during the
        // callback cannot disturb the iteration. It skips this fragment itself so the call cannot
        // loop back.
        List<PadOptionDetailView> listeners = new ArrayList<>(childListeners);
        for (PadOptionDetailView childListener : listeners) {
            if (childListener == null || childListener == this) continue;
            childListener.onTitleChanged(title);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle arg = getArguments();
        // The controller is created only once, but the current arguments are parsed into it on
        // every call.
        if (optionDataHolder == null) {
            optionDataHolder = new OptionDetailController();
        }
        optionDataHolder.parseArguments(arg);
    }

    @Override
    protected void initView() {
        contentLayout = (ViewGroup) findView(com.talvidor.library.padtrade.R.id.option_detail_content_layout);
        leftContainer = (FragmentFrameLayoutContainer) findView(com.talvidor.library.padtrade.R.id.fl_left_layout);
        rightContainer = (FragmentFrameLayoutContainer) findView(com.talvidor.library.padtrade.R.id.fl_right_layout);
        // Both containers receive the same controller instance, because createRightController
        // returns the left one.
        leftContainer.setFragmentController(createLeftController());
        rightContainer.setFragmentController(createRightController());
        setupFragments();
    }

    @Override
    public void refreshChildFragments() {
        super.refreshChildFragments();
        // The presenter is asked to resubscribe before the child MvpFragments refresh, so their
        // refresh runs with live subscriptions.
        if (getPresenter() != null) {
            ((PadOptionDetailPresenter) getPresenter()).resubscribeIfReady();
        }
        FragmentManager fm = null;
        // getChildFragmentManager throws when the fragment is not attached. The error is
        // swallowed, leaving fm null and skipping the child refresh.
        try {
            fm = getChildFragmentManager();
        } catch (Throwable error) {
        }
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MvpFragment) {
                        ((MvpFragment) fragment).refreshChildFragments();
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug("option_PadOptionDetailFragment", "onViewCreated     this===>" + this);
        Bundle arg = getArguments();
        // The child fragments are created only once and kept across view recreation. They are
        // registered as listeners before any transaction attaches them.
        if (childFragment == null) {
            childFragment = new PadOptionDetailChildFragment();
            childFragment.setPresenter((PadOptionDetailPresenter) getPresenter());
            addChildListener(childFragment);
            childFragment.setArguments(arg);
        }

        String childPaperId = arg == null ? null : arg.getString("paper_id");
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // Example: an empty paper id with no TradeService, or one not in demo mode, hides the
        // right pane. Any non-empty paper id, or demo mode, shows it with the place-order
        // fragment.
        if (TextUtils.isEmpty(childPaperId) && (tradeService == null || !tradeService.isTradeDemo())) {
            rightContainer.setVisibility(View.GONE);
        } else {
            if (placeOrderFragment == null) {
                placeOrderFragment = new PadOptionDetailPlaceOrderFragment();
                placeOrderFragment.setPresenter((PadOptionDetailPresenter) getPresenter());
                addChildListener(placeOrderFragment);
                // fillOrderArguments writes into the same arguments Bundle that was already given
                // to the left child, and returns it.
                Bundle orderBundle = fillOrderArguments(childPaperId, arg);
                placeOrderFragment.setArguments(orderBundle);
            }
            rightContainer.setVisibility(View.VISIBLE);
        }
        // The left container always gets the child fragment. The right container is filled only
        // when the place-order fragment exists, and the commit is asynchronous.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(leftContainer.getId(), childFragment);
        if (placeOrderFragment != null) {
            transaction.replace(rightContainer.getId(), placeOrderFragment);
        }
        transaction.commit();
    }

    /**
     * Prepares the place-order arguments. The paper id is stored on the ticker data and its key.
     * When the option lacks an expiry date or strike, those are filled from the "key_*" arguments;
     * commas are stripped from the derivative id, so "1,234,567" becomes "1234567". One leg with
     * action 1 and gravity 1 is added, and the ticker data is stored as JSON. With null arguments
     * or no controller, the arguments are returned untouched.
     */
    private Bundle fillOrderArguments(String paperId, Bundle arguments) {
        if (arguments != null && optionDataHolder != null) {
            TickerData tickerData = optionDataHolder.getTickerData();
            if (tickerData != null && tickerData.tickerKey != null) {
                tickerData.paperId = paperId;
                tickerData.tickerKey.paperId = paperId;
                TickerOptionBean optionBean = tickerData.tickerKey.getTickerOptionBean();
                String belongTickerId = null;
                if (optionBean != null) {
                    belongTickerId = optionBean.getBelongTickerId();
                    String strikePrice = optionBean.getStrikePrice();
                    if (TextUtils.isEmpty(optionBean.getExpireDate()) || TextUtils.isEmpty(strikePrice)) {
                        String direction = arguments.getString("key_direction");
                        if (!TextUtils.isEmpty(direction)) {
                            optionBean.setDirection(direction);
                        }
                        // In this fallback, expiry date and status are always overwritten from the
                        // arguments, while direction, strike and ticker id change only when the
                        // argument is non-empty.
                        optionBean.setExpireDate(arguments.getString("key_expire_date"));
                        String argStrike = arguments.getString("key_strike_price");
                        if (!TextUtils.isEmpty(argStrike)) {
                            optionBean.setStrikePrice(argStrike);
                        }
                        optionBean.setDerivativeStatus(arguments.getString("key_option_status"));
                        String derivativesId = arguments.getString("key_derivative_id");
                        if (!TextUtils.isEmpty(derivativesId)) {
                            optionBean.setTickerId(derivativesId.replaceAll(",", ""));
                        }
                    }
                }
                // "ticker_info" is set only when the option's belong ticker id is non-empty, so an
                // existing value is otherwise kept.
                if (!TextUtils.isEmpty(belongTickerId)) {
                    arguments.putString("ticker_info", belongTickerId);
                }

                OptionLeg leg = new OptionLeg();
                leg.setTickerOptionBean(optionBean);
                leg.setAction(1);
                leg.setGravity(1);
                ArrayList<OptionLeg> legs = new ArrayList<>();
                legs.add(leg);
                arguments.putSerializable("option_leg_info_list", legs);
            }
            // Stored whenever the arguments and controller exist, even when the ticker data or its
            // key is missing.
            arguments.putString("ticker_json_info", JsonUtils.toJson(tickerData));
        }
        return arguments;
    }

    @Override
    public void onRefresh() {
        // Each fan-out method below forwards one callback to every registered child in
        // registration order and skips null entries. Unlike onTitleChanged, these loop over the
        // live list.
        for (PadOptionDetailView listener : childListeners) {
            if (listener == null) continue;
            listener.onRefresh();
        }
    }

    @Override
    public void onMessageShown(String s1) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onMessageShown(s1);
        }
    }

    @Override
    public void showHeaderOnly(OptionDetailViewModel detailViewModel) {
        getContext();
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.showHeaderOnly(detailViewModel);
        }
    }

    @Override
    public void onDialogShown(String message, String trackName) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onDialogShown(message, trackName);
        }
    }

    @Override
    public void onTickerLoaded(TickerOptionBean tickerOptionBar) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onTickerLoaded(tickerOptionBar);
        }
    }

    @Override
    public void onTradeInfoChanged(TickerQuote t) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onTradeInfoChanged(t);
        }
    }

    @Override
    public void onTradeStatusChanged(TickerQuote tickerQuote) {
        for (PadOptionDetailView listener : childListeners) {
            if (listener == null) continue;
            listener.onTradeStatusChanged(tickerQuote);
        }
    }

    @Override
    public void onPriceUpdated(OptionDetailViewModel detailViewModel) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onPriceUpdated(detailViewModel);
        }
    }

    @Override
    public void onEventReported(String trackEvent, String trackName) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onEventReported(trackEvent, trackName);
        }
    }

    @Override
    public void setLoadingEnabled(boolean isLoading) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.setLoadingEnabled(isLoading);
        }
    }

    @Override
    public void updateHeader(OptionDetailViewModel detailViewModel) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.updateHeader(detailViewModel);
        }
    }

    @Override
    public void onDetailUpdated(OptionDetailViewModel viewModel) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onDetailUpdated(viewModel);
        }
    }

    @Override
    public void updateHeaderStatus(OptionDetailViewModel detailViewModel) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.updateHeaderStatus(detailViewModel);
        }
    }

    @Override
    public void onStrategyLoaded(OptionDetailViewModel.OptionDetailViewList strategyInfo) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onStrategyLoaded(strategyInfo);
        }
    }

    @Override
    public void onQuoteLoaded(OptionDetailViewModel.OptionDetailLists optionDetailLists) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onQuoteLoaded(optionDetailLists);
        }
    }

    @Override
    public void onActionUpdated(OptionDetailViewModel viewModel) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onActionUpdated(viewModel);
        }
    }

    @Override
    public void onTabSelected(int tab) {
        for (PadOptionDetailView l : childListeners) {
            if (l == null) continue;
            l.onTabSelected(tab);
        }
    }

    /**
     * Holds the child views that receive the presenter callbacks. addChildListener keeps it free
     * of nulls and duplicates.
     */
    protected final List<PadOptionDetailView> childListeners = new ArrayList<>(3);

    @Override
    public void addChildListener(PadOptionDetailView listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are ignored, so a child added twice still gets each callback only once.
        if (!childListeners.contains(listener)) {
            childListeners.add(listener);
        }
    }

    @Override
    public void removeChildListener(PadOptionDetailView listener) {
        if (listener == null) {
            return;
        }
        // Removing a listener that was never added leaves the list unchanged.
        childListeners.remove(listener);
    }

    private CommunityActivity createLeftController() {
        // Built once on first use. It allows every fragment type, uses this fragment's child
        // manager and always targets the right container's id, whichever type is asked for.
        if (fragmentController == null) {
            fragmentController = new CommunityActivity() {
                @Override
                public boolean isEnabled() {
                    return true;
                }

                @Override
                public boolean isTagAllowed(String type) {
                    return true;
                }

                @Override
                public FragmentManager getFragmentManager(String type) {
                    return PadOptionDetailFragment.this.getChildFragmentManager();
                }

                @Override
                public int getContainerId(String type) {
                    return rightContainer.getId();
                }
            };
        }
        return fragmentController;
    }

    private CommunityActivity createRightController() {
        // Returns the same shared controller, so both containers route fragments identically.
        return createLeftController();
    }

    /**
     * Created in initArguments and shared with the presenter. The legs observer updates its option
     * when the strategy changes.
     */
    protected OptionDetailController optionDataHolder;
    protected PadOptionDetailChildFragment childFragment;
    /**
     * Stays null until the right pane is shown for the first time.
     */
    protected PadOptionDetailPlaceOrderFragment placeOrderFragment;
    protected FragmentFrameLayoutContainer leftContainer;
    protected FragmentFrameLayoutContainer rightContainer;

    protected ViewGroup contentLayout;
}
