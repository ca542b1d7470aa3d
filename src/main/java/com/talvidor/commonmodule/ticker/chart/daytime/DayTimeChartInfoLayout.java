/*
 * Hosts an intraday chart panel that binds a ticker to a DayTimeChartPresenter, switches among the
 * chart types from getInitChartTypes, and shows the loading, chart, empty-message or error state
 * its base class asks for. bindTicker stores the quote strings and starts the first load with type
 * 101. showIndicatorDialog fills the static label row from those strings, and updateCrossInfo
 * swaps that row for the floating label view while a cross point is tracked, then restores it once
 * tracking ends. The choiceView drop-down and setMagicCurrentTabByType both move through the chart
 * types, with type changes passed to the presenter in onChartTypeSelected. Chart tips are placed
 * here and handed off in a ViewPositionEvent posted on the EventBus.
 */
package com.talvidor.commonmodule.ticker.chart.daytime;

import android.content.Context;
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
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout.ChartType;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper2;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.OneDayTabHelper;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.ticker.chart.trade.event.ViewPositionEvent;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.views.FMFloatingLabelView;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.networkapi.logging.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DayTimeChartInfoLayout extends NormalBaseChartLayout<DayTimeChartPresenter> {

    private LinearLayout contentLayout7;
    private FMFloatingLabelView floatingLabelView2;

    private TextView dateText;
    private TextView volText;
    private TextView closeText;
    private TextView changeText;
    private TextView avgText;

    private View mainLabelsLayout;
    private View choiceView;
    private RelativeLayout fmContentLayout;

    private String[] quoteStrings;

    private DropMenuV7Popup chartTypePopup;
    private TextView indicatorText;
    private PriceClickListener priceClickListener;

    public DayTimeChartInfoLayout(Context context) {
        super(context);
    }

    public DayTimeChartInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayTimeChartInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a new presenter from createPresenter on every call, not the one this layout already
     * holds.
     */
    protected BasePresenter openTickerDetail() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_daytime_super_portrait;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tradeErrorLayout = findViewById(R.id.rl_trade_error_layout);
        tradeErrorLayout.setOnClickListener(this);
        floatingLabelView2 = findViewById(R.id.chart_floating_label_view_daytime);
        floatingLabelView2.setColorInfo(new Integer[]{900});
        mainLabelsLayout = findViewById(R.id.layout_mainlabels);
        dateText = (TextView) findViewById(R.id.date);
        volText = (TextView) findViewById(R.id.vol_str);
        closeText = (TextView) findViewById(R.id.close_str);
        changeText = (TextView) findViewById(R.id.change_str);
        avgText = (TextView) findViewById(R.id.avg_str);

        contentLayout7 = (LinearLayout) findViewById(R.id.ll_content_show);
        fmContentLayout = (RelativeLayout) findViewById(R.id.fm_content);
        choiceView = findViewById(R.id.layout_choice);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        indicatorText = (TextView) findViewById(R.id.tv_indicator);

        final int maxWidth = DensityUtils.dpToPx(getContext(), 120.0F);
        final List<String> names = new ArrayList<>();
        // chartTypes may be set before initViews runs; getInitChartTypes is only the fallback when
        // it is still null.
        if (chartTypes == null) {
            chartTypes = getInitChartTypes();
        }
        // names follows chartTypes order, so popup rows line up with list positions; it is built
        // once here and captured by the click listener.
        for (ChartType chartType : chartTypes) {
            names.add(getContext().getString(chartType.resId));
        }

        if (choiceView != null) {
            choiceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is created on the first click and reused afterwards.
                    if (chartTypePopup == null)
                        chartTypePopup = new DropMenuV7Popup(getContext(), names, maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Highlights the row for the presenter's current type; findChartTypeIndex
                    // gives -1 when that type is not in the list.
                    chartTypePopup.setSelectedPosition(findChartTypeIndex(chartTypes, ((DayTimeChartPresenter) presenter).refreshBuySellTips()));
                    // A new listener replaces the previous one on every click.
                    chartTypePopup.setListener(new DropMenuV7Popup.DropMenuV7Listener() {
                        @Override
                        public void onDismiss(int index, String value) {
                            // The popup index is treated as one-based: index 1 selects
                            // chartTypes.get(0), OneDay, and index 6 selects Weekly.
                            int selectIndex = index - 1;
                            onChartTypeSelected(chartTypes.get(selectIndex).chartType);
                            indicatorText.setText(value);
                        }
                    });
                    // A second click while the popup is showing closes it; otherwise it opens 10dp
                    // to the left of choiceView.
                    if (!chartTypePopup.isShowing()) {
                        chartTypePopup.showAsDropDown(choiceView, -DensityUtils.dpToPx(getContext(), 10.0F), 0);
                    } else {
                        chartTypePopup.dismiss();
                    }
                }
            });

        }
    }

    public void bindTicker(TickerData ticker, long startTime, String[] quoteStrings) {
        super.setTickerEntry(ticker);
        this.quoteStrings = quoteStrings;
        indicatorHidden = true;
        // Runs before the guard below, so the tabs are set up even when the ticker or start time
        // is unusable.
        setupChartTabs(true);
        // With a null ticker or key, or a startTime of 0 or less, the presenter is never given a
        // ticker and no chart loads.
        if (ticker == null || ticker.tickerKey == null || startTime <= 0) return;
        ((DayTimeChartPresenter) presenter).setTickerWithFlags(ticker.tickerKey, false, false);
        ((DayTimeChartPresenter) presenter).setStartTime(startTime);
        // 101 is the one-day type; setMagicCurrentTabByType maps it to tab 0.
        onChartTypeSelected(101);
        setMagicCurrentTabByType(101);

        if (this.quoteStrings != null) {
            showIndicatorDialog();
        }
    }

    private void showIndicatorDialog() {
        // Does nothing for null or empty input, and also for one to five entries, because the
        // labels are only filled when there are at least six.
        if (quoteStrings == null || quoteStrings.length <= 0)
            return;
        if (quoteStrings.length > 5) {
            int closeTextColor;
            // The sign of entry 2 picks the color, and zero counts as a rise; the crypto flag
            // picks between the rise and fall palettes.
            boolean isRisk = NumberUtils.parseFloat(quoteStrings[2]) >= 0;
            if (isRisk) {
                closeTextColor = ChartSettings.getInstance().getRiseColor(tickerEntry.tickerKey.isCrypto());
            } else {
                closeTextColor = ChartSettings.getInstance().getFallColor(tickerEntry.tickerKey.isCrypto());
            }
            dateText.setText(quoteStrings[0]);
            closeText.setText(quoteStrings[1]);
            closeText.setTextColor(closeTextColor);
            // A change string longer than 8 characters pushes entry 3 onto a new line; for example
            // "+12.34567" (9 characters) gives "+12.34567\n" followed by entry 3, while "+1.23"
            // gets a space.
            String space = quoteStrings[2].length() > 8 ? "\n" : " ";
            changeText.setText(quoteStrings[2] + space + quoteStrings[3]);
            changeText.setTextColor(closeTextColor);
            // Showing the static labels hides the floating label view that updateCrossInfo shows
            // during tracking.
            floatingLabelView2.setVisibility(View.GONE);
            mainLabelsLayout.setVisibility(View.VISIBLE);

            avgText.setTextColor(ChartSettings.getInstance().getThemeColors().averageLineColor.value);
            avgText.setText(quoteStrings[4]);
            volText.setText(quoteStrings[5]);
        }
    }

    @Override
    protected void onChartTypeSelected(int type) {
        // Returns early when the type already matches refreshBuySellTips(), which this class
        // treats as the current chart type, so choosing the same type again does not reload.
        if (type == ((DayTimeChartPresenter) presenter).refreshBuySellTips()) {
            return;
        }
        ((DayTimeChartPresenter) presenter).loadChart(type, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_trade_error_layout) {
            // Shows the loading state before retryLoad so the error layout is gone while the retry
            // runs.
            showChartLoading(chartContent, loadingLayout);
            ((DayTimeChartPresenter) presenter).retryLoad();
        }
    }

    public void setIndicatorIsShow(boolean isShow) {
        ((DayTimeChartPresenter) presenter).setShowTradeMarks(isShow);
    }

    public void onShowChartTip(ChartExport chartExport, int width, int height) {
        View tipView = ChartTipHelper2.createTipView(chartExport, getContext());
        if (tipView == null) return;
        MPPointF bubbleInstance = chartExport.getTipsPoint();
        tipView.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tipViewHeight = tipView.getMeasuredHeight();
        int tipViewWidth = tipView.getMeasuredWidth();

        int constValue = (int) ChartUtils.dpToPx(17.0F);
        int statusBarHeight = StatusBarUtils.getStatusBarHeightPx(getContext());
        int toolbarButtonHeight = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48);
        float moveHeight = ChartUtils.dpToPxExact(7.0F);

        // When the export has no tips point, the passed width and height are used as the anchor
        // instead.
        int xPosition = bubbleInstance == null ? width : (int) bubbleInstance.x;
        int yPosition = bubbleInstance == null ? height : (int) bubbleInstance.y;

        // The tip is centered on x and clamped to [0, getRight()]: with a 200px tip and getRight()
        // of 1080, x=1050 gives left 880, x=50 gives left 0, and x=500 gives left 400.
        int dim = tipViewWidth / 2;
        int lenWidth = this.getRight();
        // The tip sits 17dp above the anchor, and the vertical position is not clamped.
        int top = yPosition - constValue;
        float left;
        if (xPosition + dim > lenWidth) {
            left = lenWidth - tipViewWidth;
        } else if ((xPosition - dim) < 0) {
            left = 0;
        } else {
            left = xPosition - dim;
        }
        // The tip is not added to this view; whoever receives the ViewPositionEvent places it.
        ViewPositionEvent event = new ViewPositionEvent(tipView, (int) left, top);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void showChartContent(ChartContentLayout chartContent, LoadingLayout loadingLayout) {
        contentLayout7.setVisibility(View.VISIBLE);
        tradeErrorLayout.setVisibility(View.GONE);
        if (contentLayout7.getVisibility() == View.VISIBLE) {
            // hideAll is deferred through TaskExecutor.post instead of being run inline.
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.hideAll();
                }
            });
        }
    }

    @Override
    protected void showChartLoading(ChartContentLayout chartContent, LoadingLayout loadingLayout) {
        contentLayout7.setVisibility(View.GONE);
        // The chart content is hidden while loading, and the error layout is hidden so the two
        // never show together.
        loadingLayout.showLoading();
        tradeErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showChartData(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float zoom) {
        chartContent.setZoom(zoom);
        contentLayout7.setVisibility(View.VISIBLE);
        loadingLayout.hideAll();
        tradeErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showNoData(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float zoom) {
        contentLayout7.setVisibility(View.VISIBLE);
        chartContent.setZoom(zoom);
        loadingLayout.setVisibility(View.GONE);
        // Empty data shows the chart area with the retry layout, whose click goes back through
        // onClick to retryLoad.
        tradeErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showChartOnly(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float zoom) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.hideEmptyIcon();
        loadingLayout.clearBackgrounds();
        // The chart stays visible under an empty-state message that has no icon and no background.
        loadingLayout.showEmptyMessage((CharSequence) getContext().getString(R.string.JY_ZHZB_YK_1099));
        contentLayout7.setVisibility(View.VISIBLE);
        chartContent.setZoom(zoom);
        tradeErrorLayout.setVisibility(View.GONE);
    }

    protected DayTimeChartPresenter createPresenter() {
        return new DayTimeChartPresenter();
    }

    @Override
    protected List<ChartType> getInitChartTypes() {
        // The order matters: list positions are used for the popup rows, for findChartTypeIndex
        // and for the tab index in setMagicCurrentTabByType.
        List<ChartType> chartTypes = new ArrayList<>();
        chartTypes.add(ChartType.OneDay);
        chartTypes.add(ChartType.FiveDay);
        chartTypes.add(ChartType.Minute);
        chartTypes.add(ChartType.FIVE_Minute);
        chartTypes.add(ChartType.Daily);
        chartTypes.add(ChartType.Weekly);
        return chartTypes;
    }

    /**
     * 显示当前图表类型的名称
     */
    public void updateSelectedChartTitle() {
        // getSelectText returns 0 when the current type is not in chartTypes, and the guard then
        // leaves the text unchanged.
        if (indicatorText != null && getSelectText() > 0) {
            indicatorText.setText(getSelectText());
        }
    }

    private int getSelectText() {
        for (int index = 0; index < chartTypes.size(); index++) {
            if (chartTypes.get(index).chartType == ((DayTimeChartPresenter) presenter).refreshBuySellTips()) {
                return chartTypes.get(index).resId;
            }
        }
        return 0;
    }

    /**
     * Returns the position of the first entry with this type code, or -1 when there is none.
     */
    protected int findChartTypeIndex(List<ChartType> chartTypes, int type) {
        for (int index = 0; index < chartTypes.size(); index++) {
            if (chartTypes.get(index).chartType == type) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 通过类型切换选中的tab
     */
    public void setMagicCurrentTabByType(int chartType) {
        // Stored even when no tab below matches the type.
        selectedChartType = chartType;
        // The three one-day codes 101, 103 and 104 all select tab 0, which leaves the choice among
        // them to the one-day tab helper.
        if (chartType == 101) {
            tabLayout.selectTab(0);
        } else if (chartType == 103) {
            tabLayout.selectTab(0);
        } else if (chartType == 104) {
            tabLayout.selectTab(0);
        } else {
            if (chartTypes != null) {
                // Stops at the first match and also updates the indicator label; when nothing
                // matches, the tab and label are left as they were.
                for (int i = 0; i < chartTypes.size(); i++) {
                    if (chartTypes.get(i).chartType == chartType) {
                        tabLayout.selectTab(i);
                        indicatorText.setText(chartTypes.get(i).resId);
                        return;
                    }
                }
            } else if (minutePopupWidget != null && minutePopupWidget.isValidInterval(chartType)) {
                tabLayout.selectTab(6);
                minutePopupWidget.selectTab(chartType);
            }
        }
    }

    @Override
    protected void showOneDayDialog(OneDayTabHelper tabHelper, View tabLayout) {
        // The popup is at least 100dp wide, or as wide as the tab root if that is wider.
        int width = (int) Math.max(ChartUtils.dpToPx(100.0F), tabHelper.rootLayout.getWidth());
        if (oneDayPopupWindow == null) {
            oneDayPopupWindow = tabHelper.buildPopupWindow(width);
        } else {
            oneDayPopupWindow.setWidth(width);
        }
        try {
            // A popup that is already showing is closed first, so it reopens with the new width at
            // the anchor.
            if (oneDayPopupWindow.isShowing()) {
                oneDayPopupWindow.dismiss();
            }
            oneDayPopupWindow.showAsDropDown(tabLayout, ScreenUtils.dpToPx(tabLayout.getContext(), 5.0F), getPopupYOffset(tabLayout, false));
        } catch (Exception e) {
            Logger2.logError("TradeMagicChartInfoLayout", e.getMessage());
        }
    }

    @Override
    protected int getChartName() {
        return 1;
    }

    @Override
    public void switchChartType(int secAxisStep) {

    }

    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    public void setOrderActionListener(DayTimeChartPresenter.ChartActionListener chartListener) {
        ((DayTimeChartPresenter) presenter).setChartListener(chartListener);
    }

    public void updateCrossInfo(TouchTrackingData touch) {
        if (touch != null && touch.getCrossPoint() != null) {
            mainLabelsLayout.setVisibility(View.GONE);
            floatingLabelView2.setVisibility(View.VISIBLE);

            // Column 3 of the first row is blanked only when that row has at least five entries;
            // this changes the array owned by touch.
            if (touch.getMainTopLabels().length > 0 && touch.getMainTopLabels()[0].length > 4) {
                touch.getMainTopLabels()[0][3] = "";
            }

            floatingLabelView2.setData(
                    touch.getMainTopLabels(),
                    touch.isEnabled(),
                    touch.getCrossPoint().x,
                    tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto()
            );
        } else {
            // Restores the static labels, but only when quoteStrings has at least six entries;
            // otherwise the floating view stays visible and the main labels stay hidden.
            showIndicatorDialog();
        }
    }
}
