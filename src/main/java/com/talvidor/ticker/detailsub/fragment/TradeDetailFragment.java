/*
 * Shows a ticker's latest price and a paged list of its individual trades. initView registers two
 * models: TickerRealTimeModelV2 for the quote and TickerDealModelV2 for the trade pages. Both
 * report to onLoadFinish, which routes by model type. While the page is visible, an MQTT DEAL
 * subscription feeds each push both into the price header and, through dealModel.convertAndStore,
 * into the list as a new trade. A scroll listener asks for the next page when the list rests on
 * its last row, and pull-to-refresh reloads the quote and resets the trade pages.
 */
package com.talvidor.ticker.detailsub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.ticker.model.TickerDealModelV2;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;
import com.talvidor.ticker.detailsub.adapter.TradeDetailAdapter;

/**
 * No presenter is involved; the fragment itself is the ModelListener for both models.
 */
public class TradeDetailFragment extends BaseViewPagerVisibleFragment implements OnRefreshListener, BaseModel.ModelListener, MqttMessageListener {

    private VpSwipeRefreshLayout swipeLayout;
    private TextView changeView;
    private FadeyTextView priceView;

    private String symbol;
    private String tickerId;
    private String tickerType;
    private String name;
    private String exchangeCode;
    private String regionId;
    private TickerRealTimeModelV2 realTimeModel;
    private TickerDealModelV2 dealModel;
    private TradeDetailAdapter dealAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set just before loadMore and cleared when a deal load succeeds, so scrolling that stops
     * repeatedly cannot start a second page request while one is running.
     */
    private boolean loading;
    /**
     * Last visible adapter position as of the latest scroll event; onScrollStateChanged compares
     * it with the item count.
     */
    private int lastVisiblePosition = 0;
    private MqttSubscription subscription;

    private RecyclerView recyclerView;

