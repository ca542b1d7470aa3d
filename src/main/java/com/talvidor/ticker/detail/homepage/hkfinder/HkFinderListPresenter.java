/*
 * Presenter for the broker queue list. Quote events build a pending order book that onRefresh
 * shows, while books from real-time view models are shown at once. Full queue events create or
 * update the pending book, and top-level updates patch the displayed book in place and mark it
 * pending. When the broker name list finishes loading, the displayed book is pushed to the view
 * again.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.hkfinder.model.HkfinderNameListModel;
import com.talvidor.ticker.event.TickerChangeState;

public class HkFinderListPresenter extends BaseTickerSubViewPresenter<HkFinderListView> implements BaseModel.ModelListener {
    /**
     * Guards displayedOrderBook between showOrderBook and the top-level update path.
     */
    private final String lockObject = "lock";
    private HkfinderNameListModel nameListModel;
    private HkFinderDataBuilder pendingOrderBook;
    private HkFinderDataBuilder displayedOrderBook;

    public HkFinderListPresenter(TickerData tickerHeader) {
        super(tickerHeader);
        nameListModel = new HkfinderNameListModel();
        nameListModel.load();
        // Registering makes onLoadFinish re-show the current book once the name list loads.
        nameListModel.register(this);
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
    public void onRealTimeData(TickerRealtimeViewModel viewModel) {
        showOrderBook(viewModel.mHkFinderViewModel);
    }

    @Override
    public void onBeanEvent(TickerQuote quote) {
        // Events for any other ticker are dropped.
        if (!quote.getTickerId().equals(tickerKey.tickerId)) {
            return;
        }

        if (quote.getBidBkQueueExt() != null || quote.getAskBkQueueExt() != null) {  //全量更新数据
            // The first full event creates the builder. Later ones are applied to the same
            // builder, which after a top-level update is the displayed book itself.
            if (pendingOrderBook == null) {
                pendingOrderBook = new HkFinderDataBuilder(quote);
            } else {
                pendingOrderBook.applyData(quote);
            }
        } else if (quote.getBidList() != null || quote.getAskList() != null) { //前N档数据更新
            synchronized (lockObject) {
                // A top-level update needs a displayed book with ask rows to patch; otherwise the
                // event is ignored.
                if (displayedOrderBook == null || displayedOrderBook.askRows.size() == 0) {
                    return;
                }

                displayedOrderBook.updateTopRows(quote);
                // The displayed book, already changed in place, is also marked pending so the next
                // onRefresh pushes it to the view.
                pendingOrderBook = displayedOrderBook;
            }
        }
    }

    @Override
    protected void onLevelData(DataLevelBean bean) {
        super.onLevelData(bean);
        try {
            // The view is only ever made visible here, never hidden; any exception is printed and
            // ignored.
            if (bean.data.isHadLv2Permission()) {
                getView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTickerData(TickerChangeState changeState) {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pending data is shown once and then cleared, so a refresh with no new events does
        // nothing here.
        if (pendingOrderBook != null) {
            showOrderBook(pendingOrderBook);
            pendingOrderBook = null;
        }
    }

    private void showOrderBook(HkFinderDataBuilder viewModel) {
        // Null books and a missing view are ignored, which covers onLoadFinish arriving before any
        // book was shown.
        if (viewModel == null || getView() == null) {
            return;
        }
        synchronized (lockObject) {
            displayedOrderBook = viewModel;
        }
        getView().setData(viewModel);
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        showOrderBook(displayedOrderBook);
    }
}
