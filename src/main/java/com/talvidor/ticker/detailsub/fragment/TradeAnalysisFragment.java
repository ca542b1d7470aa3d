/*
 * Shows a trade ratio analysis for one ticker: a price header, a list of ratio rows and a date
 * picker that switches the data set. A TradeAnalysisPresenter, built from the arguments' ticker
 * and region ids, loads the data and reports back through onRadioDetailLoaded and onBeanLoaded.
 * While the page is visible, an MQTT RATIO subscription pushes live quotes into the header, and
 * TradeAnalysisHandler asks the presenter to poll every ten seconds; onUserInvisible stops both.
 * The fragment is registered on the default EventBus from onCreate until onDestroy, so
 * TickerKeyHolder events reach the presenter through refreshWithKey.
 */
package com.talvidor.ticker.detailsub.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.view.RadioDetailCallback;
import com.talvidor.ticker.detail.homepage.totalview.alalysis.TradeAnalysisAdapter;
import com.talvidor.ticker.detailsub.fragment.dialog.TradeAnalysisDateDialog;
import com.talvidor.ticker.detailsub.fragment.dialog.TradeAnalysisDateDialogLauncher;
import com.talvidor.ticker.detailsub.presenter.TradeAnalysisPresenter;
import com.talvidor.ticker.event.TickerKeyHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class TradeAnalysisFragment extends BaseViewPagerVisibleFragment implements View.OnClickListener, OnRefreshListener, MqttMessageListener, RadioDetailCallback {

    private String symbol;
    private String tickerId;
    private String tickerType;
    private String name;
    private String regionId;

    private FadeyTextView priceView;
    private TextView increasePercentView;
    private TextView dateView;
    private TradeAnalysisAdapter ratioAdapter;
    private VpSwipeRefreshLayout swipeLayout;

    /**
     * Position in dates of the last date chosen in the dialog; it starts at 0 and is handed back
     * to the dialog so the current choice is preselected.
     */
    private int selectedDateIndex;
    private MqttSubscription subscription;
    /**
     * Built with the fragment itself, but it holds only a weak reference so that pending delayed
     * messages do not keep the fragment in memory.
     */
    private TradeAnalysisHandler handler = new TradeAnalysisHandler(this);
    /**
     * Replaced on every successful detail load and null until the first one; both the date dialog
     * and onDateSelected index into this list.
     */
    private List<TradeRadioDetail.DatesBean> dates;

    protected MvpPresenter createBasePresenter() {
        return createPresenter();
    }

    /**
     * All six values go into the arguments bundle, but initArguments here reads every key except
     * exchange_code.
     */
    public static TradeAnalysisFragment newInstance(String exchangeCode, String symbol, String tickerId, String tickerType, String name, String regionId) {
        TradeAnalysisFragment instance = new TradeAnalysisFragment();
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

    @Override
    protected void initArguments() {
        // With no bundle, every id and label field stays null, so the header stays blank and
        // ColorUtils.isValidId decides whether a subscription is made.
        Bundle bundle = getArguments();
        if(bundle == null) {
            return;
        }
        symbol = bundle.getString("symbol");
        tickerId =bundle.getString("ticker_id");
        tickerType =bundle.getString("ticker_type");
        name =bundle.getString("name");
        regionId = bundle.getString("key_region_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_analysis;
    }

    @Override
    protected void initView() {
        swipeLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        priceView = (FadeyTextView) findViewById(R.id.tv_price);
        increasePercentView = (TextView) findViewById(R.id.tv_increase_percent);
        dateView = (TextView) findViewById(R.id.tv_date);
        RecyclerView ratioRv = (RecyclerView) findViewById(R.id.rv_ratio);
        ratioRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ratioAdapter = new TradeAnalysisAdapter(getActivity());
        ratioRv.setAdapter(ratioAdapter);
        TextView symbolView = (TextView) findViewById(R.id.tv_symbol);
        TextView nameView = (TextView) findViewById(R.id.tv_name);
        symbolView.setText(symbol);
        nameView.setText(name);
        findViewById(R.id.rl_date_choice).setOnClickListener(this);
        // FadeyTextView receives the colours for a positive, negative and zero change, taken from
        // ColorUtils with signs 1, -1 and 0.
        priceView.setChangeColors(ColorUtils.getChangeColor(getContext(), 1),
                ColorUtils.getChangeColor(getContext(), -1),
                ColorUtils.getChangeColor(getContext(), 0));
        ((TradeAnalysisPresenter) presenter).refresh();
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        ((TradeAnalysisPresenter) presenter).refresh();
        if (ColorUtils.isValidId(tickerId)) {
            // Kept in a field so onUserInvisible can unsubscribe exactly this subscription.
            subscription = MqttPushManager.subscribeTicker(MqttTopic.RATIO, tickerId, this);
        }
        // Starts the poll chain; each handled message posts the next one, so a single send here
        // keeps polling going until onUserInvisible removes it.
        handler.sendEmptyMessageDelayed(10, 10 * 1000);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (subscription != null) {
            MqttPushManager.unsubscribe(subscription);
            subscription = null;
        }
        // A null token removes every pending message and callback, which ends the poll chain
        // started in onUserVisible.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMessageReceived(String topic, byte[] message, String messageName) {
        final TickerQuote quote = PushMessageParser.parse(message, messageName);
        // Pushes for other tickers are dropped; the numeric id is turned into text because
        // tickerId is kept as a String.
        if(!String.valueOf(quote.getTickerId()).equals(tickerId)) {
            return;
        }
        // Posting runs the header update through the view's message queue on the main thread
        // instead of on the caller's thread.
        priceView.post(new Runnable() {
            @Override
            public void run() {
                updatePriceViews(quote.getClose(),quote.getChange(),quote.getChangeRatio());
            }
        });
    }

    @Override
    public void onRadioDetailLoaded(TradeRadioDetail detail, List<ListItem> items) {
        // The refresh spinner is stopped before the null check, so a load that returns nothing
        // still ends the pull-to-refresh.
        swipeLayout.setRefreshing(false);
        if(detail == null || items == null) {
            return;
        }
        dates = detail.getDates();
        // The first date becomes the default label only while the label is empty, so a date the
        // user picked is not overwritten by later refreshes or polls.
        if(!CollectionUtils.isEmpty(dates) && TextUtils.isEmpty(dateView.getText().toString())) {
            dateView.setText(DateUtils2.formatDate(dates.get(0).getDate()));
        }
        ratioAdapter.setData(detail);
    }

    @Override
    public void onBeanLoaded(TickerQuote tickerQuote) {
        if(tickerQuote == null) {
            return;
        }
        updatePriceViews(tickerQuote.getClose(),tickerQuote.getChange(),tickerQuote.getChangeRatio());
    }

    /**
     * Nothing changes unless all three strings parse as numbers. For example, close "12.5", change
     * "-0.3" and ratio "-0.024" all parse, so the texts are set and the colour comes from -0.3,
     * the negative-change colour.
     */
    private void updatePriceViews(String close, String change, String changeRatio) {
        Double changeValue = ColorUtils.parseDouble(close);
        Double changeCloseValue = ColorUtils.parseDouble(change);
        Double changeRatioValue = ColorUtils.parseDouble(changeRatio);
        if (changeValue != null && changeCloseValue != null && changeRatioValue != null) {
            priceView.setText(NumberUtils.formatPrice((Object) close));
            String formatChange = NumberUtils.formatChange(change);
            String formatChangeRatio = NumberUtils.formatPercent(changeRatio);
            increasePercentView.setText(formatChange + "  " + formatChangeRatio);
            int color = ColorUtils.getChangeColor(getActivity(), change == null ? 0.0 : changeCloseValue.doubleValue());
            increasePercentView.setTextColor(color);
            priceView.setTextColor(color);
        }
    }

    /**
     * Invoked by EventBus for each posted TickerKeyHolder; this works only because onCreate
     * registers the fragment.
     */
    @Subscribe
    public void loadWithCount(TickerKeyHolder event) {
        ((TradeAnalysisPresenter) presenter).refreshWithKey(event.key);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_date_choice) {
            showDateChoice();
        }
    }

    private void showDateChoice() {
        // Until a detail load has supplied dates there is nothing to choose from, so a tap does
        // nothing.
        if(CollectionUtils.isEmpty(dates)) {
            return;
        }
        ArrayList<String> dateStrList = new ArrayList<>();
        for(int i =0; i < dates.size(); i++) {
            dateStrList.add(DateUtils2.formatDate(dates.get(i).getDate()));
        }
        TradeAnalysisDateDialog dialog = TradeAnalysisDateDialogLauncher.newInstance(selectedDateIndex, dateStrList);
        // The dialog takes a Kotlin function, which is why onDateSelected returns Unit.
        dialog.setOnDateSelected(this::onDateSelected);
        dialog.show(getChildFragmentManager());
    }

    /**
     * The index refers to the dates list as it was when the dialog opened; the chosen entry's
     * type, turned into a String, selects which data set the presenter loads.
     */
    private Unit onDateSelected(Integer dateIndex) {
        selectedDateIndex = dateIndex;
        TradeRadioDetail.DatesBean selectedDateBean = dates.get(dateIndex);
        if(selectedDateBean != null) {
            dateView.setText(DateUtils2.formatDate(selectedDateBean.getDate()));
            ((TradeAnalysisPresenter) presenter).loadByType(String.valueOf(selectedDateBean.getType()));
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required before loadWithCount can receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is released first, while the fragment is still intact.
        if (presenter != null) {
            ((TradeAnalysisPresenter) presenter).release();
        }
        try {
            if (swipeLayout != null) {
                swipeLayout.setOnRefreshListener((OnRefreshListener) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (presenter != null) {
            ((TradeAnalysisPresenter) presenter).refresh();
        }
    }

    /**
     * The presenter reads tickerId and regionId at construction, so initArguments must have filled
     * them before this runs.
     */
    protected TradeAnalysisPresenter createPresenter() {
        return new TradeAnalysisPresenter(tickerId, regionId);
    }

    /**
     * Left empty because loading is started from initView and onUserVisible instead.
     */
    @Override
    public void onLazyLoad() {

    }

    // Polls the presenter every 10 seconds until its messages are removed.
    private static class TradeAnalysisHandler extends Handler{
        private final WeakReference<TradeAnalysisFragment> fragmentRef;

        TradeAnalysisHandler(TradeAnalysisFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TradeAnalysisFragment fragment = fragmentRef.get();
            // Returning without reposting ends the poll chain once the fragment has been collected
            // or has no presenter.
            if(fragment == null || fragment.presenter == null) {
                return;
            }
            ((TradeAnalysisPresenter) fragment.presenter).poll();
            // The next poll is queued only after this one has been requested, which keeps polls
            // ten seconds apart.
            sendEmptyMessageDelayed(10, 10 * 1000);
        }
    }
}
