/*
 * Shows a volume-analysis list for one ticker under a header of price and change. The header is
 * updated from the shared LiveDataBus header state and from live MQTT quote pushes. The analysis
 * data is reloaded through the presenter every 10 seconds. The presenter hands results to
 * showData, which stores the available dates, sets the date label once and fills the adapter.
 * While the page is visible the fragment holds a quote subscription and a pending reload message,
 * and onUserInvisible drops both. Picking a date in the dialog, or receiving a String event on
 * EventBus, passes a new date or period to the presenter.
 */
package com.talvidor.library.broker.talvidor.option.detail.fragment;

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
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealVolumeBean;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.LiveDataBus;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.talvidor.option.detail.adapter.OptionDealAdapter;
import com.talvidor.library.broker.talvidor.option.detail.presenter.OptionDealAnalysisPresenter;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

public class DealVolumeAnalysisFragment extends BaseViewPagerVisibleFragment implements View.OnClickListener, OnRefreshListener, OptionDealAnalysisPresenter.DealAnalysisView, MqttMessageListener {
    private FadeyTextView priceText;
    private TextView changePercentText;
    private TextView dateText;
    private VpSwipeRefreshLayout refreshLayout;

    private List<String> dates;
    /**
     * Index into dates of the dialog's current choice; it starts at 0, which is the date showData
     * puts in the label first.
     */
    private int selectedDateIndex;
    private OptionDealAdapter dealVolumeAdapter;
    private String tickerId;
    /**
     * Set only between onUserVisible and onUserInvisible, and only when tickerId is non-empty.
     */
    private MqttSubscription quoteSubscription;
    private String mainTitle;
    private String subTitle;

    public static DealVolumeAnalysisFragment newInstance(Bundle bundle) {
        DealVolumeAnalysisFragment fragment = new DealVolumeAnalysisFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Missing keys leave these fields null; the title views then receive null text.
        tickerId = bundle.getString("ticker_id");
        mainTitle = bundle.getString("main_title");
        subTitle = bundle.getString("sub_title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_option_deal_analysis;
    }

    @Override
    protected void initView() {
        refreshLayout = (VpSwipeRefreshLayout) findView(R.id.swipe_layout);
        priceText = (FadeyTextView) findView(R.id.tv_price);
        changePercentText = (TextView) findView(R.id.tv_increase_percent);
        dateText = (TextView) findView(R.id.tv_date);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_ratio);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dealVolumeAdapter = new OptionDealAdapter(getActivity());
        recyclerView.setAdapter(dealVolumeAdapter);

        TextView symbolText = (TextView) findView(R.id.tv_symbol);
        TextView nameText = (TextView) findView(R.id.tv_name);
        symbolText.setText(subTitle);
        nameText.setText(mainTitle);

        findView(R.id.rl_date_choice).setOnClickListener(this);

        // Colours are passed in the order of signs 1, -1 and 0 through getColorBySign.
        priceText.setChangeColors(ColorUtils.getColorBySign(getContext(), 1), ColorUtils.getColorBySign(getContext(), -1), ColorUtils.getColorBySign(getContext(), 0));
        ((OptionDealAnalysisPresenter) presenter).loadData();
        refreshLayout.setOnRefreshListener(this);

        // Header values arrive on the OptionDetailHeaderViewModel key shared with the deals tab.
        // The observer is bound to the view lifecycle, so it is removed when the view is destroyed.
        LiveDataBus.getInstance().with("OptionDetailHeaderViewModel", OptionDetailViewModel.OptionDetailState.class)
                .observe(getViewLifecycleOwner(), this::onHeaderChanged);
    }

    private void onHeaderChanged(OptionDetailViewModel.OptionDetailState optionDetailState) {
        // Header values are used as they arrive, unlike pushed quotes, which updateQuote formats
        // first.
        updateViews(optionDetailState.close, optionDetailState.change, optionDetailState.changeRatio);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        ((OptionDealAnalysisPresenter) presenter).loadData();
        if (ColorUtils.isNotEmpty(tickerId)) {
            // The fragment itself is the listener, so each push arrives in onMessageReceived.
            quoteSubscription = MqttPushManager.subscribeTicker(MqttTopic.TICKER_QUOTE, tickerId, this);
        }
        // Code 10 is the only message posted. The first reload fires 10 000 ms after the page
        // becomes visible, and RefreshHandler re-posts the same message after each reload.
        refreshHandler.sendEmptyMessageDelayed(10, 10 * 1000);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (quoteSubscription != null) {
            // Clearing the reference makes the next onUserVisible create a new subscription.
            MqttPushManager.unsubscribe(quoteSubscription);
            quoteSubscription = null;
        }
        // A null token removes every pending message and callback on this handler, which ends the
        // reload chain.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    protected OptionDealAnalysisPresenter createDealPresenter() {
        // Passes the ticker and a fixed 30 to the presenter; being protected, it can be overridden
        // to build a different OptionDealAnalysisPresenter.
        return new OptionDealAnalysisPresenter(tickerId, 30);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createDealPresenter();
    }

