/*
 * Hosts a ticker chart screen. It inflates a layout that holds the chart content view, the
 * loading, error and delay overlays and an optional trade-order overlay, and it builds a
 * UsChartPresenter during construction. The presenter pushes results back through public methods
 * such as setLoadState, showChart, showChartDeferred and showCompareChart. User actions go the
 * other way to the presenter: retry taps, indicator popups, alert creation and the day-time and
 * signal dialogs. Alert creation and alert confirmation share the hkPermissionBlocked and
 * hkDeviceSwitched flags, which can send the flow to subscription dialogs instead of the
 * presenter. loadTicker must run before the loading state reads the cache, because that path
 * dereferences tickerKey.
 */
package com.talvidor.ticker.chart.fullschart.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.share.chart.BuySellListDialog;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper2;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.ChartEventListener;
import com.talvidor.commonmodule.ticker.chart.common.dialog.DayTimeDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TcEventDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.widget.CreateAlertDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.widget.CreateAlertDialogFragmentLauncher;
import com.talvidor.commonmodule.ticker.chart.trade.indicator.IndicatorChoicePopup;
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderView;
import com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel.ChartTradeOrderViewModel;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.model.ChartTradePosition;
import com.talvidor.commonmodule.trade.model.BracketOrder;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionQuickTradeViewModel;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.SelectedOptionPosition;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.minichart.chart.MiniChartBase;
import com.talvidor.financechats.chart.minichart.chart.MiniChartGestureHandler;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.financechats.chart.viewmodel.ShareChartConfigData;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.listener.ChartVisibleListener;
import com.talvidor.financechats.uschart.callback.ChartOperation;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.financechats.uschart.view.UsMainChartGroupView;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.event.ChartViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Also serves as the popup's setting-click listener and as the mini-chart gesture handler. Touches
 * and redraws go to the trade-order overlay, and point mapping goes to the presenter.
 */
public class UsChartContainerLayout extends FrameLayout implements IndicatorChoicePopup.OnSettingClickListener, MiniChartGestureHandler {

    private ChartContentLayout chartContentLayout;
    private LoadingLayout loadingLayout;
    private View loadingView;
    private TextView delayText;
    private LinearLayout delayLayout;
    private LinearLayout chartDelayLayout;

    private TextView errorText;

    /**
     * Created in initViews, so it is non-null once any constructor returns. releasePresenter
     * releases it on detach but leaves the field set.
     */
    private UsChartPresenter presenter;

    /**
     * Null until loadTicker runs. Crypto checks and alert flows guard against null, but
     * setLoadState(1) on the non-legacy path reads tickerId directly.
     */
    private TickerKey tickerKey;

    /**
     * Built lazily by showBuySellList and set back to null by its dismiss listener, so each new
     * showing uses a fresh dialog.
     */
    private BuySellListDialog buySellListDialog;

    /**
     * May be null. initTradeOrderView clears it while the trade-order view model reports its price
     * unit as not loaded, so every use checks for null first.
     */
    protected ChartTradeOrderView tradeOrderView;

