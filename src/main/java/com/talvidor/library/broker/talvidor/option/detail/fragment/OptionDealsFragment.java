/*
 * Shows a paged list of recent trades for one ticker under a price-and-change header.
 * OptionDealModel supplies the pages. setupDataSources creates the model, registers it and starts
 * the first load. The scroll listener asks for the next page at the end of the list,
 * pull-to-refresh calls refresh, and onLoadFinish copies the model's deals into the adapter. While
 * the page is visible, MQTT quote pushes update the header and feed single trades through the
 * model into the adapter. The header also follows the shared LiveDataBus state, and no presenter
 * is used.
 */
package com.talvidor.library.broker.talvidor.option.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.LiveDataBus;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.talvidor.option.detail.adapter.OptionTradeDetailAdapter;
import com.talvidor.library.broker.talvidor.option.detail.model.OptionDealModel;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.networkapi.logging.CollectionUtils;

public class OptionDealsFragment extends BaseViewPagerVisibleFragment implements OnRefreshListener, BaseModel.ModelListener, MqttMessageListener {
    private FadeyTextView priceText;
    private TextView changePercentText;

    private String tickerId;
    private MqttSubscription quoteSubscription;
    private String mainTitle;
    private String subTitle;
    private VpSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Written on every scroll by onScrolled and read when scrolling stops, to tell whether the
     * last item is on screen.
     */
    private int lastVisiblePosition = 0;
    private OptionDealModel dealModel;
    private LinearLayoutManager layoutManager;
    private OptionTradeDetailAdapter dealAdapter;
    /**
     * Blocks a second loadMore while one is in flight; only a successful OptionDealModel result in
     * onLoadFinish clears it.
     */
    private boolean loading;

