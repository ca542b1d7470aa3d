/*
 * Shows the full depth book for one ticker: it loads a snapshot through NtvDepthModel, hands it to
 * TotalBidAskPresenter for drawing, then keeps it live with an MQTT push subscription. Pushes
 * update the presenter, and redraws go through RefreshHandler, which throttles them to about one
 * per 300 ms. If no push has taken the immediate path for 20 s, the handler reloads the snapshot.
 * The subscription opens only after the first successful load, closes on pause and reopens on
 * resume.
 */
package com.talvidor.ticker.detailsub.activity.totalview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.TickerMessages;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.TotalBidAskPresenter;
import com.talvidor.ticker.detail.homepage.totalview.totalbidask.TotalBidAskView;
import com.talvidor.ticker.detail.model.NtvDepthModel;

public class TotalViewDetailActivity extends BaseActivity implements OnRefreshListener, BaseModel.ModelListener {
    private String tickerId;
    private int regionId;
    /**
     * Snapshot source for the depth book, built from the intent's ticker id and registered in
     * initData so that onLoadFinish receives its results.
     */
    private NtvDepthModel depthModel;
    private TotalBidAskPresenter presenter;
    private TotalBidAskView bidAskView;
    private VpSwipeRefreshLayout swipeLayout;
    private RefreshHandler handler;
    /**
     * Set by RefreshHandler each time it redraws; the push listener compares against it to decide
     * between an immediate and a delayed redraw.
     */
    private long lastRefreshTime;
    /**
     * Stays null until the first successful load and is kept across pause, so onResume can tell
     * that a subscription was made before.
     */
    private MqttSubscription mqttSubscription;
    private MqttMessageListener mqttListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String mqttTopic, byte[] payload, String version) {
            // Messages the parser cannot read yield null and are dropped.
            TickerQuote tickerQuote = PushMessageParser.parse(payload, version);
            if (tickerQuote == null) {
                return;
            }
            // Pushes that carry no exchange code take the one passed in the intent.
            if (tickerQuote.getExchangeCode() == null) {
                tickerQuote.setExchangeCode(exchangeCode);
            }
            // Quotes for any other ticker id are ignored.
            if (!tickerQuote.getTickerId().equals(tickerId)) {
                return;
            }
            if (presenter != null) {
                presenter.updateData(tickerQuote);
            }
            // Refresh the view at most once every 300 ms; later pushes are coalesced into a delayed refresh
            if (System.currentTimeMillis() - lastRefreshTime < 300) {
                handler.removeMessages(TickerMessages.REFRESH_PUSH_DELAYED);
                handler.sendEmptyMessageDelayed(TickerMessages.REFRESH_PUSH_DELAYED, 50);
            } else {
                handler.sendEmptyMessage(TickerMessages.REFRESH_PUSH);
                scheduleRefresh();
            }
        }
    };
    private String exchangeCode;

    @Override
    protected void initData() {
        // These are the extras written by start; a missing region defaults to 0.
        this.tickerId = getIntent().getStringExtra("ticker_id");
        this.regionId = getIntent().getIntExtra("key_region_id", 0);
        this.exchangeCode = getIntent().getStringExtra("exchange_code");
        this.depthModel = new NtvDepthModel(this.tickerId);
        this.depthModel.setOrderSize(200);
        this.depthModel.register(this);
    }

    /**
     * Launches the screen for the given ticker by packing its id, region and exchange code into
     * the extras that initData reads.
     */
    public static void start(Context context, TickerKey tickerKey) {
        Intent intent = new Intent(context, TotalViewDetailActivity.class);
        intent.putExtra("ticker_id", tickerKey.tickerId);
        intent.putExtra("key_region_id", tickerKey.getRegionId());
        intent.putExtra("exchange_code", tickerKey.getExchangeCode());
        context.startActivity(intent);
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_totalview_detail_layout;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GGXQ_SY_MMP_271_1016);
        bidAskView = this.findViewById(R.id.detail_totalview);
        bidAskView.setupDetailMode();
        swipeLayout = this.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        // The presenter gets its own TickerData keyed by ticker id only.
        presenter = new TotalBidAskPresenter(new TickerData(new TickerKey(tickerId)));
        presenter.attachView(bidAskView);
        // The handler is created before the first load, because the push callbacks started from
        // onLoadFinish post to it.
        handler = new RefreshHandler();
        depthModel.load();
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        // Detaching the refresh listener is wrapped so an exception here cannot interrupt
        // destruction.
        try {
            if (swipeLayout != null) {
                swipeLayout.setOnRefreshListener((OnRefreshListener) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retrying after an error reloads the snapshot and shows the loading state again; the
        // outcome arrives in onLoadFinish.
        depthModel.refresh();
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
        // Resubscribes only if a subscription was made before; the first one is opened by
        // onLoadFinish once data has arrived.
        if (mqttSubscription != null) {
            startPush();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
        // Unsubscribing also cancels the pending 20 s reload, so no reload fires while the screen
        // is paused.
        stopPush();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Success means code 1 with a snapshot present; the snapshot is applied and drawn before
        // the subscription opens, so pushes land on fresh data. Any other result, including code 1
        // with no snapshot, shows the error view.
        if (code == 1 && depthModel.getDepth() != null) {
            hideLoading();
            presenter.updateData(depthModel.getDepth());
            presenter.refreshView();
            // Subscribes once only; later reloads reuse the existing subscription.
            if (mqttSubscription == null) {
                startPush();
            }
            swipeLayout.setRefreshing(false);
        } else {
            showError();
        }

    }

    private void stopPush() {
        if (mqttSubscription != null) {
            com.talvidor.commonmodule.utils.MqttPushManager.unsubscribe(mqttSubscription);
        }
        handler.removeMessages(TickerMessages.COMPARE_PUSH_MESSAGE_SORT);
    }

    // Reloads the depth data if no push has arrived for 20 seconds
    private void scheduleRefresh() {
        handler.removeMessages(TickerMessages.COMPARE_PUSH_MESSAGE_SORT);
        handler.sendEmptyMessageDelayed(TickerMessages.COMPARE_PUSH_MESSAGE_SORT, 20000);
    }

    private void startPush() {
        // The returned handle is kept so that stopPush can unsubscribe it; the last argument is
        // passed through as given.
        this.mqttSubscription = com.talvidor.commonmodule.utils.MqttPushManager.subscribeTicker(MqttTopic.TOTAL_VIEW_DEPTH, tickerId, mqttListener, "1,50,1");
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (depthModel != null) {
            depthModel.refresh();
        }
    }

    /**
     * Built without a looper argument, so it runs messages on the looper of the thread that
     * creates it in initListeners. COMPARE_PUSH_MESSAGE_SORT reloads the snapshot; the two refresh
     * messages sent by the push listener redraw and stamp lastRefreshTime.
     */
    private class RefreshHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TickerMessages.COMPARE_PUSH_MESSAGE_SORT) {
                if (depthModel != null) {
                    depthModel.refresh();
                }
            } else {
                if (presenter != null) {
                    presenter.refreshView();
                }
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }
}
