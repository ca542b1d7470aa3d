/*
 * Shows the live trade list for one ticker as a recycler view whose rows come from a
 * TickerDealModelV2. setTickerKey resets the list, starts a model refresh and, in a background
 * task, asks the subscription service what the user may see. Loaded results arrive in
 * onLoadFinish, and pushed trades arrive through onDealPush and addDeal. Pushed trades go to the
 * top at once, while adapter refreshes are throttled through DealHandler. The overridden
 * setVisibility turns a request to show into GONE unless showIfNeeded has allowed showing and the
 * chart visibility is VISIBLE.
 */
package com.talvidor.commonmodule.ticker.chart.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.commonview.ScrollableRecyclerView;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.ticker.model.TickerDealModelV2;
import com.talvidor.commonmodule.ticker.tradeinfo.TradeInfoAdapter;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.common.views.WrapContentLinearLayoutManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class TradeInfoLayout extends ScrollableRecyclerView implements BaseModel.ModelListener {
    private TradeInfoAdapter adapter;
    private String tickerId ;
    private TickerDealModelV2 model;
    private boolean pendingVisible;
    private boolean dataLoaded;
    private boolean visibleAllowed;
    private PriceClickListener priceClickListener;
    private DealHandler handler;
    public static int MSG_REFRESH = 0x3366;
    public static int MSG_DELAYED_REFRESH = 0x3333;
    /**
     * Time of the last adapter refresh in milliseconds; addDeal and DealHandler both write it, and
     * addDeal reads it to decide whether to throttle.
     */
    private long lastRefreshTime;
    /**
     * Starts at 0, which equals View.VISIBLE, so the chart counts as visible until
     * setVisibleByChart is called.
     */
    private int chartVisibility;

    public TradeInfoLayout(Context context) {
        this(context, null);
    }

    public TradeInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The no-argument Handler binds to the looper of the thread that constructs the view, and
        // that thread handles the refresh messages.
        handler = new DealHandler();
        // Keeps up to 200 recycled rows of view type 0, so frequent inserts at the top and full
        // refreshes can reuse row views instead of inflating new ones.
        getRecycledViewPool().setMaxRecycledViews(0, 200);
        adapter = new TradeInfoAdapter(this);
        adapter.setHasLoadMore(false);
        setNestedScrollingEnabled(false);
        setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (model != null) model.loadMore();
            }
        });
        setRecyclerAdapter(adapter);
    }

    public void setTickerBase(TickerBase tickerBase) {

        // Only the first ticker is taken; once a tickerId exists, later calls here are ignored,
        // and switching tickers must go through setTickerKey.
        if (tickerId == null) {
            setTickerKey(new TickerKey(tickerBase));
        }
    }

    public void setTickerKey(TickerKey tickerKey) {
        // Clearing the rows and hiding the view before the new model loads keeps the previous
        // ticker's trades from showing under the new one.
        adapter.getData().clear();
        adapter.refreshList(false);
        setVisibility(View.GONE);
        tickerId = tickerKey.tickerId;
        model = new TickerDealModelV2(tickerId, String.valueOf(tickerKey.getRegionId()));
        model.register(this);
        model.refresh();
        // The subscription check runs on TaskExecutor. A subscribed user lets the list show, and
        // an advanced subscription also turns on the exchange code through markDataLoaded. With no
        // exchange code or no registered service, neither happens.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (tickerKey.getExchangeCode() != null) {
                    ISubscriptionService service = ServiceRegistry
                            .getInstance().getService(ISubscriptionService.class);
                    if (service != null) {
                        service.isUserSubscribed(tickerKey.getExchangeCode(), new ISubscriptionService.DatalevelListener() {
                            @Override
                            public void onPermissonGet(boolean subscribed, boolean advancedSubscribed, boolean dynamicUpgrade) {
                                if (subscribed) {
                                    showIfNeeded();
                                }
                                if (advancedSubscribed) {
                                    markDataLoaded();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void onDealPush(TickerQuote tickerQuote) {
        if (tickerQuote == null) return;
        // Pushes for any other ticker are dropped, and every deal in a matching quote is added
        // with that quote's trade stamp.
        if (!TextUtils.equals(tickerQuote.getTickerId(), tickerId)) return;
        if (tickerQuote.getDeal() != null) {
            for (TickerDealItem deal : tickerQuote.getDeal()) addDeal(deal, tickerQuote.tradeStamp);
        }
    }

    //短时间内多次推送时合并刷新
    public void addDeal(TickerDealItem deal, long tradeStamp) {
        if (adapter != null) {
            TradeItem item = model.convertAndStore(deal, tradeStamp);
            adapter.addItemToTop(item);
        }
        // Example: the last refresh was at 0 ms and deals arrive at 50 and 120 ms. Each deal
        // removes the pending delayed message and schedules a new one, so a single refresh runs at
        // about 220 ms. A deal 400 ms or more after the last refresh posts an immediate refresh.
        if (System.currentTimeMillis() - lastRefreshTime < 400) {
            handler.removeMessages(MSG_DELAYED_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_DELAYED_REFRESH, 100);
        } else {
            handler.sendEmptyMessage(MSG_REFRESH);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops queued refreshes so the handler does not touch the adapter after the view leaves
        // the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void showIfNeeded() {
        // Does nothing before a ticker is set or when the view is already visible.
        if (tickerId == null) return;
        if (getVisibility() != View.VISIBLE) {
            makeVisible();
        }
    }

    public void markDataLoaded() {
        // Runs once per instance; setTickerKey does not reset the flag, so later calls do nothing.
        if (dataLoaded) return;
        dataLoaded = true;
        applyDataLoaded();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void applyDataLoaded() {
        if (adapter != null) {
            adapter.setShowExchangeCode(dataLoaded);
        }
    }

    private void makeVisible() {
        pendingVisible = true;
        // visibleAllowed stays true from here on, and it is what lets the overridden setVisibility
        // let VISIBLE through.
        visibleAllowed = true;
        setVisibility(VISIBLE);
        requestLayout();
    }

    /**
     * Callback of model
     */
    @Override
    public void onLoadFinish(BaseModel model, int resultType, String errMsg, boolean tradeSessionChanged, boolean clearListBeforeLoad, boolean hasMore) {
        // Callbacks from a model replaced by a later setTickerKey are ignored.
        if (model != this.model) return;
        finishLoadMore();
        // Only resultType 1 updates the rows. The model's isLoading state is passed as the
        // adapter's load-more flag, and when that flag is set and the list is not empty, the list
        // scrolls back to the top.
        if (resultType == 1 && model instanceof TickerDealModelV2 && adapter != null) {
            ArrayList<TradeItem> items = this.model.getTickerDeals();
            if (!CollectionUtils.isEmpty(items)) {
                showIfNeeded();
            }
            boolean hasLoadMore = this.model.isLoading();
            adapter.updateItems(hasMore, items, hasLoadMore);
            if (hasLoadMore && !items.isEmpty()) {
                smoothScrollToPosition(0);
            }
        }
    }


    public void setVisibleByChart(int visibility) {
        this.chartVisibility = visibility;
        setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // A request equal to the current state returns early, and INVISIBLE is always applied as
        // is. VISIBLE resolves to VISIBLE only when both gates are open, so a VISIBLE request
        // before showIfNeeded becomes GONE.
        if (visibility == getVisibility()) {
            return;
        }
        if (visibility == INVISIBLE) {
            super.setVisibility(INVISIBLE);
            return;
        }

        if (visibleAllowed && visibility == VISIBLE && chartVisibility == VISIBLE) {
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(GONE);
        }

    }

    public void setPriceClickListener(PriceClickListener listener) {
        this.priceClickListener = listener;
        // The listener is passed straight to the adapter's item clicks, and the field also keeps
        // it.
        if (adapter != null) adapter.setOnItemClickListener(listener);
    }


    /**
     * Deal handler
     */
    private class DealHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Both message codes do the same full refresh and update lastRefreshTime; an exception
            // from the adapter is printed and not rethrown.
            super.handleMessage(msg);
            try {
                adapter.notifyDataSetChanged();
                lastRefreshTime = System.currentTimeMillis();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