    public static OptionDealsFragment newInstance(Bundle bundle) {
        OptionDealsFragment fragment = new OptionDealsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        tickerId = bundle.getString("ticker_id");
        mainTitle = bundle.getString("main_title");
        subTitle = bundle.getString("sub_title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_option_deals;
    }

    @Override
    protected void initView() {
        TextView symbolText = (TextView) findView(R.id.tv_symbol);
        TextView nameText = (TextView) findView(R.id.tv_name);
        symbolText.setText(subTitle);
        nameText.setText(mainTitle);
        refreshLayout = (VpSwipeRefreshLayout) findView(R.id.swipe_layout);
        changePercentText = (TextView) findView(R.id.tv_increase_percent);
        recyclerView = (RecyclerView) findView(R.id.rv_trade_detail);

        priceText = (FadeyTextView) findView(R.id.tv_price);
        priceText.setChangeColors(ColorUtils.getColorBySign(getContext(), 1), ColorUtils.getColorBySign(getContext(), -1), ColorUtils.getColorBySign(getContext(), 0));

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        dealAdapter = new OptionTradeDetailAdapter(getActivity(), true);
        recyclerView.setAdapter(dealAdapter);

        // Runs after the adapter and refresh layout exist, because onLoadFinish writes to both.
        setupDataSources();
        recyclerView.setOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        if (ColorUtils.isNotEmpty(tickerId)) {
            quoteSubscription = MqttPushManager.subscribeTicker(MqttTopic.TICKER_QUOTE, tickerId, this);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        if (quoteSubscription != null) {
            // Clearing the reference makes the next onUserVisible create a new subscription.
            MqttPushManager.unsubscribe(quoteSubscription);
            quoteSubscription = null;
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter: all list data comes through dealModel and its ModelListener callback.
        return null;
    }

    @Override
    public void onDestroy() {
        if (dealModel != null) {
            // Pairs with register in setupDataSources, so the model stops calling back into this
            // fragment.
            dealModel.unRegister(this);
        }
        try {
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener((OnRefreshListener) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // Loads the next page once the list is scrolled to its last item
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with a count of 30, a last visible position of 29 gives 29 + 1 == 30, so
            // the next page is requested once scrolling stops. This happens only if no load is
            // pending and the model reports another page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == dealAdapter.getItemCount() && !loading) {
                if (dealModel.hasNextPage()) {
                    loading = true;
                    dealModel.loadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    };

    private void setupDataSources() {
        // Header values come on the key shared with the volume tab; the observer is bound to the
        // view lifecycle, so it is removed when the view is destroyed.
        LiveDataBus.getInstance().with("OptionDetailHeaderViewModel", OptionDetailViewModel.OptionDetailState.class)
                .observe(getViewLifecycleOwner(), this::onHeaderChanged);

        dealModel = new OptionDealModel(tickerId, 30, "6", true);
        dealModel.register(this);
        dealModel.load();
    }

    private void onHeaderChanged(OptionDetailViewModel.OptionDetailState optionDetailState) {
        updateViews(optionDetailState.close, optionDetailState.change, optionDetailState.changeRatio);
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        refreshLayout.setRefreshing(false);
        // Only status 1 touches the list; any other status just ends the refresh spinner.
        if (status != 1) {
            return;
        }

        if (model instanceof OptionDealModel) {
            loading = false;
            // An empty deal list leaves the adapter as it is. Otherwise the footer follows
            // hasNextPage, and the model's full list is handed over together with isFirstPage.
            if (!CollectionUtils.isEmpty(dealModel.getTickerDeals())) {
                dealAdapter.setShowFooter(dealModel.hasNextPage());
                dealAdapter.replaceDeals(dealModel.getTickerDeals(), isFirstPage);
            }
        }
    }

    @Override
    public void onMessageReceived(String topic, byte[] payload, String pushSource) {
        // A single push feeds both the header and the trade list; each handler checks the ticker
        // on its own.
        TickerQuote quote = PushMessageParser.parse(payload, pushSource);
        handleQuote(quote);
        handleDeal(quote);
    }

    private void handleQuote(TickerQuote q) {
        // Pushes for any other ticker are ignored here.
        if (q == null || !q.getTickerId().equals(tickerId)) {
            return;
        }
        String close = q.getClose();
        String price = q.getPrice();
        String change = q.getChange();
        String changeRatio = q.getChangeRatio();
        recyclerView.post(() -> updateQuote(price, close, change, changeRatio));
    }

    private void updateQuote(String price, String close, String change, String changeRatio) {
        // An empty price falls back to the close, and empty change or ratio becomes null so
        // updateViews keeps the shown value.
        updateViews(TextUtils.isEmpty(price) ? close : price, TextUtils.isEmpty(change) ? null : NumberUtils.formatSignedNumber(change, 2), TextUtils.isEmpty(changeRatio) ? null : NumberUtils.formatPercent(changeRatio));
    }

    /**
     * Same text rules as the volume tab: a new change replaces the text, and a ratio alone keeps
     * the part before the first space. A non-empty ratio is then appended after a space, and
     * colour follows the change only when it parses.
     */
    private void updateViews(String strPrice, String strChange, String strChangeRatio) {
        if (!TextUtils.isEmpty(strPrice)) {
            priceText.setText(strPrice);
        }
        if (!TextUtils.isEmpty(strChange)) {
            changePercentText.setText(strChange);
        } else if (!TextUtils.isEmpty(strChangeRatio)) {
            String text = changePercentText.getText().toString();
            int space = text.indexOf(' ');
            changePercentText.setText(space < 0 ? text : text.substring(0, space));
        }
        if (!TextUtils.isEmpty(strChangeRatio)) {
            changePercentText.append(" ");
            changePercentText.append(strChangeRatio);
        }
        Double change = ColorUtils.parseDouble(strChange);
        if (change != null) {
            int color = ColorUtils.getChangeColor(getActivity(), strChange == null ? 0.0 : change.doubleValue());
            priceText.setTextColor(color);
            changePercentText.setTextColor(color);
        }
    }

    private void handleDeal(TickerQuote q) {
        if (q == null || q.getDeal() == null) {
            return;
        }
        // Concatenating with "" turns a null id into "null", so the comparison below runs instead
        // of throwing.
        String tickerId = "" + q.getTickerId();
        if (!tickerId.equals(this.tickerId)) {
            return;
        }
        // Only the first deal in the push is used.
        TickerDealItem d = q.getDeal().get(0);
        // The model converts and stores the trade on this thread; only the adapter update is
        // posted to the UI thread.
        TradeItem tradeItem = dealModel.convertAndStore(d, q.tradeStamp);
        recyclerView.post(() -> addDeal(tradeItem));
    }

    private void addDeal(TradeItem tradeItem) {
        // The adapter can be null if a posted deal runs before initView has created it.
        if (dealAdapter != null) {
            dealAdapter.addDeal(tradeItem);
        }
    }

    private void refreshDeals() {
        if (dealModel != null) {
            dealModel.refresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner this starts is stopped in onLoadFinish when the model reports back.
        refreshDeals();
    }
}
