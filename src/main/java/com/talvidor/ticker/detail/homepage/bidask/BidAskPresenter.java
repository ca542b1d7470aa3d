package com.talvidor.ticker.detail.homepage.bidask;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.view2.TickerDetailView;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.event.TickerChangeState;

/**
 * Feeds the bid/ask view the page picked for the ticker (crypto, forex, region or plain list) from
 * the realtime quote. The view shows the NBBO label when the data level says this app owns NBBO.
 */
public class BidAskPresenter extends BaseTickerSubViewPresenter<TickerDetailView> {

    public BidAskPresenter(TickerKey tickerKey) {
        super(tickerKey);
    }

    @Override
    public void bindView(Object view) {
        super.bindView(view);
        if (getView() != null) {
            getView().setTickerKey(tickerKey);
        }
    }

    @Override
    protected boolean needsLevelData() {
        return true;
    }

    @Override
    public boolean needsRealTimeData() {
        return true;
    }

    @Override
    protected void onLevelData(DataLevelBean bean) {
        super.onLevelData(bean);
        if (getView() != null && bean != null && bean.data != null) {
            getView().setNbbo(bean.data.isNbboOwer());
        }
    }

    @Override
    protected void onRealTimeData(TickerRealtimeViewModel viewModel) {
        super.onRealTimeData(viewModel);
        if (getView() == null || viewModel == null) {
            return;
        }
        if (viewModel.bidAskModel == null) {
            getView().showEmpty();
            return;
        }
        // The view shows itself once it has rows (showContent hides it again, as a view switched away does).
        getView().setData(viewModel.bidAskModel);
    }

    /**
     * The old ticker's rows are cleared until the new ticker's quote arrives.
     */
    @Override
    public void onTickerData(TickerChangeState state) {
        if (getView() != null) {
            getView().clearData();
            getView().setTickerKey(state.info);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (getView() != null) {
            getView().refresh();
        }
    }
}