    @Override
    public void onMessageReceived(String topic, byte[] payload, String flag) {
        TickerQuote quote = PushMessageParser.parse(payload, flag);
        String close = quote.getClose();
        String price = quote.getPrice();
        String change = quote.getChange();
        String changeRatio = quote.getChangeRatio();
        // Values are read here and handed to the view's queue with post, so updateQuote and the
        // view changes run on the UI thread.
        priceText.post(() -> updateQuote(price, close, change, changeRatio));
    }

    private void updateQuote(String price, String close, String change, String changeRatio) {
        // An empty price falls back to the close. Change goes through formatSignedNumber with 2
        // and the ratio through formatPercent, while empty inputs become null so updateViews keeps
        // what is already shown. Example: price "" and close "5.10" gives 5.10 as the price.
        updateViews(TextUtils.isEmpty(price) ? close : price, TextUtils.isEmpty(change) ? null : NumberUtils.formatSignedNumber(change, 2), TextUtils.isEmpty(changeRatio) ? null : NumberUtils.formatPercent(changeRatio));
    }

    /**
     * changePercentText holds "change ratio" split by a single space. A new change replaces the
     * whole text. With only a ratio, the old text is cut at the first space to keep the old
     * change. A non-empty ratio is then appended after a space. Example: old text "+0.12 1.50%",
     * change null, ratio "2.00%": the text is cut to "+0.12", then becomes "+0.12 2.00%".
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
        // Colour is only updated when the change parses as a number; otherwise both views keep
        // their previous colour.
        Double change = ColorUtils.parseDouble(strChange);
        if (change != null) {
            int color = ColorUtils.getChangeColor(getActivity(), strChange == null ? 0.0 : change.doubleValue());
            priceText.setTextColor(color);
            changePercentText.setTextColor(color);
        }
    }

    @Override
    public void showData(OptionDealVolumeBean data, List<ListItem> items) {
        // Stopped before the null check, so an empty or failed result still ends the
        // pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        if (data == null || items == null) {
            return;
        }
        dates = data.getDates();
        // The label is only set while it is empty, so the 10-second reloads never overwrite a date
        // the user picked.
        if (!CollectionUtils.isEmpty(dates) && TextUtils.isEmpty(dateText.getText().toString())) {
            dateText.setText(DateUtils2.formatDate(dates.get(0)));
        }
        dealVolumeAdapter.setItems(items);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_date_choice) {
            showDatePicker();
        }
    }

    private void showDatePicker() {
        if (CollectionUtils.isEmpty(dates)) {
            return;
        }
        // Labels keep the order of dates, so the dialog's which index maps straight back to
        // dates.get(which).
        String[] strings = new String[dates.size()];
        for (int index = 0; index < dates.size(); index++) {
            strings[index] = DateUtils2.formatDate(dates.get(index));
        }
        // The current selection is preselected; index 0 before any choice, matching the label set
        // in showData.
        DialogHelper.showSingleChoiceDialog(getActivity(), getResources().getString(R.string.GGXQ_SY_Chart_252_1002), strings, selectedDateIndex, (dialog, which) -> {
            selectedDateIndex = which;
            String date = dates.get(which);
            // A null entry still stores the index but leaves the label and the presenter's date
            // unchanged.
            if (date != null) {
                dateText.setText(DateUtils2.formatDate(date));
                ((OptionDealAnalysisPresenter) presenter).setDate(date);
            }
            dialog.dismiss();
        }, null, getResources().getString(R.string.Operate_Button_Prs_1003), null);
    }

    /**
     * EventBus delivers any posted String here between register in onCreate and unregister in
     * onDestroy. The string must parse as an int, or parseInt throws NumberFormatException.
     */
    @Subscribe
    public void loadWithCount(String strericsDealCount) {
        ((OptionDealAnalysisPresenter) presenter).setPeriod(Integer.parseInt(strericsDealCount));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy, while the fragment's state is still
        // intact.
        if (presenter != null) {
            ((OptionDealAnalysisPresenter) presenter).release();
        }
        try {
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener((OnRefreshListener) null);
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
            ((OptionDealAnalysisPresenter) presenter).refreshData();
        }
    }

    public void onLoadMore() {
    }

    /**
     * The handler holds only a weak reference to the fragment, so a pending delayed message does
     * not keep a destroyed fragment reachable.
     */
    private final RefreshHandler refreshHandler = new RefreshHandler(this);

    // Reloads the analysis every 10 seconds while the page is visible
    private static class RefreshHandler extends Handler {
        private final WeakReference<DealVolumeAnalysisFragment> fragmentRef;

        RefreshHandler(DealVolumeAnalysisFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            DealVolumeAnalysisFragment f = fragmentRef.get();
            // If the fragment has been collected or has no presenter, nothing is re-posted and the
            // reload chain stops.
            if(f != null && f.presenter != null){
                ((OptionDealAnalysisPresenter) f.presenter).loadData();
                // Re-arms the next reload 10 s later, until onUserInvisible removes it.
                sendEmptyMessageDelayed(10, 10 * 1000);
            }
        }
    }
}
