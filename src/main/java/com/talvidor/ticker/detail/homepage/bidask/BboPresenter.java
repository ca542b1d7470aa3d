package com.talvidor.ticker.detail.homepage.bidask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.ticker.detail.bbo.BboBidAskView;
import com.talvidor.ticker.detail.bidask.BidAskSnapshot;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.model.TickerBboShareData;

/**
 * Fills the BBO book of the quotes tab: the inside quote that the main presenter polls and shares
 * through TickerBboShareData, and in between the levels that pushed quotes carry.
 */
public class BboPresenter extends BaseTickerSubViewPresenter<BboBidAskView> {
    private TickerBboShareData bboShareData;

    public BboPresenter(TickerKey tickerKey) {
        super(tickerKey);
    }

    @Override
    public boolean needsRealTimeData() {
        return true;
    }

    /**
     * Subscribes once, to the activity's shared BBO data for this ticker.
     */
    @Override
    protected void observeData(LifecycleOwner owner) {
        super.observeData(owner);
        if (owner == null || bboShareData != null) {
            return;
        }
        FragmentActivity activity = null;
        if (owner instanceof Fragment) {
            activity = ((Fragment) owner).getActivity();
        } else if (owner instanceof FragmentActivity) {
            activity = (FragmentActivity) owner;
        }
        bboShareData = TalvidorDataBus.getShareData(activity, TickerBboShareData.class);
        bboShareData.observeData(tickerKey.tickerId).observe(owner, snapshot -> showSnapshot(snapshot));
    }

    @Override
    public void onBeanEvent(TickerQuote quote) {
        super.onBeanEvent(quote);
        if (quote != null && tickerKey.tickerId.equals(quote.getTickerId())) {
            showSnapshot(new BidAskSnapshot(quote));
        }
    }

    private void showSnapshot(BidAskSnapshot snapshot) {
        if (getView() != null) {
            getView().setData(snapshot);
        }
    }
}
