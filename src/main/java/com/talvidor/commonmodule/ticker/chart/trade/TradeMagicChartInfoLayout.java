/*
 * Portrait trade chart view that lets the user pick a chart interval from tabs or a drop-down
 * popup. It forwards those choices, ticker data and live quotes to a TradeMagicChartPresenter. The
 * presenter's refreshBuySellTips() result is compared against chart type codes throughout, as the
 * chart type currently shown. The base class drives the show* overrides, which switch between
 * loading, data, empty and error states by toggling contentLayout8, the loading layout and
 * tradeErrorLayout. showMarkerView places a tip view and posts it on the default EventBus as a
 * ViewPositionEvent.
 */
package com.talvidor.commonmodule.ticker.chart.trade;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.overlay.DropMenuV7Popup;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper2;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.OneDayTabHelper;
import com.talvidor.commonmodule.ticker.chart.trade.event.ViewPositionEvent;
import com.talvidor.commonmodule.ticker.chart.trade.presenter.TradeMagicChartPresenter;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.networkapi.logging.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TradeMagicChartInfoLayout extends NormalBaseChartLayout<TradeMagicChartPresenter> {
    /**
     * Chart content area whose visibility every show* override sets.
     */
    private LinearLayout contentLayout8;
    /**
     * Holder whose height setContentHeight switches between two dimension resources.
     */
    private RelativeLayout contentContainer;
    /**
     * Tap target that toggles the chart type popup, and the anchor that popup drops down from.
     */
    private View choiceLayout;
    /**
     * Shows the label of the selected chart type.
     */
    private TextView indicatorText;
    /**
     * Created lazily on the first tap and then reused, so its titles stay those built in
     * initViews.
     */
    private DropMenuV7Popup chartTypePopup;

    @Override
    protected TradeMagicChartPresenter createPresenter() {
        return openTickerDetail();
    }

    public TradeMagicChartInfoLayout(Context context) {
        super(context);
    }

    public TradeMagicChartInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeMagicChartInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registering this class as the click listener is what makes a tap on the error layout
        // reach the retry branch in onClick.
        tradeErrorLayout = findViewById(R.id.rl_trade_error_layout);
        tradeErrorLayout.setOnClickListener(this);
        contentLayout8 = findViewById(R.id.ll_content_show);
        contentContainer = findViewById(R.id.fm_content);
        choiceLayout = findViewById(R.id.layout_choice);
        magicIndicator = findViewById(R.id.magic_indicator);
        indicatorText = findViewById(R.id.tv_indicator);

        int width = DensityUtils.dpToPx(getContext(), 120f);
        List<String> titleList = new ArrayList<>();
        // Falls back to the six default types from getInitChartTypes, so the title list below and
        // later index lookups always have entries.
        if (chartTypes == null) {
            chartTypes = getInitChartTypes();
        }
        // Titles follow the order of chartTypes, so popup entries and chartTypes indices line up
        // one to one.
        for (MiniBaseChartLayout.ChartType e :  chartTypes) {
            titleList.add(getContext().getString(e.resId));
        }

        // The layout may not contain this view, in which case no popup can be opened.
        if (choiceLayout != null) {
            choiceLayout.setOnClickListener(view -> showChartTypePopup(titleList, width, view));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_super_portrait;
    }

    private void showChartTypePopup(List<String> titleList, int width, View view) {
        if (chartTypePopup == null) {
            chartTypePopup = new DropMenuV7Popup(getContext(), titleList, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Marks the entry whose chart type equals the presenter's current type; indexOfChartType
        // gives -1 when none matches.
        chartTypePopup.setSelectedPosition(indexOfChartType(chartTypes, ((TradeMagicChartPresenter)presenter).refreshBuySellTips()));
        // The listener is set again on every tap, replacing the previous one.
        chartTypePopup.setListener((rtPosition, rtContent) -> {
            onChartTypeSelected(rtPosition, rtContent);
        });

        // Acts as a toggle: a tap shows the popup 10dp left of the anchor, and a tap while it is
        // open dismisses it.
        if (!chartTypePopup.isShowing()) {
            chartTypePopup.showAsDropDown(choiceLayout, -DensityUtils.dpToPx(getContext(), 10f), 0);
        } else {
            chartTypePopup.dismiss();
        }
    }

    private void onChartTypeSelected(int rtPosition, String rtContent) {
        // rtPosition is treated as one-based here: position 1 selects chartTypes.get(0), which is
        // OneDayTrade with the default list.
        onChartTypeSelected(chartTypes.get(rtPosition-1).chartType);
        indicatorText.setText(rtContent);
    }

    /**
     * Applies a new ticker. It stores the entry and rebuilds the tabs. When a ticker key exists,
     * it hands the key to the presenter, then restores the stored time range through
     * onChartTypeSelected and moves the tab to match.
     */
    public void loadTicker(TickerData tickerData, boolean showPrePost) {
        super.setTickerEntry(tickerData);
        setupChartTabs(true);
        if (null != tickerData && null != tickerData.tickerKey) {
            ((TradeMagicChartPresenter) presenter).setTickerWithFlags(tickerData.tickerKey, false, showPrePost);
            final int chartType = com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils.loadTradeMagicTimeRange();
            onChartTypeSelected(chartType);
            setMagicCurrentTabByType(chartType);
        }

    }

    /**
     * 价格报价数据
     */
    public void onQuoteUpdate(TickerQuote quote) {

        // Quotes are dropped when they belong to another ticker id, have no trade time, or have an
        // empty close price. Only a quote for the shown ticker with both fields set reaches the
        // presenter.
        if (quote != null && tickerEntry != null && tickerEntry.tickerKey != null) {
            if (!TextUtils.equals(quote.getTickerId(), tickerEntry.tickerKey.tickerId)) {
                return;
            }
            if (quote.getTradeTime() == null || TextUtils.isEmpty(quote.getClose())) {
                return;
            }
            ((TradeMagicChartPresenter) presenter).onQuoteUpdated(quote);
        }

    }


    /**
     * Does nothing when the requested type equals the presenter's current one, so re-selecting the
     * same interval does not trigger setChartInterval again.
     */
    @Override
    protected void onChartTypeSelected(int chartType) {
        if (chartType == ((TradeMagicChartPresenter)presenter).refreshBuySellTips()) {
            return;
        }
        ((TradeMagicChartPresenter) presenter).setChartInterval(chartType, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // Retry from the error state: loading is shown first, hiding content and error views, and
        // then the presenter reloads.
        if (vId == R.id.rl_trade_error_layout) {
            showChartLoading(chartContent, loadingLayout);
            ((TradeMagicChartPresenter) presenter).retryLoad();
        }
    }


    /**
     * Casts and calls without a null check, so the presenter must already exist.
     */
    public void setIndicatorIsShow(boolean show) {
        ((TradeMagicChartPresenter) presenter).setIndicatorEnabled(show);
    }

    public void setContentHeight(boolean isLandscape) {
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        // Landscape uses the dd240 dimension and portrait uses dd180.
        if (isLandscape) {
            layoutParams.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd240);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd180);
        }
        contentContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void switchChartType(int interval) {
    }


    /**
     * Builds a tip view for the chart's tip point and posts it with a left/top position. Nothing
     * is posted when ChartTipHelper2 returns no view.
     */
    public void showMarkerView(ChartExport chartExport, int minX, int minY) {
        final View tipView = ChartTipHelper2.createTipView(chartExport, getContext());
        if (null == tipView) {
            return;
        }
        final MPPointF valuePoint = chartExport.getTipsPoint();

        // Measuring with UNSPECIFIED specs gives the view's natural width before it is placed
        // anywhere.
        tipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tipViewWidth = tipView.getMeasuredWidth();

        int heightOffset = (int) ChartUtils.dpToPx(17f);

        // Without a tip point, x falls back to minX and top becomes 0.
        int tapPointX = valuePoint != null ? (int) valuePoint.x : minX;
        int halfWidth = tipViewWidth / 2;
        int maxRight = getRight();
        // Lifts the tip 17dp above the value point.
        int top = valuePoint != null ? ((int)valuePoint.y - heightOffset) : 0;
        // Centres the tip on the tap x, clamped to the layout edges. With width 200, right edge
        // 1000: x=950 gives 950+100>1000, so left=800; x=50 gives max(-50,0)=0; x=500 gives 400.
        int left = tapPointX + halfWidth > maxRight ? (maxRight - tipViewWidth) : Math.max((tapPointX - halfWidth), 0);

        EventBus.getDefault().post(new ViewPositionEvent(tipView, left, top));
    }

    @Override
    protected void showChartContent(ChartContentLayout contentLayout, LoadingLayout loadingLayout) {
        // Content becomes visible and the error view is hidden before the loading layout is
        // hidden.
        contentLayout8.setVisibility(View.VISIBLE);
        tradeErrorLayout.setVisibility(View.GONE);
        if (contentLayout8.getVisibility() == View.VISIBLE) {
            // The loading layout is hidden through TaskExecutor rather than directly in this call.
            TaskExecutor.execute(() -> hideLoadingLayout(loadingLayout));
        }
    }

    private static void hideLoadingLayout(LoadingLayout loadingLayout) {
        loadingLayout.hideAll();
    }

    @Override
    protected void showChartLoading(ChartContentLayout contentLayout, LoadingLayout loadingLayout) {
        contentLayout8.setVisibility(View.GONE);
        loadingLayout.showLoading();
        tradeErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showChartData(ChartContentLayout contentLayout, LoadingLayout loadingLayout, Float zoomTimes) {
        contentLayout.setZoom(zoomTimes);
        contentLayout8.setVisibility(View.VISIBLE);
        loadingLayout.hideAll();
        tradeErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showNoData(ChartContentLayout contentLayout, LoadingLayout loadingLayout, Float zoomTimes) {
        contentLayout8.setVisibility(View.VISIBLE);
        contentLayout.setZoom(zoomTimes);
        loadingLayout.setVisibility(View.GONE);
        tradeErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showChartOnly(ChartContentLayout contentLayout, LoadingLayout loadingLayout, Float zoomTimes) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.relayout();
        loadingLayout.showEmpty();
        loadingLayout.showEmptyMessage((CharSequence) getContext().getString(R.string.JY_ZHZB_YK_1099));
        contentLayout8.setVisibility(View.VISIBLE);
        contentLayout.setZoom(zoomTimes);
        tradeErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Factory hook used by createPresenter; subclasses override it to supply a different
     * presenter.
     */
    protected TradeMagicChartPresenter openTickerDetail() {
        return new TradeMagicChartPresenter();
    }


    @Override
    protected int getChartName() {
        return 0;
    }

    public void showIndicatorDialog() {
        //to do nothing
    }

    @Override
    protected List<MiniBaseChartLayout.ChartType> getInitChartTypes() {
        List<MiniBaseChartLayout.ChartType> chartTypes = new ArrayList<>();
        chartTypes.add(MiniBaseChartLayout.ChartType.OneDayTrade);
        chartTypes.add(MiniBaseChartLayout.ChartType.FiveDay);
        chartTypes.add(MiniBaseChartLayout.ChartType.Minute);
        chartTypes.add(MiniBaseChartLayout.ChartType.FIVE_Minute);
        chartTypes.add(MiniBaseChartLayout.ChartType.Daily);
        chartTypes.add(MiniBaseChartLayout.ChartType.Weekly);
        return chartTypes;
    }

    /**
     * getSelectText returns 0 when no chart type matches the presenter's current type, and in that
     * case the text is left unchanged.
     */
    public void updateIndicatorText() {
        if (indicatorText != null && getSelectText() > 0) {
            indicatorText.setText(getSelectText());
        }
    }

    /**
     * Returns the label resource id of the entry whose chart type equals the presenter's current
     * type, or 0 when none matches.
     */
    private int getSelectText() {
        for (int i = 0; i < chartTypes.size(); i++) {
            if (chartTypes.get(i).chartType == ((TradeMagicChartPresenter)presenter).refreshBuySellTips()) {
                return chartTypes.get(i).resId;
            }
        }
        return 0;
    }

    /**
     * Linear scan that returns the first matching index, or -1 when the type is absent.
     */
    protected int indexOfChartType(List<MiniBaseChartLayout.ChartType> chartTypes, int chartType) {
        int index = 0;
        for (; index < chartTypes.size(); index++) {
            if (chartTypes.get(index).chartType == chartType) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Records the type even when no tab layout exists yet, so the selection is kept for later.
     */
    public void setMagicCurrentTabByType(int chartType) {
        selectedChartType = chartType;
        if (tabLayout == null) {
            return;
        }
        // Codes 101, 103 and 104 all select tab 0 without touching the indicator text.
        if (chartType == 103 || chartType == 104 || chartType == 101) {
            tabLayout.selectTab(0);
        } else {
            // With chartTypes set, a type not in the list selects no tab. The minute popup
            // fallback, which selects tab 6 and then the interval, runs only when chartTypes is
            // null.
            if (chartTypes != null) {
                for (int i = 0; i < chartTypes.size(); i++) {
                    if (chartTypes.get(i).chartType == chartType) {
                        tabLayout.selectTab(i);
                        indicatorText.setText(chartTypes.get(i).resId);
                        break;
                    }
                }
            } else if (minutePopupWidget != null && minutePopupWidget.isValidInterval(chartType)) {
                tabLayout.selectTab(6);
                minutePopupWidget.selectTab(chartType);
            }
        }
    }

    @Override
    protected void showOneDayDialog(OneDayTabHelper oneDayTabHelper, View button) {
        // Popup width is the larger of 100dp and the tab helper's root width. An existing popup is
        // reused with that width updated.
        int popupW = (int) Math.max(ChartUtils.dpToPx(100f), oneDayTabHelper.rootLayout.getWidth());
        if (oneDayPopupWindow == null) {
            oneDayPopupWindow = oneDayTabHelper.buildPopupWindow(popupW);
        } else {
            oneDayPopupWindow.setWidth(popupW);
        }
        // A showing popup is dismissed and shown again at the new anchor. Any exception from
        // showing is logged with its message instead of propagating.
        try {
            if (oneDayPopupWindow.isShowing()) {
                oneDayPopupWindow.dismiss();
            }
            oneDayPopupWindow.showAsDropDown(button, ScreenUtils.dpToPx(button.getContext(), 5.0F), getPopupYOffset(button, false));
        } catch (Exception e) {
            Logger2.error("TradeMagicChartInfoLayout", e.getMessage());
        }
    }

    /**
     * Hands the order callback straight to the presenter, which must already exist.
     */
    public void setOrderActionListener(TradeMagicChartPresenter.PresenterCallback listener) {
        ((TradeMagicChartPresenter) presenter).setCallback(listener);
    }
}
