/*
 * Attaches a buy toolbar to an IPO sub-view for secondary offerings. Real-time updates arrive
 * through onRealTimeData. The first update whose offering type is "Secondary" looks up the
 * TradeService. For supported regions it then obtains a trade tab controller, makes its tab
 * visible and registers tradeCallback. From then on the controller drives the container: a shown
 * state swaps in its toolbar view, and a hidden or unavailable state collapses the container.
 */
package com.talvidor.ticker.detail.homepage.ipo.secondaryipo;

import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerBuyingCallback;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.event.TickerChangeState;

public class SecondaryIPOViewPresenter extends BaseTickerSubViewPresenter<SecondaryIpoContainView> {
    private TickerTradeTabController ipoProvider;
    /**
     * Set before the service lookup, so the lookup runs at most once per presenter, even when the
     * service is missing or the region check fails.
     */
    private boolean requested;

    private TradeService tradeService;
    public SecondaryIPOViewPresenter(TickerData args) {
        super(args);
    }

    @Override
    protected void onRealTimeData(TickerRealtimeViewModel realtimeVM) {
        super.onRealTimeData(realtimeVM);
        if ("Secondary".equals(realtimeVM.tickerRealtime.getOfferingType())) {
            if (!requested) {
                requested = true;
                tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                if (tradeService != null) {
                    if (ColorUtils.isSupportedRegion(args.tickerKey.getRegionId())) {
                        ipoProvider = tradeService.getQuoteServiceFor(args.tickerKey, -1);
                        ipoProvider.setTabVisible(true);
                        // The listener is registered only after ipoProvider is assigned, because
                        // tradeCallback dereferences it when the toolbar is shown.
                        ipoProvider.setTabListener(tradeCallback);
                    }
                }
            }
        }
    }

    /**
     * Ticker change events are ignored; all setup here is driven by real-time updates.
     */
    @Override
    public void onTickerData(TickerChangeState event) {

    }


    @Override
    public boolean needsRealTimeData() {
        return true;
    }

    private TickerBuyingCallback tradeCallback = new TickerBuyingCallback() {
        @Override
        public void onBuyingStateChanged(boolean isShow) {
            // With no attached view, both the show and the hide paths are skipped.
            if (getView() == null) return;
            if (!isShow) {
                onBuyingUnavailable();
            } else {
                View view = ipoProvider.createToolbarView(getView().getContext(), tickerKey.genTicerBase());
                // Clearing first keeps a single toolbar in the container even when the shown state
                // is reported more than once.
                getView().removeAllViews();
                getView().addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                getView().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBuyingUnavailable() {
            if (getView() != null) {
                getView().setVisibility(View.GONE);
            }
        }
    };
}