    public UsChartContainerLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public UsChartContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UsChartContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Finds the child views, sets up the trade-order overlay and then creates the presenter. The
     * retry listener is registered before the presenter exists, which is fine because it reads the
     * presenter only when tapped.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_us_chart_container, this);
        delayLayout = (LinearLayout) findViewById(R.id.ll_delay_layout);
        delayText = (TextView) findViewById(R.id.tv_chart_delay);
        chartDelayLayout = findViewById(R.id.ll_chart_delay_layout);

        chartContentLayout = findViewById(R.id.us_chart_chart_view);
        initTradeOrderView();
        errorText = findViewById(R.id.errorTextView);
        loadingLayout = findViewById(R.id.us_chart_loading);
        // Retry path: the view first switches to the loading state (which hides this text) and
        // then asks the presenter to fetch again.
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setLoadState(1);
                presenter.refresh();
            }
        });

        loadingView = loadingLayout.findViewById(com.talvidor.core.R.id.loading_view);
        // Color 0 is fully transparent, so the chart stays visible behind the spinner.
        loadingView.setBackgroundColor(0);

        createPresenter();

        // The subscribe button may be absent from the layout. When it is present, a tap opens
        // product details through the registered subscription service, and nothing happens if no
        // service is registered.
        TalvidorTextView tvSubscribe = findViewById(R.id.tv_subscribe);
        if(tvSubscribe != null){
            tvSubscribe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ISubscriptionService serviceInterface = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                    if(serviceInterface != null){
                        serviceInterface.showProductDetails(getContext(),"opra-derivative");
                    }
                }
            });
        }
    }

    /**
     * tickerKey is stored before the loading state is set, because state 1 uses its tickerId to
     * look up cached bars. tickerData must be non-null.
     */
    public void loadTicker(TickerData tickerData, float height, boolean isTransform) {
        tickerKey = tickerData.tickerKey;
        presenter.bindTicker(tickerData, height, isTransform);
        setLoadState(1);
    }

    public void setIsUsChartModel(boolean b) {
        presenter.setUsChartModel(b);
    }


    public void setBiaAskLayout(View view) {
        chartContentLayout.setMiddleLayout(view);
    }


    private void createPresenter() {
        presenter = new UsChartPresenter();
        presenter.attachView(this);
    }

    public void setPresenterView(View view) {
        if (this.presenter != null) {
            presenter.setPresenterView(view);
        }
    }

    /**
     * Only enables or disables touch on the chart; the chart's visibility is not changed.
     */
    public void setChartContentVisible(boolean visible) {
        if (chartContentLayout != null) {
            chartContentLayout.setTouchEnabled(visible);
        }
    }

    /**
     * Refreshes the chart view locally and then has the presenter reload the data. Each half is
     * skipped if its target is null.
     */
    public void refreshChart() {
        if (chartContentLayout != null) {
            chartContentLayout.refresh();
        }
        if (presenter != null) {
            presenter.reloadChart();
        }
    }

    public void showChartData(ChartState<ClassicChartViewModel> chart, List<ChartIndicator> indicators) {
        if (chartContentLayout != null) {
            chartContentLayout.setChartData(chart, indicators);
        }
    }

    /**
     * Closes both detail dialogs so they do not outlive the view, then releases the presenter.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissDayTimeDialog();
        dismissTcEventDialog();
        releasePresenter();
    }

    public void releasePresenter() {
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Each known state sets the chart, error text and both delay layouts. Values outside the
     * listed cases leave every view as it is. States 1, 2, 3 and 6 also clear the chart zoom.
     */
    public void setLoadState(int loadState) {
        LoadingLayout loadingLayout = this.loadingLayout;
        switch (loadState) {
            //加载中
            case 1:
                chartContentLayout.setVisibility(VISIBLE);
                // In legacy mode the spinner always shows. Otherwise it is skipped when the cache
                // already holds bars for this ticker, interval and count, so the cached chart
                // stays on screen while fresh data loads.
                if (BaseApplication.instance.isCnLegacy()) {
                    chartContentLayout.setZoom(null);
                    loadingLayout.showLoading();
                } else {
                    chartContentLayout.setZoom(null);
                    // 本地缓存有数据时不显示loading
                    if (KLineCache.getInstance().getKLines(tickerKey.tickerId, presenter.getInterval(), presenter.getCount()) != null) {
                        loadingLayout.hideAll();
                    } else {
                        loadingLayout.showLoading();
                    }
                }
                errorText.setVisibility(GONE);
                delayLayout.setVisibility(GONE);
                chartDelayLayout.setVisibility(GONE);
                break;
            //加载成功
            case 0:
                chartContentLayout.setVisibility(VISIBLE);
                loadingLayout.hideAll();
                delayLayout.setVisibility(GONE);
                chartDelayLayout.setVisibility(GONE);
                errorText.setVisibility(GONE);
                break;
            //无数据
            case 2:
                chartContentLayout.setZoom(null);
                chartContentLayout.setVisibility(VISIBLE);
                loadingLayout.hideEmptyIcon();
                loadingLayout.clearBackgrounds();
                loadingLayout.showEmptyMessage(getContext().getString(R.string.JY_ZHZB_YK_1099));
                delayLayout.setVisibility(GONE);
                chartDelayLayout.setVisibility(GONE);
                errorText.setVisibility(GONE);
                break;
            //网络错误
            case 5:
                errorText.setVisibility(VISIBLE);
                chartContentLayout.setVisibility(GONE);
                delayLayout.setVisibility(GONE);
                chartDelayLayout.setVisibility(GONE);
                errorText.setText(getContext().getString(R.string.Android_network_error));
                loadingLayout.setVisibility(GONE);
                break;
            //展示空数据
            case 3:
                chartContentLayout.setZoom(null);
                chartContentLayout.setVisibility(VISIBLE);
                delayLayout.setVisibility(GONE);
                chartDelayLayout.setVisibility(GONE);
                errorText.setVisibility(VISIBLE);
                errorText.setText(getContext().getString(R.string.Android_no_data_on_click_load));
                loadingLayout.setVisibility(GONE);
                break;
            //行情延迟
            case 6:
                loadingLayout.setVisibility(GONE);
                chartContentLayout.setZoom(null);
                chartContentLayout.setVisibility(VISIBLE);
                delayLayout.setVisibility(VISIBLE);
                chartDelayLayout.setVisibility(GONE);
                errorText.setVisibility(GONE);
                break;
            //图表延迟
            case 7:
                loadingLayout.setVisibility(GONE);
                chartContentLayout.setVisibility(VISIBLE);
                delayLayout.setVisibility(GONE);
                chartDelayLayout.setVisibility(VISIBLE);
                errorText.setVisibility(GONE);
                break;

        }
    }

    /**
     * The text changes only for a positive source delay; otherwise it keeps its previous value.
     * Showing the layout itself is left to setLoadState(6).
     */
    public void showDelayTime(DataLevelBean levelData) {
        if (delayText != null && levelData != null && levelData.data != null) {
            if (levelData.data.srcDelayTime > 0) {
                String delayTimeText = getResources().getString(R.string.GGXQ_SY_Status_213_1017, String.valueOf(levelData.data.srcDelayTime));
                delayText.setText(delayTimeText);
            }
        }
    }

    /**
     * True once the chart view has a touch index.
     */
    public boolean isChartReady() {
        return chartContentLayout.hasTouchIndex();
    }

    public ChartContentLayout getChartLayout() {
        return chartContentLayout;
    }


    public void setIndicatorEnabled(int indicatorType, boolean isShow) {
        presenter.setIndicatorEnabled(indicatorType, isShow, true);
    }


    /**
     * Non-positive values are ignored, so a zero height from layout never resets the zoom ratio.
     */
    public void setChartHeight(float max) {
        if (max > 0) {
            chartContentLayout.setZoomRatio(max);
        }
    }

    /**
     * The landscape flag is sent only when both width and height changed and neither width is
     * zero, which skips the first layout pass. For example, 1080x1920 to 1920x1080 sends landscape
     * true because 1920 > 1080. In legacy mode, every height change also feeds the new height to
     * setChartHeight.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && oldw != 0) {
            if (w != oldw) {
                if (h != oldh) {
                    boolean isLandscape = w > h;
                    presenter.setChartLandscape(isLandscape);
                }
            }
        }
        if (oldh != h && BaseApplication.instance.isCnLegacy()) {
            setChartHeight(h);
        }
    }

    public void reset() {
        chartContentLayout.reset();
    }

    public void setChartStyle(ChartData chartData, int mode) {
        chartContentLayout.initChart(chartData, mode);
    }

    /**
     * Posted to the chart view, so the state is applied on its next message-queue turn rather than
     * straight away.
     */
    public void showChartDeferred(ChartState<ClassicChartViewModel> chart) {
        if (chart == null) {
            Logger2.warn("UsChartContainerLayout", "show chart viewModel is null");
            return;
        }
        chartContentLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chart.getModel() != null) {
                        // One-time seeding: while the static KLineCache.enabled flag is false, the
                        // model takes the cache's min and max scale as its last matrix values. The
                        // flag is then set to true, so later charts skip this step. Any exception
                        // is printed and the state is not applied.
                        if (KLineCache.enabled == false) {
                            chart.getModel().setmLastChartMatrix(KLineCache.getInstance().getMinScale());
                            chart.getModel().setmLastChartMidx(KLineCache.getInstance().getMaxScale());
                            KLineCache.enabled = true;
                        }
                    }
                    chartContentLayout.setChartState(chart);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Unlike showChartDeferred, this applies the state at once and does no cache scale seeding.
     */
    public void showChart(ChartState<ClassicChartViewModel> chart) {
        if (chart == null || chartContentLayout == null) {
            Logger2.warn("UsChartContainerLayout", "show chart viewModel || mChartContentView is null");
            return;
        }
        chartContentLayout.setChartState(chart);
    }

    /**
     * Passes the indicator, the model and the current touch index to the chart, so only the range
     * of that indicator is redrawn.
     */
    public void showTickerChart(ChartIndicator chartData, ChartState chartState) {
        if (chartState == null) {
            Logger2.error("UsChartContainerLayout", "show chart viewModel is null");
            return;
        }
        chartContentLayout.applyIndexRange(chartData, chartState.getModel(), chartState.getTouchIndex());

    }

    /**
     * Both indicators are required; if either is missing, the call logs and returns without
     * touching the chart.
     */
    public void showCompareChart(ChartIndicator tickerChart, ChartIndicator compareData, ChartState<ClassicChartViewModel> chartState) {
        if (tickerChart == null || compareData == null) {
            Logger2.error("UsChartContainerLayout", "show chart viewModel is null");
            return;
        }
        chartContentLayout.applyCompareData(tickerChart, compareData, chartState.getModel(), chartState.getTouchIndex());
    }

    /**
     * Passes the indicator type to the chart's setMode.
     */
    public void removeIndicator(Integer indicatorType) {
        Logger2.error("UsChartContainerLayout", "removeChartAtIndicatorType:");
        chartContentLayout.setMode(indicatorType);
    }

    public void hidePkContent() {
        LinearLayout pkLayout = chartContentLayout.getPkContentLayout();
        if (pkLayout != null) {
            pkLayout.setVisibility(GONE);
        }
    }

    /**
     * Existing children are removed whenever the area is shown, so addPkView calls made afterwards
     * build its content from empty.
     */
    public void showPkContent() {
        LinearLayout pkLayout = chartContentLayout.getPkContentLayout();
        if (pkLayout != null) {
            pkLayout.setVisibility(VISIBLE);
            pkLayout.removeAllViews();
        }
    }

    public String getBuyTips() {
        return getContext().getResources().getString(R.string.SQ_NRCJ_YKFX_031);
    }

    public String getSellTips() {
        return getContext().getResources().getString(R.string.SQ_NRCJ_YKFX_032);
    }

    /**
     * Adds nothing when the chart has no compare area.
     */
    public void addPkView(View view) {
        LinearLayout pkLayout = chartContentLayout.getPkContentLayout();
        if (pkLayout != null) {
            pkLayout.addView(view);
        }
    }

    /**
     * Markers that are chart events are posted whole on the EventBus for the subscriber to handle.
     * Other markers get a tip view that is measured and positioned here and then posted with its
     * offsets.
     */
    public void showShareView(ChartExport initData, int x, int y) {
        if (initData == null) return;

        if (initData.getMarker() instanceof UsChartEvent) {
            EventBus.getDefault().post(new ChartViewHolder(initData));
            return;
        }

        View view = ChartTipHelper2.createTipView(initData, getContext());
        if (view == null) {
            return;
        }
        int offsetLeft = x - ((View) getParent()).getLeft();
        MPPointF anchor = initData.getTipsPoint();

        // Unspecified measure specs give the tip's natural size, which is needed before the
        // offsets can be worked out.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int height = view.getMeasuredHeight();
        final int width = view.getMeasuredWidth();
        final int off = (int) ChartUtils.dpToPx(17);

        // When the export carries a tips point, it replaces both the x and y passed in.
        if (anchor != null) {
            offsetLeft = ((int) anchor.x) - ((View) getParent()).getLeft();
        }
        if (anchor != null) {
            y = ((int) anchor.y);
        }
        final int halfWidth = width / 2;
        int right = getRight();
        int offsetTop;
        // The tip goes above the point when it fits there, and otherwise a half-gap below it. For
        // example, with height 120, off 51 and y 300, 171 < 300 gives offsetTop = 300 - 120 - 51 =
        // 129.
        if (height + off < y) {//上面放得下
            offsetTop = y - height - off;
        } else {
            offsetTop = y + off / 2;
        }

        // The tip is centered on the point and clamped at 0 on the left. For example, width 200 at
        // offsetLeft 50 gives max(50 - 100, 0) = 0. If its right half would pass getRight(), it is
        // right-aligned to right - width instead.
        if (offsetLeft + halfWidth > right) {//右侧放不下
            offsetLeft = right - width;
        } else {
            offsetLeft = Math.max(offsetLeft - halfWidth, 0);
        }
        EventBus.getDefault().post(new ChartViewHolder(view, offsetLeft, offsetTop));
    }

    public UsChartPresenter getChartPresenter() {
        return presenter;
    }

    public ChartOperation getPaintingHandlerListener() {
        return chartContentLayout;
    }

    /**
     * Lists the main indicators, using the crypto list when the ticker is crypto. A selection asks
     * the presenter to swap the type that was tapped for the chosen one. The popup is shifted left
     * by dd17 and down by dd10 from the touch point.
     */
    public void showIndicatorMenu(float x, float y, final int indicatorType) {
        List<Integer> indicators = ChartConfigManager.getInstance().getIndicatorIds(tickerKey != null && tickerKey.isCrypto());
        IndicatorChoicePopup indicatorPopupWindow = new IndicatorChoicePopup(getContext(), indicatorType, indicators, new IndicatorChoicePopup.OnIndicatorSelectedListener() {
            @Override
            public void onIndicatorSelected(int selectIndicatorType) {
                presenter.replaceIndicator(indicatorType, selectIndicatorType);
            }
        }, true);
        indicatorPopupWindow.setSettingListener(this);
        indicatorPopupWindow.showAtLocation(UsChartContainerLayout.this, Gravity.NO_GRAVITY, (int) x - getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd17), ((int) y + getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10)));
    }

    /**
     * Same flow as showIndicatorMenu, but it uses the sub-indicator list, replaces the given
     * indicator object, and places the popup dd10 to the right at the touch height.
     */
    public void showIndicatorPicker(float x, float y, final ChartIndicator indicator) {
        final int startIndicatorType = indicator.type;
        List<Integer> indicators = ChartConfigManager.getInstance().getSubIndicatorIds(tickerKey != null && tickerKey.isCrypto());
        IndicatorChoicePopup indicatorPopupWindow = new IndicatorChoicePopup(getContext(), startIndicatorType, indicators, new IndicatorChoicePopup.OnIndicatorSelectedListener() {
            @Override
            public void onIndicatorSelected(int selectIndicatorType) {
                presenter.replaceIndicator(indicator, selectIndicatorType);
            }
        }, false);
        indicatorPopupWindow.setSettingListener(this);
        indicatorPopupWindow.showAtLocation(UsChartContainerLayout.this, Gravity.NO_GRAVITY, (int) x + getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10), (int) y);
    }

    public void setDetailArrowVisible(boolean visible) {
        chartContentLayout.setDetailArrowVisible(visible);
    }

    public void setLocationShow(boolean show) {
        chartContentLayout.setLocationShow(show);
    }

    /** Takes the cross line (the highlighted bar) off the chart. */
    public void hideCrossLine() {
        BaseCombinedChartView chart = chartContentLayout.getCombinedChartView();
        if (chart != null) {
            chart.highlightValues(null);
        }
    }

    /** Closes the day-time and signal tips that a tap on the chart opened. */
    public void hideTips() {
        dismissDayTimeDialog();
        dismissTcEventDialog();
    }

    /** The margins of the previous (isLeft) or next ticker arrow over the main chart. */
    public void setArrowMargin(int marginLeft, int marginBottom, boolean isLeft) {
        // Does nothing when the chart content holds no main chart group view.
        UsMainChartGroupView group = EventDispatcher.findView(chartContentLayout, UsMainChartGroupView.class);
        if (group != null) {
            group.setArrowMargins(marginLeft, marginBottom, isLeft);
        }
    }

    /**
     * The arrow at the end of the list gets its "unclickable" image: it is dimmed and stops taking
     * taps.
     */
    public void setArrowImage(Drawable drawable, boolean isLeft) {
        UsMainChartGroupView group = EventDispatcher.findView(chartContentLayout, UsMainChartGroupView.class);
        if (group != null) {
            group.setArrowEnabled(0, isLeft);
        }
    }

    /**
     * Closes only the signal dialog, not the day-time dialog, and then tells the container
     * listener to refresh.
     */
    public void dismissOverlays() {
        dismissTcEventDialog();
        if(listener != null) {
            listener.onRefresh();
        }
    }

    public void setChartRange(int start, int end, boolean showOption) {
        chartContentLayout.setVisibleRange(start, end, showOption);
    }

    public void setChartFocus(int focusIndex, boolean isHighFrequent) {
        chartContentLayout.setHighlightIndex(focusIndex, isHighFrequent);
    }

    /**
     * Bottom padding shifts the loading overlay's content. The presenter is then asked to update
     * the layout to match.
     */
    public void setLoadViewHeight(int padding) {
        loadingLayout.setPadding(0, 0, 0, padding);
        presenter.updateLayout();
    }

    public CrossViewState getTouchIndex() {
        return chartContentLayout.getTouchIndex();
    }

    @Override
    public void onSettingClick() {
        JumpRouter.jump(getContext(), ActionCollection.optionTradeUrl(tickerKey != null && tickerKey.isCrypto()));
    }

    /**
     * Resolved when the field is initialized. Methods that need it look it up again if it is still
     * null.
     */
    private ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);

    public void showAlertDialog(String currentValue) {
        showCreateAlert(currentValue, currentValue);
    }

    /**
     * Passed to the signal detail dialog. An interval change clears the presenter's selected
     * signal, and a symbol change opens alert creation with the given symbol and ticker id.
     */
    private final ChartEventListener eventDetailListener = new ChartEventListener() {
        @Override
        public void onIntervalChanged(int interval) {
            getChartPresenter().setSelectedTcEvent(null);
        }

        @Override
        public void onSymbolChanged(String symbol, String tickerId) {
            showCreateAlert(symbol, tickerId);
        }

        @Override
        public void onRefresh() {

        }
    };

    /**
     * Recomputed by each showCreateAlert and showAlertConfirm call. It is true only when the
     * service exists, HK level-1 permission is missing, the ticker is on an HK exchange or region,
     * and its type is one of the two listed codes.
     */
    private boolean hkPermissionBlocked = false; //港股行情权限不足
    /**
     * Set only after a successful device switch. From then on it forces hkPermissionBlocked to
     * false for this view's lifetime.
     */
    private boolean hkDeviceSwitched = false;//是否港股权限提示中已经切换过一次设备

    /**
     * Closes both detail dialogs first and needs a loaded ticker. The permission flag is computed
     * here but not acted on yet: the dialog always opens, and onAlertCreated decides whether the
     * new alert reaches the presenter. Failures while building or showing the fragment, for
     * example when no fragment activity is found, are only logged.
     */
    private void showCreateAlert(String currentValue, String tickerId) {
        dismissDayTimeDialog();
        dismissTcEventDialog();
        if (tickerKey == null) {
            return;
        }
        if (subscriptionService == null) {
            subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        }
        hkPermissionBlocked = subscriptionService != null && !subscriptionService.hasHKLv1Permission()
                && (ColorUtils.isHkExchange(tickerKey.getExchangeCode()) || ColorUtils.isHkRegion(tickerKey.getRegionId()))
                && (String.valueOf(2).equals(tickerKey.getTickerType()) || String.valueOf(34).equals(tickerKey.getTickerType()));
        if (hkDeviceSwitched) {
            hkPermissionBlocked = false;
        }

        try {
            CreateAlertDialogFragment createAlertDialogFragment = CreateAlertDialogFragmentLauncher.newInstance(
                    currentValue, tickerId, tickerKey.getDisSymbol()
            );

            createAlertDialogFragment.setListener(this::onAlertCreated);

            createAlertDialogFragment.showByClassName(ContextKt.findFragmentActivity(getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            Logger2.error("showCreateAlertDialog：" + e.getMessage());
        }
    }

    /**
     * When permission is blocked, the user is sent to the subscription checks and the alert is
     * dropped; otherwise the presenter places it. Returns null as the Unit result the Kotlin
     * listener expects.
     */
    private Unit onAlertCreated(SingleAlertBean value) {
        if (hkPermissionBlocked) {
            checkHkSubscriptionDown();
        } else {
            presenter.placeAlert(value);
        }
        return null;
    }

    /**
     * Closes the day-time dialog first, so only one detail dialog shows at a time. The presenter
     * resolves the signal by its fid.
     */
    public void showTcEventDetail(String fid) {
        dismissDayTimeDialog();
        TcEventDetailDialogFragment.showTcEvent(
                getContext(),
                presenter.getTcEvent(fid),
                presenter.getTimeZone(),
                eventDetailListener
        );
    }

    public void dismissTcEventDialog() {
        TcEventDetailDialogFragment.dismissInstance();
    }

    private UsChartContainerListener listener;

    public void onChartTouched(UsChartData chartData) {
        if(listener != null) {
            listener.onChartTouched();
        }
    }

    /**
     * Written with the last positive position time passed to showDayTimeDetail.
     */
    private long lastDayTimeValue;

    public void dismissDayTimeDialog() {
        DayTimeDetailDialogFragment.dismissCurrent();
    }

    /**
     * Non-positive times are ignored. Otherwise the signal dialog is closed and the day-time
     * dialog opens with the presenter's last data time and ticker info.
     */
    public void showDayTimeDetail(long positionTime, long lastSelectTime, String[] tags) {
        if (positionTime > 0) {
            lastDayTimeValue = positionTime;
            dismissTcEventDialog();
            DayTimeDetailDialogFragment.show2(
                    getContext(),
                    positionTime,
                    lastSelectTime,
                    presenter.getLastDataTime(),
                    tags,
                    presenter.tickerInfo,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (chartContentLayout == null || presenter == null) {
                                return;
                            }
                            // On dismiss, the chart is paused and the presenter is told; nothing
                            // happens if either has already been cleared.
                            chartContentLayout.onPause();
                            presenter.onDayTimeDismissed();
                        }
                    },
                    new DayTimeDetailDialogFragment.DayChangeListener() {
                        @Override
                        public boolean tryMoveDay(boolean forward) {
                            if (chartContentLayout != null) {
                                // A result of 1 means the selection moved, so the presenter is
                                // notified. -1 means it could not move and false is returned. Any
                                // other value returns true with no notification. With no chart
                                // view, true is returned.
                                int ret = chartContentLayout.getSelectedIndex(forward);
                                if (ret == 1) {
                                    presenter.onDayMoved();
                                }

                                return ret != -1;
                            }
                            return true;
                        }
                    }
            );
        }
    }

    /**
     * A confirm dialog offering subscription appears only when neither an IP problem nor a device
     * problem was found and handled. Confirming opens the HK subscription details only if the
     * service has HK group data.
     */
    private void checkHkSubscriptionDown() {
        if (subscriptionService == null) {
            subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        }
        if (subscriptionService != null) {
            if (!hkSubscriptionDown()) {
                //如果ip和device均没有错误时，显示申请订阅弹窗
                DialogHelper.showConfirmDialog(getContext(), "", getContext().getString(R.string.GGXQ_SY_212_1071), getContext().getString(R.string.Operate_Button_Prs_1007), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (subscriptionService.hasHKGroupBean()) {
                            subscriptionService.showSubscriptionHKDetailDialog(ContextUtils.getActivity(UsChartContainerLayout.this.getContext()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * The IP check runs before the device check, and each match records its flag in AppSettings
     * and shows its own dialog. A device switch reported as successful sets hkDeviceSwitched. With
     * permission present, no match, or an exception, this returns false, which lets the caller
     * show the subscribe prompt.
     */
    private boolean hkSubscriptionDown() {
        try {
            if (!subscriptionService.hasHKLv1Permission()) {
                if (subscriptionService.hksIpDown()) {
                    AppSettings.getInstance().setHkIpDown(true, "HKG");
                    HkSubscriptionHelper.showDeviceDialog(getContext());
                    return true;
                } else if (subscriptionService.hkDidDown()) {
                    AppSettings.getInstance().setHkDeviceDown(true);
                    HkSubscriptionHelper.showDeviceSwitchDialog(getContext(), new ISubscriptionService.SwtichHkDeviceListener() {
                        @Override
                        public void onSwtichHkDevicet(boolean b) {
                            if (b == true) {
                                hkDeviceSwitched = true;
                            }
                        }
                    });
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Confirming updates the alert with the final flag false; nothing is sent when value or
     * floatValue is null. Cancel does nothing.
     */
    public void showConfirmDialog(SingleAlertBean value, Float floatValue, int secType) {
        String symbol = getContext().getString(R.string.GGXQ_Chart_311_2111);
        DialogHelper.showOptionDialog(ContextUtils.getActivity(getContext()), "", symbol, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (value != null && floatValue != null) {
                    presenter.updateAlert(value, floatValue, false);
                }
            }

            @Override
            public void onCancel() {

            }
        }, false);
    }

    /**
     * Applies the same permission gate as showCreateAlert, but here it blocks before any dialog: a
     * blocked user goes to the subscription checks and the method returns. value must be non-null.
     * A type of "above" picks one message string and any other type picks the other, filled with
     * the display symbol and the price formatted for secType.
     */
    public void showAlertConfirm(SingleAlertBean value, Float floatValue, int secType) {
        if (subscriptionService == null) {
            subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        }
        if (tickerKey == null) {
            return;
        }
        hkPermissionBlocked = subscriptionService != null && !subscriptionService.hasHKLv1Permission()
                && (ColorUtils.isHkExchange(tickerKey.getExchangeCode()) || ColorUtils.isHkRegion(tickerKey.getRegionId()))
                && (String.valueOf(2).equals(tickerKey.getTickerType()) || String.valueOf(34).equals(tickerKey.getTickerType()));
        if (hkDeviceSwitched) {
            hkPermissionBlocked = false;
        }
        if (hkPermissionBlocked) {
            checkHkSubscriptionDown();
            return;
        }
        final int symbol = "above".equals(value.getType()) ? R.string.Alert_Act_Chg_1022 : R.string.Alert_Act_Chg_1023;
        String message = getContext().getString(symbol, tickerKey.getDisSymbol(), NumberUtils.formatPrice(value.getValue(), secType));
        // The first callback is a no-op. The other two both call updateAlert and differ only in
        // the final flag: false through onAlertCancel and true through onAlertConfirm.
        AlertDialogKt.showAlertDialogWithCallbacks(
                getContext(),
                "",
                message,
                getContext().getString(R.string.GRZX_Profile_Phone_66_1012),
                getContext().getString(R.string.GRZX_Setting_611_1008),
                false,
                false,
                () -> UsChartContainerLayout.emptyResult(),
                (d) -> onAlertCancel(value, floatValue, d),
                (d) -> onAlertConfirm(value, floatValue, d));

    }

    private Unit onAlertCancel(SingleAlertBean value, Float floatValue, DialogInterface dialog) {
        presenter.updateAlert(value, floatValue, false);
        return null;
    }

    private Unit onAlertConfirm(SingleAlertBean value, Float floatValue, DialogInterface dialog) {
        presenter.updateAlert(value, floatValue, true);
        return null;
    }

    /**
     * Returns null as the Unit result for a Kotlin callback that has nothing to do.
     */
    private static Unit emptyResult() {
        return null;
    }

    /**
     * Both methods default to no-ops, so a listener overrides only the events it needs.
     */
    public interface UsChartContainerListener {
        default void onRefresh() {
        }

        default void onChartTouched() {
        }
    }

    public void setChartVisibleListener(ChartVisibleListener listener) {
        if (chartContentLayout == null) return;
        chartContentLayout.setChartVisibleListener(listener);
    }

    /**
     * Returns an empty config instead of null when there is no presenter.
     */
    public ShareChartConfigData getShareChartConfigData() {
        if (presenter == null) {
            return new ShareChartConfigData();
        }
        return presenter.buildShareConfig();
    }

    /**
     * Shows the dialog only when it is not already added, visible or being removed, and its data
     * is set only on that showing. A call while the dialog is open leaves its items unchanged. The
     * context must resolve to an AppCompatActivity.
     */
    public void showBuySellList(ChartExport event) {
        if (this.buySellListDialog == null) {
            this.buySellListDialog = new BuySellListDialog();
        }
        if (!this.buySellListDialog.isAdded() && !this.buySellListDialog.isVisible() && !this.buySellListDialog.isRemoving()) {
            AppCompatActivity activity = (AppCompatActivity) ContextUtils.getActivity(getContext());
            this.buySellListDialog.show(activity.getSupportFragmentManager(), "Buy_Sell_Share_list_Dialog");
            this.buySellListDialog.setData(event.getChartItems(), false);
        }
        if (this.buySellListDialog != null) {
            // Clearing the field on dismiss makes the next call build a new dialog, because a
            // dismissed fragment instance is not shown again here.
            this.buySellListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    buySellListDialog = null;
                }
            });
        }
    }


    /**
     * Closes both detail dialogs first. When quick trade is enabled, the tapped record becomes the
     * selected position; a null or false enabled value posts a close request instead. Nothing
     * happens without the view model.
     */
    public void quickTradeOrder(String recordId, boolean isValid) {
        dismissDayTimeDialog();
        dismissTcEventDialog();
        OptionQuickTradeViewModel optionTradeVM = OptionQuickTradeViewModel.Companion.from(getContext());
        if (optionTradeVM != null) {
            Boolean enable = optionTradeVM.getEnabledLiveData().getValue();
            if (enable != null && enable) {
                optionTradeVM.setSelectedPosition(new SelectedOptionPosition(recordId, isValid));
            } else {
                optionTradeVM.getCloseLiveData().setValue(true);
            }
        }
    }

    /**
     * Skipped while the overlay is absent. A single position is wrapped in a list, and a null
     * position gives a null list. The overlay's window y coordinate is passed along with the
     * orders.
     */
    public void updateTradeOrderData(@Nullable ChartTradePosition position, @Nullable List<ChartTradeOrder> orderList, @Nullable List<BracketOrder> adviseList, @Nullable List<PriceSection> priceSectionList) {
        if (tradeOrderView == null) {
            return;
        }
        List<ChartTradePosition> positionList = null;
        if (position != null) {
            positionList = new ArrayList<>();
            positionList.add(position);
        }

        int[] v = new int[2];
        tradeOrderView.getLocationInWindow(v);
        tradeOrderView.setOrders(positionList, orderList, adviseList, priceSectionList, v[1]);
    }

    protected MiniChartBase chartDelegate;

    public void setChartDelegate(MiniChartBase chart) {
        this.chartDelegate = chart;
    }

    /**
     * Links the overlay to the chart and adds a draw listener so the overlay redraws with each
     * chart frame. Every call adds another listener.
     */
    @Override
    public void setListener(MiniChartBase chart) {
        setChartDelegate(chart);
        if (tradeOrderView != null) {
            BaseCombinedChartView baseCombinedChartView = chart.getChart();
            tradeOrderView.setCombinedChart(baseCombinedChartView);
            baseCombinedChartView.addDrawListener(() -> invalidateTradeOrderView());
        }
    }

    private void invalidateTradeOrderView() {
        if (tradeOrderView != null) {
            tradeOrderView.invalidate();
        }
    }

    /**
     * The offsets are ignored; a scroll only redraws the overlay so it keeps up with the chart.
     */
    @Override
    public void scrollBy(float dx, float dy) {
        if (tradeOrderView != null) {
            tradeOrderView.invalidate();
        }
    }

    /**
     * Gestures are enabled only for option tickers and only when a presenter exists.
     */
    @Override
    public boolean isGestureEnabled() {
        return presenter != null && presenter.isOptionTicker();
    }

    /**
     * Every touch that reaches this container goes to the overlay, which decides whether to
     * consume it. Without an overlay, false is returned and the touch is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (tradeOrderView != null) {
            return tradeOrderView.handleTouchEvent(event);
        }
        return false;
    }

    public ChartTradeOrderView getChartTradeOrderView() {
        return tradeOrderView;
    }

    /**
     * Returns the point unchanged when there is no presenter.
     */
    @Override
    public MPPointD mapPoint(MPPointD point) {
        return presenter != null ? presenter.mapPoint(point) : point;
    }

    /**
     * Re-runs the overlay check on every attach, so the overlay follows the view model's
     * price-unit state at that moment.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initTradeOrderView();
    }

    /**
     * The overlay is removed (hidden and set to null) only when a view model exists and has not
     * loaded its price unit. When there is no view model, or the unit is loaded, the overlay is
     * found and shown.
     */
    protected void initTradeOrderView() {
        ChartTradeOrderViewModel viewModel = ChartTradeOrderViewModel.Companion.fromView(this);
        if (viewModel != null && !viewModel.isPriceUnitLoaded()) {
            if (tradeOrderView != null) {
                tradeOrderView.setVisibility(GONE);
            }
            tradeOrderView = null;
        } else {
            tradeOrderView = findViewById(R.id.chartTradeOrderView);
            if (tradeOrderView != null) {
                tradeOrderView.setVisibility(VISIBLE);
            }
        }
    }

    private TextBubblePopup guideDialog;

    /**
     * Shown at most once: the preference flag is saved before the popup appears. The y position is
     * the anchor's window top plus its height minus 12dp; for example, 400 + 60 - 36 = 424 at 3x
     * density. xOffset is used as given.
     */
    public void showDayTimeGuide(View anchor, int xOffset, int yOffset) {
        Boolean initialized = PreferenceExtensionsKt.get("key_show_day_time_guide", false);
        if (anchor != null && (initialized == null || !initialized)) {
            PreferenceExtensionsKt.put("key_show_day_time_guide", true);

            int[] loc = new int[2];
            anchor.getLocationInWindow(loc);

            if (guideDialog == null) {
                guideDialog = new TextBubblePopup(getContext());
            }

            guideDialog.setText(getContext().getString(R.string.User_Guide_Notes_1006))
                    .showAt(anchor, new Point(xOffset, loc[1] + anchor.getHeight() - DisplayKt.dpToPx(12)));
        }
    }

    /**
     * With delay, the popup closes after 3000 ms, and the field is checked again at that point.
     * The field is never cleared, so showDayTimeGuide reuses the same popup.
     */
    public void dismissGuide(boolean delay) {
        if (guideDialog != null) {
            if (!delay) {
                guideDialog.dismiss();
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (guideDialog != null) {
                            guideDialog.dismiss();
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Receives onRefresh from dismissOverlays and onChartTouched from chart touches.
     */
    public void setUsChartListener(UsChartContainerListener listener) {
        this.listener = listener;
    }
}
