/*
 * Feeds a TotalViewContract view with depth books and lifecycle calls. A book comes from one of
 * two sources: the shared TickerNtvDepthShareData, which is observed once per presenter for the
 * current ticker, or a pushed quote for the same ticker that carries NTV depth. Each book is
 * wrapped in a new TotalViewListener and handed to the view. The base class's lifecycle callbacks
 * are passed on to the view's resume, show, pause and destroy methods, the data level sets the
 * NBBO flag, and ticker changes go to setTickerKey.
 */
package com.talvidor.ticker.detail.homepage.totalview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.model.TickerNtvDepthShareData;
import com.talvidor.ticker.event.TickerChangeState;

/**
 * Fills the level-2 panel: the NTV depth the main presenter polls and shares through
 * TickerNtvDepthShareData, and in between the depth that pushed quotes carry. The data level tells
 * the panel whether the user owns NBBO.
 */
public class TotalViewPresenter extends BaseTickerSubViewPresenter<TotalViewContract> {
    /**
     * Set by the first observeData call that gets past the guard; once it is non-null, the shared
     * depth is already being observed.
     */
    private TickerNtvDepthShareData ntvDepthShareData;

    public TotalViewPresenter(TickerData tickerData) {
        super(tickerData);
    }

    @Override
    public boolean needsRealTimeData() {
        return true;
    }

    @Override
    protected boolean needsLevelData() {
        return true;
    }

    /**
     * Subscribes once, to the activity's shared depth for this ticker.
     */
    @Override
    protected void observeData(LifecycleOwner owner) {
        super.observeData(owner);
        // Without the null check on the share data, each repeated observeData would add another
        // observer, and every shared depth would be drawn more than once.
        if (owner == null || ntvDepthShareData != null) {
            return;
        }
        FragmentActivity activity = null;
        if (owner instanceof Fragment) {
            activity = ((Fragment) owner).getActivity();
        } else if (owner instanceof FragmentActivity) {
            activity = (FragmentActivity) owner;
        }
        ntvDepthShareData = TalvidorDataBus.getShareData(activity, TickerNtvDepthShareData.class);
        // Keyed by the ticker id held when this runs; each value it delivers goes through
        // showDepth.
        ntvDepthShareData.observeData(tickerKey.tickerId).observe(owner, this::showDepth);
    }

    /**
     * Only pushes for this ticker that carry an NTV depth replace the book.
     */
    @Override
    public void onBeanEvent(TickerQuote quote) {
        super.onBeanEvent(quote);
        // Pushes without depth are skipped because a book built from them has count 0, which
        // TotalView treats as no book, so the shown book would be dropped.
        if (quote != null && tickerKey.tickerId.equals(quote.getTickerId()) && hasDepth(quote)) {
            showDepth(quote);
        }
    }

    @Override
    protected void onLevelData(DataLevelBean bean) {
        super.onLevelData(bean);
        if (getView() != null && bean != null && bean.data != null) {
            // isNbboOwer is passed on as it stands; the view only stores it for getIsNbbo.
            getView().setNbbo(bean.data.isNbboOwer());
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        if (getView() != null) {
            // onResume clears the view's pause flag and draws the book that was kept in the
            // meantime.
            getView().onResume();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        if (getView() != null) {
            getView().onShow();
        }
    }

    @Override
    public void onSuspend() {
        super.onSuspend();
        if (getView() != null) {
            // Books keep arriving while paused; the view stores them without drawing.
            getView().onPause();
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (getView() != null) {
            // The view's onDestroy drops its listeners and clears the book.
            getView().onDestroy();
        }
    }

    @Override
    public void onTickerData(TickerChangeState state) {
        super.onTickerData(state);
        if (getView() != null && state != null && state.info != null) {
            // The view drops its book when the ticker id changes from the one it held.
            getView().setTickerKey(state.info);
        }
    }

    private static boolean hasDepth(TickerQuote quote) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for bad text, so
            // "12" counts as depth, while "0", null and "abc" do not.
            return Integer.parseInt(quote.getNtvSize()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void showDepth(TickerQuote quote) {
        if (getView() != null && quote != null) {
            // A fresh TotalViewListener is built for each quote; setListener redraws at once
            // unless the view is paused.
            getView().setListener(new TotalViewListener(quote));
        }
    }
}
