/*
 * A market list card that shows a money-flow chart for one region. setData keeps the view model,
 * asks the presenter to load the chart for its regionId and sets the card title. The presenter
 * reports back through the IView methods: setChartState switches between chart, loading and empty
 * views, bindChartModel fills the legend, and the clean-time methods drive a countdown row.
 * setData relies on onInitialized having run first, since that is where the presenter is created
 * and the child views are found.
 */
package com.talvidor.marketmodule.list.view.moneyflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.financechats.v3.chart.moneyflow.MarketMoneyFlowChartView;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.base.CardActionListener;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;
import com.talvidor.marketmodule.list.viewmodel.RegionRefreshViewModel;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.HashMap;
import java.util.Set;

public class ItemMoneyFlowChartView extends ItemBaseViewWithTitle implements ItemView<RegionRefreshViewModel>, CardActionListener
        , MarketMoneyFlowChartPresenter.IView, SkinChangeListener {

    private MarketMoneyFlowChartView chartView;
    private LoadingLayout loadingLayout;
    private TextView emptyText;
    private LinearLayout headerTitleLayout;

    private View countDownRoot;
    private TextView countDownTime;
    private RegionRefreshViewModel viewModel;

    private MarketMoneyFlowChartPresenter presenter;

    public ItemMoneyFlowChartView(Context context) {
        super(context);
    }

    public ItemMoneyFlowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemMoneyFlowChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitialized() {
        chartView = findViewById(R.id.details_line_chart);
        loadingLayout = findViewById(R.id.loadingLayout);
        emptyText = findViewById(R.id.details_chart_empty_text);
        headerTitleLayout = findViewById(R.id.market_money_flow_chart_header_title);

        countDownRoot = findViewById(R.id.market_open_count_down_root);
        countDownTime = findViewById(R.id.market_count_down_time);
        // Any state other than 0, 2 or 3 takes the loading branch, so the card shows a spinner
        // until the presenter reports. This call must follow the findViewById lookups because
        // every branch touches those views.
        setChartState(1);
        presenter=new MarketMoneyFlowChartPresenter();
        presenter.attachView(this);
        contentLayout.setPadding(0, 0, 0, 0);
        setEnableMore(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_money_flow_chart;
    }

    @Override
    public void setData(RegionRefreshViewModel data) {
        viewModel = data;
        // Loading starts before the title is set, and the presenter is attached to this view by
        // now, so results arrive through bindChartModel and setChartState.
        presenter.loadChart(viewModel.regionId);
        setTitleText(context.getString(R.string.Trade_Analysis_Gain_1008), data.isTop);

    }

    /**
     * Filled from the first bound model's currency and never cleared here, so a later model with
     * another currency keeps the first symbol.
     */
    private String cachedTitle;

    @Override
    public void bindChartModel(MarketMoneyFlowChartModel model) {
        if (cachedTitle==null) {
            cachedTitle= CurrencyUtils.getCurrencySymbol(model.getCurrency());
        }

        // legend items are only built once
        boolean hasTitle = headerTitleLayout.getChildCount()>0;
        if(!hasTitle){
            HashMap<String, Integer> codeIndexMap = model.getCodeIndexMap();
            Set<String> codes = codeIndexMap.keySet();
            // One legend row per code, in HashMap key order rather than the order the model built
            // the map in.
            for (String code : codes) {
                View titleItem = View.inflate(getContext(), R.layout.money_flow_chart_title_item, null);
                RoundedImageView colorView = titleItem.findViewById(R.id.money_flow_title_color);
                TextView valueTxt = titleItem.findViewById(R.id.money_flow_title_name);

                // The map value is used directly as a color int for the swatch.
                colorView.setBackgroundColor(codeIndexMap.get(code));
                valueTxt.setText(code);

                headerTitleLayout.addView(titleItem);
            }
        }

    }

    /**
     * 0 shows the chart, 3 and 2 hide it and show the empty text with different messages, and any
     * other value shows loading.
     */
    @Override
    public void setChartState(int state) {
        Logger2.log("chart", "status:" + state);
        if (state == 0) {
            chartView.setVisibility(VISIBLE);
            loadingLayout.setVisibility(GONE);
            // Hiding the layout alone would leave its inner loading indicator in its last state,
            // so hideAll resets it too.
            loadingLayout.hideAll();
            emptyText.setVisibility(GONE);
        } else if (state == 3) {
            //无有效数据
            emptyText.setText(R.string.SC_Rank_411_1070);
            chartView.setVisibility(GONE);
            loadingLayout.setVisibility(GONE);
            loadingLayout.hideAll();
            emptyText.setVisibility(VISIBLE);
        } else if (state == 2) {
            chartView.setVisibility(GONE);
            loadingLayout.setVisibility(GONE);
            loadingLayout.hideAll();
            emptyText.setVisibility(VISIBLE);
            emptyText.setText(R.string.Android_market_no_chart_data);
        } else {
            chartView.setVisibility(GONE);
            loadingLayout.setVisibility(VISIBLE);
            loadingLayout.showLoading();
            emptyText.setVisibility(GONE);
        }
    }

    @Override
    public void setCleanTimeValue(String value) {
        countDownTime.setText(value);
    }

    @Override
    public void setCleanTimeVisible(boolean visible) {
        if (visible) {
            countDownRoot.setVisibility(VISIBLE);
        } else {
            countDownRoot.setVisibility(GONE);
        }
    }

    @Override
    public MarketMoneyFlowChartView getChartView() {
        return chartView;
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void onSkinChanged(int skinType) {
        chartView.applySkin();
        // The null check covers a skin change delivered before onInitialized has created the
        // presenter.
        if(presenter!=null){
            presenter.attachView(this);
        }
    }

    @Override
    public void onPrimaryAction() {
        // The card's primary action restarts the presenter's chart refresh for the region loaded
        // in setData.
        presenter.refreshChart();
    }

    @Override
    public void onSecondaryAction() {
        // The secondary action stops that refresh, so the two actions pair as start and stop.
        presenter.stopRefresh();
    }
}
