/*
 * Shows the option chain in the pad layout, on top of the phone chain screen, and adds a strategy
 * view model that is created the first time a presenter is requested. Each time that view model's
 * strategy flag emits, its legs, single expiry date, expiry interval and strategy name are pushed
 * into the chain's adapter and view model. An option click takes one of two paths: with a paperId
 * it stores cloned legs and opens the trade screen, and in demo trading it feeds cloned legs back
 * into the strategy view model. bindObservers reads strategyViewModel without a null check, so a
 * presenter call must come first.
 */
package com.talvidor.pad.ticker.detailsub.option;

import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionChainFragment;
import com.talvidor.ticker.detailsub.presenter.option.PhoneOptionChainPresenter;

import java.util.ArrayList;
import java.util.List;

public class PadTickerOptionChainFragment extends PhoneOptionChainFragment {

    /**
     * Null until getSelectedIndex creates it, and never replaced after that.
     */
    private OptionStrategyAsyncViewModel strategyViewModel;

    @Override
    protected MvpPresenter createPresenter() {
        // Goes through getPresenter so that building the presenter also creates the strategy view
        // model.
        return getPresenter();
    }

    @Override
    protected PhoneOptionChainPresenter getPresenter() {
        // Creates the strategy view model if needed; later calls find it non-null and change
        // nothing.
        getSelectedIndex();
        return super.getPresenter();
    }

    @Override
    protected void bindObservers() {
        super.bindObservers();
        // The Boolean value is not read; every emission resyncs everything from the strategy view
        // model.
        strategyViewModel.getStrategyFlag().observe(this, new SafeObserver<Boolean>() {
            @Override
            protected void onDataReceived(Boolean item) {
                String strategyName = strategyViewModel.getStrategyName();
                List<OptionLeg> legs = strategyViewModel.getOptionLegList(false);
                // The chain's rows take the strategy from the view model's groups (setStrategyName
                // below); the adapter keeps the selected legs.
                if (adapter != null) {
                    adapter.setLegs(legs);
                }
                // The strategy's expiry is its legs' one expiry date.
                List<String> expireDates = OptionStrategyManager.getDistinctExpireDates(legs);
                // Example: legs that all expire on one date yield that date, while legs on two
                // dates yield two entries, so the key stays as it is.
                String expireDate = expireDates.size() == 1 ? expireDates.get(0) : null;
                if (!CollectionUtils.isEmpty(expireDate) && !OptionStrategyManager.isMultiExpiryName(strategyName)) {
                    viewModel.updateStrategyKey(expireDate, false);
                }
                // The interval between a calendar or diagonal strategy's two expiries.
                String interval = strategyViewModel.getExpireInterval();
                if (!CollectionUtils.isEmpty(interval) && OptionStrategyManager.isCalendarOrDiagonalName(strategyName)) {
                    // The interval string is parsed to an integer and used as the strategy type.
                    viewModel.setStrategyType(NumberUtils.parseInteger(interval));
                }
                // Sets the name only when it differs from the current value, so no redundant
                // update is made.
                if (!TextUtils.equals(viewModel.getStrategyName().getValue(), strategyName)) {
                    viewModel.setStrategyName(strategyName);
                }
            }
        });
    }

    /**
     * Creates the view model once, scoped to this fragment, with a fixed description string; later
     * calls keep the existing instance.
     */
    private void getSelectedIndex() {
        if (strategyViewModel == null) {
            strategyViewModel = OptionStrategyAsyncViewModel.Companion.create(this, "OptionStrategyAsyncViewModel create from " + "PadTickerOptionChainFragment", false);
        }
    }

    @Override
    public View getTopView() {
        return null;
    }

    @Override
    public void onOptionClick(String strategyName, List<OptionLeg> selectedLegs, String tradeSide, int position) {
        if (!TextUtils.isEmpty(paperId)) {
            if (!DensityUtils.isClickAllowed(800L)) {//防连点
                return;
            }
            if (!CollectionUtils.isEmpty(selectedLegs)) {
                List<OptionLeg> optionLegs = new ArrayList<>();
                for (OptionLeg leg : selectedLegs) {
                    optionLegs.add(leg.clone());
                }
                // Clearing and refilling keeps the caller's list instance but replaces its
                // contents with the clone() results, so the list passed on holds the clones.
                selectedLegs.clear();
                selectedLegs.addAll(optionLegs);
            }
            viewModel.setSelectedLegs(selectedLegs);
            // The trade screen always opens with the side BUY, whatever tradeSide was clicked.
            jumpToTrade("BUY");
        } else {
            // Without a paperId, the click only has an effect when a TradeService is registered
            // and reports demo trading.
            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
            if (service != null && service.isTradeDemo()) { //模拟交易
                List<OptionLeg> optionLegs = new ArrayList<>();
                if (!CollectionUtils.isEmpty(selectedLegs)) {
                    for (OptionLeg leg : selectedLegs) {
                        optionLegs.add(leg.clone());
                    }
                }
                // A null list skips the update, while an empty list still sends the strategy with
                // no legs.
                if (selectedLegs != null) {
                    strategyViewModel.updateStrategy(strategyName, optionLegs);
                }
            }
        }
    }
}