    public static TradeDetailFragment newInstance(String exchangeCode, String symbol, String tickerId, String tickerType, String name, String regionId) {
        TradeDetailFragment instance = new TradeDetailFragment();
        Bundle args = new Bundle();
        args.putString("exchange_code", exchangeCode);
        args.putString("symbol", symbol);
        args.putString("ticker_id", tickerId);
        args.putString("ticker_type", tickerType);
        args.putString("name", name);
        args.putString("key_region_id", regionId);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Returning null means there is no presenter; all loading goes through the models set up in
     * registerModels.
     */
    @Override
    protected com.talvidor.core.framework.baseui.presenter.MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        symbol = bundle.getString("symbol");
        tickerId = bundle.getString("ticker_id");
        tickerType = bundle.getString("ticker_type");
        name = bundle.getString("name");
        // Unlike the analysis page, this one keeps exchange_code, which decides whether the
        // exchange column is shown.
        exchangeCode = bundle.getString("exchange_code");
        regionId = bundle.getString("key_region_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_detail;
    }

    @Override
    protected void initView() {
        TextView symbolView = (TextView) findViewById(R.id.tv_symbol);
        TextView nameView = (TextView) findViewById(R.id.tv_name);
        View exchangeCodeView = findViewById(R.id.exchange_code);
        nameView.setText(name);
        symbolView.setText(symbol);
        swipeLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        changeView = (TextView) findViewById(R.id.tv_increase_percent);
        recyclerView = (RecyclerView) findViewById(R.id.rv_trade_detail);
        priceView = (FadeyTextView) findViewById(R.id.tv_price);
        priceView.setChangeColors(ColorUtils.getChangeColor(getContext(), 1),
                ColorUtils.getChangeColor(getContext(), -1),
                ColorUtils.getChangeColor(getContext(), 0));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The same flag tells the adapter whether to fill the exchange column for each row and
        // hides the column header when it is false.
        boolean shouldExchangeCode = ColorUtils.shouldShowExchangeCode(exchangeCode);
        dealAdapter = new TradeDetailAdapter(getActivity(), shouldExchangeCode);
        if (!shouldExchangeCode) {
            exchangeCodeView.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(dealAdapter);
        // The models must exist before the scroll listener and onUserVisible are used, since both
        // call into them without a null check.
        registerModels();
        recyclerView.setOnScrollListener(scrollListener);
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (ColorUtils.isValidId(tickerId)) {
            subscription = MqttPushManager.subscribeTicker(MqttTopic.DEAL, tickerId, this);
        }
        // Reloads only the quote on each return to visibility; the trade list is kept and grows
        // from live pushes instead.
        realTimeModel.load();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (subscription != null) {
            MqttPushManager.unsubscribe(subscription);
            // Cleared so a later onUserVisible starts a fresh subscription and a second
            // onUserInvisible does not unsubscribe twice.
            subscription = null;
        }
    }

    @Override
    public void onDestroy() {
        // Both models are unregistered so that a late load cannot call onLoadFinish on a destroyed
        // fragment.
        if (realTimeModel != null) {
            realTimeModel.unRegister(this);
        }
        if (dealModel != null) {
            dealModel.unRegister(this);
        }
        try {
            if (swipeLayout != null) {
                swipeLayout.setOnRefreshListener((OnRefreshListener) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void registerModels() {
        // The application instance is passed as the context, so the model does not hold this
        // fragment's activity.
        realTimeModel = new TickerRealTimeModelV2(tickerId, BaseApplication.instance, regionId);
        realTimeModel.register(this);
        realTimeModel.load();
        dealModel = new TickerDealModelV2(tickerId, regionId);
        dealModel.register(this);
        dealModel.load();
    }

    private void showRealTime(TickerQuote tickerRealTime) {
        if (tickerRealTime == null) {
            return;
        }
        updatePriceViews(tickerRealTime.getClose(), tickerRealTime.getChange(), tickerRealTime.getChangeRatio());
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Only code 1 is handled; any other result is ignored and leaves the views and the loading
        // flag unchanged.
        if (code != 1) {
            return;
        }
        if (baseModel instanceof TickerRealTimeModelV2) {
            showRealTime(((TickerRealTimeModelV2) baseModel).getQuote());
            // The refresh spinner stops when the quote arrives, independent of the trade reload
            // that refreshData also starts.
            swipeLayout.setRefreshing(false);
        } else if (baseModel instanceof TickerDealModelV2) {
            loading = false;
            TickerDealModelV2 tickerDealModel = (TickerDealModelV2) baseModel;
            // An empty page leaves the list and footer untouched; otherwise the footer follows
            // hasNextPage, and isFirstPage lets the adapter tell a first page from a later one.
            if (!CollectionUtils.isEmpty(tickerDealModel.getTickerDeals())) {
                dealAdapter.setShowFooter(tickerDealModel.hasNextPage());
                dealAdapter.setItems(tickerDealModel.getTickerDeals(), isFirstPage);
            }
        }
    }

    // Loads the next page once the list comes to rest on its last item.
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A zero-based position plus one gives a count. For example, with 20 rows and row 19
            // visible, 19 + 1 equals 20, the adapter's count, so the list is at its end.
            int lastItemPosition = lastVisiblePosition + 1;
            // A page is requested only when scrolling has stopped on the last row, no request is
            // in flight and the model reports another page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == dealAdapter.getItemCount() && !loading && dealModel.hasNextPage()) {
                loading = true;
                dealModel.loadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Refreshed on every scroll step so the idle check uses the final resting position.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    public void onMessageReceived(String topic, byte[] message, String messageName) {
        // One push feeds both the header update and the trade list; each dispatcher checks the
        // ticker id for itself.
        final TickerQuote quote = PushMessageParser.parse(message, messageName);
        dispatchRealTimeUpdate(quote);
        dispatchDealUpdate(quote);
    }

    private void dispatchRealTimeUpdate(final TickerQuote quote) {
        if (quote == null) {
            return;
        }
        // Drops quotes for other tickers by comparing the numeric id as text with tickerId.
        if (!String.valueOf(quote.getTickerId()).equals(tickerId)) {
            return;
        }

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updatePriceViews(quote.getClose(), quote.getChange(), quote.getChangeRatio());
            }
        });
    }

    private void updatePriceViews(String close, String change, String changeRatio) {
        Double changeValue = ColorUtils.parseDouble(close);
        Double changeCloseValue = ColorUtils.parseDouble(change);
        Double changeRatioValue = ColorUtils.parseDouble(changeRatio);
        if (changeValue != null && changeCloseValue != null && changeRatioValue != null) {
            priceView.setText(NumberUtils.formatPrice((Object) close));
            String formatChange = NumberUtils.formatChange(change);
            String formatChangeRatio = NumberUtils.formatPercent(changeRatio);
            changeView.setText(formatChange + "  " + formatChangeRatio);
            int color = ColorUtils.getChangeColor(getActivity(), change == null ? 0.0 : changeCloseValue.doubleValue());
            changeView.setTextColor(color);
            priceView.setTextColor(color);
        }
    }

    private void dispatchDealUpdate(final TickerQuote quote) {
        if (quote == null) {
            return;
        }
        // Quotes with no trade payload update only the header, through dispatchRealTimeUpdate.
        if (quote.getDeal() == null || quote.getDeal().isEmpty()) {
            return;
        }
        if (!(quote.getTickerId() + "").equals(tickerId)) {
            return;
        }
        // Only the first trade in a push is used; any further entries in the list are not added.
        TickerDealItem dealItem = quote.getDeal().get(0);
        // The model converts the item with the push's tradeStamp and keeps it in its own store;
        // only the converted item is handed to the adapter, on the main thread.
        final TradeItem tradeItem = dealModel.convertAndStore(dealItem, quote.tradeStamp);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The check guards the posted runnable against an adapter that was never created.
                if (dealAdapter != null) {
                    dealAdapter.addItem(tradeItem);
                }
            }
        });
    }

    /**
     * Public so that code holding the fragment can force a reload; the null checks let it be
     * called before initView has created the models.
     */
    public void refreshData() {
        if (realTimeModel != null) {
            realTimeModel.load();
        }
        if (dealModel != null) {
            // Starts the trade list again from its first page, so onLoadFinish receives
            // isFirstPage for the result.
            dealModel.resetAndRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

}
