/*
 * Chart view layer for a ticker page: an abstract layout on top of MiniBaseChartLayout that
 * carries out the ChartView callbacks of a BaseMiniChartPresenter subclass. It switches the chart
 * area between loading, data, empty, delayed and error states, and fills the crosshair readout
 * from a ChartExport. Taps on chart markers open TC event or support/resistance panels, as pad
 * fragments or a phone dialog depending on ChartSettings pad mode. Alerts, Hong Kong data
 * permission checks, and the chart menu with its drawing, indicator and layer dialogs all send the
 * user's choices back into the presenter. Most entry points dereference presenter, so it must be
 * attached before the data setters or menu actions run; detachPresenter and release tear down the
 * drawing controller and helpers.
 */
package com.talvidor.commonmodule.ticker.chart.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.share.chart.BuySellListDialog;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipEvent;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper2;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartToggleState;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.dialog.ChartDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.ChartLayerDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.DayTimeDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.DrawStyleDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.IndicatorDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TcEventDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.PadAnalysisTcDetailFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.PadTcEventListFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.daytime.PadDayTimeDetailFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model.TcDetailListener;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model.TcEventListCallback;
import com.talvidor.commonmodule.ticker.chart.common.painter.UsChartDrawController;
import com.talvidor.commonmodule.ticker.chart.common.painter.UsChartStatusBarBottomView;
import com.talvidor.commonmodule.ticker.chart.common.widget.CreateAlertDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.widget.CreateAlertDialogFragmentLauncher;
import com.talvidor.commonmodule.ticker.chart.drawing.DrawTextHelper;
import com.talvidor.commonmodule.ticker.chart.trade.indicator.IndicatorChoicePopup;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.holder.ChartDataHolder;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChart;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.callback.ChartStateListener;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.data.model.TcSupportData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.IndicatorHelper;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.FMFloatingLabelView;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.popup.ArrowPopupHelper;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;

/**
 * * 通用的图表 布局
 */
public abstract class NormalBaseChartLayout<T extends BaseMiniChartPresenter> extends MiniBaseChartLayout<T>
        implements View.OnClickListener, BaseMiniChartPresenter.ChartView,
        IndicatorChoicePopup.OnSettingClickListener, BatchMainChart.MainChartListener {
    /**
     * Container around the chart; every show* state method below makes it visible again, so no
     * state leaves the chart area hidden.
     */
    protected RelativeLayout contentLayout;
    /**
     * Shown in place of the empty message when the ticker is in IPO state and the chart has no
     * data; tapping it opens an explanatory dialog through onClick.
     */
    protected View ipoStatusView;
    /**
     * Panel with the time, open, high, low, close, volume and change readout that showCrossInfo
     * fills while a crosshair is active.
     */
    public View touchPortraitView;
    public TextView touchTimeText, touchHighText, touchLowText, touchOpenText, touchCloseText, touchVolumeText,
            touchChangeRatioText;
    /**
     * Holds the floating label view that showComboCross fills. showComboCross and showCrossInfo
     * each show at most one of this view and touchPortraitView, never both.
     */
    protected View normalContentView;
    protected LinearLayout indicatorLayout;
    /**
     * Placeholder shown only by showNoData; every other state method hides it.
     */
    protected View pendingView;
    // The layout shown when the trade data failed to load; a tap retries
    protected View tradeErrorLayout;
    protected IconFontTextView iconText;
    protected UsChartStatusBarBottomView statusBarBottomView;
    /**
     * When true, the indicator row stays hidden even after the crosshair is released.
     */
    protected boolean indicatorHidden = false;
    /**
     * Feature flags read by the menu actions (dark mode, jump and alert switches); looked up here
     * and looked up again in initViews.
     */
    protected FeatureSettings chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    protected DrawTextHelper drawingHelper;
    /**
     * Rounded translucent bubble that shows the data-cleaning time; setCleanTimeVisible limits how
     * often it appears.
     */
    private View ll_clean_time;
    private TalvidorTextView cleanTime;
    private FMFloatingLabelView floatingLabelView;
    // 时间数值控件（日期控件下面的数字）
    private View touchTimeValueView;
    /**
     * Rising and falling text colors: index 0 for values at or above the previous close, index 1
     * for values below. updateTouchInfo fills the array on its first call and never rebuilds it,
     * and buildChangeRatioText reads it.
     */
    private int[] colors;
    /**
     * Drawing controller built in initPainter; it stays null until then, so every caller checks it
     * first.
     */
    private UsChartDrawController chartPainter;
    /**
     * Makes sure the ChartToggleState post happens only once while the phone day-time detail
     * dialog is open; the dialog's dismiss listener clears it.
     */
    private boolean dayTimeDetailShown = false;
    /**
     * The second-candle unsupported dialog, kept so that showIndicatorUnsupported does not open a
     * second copy while one is showing.
     */
    private Dialog dialog;
    /**
     * Time of the bar whose day-time detail was last opened in phone mode.
     */
    private long dayTimeStamp;
    private ChartMenuClickListener chartMenuListener;
    /**
     * IPO flag set through setIsIPOStatus; showChartOnly reads it to choose between the IPO view
     * and the empty message.
     */
    private boolean ipoStatus;
    // 是否处于无数据提示状态
    private boolean showingError = false;
    private TextBubblePopup dayTimeGuidePopup;
    private BuySellListDialog buySellDialog;
    private TextBubblePopup tcEventGuidePopup;
    /**
     * Mirrors the key_show_tc_event_guide preference: 0 means the TC event guide bubble has not
     * been shown yet, 1 means it has.
     */
    private int tcGuideStatus = 0;
    /**
     * Set by handleWeekEvent so that the chart-type switch it triggers keeps the TC event panel
     * open instead of dismissing it; onChartTypeSelected consumes it once.
     */
    private boolean skipNextRefresh = false;
    /**
     * Registered with EventDispatcher from every constructor. When a drawing is finished it closes
     * the drawing panel and enables chart touch again; it does nothing before initPainter has run.
     */
    private final ChartDataHolder.DrawingFinishListener drawingFinishListener = () -> {
        if (chartPainter != null) {
            chartPainter.dismissPanel();
            setChartEnabled(true);
        }
    };

    /**
     * Callbacks from the phone TC event detail dialog. Interval position 0 clears the selected
     * event, position 1 resets the event state to 0, and any other position is ignored.
     */
    private final ChartEventListener tcEventListener = new ChartEventListener() {

        @Override
        public void onIntervalChanged(int position) {
            if (presenter == null) {
                return;
            }
            if (position == 0) {
                presenter.onTcEventSelected(null);
            } else if (position == 1) {
                presenter.setEventState(0);
            }
        }

        @Override
        public void onRefresh() {
            // autoShowTcEvent is static, so clearing it here stops initPresenter in every chart
            // layout from dismissing the TC panel until some loadData sets it again.
            autoShowTcEvent = false;
        }

        @Override
        public void onSymbolChanged(String type, String subType) {
            // The alert limit is checked first, so a full alert list only shows a toast. Otherwise
            // type and subType become the alert dialog's type and price arguments.
            if (presenter.isAlertLimitReached()) {
                ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Android_limit_alert_mount));
            } else {
                showCreateAlertDialog(type, subType);
            }
        }
    };

    /**
     * Pad counterpart of tcEventListener for the analysis detail fragment, with the same position
     * rules and the same handling on close.
     */
    private final TcDetailListener padAnalysisListener = new TcDetailListener() {

        @Override
        public void onTypeChanged(int position) {
            if (presenter == null) {
                return;
            }
            if (position == 0) {
                presenter.onTcEventSelected(null);
            } else if (position == 1) {
                presenter.setEventState(0);
            }
        }

        @Override
        public void onClose() {
            autoShowTcEvent = false;
        }
    };

    /**
     * Callbacks from the pad TC event list, which showTcEventByKey opens while
     * presenter.marketState is 0.
     */
    private final TcEventListCallback padTcListListener = new TcEventListCallback() {
        @Override
        public void onPeriodChanged(String period) {
            if (presenter != null) {
                // A new trading horizon changes which events are listed, so the current selection
                // is cleared right after it.
                presenter.setTradingHorizon(period);
                presenter.onTcEventSelected(null);
            }
        }

        @Override
        public void onEventClicked(String eventId) {
            if (presenter == null) {
                return;
            }
            // A non-empty id toggles that event: a selected one is deselected and the presenter's
            // selection cleared, otherwise it takes the normal tap path. findEventById must find
            // ids that come from the list, because its result is dereferenced.
            if (!TextUtils.isEmpty(eventId)) {
                TcEvent event = presenter.findEventById(eventId);
                if (event.isSelected()) {
                    event.setSelected(false);
                    presenter.onTcEventSelected(null);
                } else {
                    onTcEventClick(new UsChartEvent(eventId));
                }
            } else {
                // An empty id clears the selection; in pad mode the horizon filter is reset to the
                // empty string as well.
                if (ChartSettings.getInstance().isPadMode()) {
                    presenter.setTradingHorizon("");
                }
                presenter.onTcEventSelected(null);
            }
        }

        @Override
        public void onRefresh() {
            autoShowTcEvent = false;
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Every constructor registers the drawing-finish listener and loads the guide status, so any
     * inflation path sets both up.
     */
    public NormalBaseChartLayout(Context context) {
        super(context);
        observeDrawingTips();
    }

    public NormalBaseChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        observeDrawingTips();
    }

    public NormalBaseChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        observeDrawingTips();
    }

    public void setChartMenuClickListener(ChartMenuClickListener listener) {
        this.chartMenuListener = listener;
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        super.onConfigChanged(newConfig);
        if (chartPainter != null) {
            chartPainter.applyOrientation(newConfig);
        }
        if (tcEventGuidePopup != null && tcEventGuidePopup.isShowing()) {
            tcEventGuidePopup.dismiss();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only in the CN legacy build, and only for a real resize (a nonzero old size, so not the
        // first layout pass), the presenter redraws for the new dimensions.
        if (BaseApplication.instance.isCnLegacy() && oldw != 0 && oldh != 0 && presenter != null) {
            presenter.refreshChart();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentLayout = findViewById(R.id.rl_content);
        ll_clean_time = findViewById(R.id.ll_clean_time);
        if (ll_clean_time != null) {
            // Background is black at alpha 0.7 on the dark theme and 0.4 on the light one, with a
            // corner radius of 6.
            int bgColor = com.talvidor.financechats.util.ColorUtils.withAlpha(ThemeUtils.isDarkThemeActive() ? 0.7f : 0.4f, Color.BLACK);
            ll_clean_time.setBackground(
                    DrawableUtils.createRoundDrawable(bgColor, new float[]{6.0F}));
        }
        cleanTime = findViewById(R.id.tv_clean_time);
        ipoStatusView = findViewById(R.id.ll_new_ipo_status);

        indicatorLayout = findViewById(R.id.ll_indicator);
        normalContentView = findViewById(R.id.chart_normal_content_view);
        touchPortraitView = findViewById(R.id.chart_k_touch_portrait);
        touchTimeText = findViewById(R.id.chart_touch_time);
        touchTimeValueView = findViewById(R.id.chart_touch_time_value);
        touchHighText = findViewById(R.id.chart_touch_high);
        touchLowText = findViewById(R.id.chart_touch_low);
        touchOpenText = findViewById(R.id.chart_touch_open);
        touchCloseText = findViewById(R.id.chart_touch_close);
        touchVolumeText = findViewById(R.id.chart_touch_volume);
        touchChangeRatioText = findViewById(R.id.chart_touch_change_ratio);
        floatingLabelView = findViewById(R.id.chart_floating_label_view);
        if (floatingLabelView != null) {
            // Label text size follows the user's font size mode, capped at mode 2 so larger
            // settings use the mode-2 size.
            float labelTextSize = FontUtils
                    .computeSize(12.0F, 1.0F, 2.0F, Math.min(FontUtils.getSizeMode(), 2));
            floatingLabelView.setTextSize(labelTextSize);
            floatingLabelView.setDrawableWidth(DensityUtils.dpToPx(12.0F));
            floatingLabelView.setColorInfo(new Integer[]{900});
            // Starts with no labels; setLineData supplies them when a crosshair appears.
            floatingLabelView.setData((String[][]) null, false);
        }
        // When drawing text becomes visible the controller may draw again; when it is hidden the
        // controller restarts drawing with type 112.
        drawingHelper = new DrawTextHelper(this, new DrawTextHelper.VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (chartPainter == null) {
                    return;
                }
                if (visible) {
                    chartPainter.setDrawingEnabled(true);
                } else {
                    chartPainter.startDraw(112);
                }
            }
        });
        chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    }

    protected void observeDrawingTips() {
        // Defaults to 0 when the preference has never been written, so the guide counts as not yet
        // shown.
        EventDispatcher.register(this, ChartDataHolder.DrawingFinishListener.class, drawingFinishListener);
        tcGuideStatus = PreferenceExtensionsKt.getOrDefault("key_show_tc_event_guide", 0);
    }

    @Override
    public void showChartWithIndex(ChartData config, int index) {
        // After the base class builds the chart, a BatchMainChart main view reports back through
        // this layout's MainChartListener methods.
        super.showChartWithIndex(config, index);
        if (chartContent != null && chartContent.getCombinedChartView() instanceof BatchMainChart) {
            ((BatchMainChart) chartContent.getCombinedChartView()).setMainChartListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The error layout retries: it switches to the loading state first so progress is visible,
        // then asks the presenter to reload.
        if (view.getId() == R.id.rl_error_layout) {
            showChartLoading(chartContent, loadingLayout);
            presenter.retryLoad();
        } else if (view.getId() == R.id.ll_new_ipo_status) {
            DialogHelper.showSimpleDialog(getContext(), "",
                    getContext().getString(R.string.Android_ipo_us_chart_price_later_tips));
        }
    }

    /**
     * Needs presenter and chartContent to be set already. Builds the drawing controller around the
     * bottom status bar and applies the current orientation; the empty DrawSettingListener relies
     * on the interface's default methods.
     */
    protected void initPainter() {
        statusBarBottomView = findViewById(R.id.mini_draw_line);
        chartPainter = new UsChartDrawController(presenter, chartContent, statusBarBottomView);
        chartPainter.updateOrientation(getResources().getConfiguration());
        chartPainter.setSettingListener(new UsChartDrawController.DrawSettingListener() {
        });
    }

    public void setPopupLayout(MiniChartListener listener) {
        // statusBarBottomView is found in initPainter, so this must run after it.
        if (listener != null && listener.getBottomLayout() != null) {
            statusBarBottomView.setPopLayout(listener.getBottomLayout());
        }
    }

    @Override
    public void detachPresenter() {
        // Besides the base teardown, drawings are cleared and the controller reset, so a later
        // presenter starts with an empty drawing state.
        super.detachPresenter();
        if (statusBarBottomView != null) {
            statusBarBottomView.detachPresenter();
        }
        if (drawingHelper != null) {
            drawingHelper.clearDrawings();
        }
        if (chartPainter != null) {
            chartPainter.reset();
        }
    }

    /**
     * The view's half of the presenter's onDestroy: closes the interval popups and lets go of the
     * presenter the way detachPresenter does.
     */
    @Override
    public void release() {
        dismissPopups();
        detachPresenter();
    }

    /**
     * Sub charts stack under the main chart in list order, so the one at position sits toward the
     * chart's bottom edge: a scrolling host is asked to bring that edge into view. A negative
     * position (nothing to show) leaves the host where it is.
     */
    @Override
    public void scrollIndicatorTo(int position) {
        if (position < 0 || chartContent == null) {
            return;
        }
        // Posted so that the chart has its final size; the rectangle is the chart's last pixel
        // row, with its top clamped to 0 for a zero-height chart.
        chartContent.post(() -> chartContent.requestRectangleOnScreen(
                new Rect(0, Math.max(0, chartContent.getHeight() - 1), chartContent.getWidth(), chartContent.getHeight())));
    }

    /**
     * Drawing mode and chart touch exclude each other: while a drawing type is active the chart's
     * own touch handling is off, and it comes back when drawing ends.
     */
    public void setDrawingMode(boolean hasDrawing, int type) {
        if (hasDrawing) {
            if (chartPainter != null) {
                chartPainter.startDraw(type);
            }
        } else {
            if (chartPainter != null) {
                chartPainter.setDrawingEnabled(true);
            }
        }
        if (chartContent != null) {
            chartContent.setTouchEnabled(!hasDrawing);
        }
    }

    @Override
    protected void onChartTypeSelected(int type) {
        // Selecting the type already shown is ignored, except when marketState is 3, where it
        // reloads anyway.
        if (selectedChartType == type && presenter.marketState != 3) {
            return;
        }
        // The flag set by handleWeekEvent lets exactly one switch through without closing the TC
        // panel, then resets.
        if (!skipNextRefresh) {
            dismissTcEventDialog();
        } else {
            skipNextRefresh = false;
        }
        // selectedChartType is updated only after loadChart, so during the load the field still
        // holds the previous type.
        presenter.loadChart(type, false);
        selectedChartType = type;
    }

    @Override
    public void setCleanTimeValue(String value) {
        cleanTime.setText(value);
    }

    @Override
    public void setCleanTimeVisible(boolean isShow) {
        // Hiding always works; showing needs a ticker key and is throttled per region.
        if (!isShow) {
            ll_clean_time.setVisibility(GONE);
            return;
        }
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            return;
        }
        // The throttle key includes the region id, so each region has its own window.
        String lastTime = "NormalBaseChartLayout_Clean_Time" + tickerEntry.tickerKey.getRegionId();
        long currentTime = System.currentTimeMillis();
        long localShowTime = AppSettings.getInstance().getLong(lastTime, 0L);
        long delta = currentTime - localShowTime;
        // 3600 * 12 * 1000 ms is twelve hours: after a show at time T the bubble appears again
        // only from T + 43,200,000 ms, stays for 5 seconds, and the new time is saved.
        if (delta >= 3600 * 12 * 1000) {
            ll_clean_time.setVisibility(VISIBLE);
            ll_clean_time.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_clean_time.setVisibility(GONE);
                }
            }, 5 * 1000);
            AppSettings.getInstance().putLong(lastTime, System.currentTimeMillis());
        }
    }

    @Override
    public void updateChartWithIndicators(ChartState<ChartViewModel> viewModel, List<ChartIndicator> compareData) {
        chartContent.setChartData(viewModel, compareData);
    }

    public void setTickerQuote(TickerQuote qd) {
        // This setter and the ones below forward straight to the presenter, so they need an
        // attached presenter.
        presenter.onQuoteUpdated(qd);
    }

    public void setDealItem(TickerDealItem deal) {
        presenter.onDealItem(deal);
    }

    public boolean isReady() {
        // True only with an attached presenter that reports isSecondKChart.
        return presenter != null && presenter.isSecondKChart();
    }

    public void setTickerKey(TickerKey key) {
        presenter.setTickerWithFlags(key, false, true);
    }

    @Override
    public void loadData() {
        autoShowTcEvent = true;
        presenter.onStartChart();
        if (chartPainter != null) {
            presenter.setStatusBarView(chartPainter.getStatusBarView());
        }
    }

    @Override
    public void initPresenter() {
        // Refreshes, closes any day-time detail dialog, and closes the TC panel unless a TC panel
        // callback has cleared autoShowTcEvent.
        presenter.requestRefresh();
        resetDayTimeWindowPadding();
        if (autoShowTcEvent) {
            dismissTcEventDialog();
        }
    }

    @Override
    public void stopRealtimeUpdates() {
        // Stopping live updates only closes the day-time detail dialog here.
        resetDayTimeWindowPadding();
    }

    public void onDrawingTipsDone() {
        if (presenter != null) {
            presenter.onStartChart();
        }
    }

    /**
     * Static, so every chart layout in the process shares it: a refresh or close callback from any
     * instance's TC panel clears it for all of them.
     */
    private static boolean autoShowTcEvent = true;

    public void pauseData() {
        if (presenter != null) {
            presenter.onStopChart();
        }
    }

    @Override
    public void showIntervalChoice(float x, float y, int indicatorType) {
        // The indicator list comes from ChartConfigManager and differs for crypto tickers. The
        // chosen position replaces the main indicator of the given type, and the dd15 and dd10
        // offsets put the popup left of and below the tap point.
        IndicatorChoicePopup popup = new IndicatorChoicePopup(getContext(), indicatorType, ChartConfigManager
                .getInstance().getIndicatorList(tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto()),
                position -> presenter.replaceMainIndicator(indicatorType, position), true);
        popup.setSettingListener(NormalBaseChartLayout.this);
        popup.showAtLocation(this, Gravity.NO_GRAVITY,
                ((int) x) - getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd15),
                ((int) y) + getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd10));
    }

    @Override
    public void showIndicatorChoice(float x, float y, ChartIndicator compare) {
        // Picking an index replaces compare through the presenter. Showing the popup is wrapped so
        // that a failure to attach only prints the stack trace.
        List<Integer> list = ChartConfigManager.getInstance().getMainIndicatorList(tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto());
        IndicatorChoicePopup popup = new IndicatorChoicePopup(getContext(), compare.type,
                list, new IndicatorChoicePopup.OnIndicatorSelectedListener() {
            @Override
            public void onIndicatorSelected(int index) {
                presenter.replaceSubIndicator(index, compare);
            }
        }, false);
        popup.setSettingListener(NormalBaseChartLayout.this);
        try {
            popup.showAtLocation(this, Gravity.NO_GRAVITY,
                    ((int) x) - getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd15),
                    ((int) y) + getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshIndicator(Integer id) {
        Logger2.debug("NormalBaseChartLayout", "removeChartAtIndicatorType:");
        // The indicator id goes straight to the chart as its mode.
        chartContent.setMode(id);
    }

    @Override
    public void replaceSubIndicator(ChartIndicator ci, ChartIndicator compareIndex, ChartState<ChartViewModel> viewModel) {
        // All three arguments are needed; if any is null only a debug log is written and the chart
        // stays as it is.
        if (ci == null || compareIndex == null || viewModel == null) {
            Logger2.debug("NormalBaseChartLayout", "show chart viewModel is null");
        } else {
            chartContent.applyCompareData(ci, compareIndex, viewModel.getModel(), viewModel.getTouchIndex());
        }
    }

    @Override
    public void addSubIndicator(ChartIndicator ci, ChartState viewModel) {
        // A null view model only logs; a null ci is passed on to the chart as is.
        if (viewModel == null) {
            Logger2.debug("NormalBaseChartLayout", "show chart viewModel is null");
        } else {
            chartContent.applyIndexRange(ci, viewModel.getModel(), viewModel.getTouchIndex());
        }
    }

    @Override
    public void showComboCross(TouchTrackingData touchData, TimeZone timeZone) {
        if (touchPortraitView == null || normalContentView == null) {
            return;
        }
        // Posted to the indicator row so the visibility changes run on the UI thread after the
        // current pass. A null touchData means the crosshair has ended and the indicator row comes
        // back.
        indicatorLayout.post(() -> {
            if (touchData == null) {
                indicatorLayout.setVisibility(indicatorHidden ? View.GONE : View.VISIBLE);
                touchPortraitView.setVisibility(View.GONE);
                normalContentView.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.GONE);
                touchPortraitView.setVisibility(View.GONE);
                normalContentView.setVisibility(View.VISIBLE);
                setLineData(touchData);
            }
        });
    }

    @Override
    public void showCrossInfo(ChartExport export, TouchTrackingData data, TimeZone timeZone, int chartType,
                            boolean isSingleViewMode) {
    }

    @Override
    public void openIndicatorSetting(int id) {
        // The indicator id is used as the action code for ActionCollection's URL lookup.
        String jumpUrl = ActionCollection.getUrlByCode(String.valueOf(id));
        JumpRouter.jump(getContext(), jumpUrl);
    }

    public boolean resetTcEventWindowPadding() {
        return TcEventDetailDialogFragment.resetWindowPadding();
    }

    protected void setLineData(TouchTrackingData touchData) {
        Point crossPoint = touchData.getCrossPoint();
        // Labels are set only when the touch data has a cross point; the ticker's crypto flag is
        // passed to the label view with them.
        if (crossPoint != null && floatingLabelView != null) {
            floatingLabelView.setData(touchData.getMainTopLabels(),
                    touchData.isEnabled(), crossPoint.x, tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto());
        }
    }

    @Override
    public void showCrossInfo(final ChartExport export, final TimeZone timeZone, final int type, final boolean isSingle) {
        if (touchPortraitView == null || normalContentView == null) {
            return;
        }
        // Posted to this view. The readout's isSingle argument is computed here from whether the
        // ticker is crypto.
        post(new Runnable() {
            @Override
            public void run() {
                if (export == null) {
                    touchPortraitView.setVisibility(View.GONE);
                    normalContentView.setVisibility(View.GONE);
                    indicatorLayout.setVisibility(indicatorHidden ? View.GONE : View.VISIBLE);
                } else {
                    indicatorLayout.setVisibility(View.GONE);
                    touchPortraitView.setVisibility(View.VISIBLE);
                    normalContentView.setVisibility(View.GONE);
                    boolean isCrypto = tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto();
                    updateTouchInfo(export, timeZone, type, isCrypto);
                }
            }
        });
    }

    protected void updateTouchInfo(ChartExport export, TimeZone timeZone, int type, boolean isSingle) {
        // On the first call, crypto tickers (isSingle) take the gradient start colors and others
        // the end colors, with 1 for rising and -1 for falling; the choice made on that call stays
        // for the life of this view.
        if (colors == null) {
            colors = new int[]{isSingle ? ColorUtils.getGradientStartColor(getContext(), 1) : ColorUtils.getGradientEndColor(getContext(), 1),
                    isSingle ? ColorUtils.getGradientStartColor(getContext(), -1) : ColorUtils.getGradientEndColor(getContext(), -1)};
        }
        int[] colors = this.colors;

        // Every price is colored against the previous close: with preClose 10.00, an open of 10.00
        // gets colors[0] and a low of 9.98 gets colors[1].
        double lastClose = export.getPreClose();
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        // The export's decimal count is used only when the export has no display text of its own.
        int ds = export.getDecimalCount();
        double open = export.getOpen();
        double high = export.getHigh();
        double close = export.getClose();
        double low = export.getLow();
        // The change ratio is built after colors has been filled above, which buildChangeRatioText
        // depends on.
        touchChangeRatioText.setText(buildChangeRatioText(export));
        if (export.getDisplayInfo() != null) {
            touchOpenText.setText(export.getDisplayInfo().getOpenText());
            touchHighText.setText(export.getDisplayInfo().getHighText());
            touchCloseText.setText(export.getDisplayInfo().getCloseText());
            touchLowText.setText(export.getDisplayInfo().getLowText());
        } else {
            touchOpenText.setText(NumberFormatUtils.formatNumber(open, ds));
            touchHighText.setText(NumberFormatUtils.formatNumber(high, ds));
            touchCloseText.setText(NumberFormatUtils.formatNumber(close, ds));
            touchLowText.setText(NumberFormatUtils.formatNumber(low, ds));
        }
        touchOpenText.setTextColor(open >= lastClose ? colors[0] : colors[1]);
        touchHighText.setTextColor(high >= lastClose ? colors[0] : colors[1]);
        touchCloseText.setTextColor(close >= lastClose ? colors[0] : colors[1]);
        touchLowText.setTextColor(low >= lastClose ? colors[0] : colors[1]);
        touchVolumeText.setText(NumberFormatUtils.formatNumber(export.getVolume()));
        String time;
        Date data = export.getDate();
        // Supported chart types use the month-day-time format and keep the time value view in
        // place but invisible; other types use the DateUtils2 pattern and take the value view out
        // of the layout.
        if (UsChartUtil.isSupportedChartType(type)) {
            time = formatDate(data, timeZone);
            if (touchTimeValueView != null) {
                touchTimeValueView.setVisibility(INVISIBLE);
            }
        } else {
            time = DateUtils2.formatDate(data, DateUtils2.getTimePattern(), timeZone);
            // Type 301 adds a second line with the weekday name (pattern E).
            if (301 == type) {
                time = time + "\n" + DateUtils2.formatDate(data, "E", timeZone);
            }
            if (touchTimeValueView != null) {
                touchTimeValueView.setVisibility(GONE);
            }
        }
        touchTimeText.setText(time);
    }

    private String formatDate(Date date, TimeZone timezone) {
        // Sets the time zone on the format it gets from DateUtils2 on every call; a null zone
        // falls back to UTC, while updateTouchInfo already replaces null with the device default.
        SimpleDateFormat sdf = com.talvidor.financechats.util.DateUtils2.getInstance().getMonthDayTimeFormat();
        if (timezone != null) {
            sdf.setTimeZone(timezone);
            return sdf.format(date);
        }
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    private SpannableString buildChangeRatioText(ChartExport export) {
        int[] colors = this.colors;
        float c = export.getPreClose();
        // A zero previous close would mean dividing by zero, so a plain 0.00% is shown with no
        // color.
        if (c == 0) {
            return new SpannableString("0.00%");
        }
        // Example: preClose 20 and close 21 give (21 - 20) / 20 = 0.05, shown as +5.00% in
        // colors[0]; a close of 19 gives -5.00% in colors[1]. Zero change counts as rising and
        // gets the plus sign.
        float ratio = (export.getClose() - c) / c;
        String text = StringUtils.format("%.2f%%", ratio * 100);
        if (ratio >= 0) {
            text = "+" + text;
        }
        SpannableString ss = new SpannableString(text);
        int color = ratio >= 0 ? colors[0] : colors[1];
        ss.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setIsIPOStatus(boolean isIPOStatus) {
        // If the empty state is already on screen the IPO view appears at once; otherwise
        // showChartOnly picks up the flag later. Setting it false does not hide the view here.
        this.ipoStatus = isIPOStatus;
        if (showingError && isIPOStatus) {
            ipoStatusView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnTouchEventListener(ChartStateListener stateListener) {
        // Needs an attached presenter; the listener is stored there, not in this view.
        presenter.setStateListener(stateListener);
    }

    @Override
    protected void showChartContent(ChartContentLayout chartContent, LoadingLayout loadingLayout) {
        chartContent.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.hideAll();
                }
            });
        }
        pendingView.setVisibility(View.GONE);
        // Clearing the error flag stops a later setIsIPOStatus(true) from bringing the IPO view
        // back.
        showingError = false;
        ipoStatusView.setVisibility(View.GONE);
        if (delayLayout != null && delayLayout.getVisibility() == View.VISIBLE) {
            delayLayout.setVisibility(View.GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == View.VISIBLE) {
            chartDelayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showChartLoading(ChartContentLayout chartContent, LoadingLayout loadingLayout) {
        BaseApplication.instance.isCnLegacy();
        // The chart stays visible and is refreshed under the loading spinner, so old content is
        // not left on screen while loading.
        chartContent.setVisibility(View.VISIBLE);
        chartContent.refresh();
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
        pendingView.setVisibility(View.GONE);
        if (delayLayout != null && delayLayout.getVisibility() == View.VISIBLE) {
            delayLayout.setVisibility(View.GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == View.VISIBLE) {
            chartDelayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showChartData(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float scale) {
        // The alternate layout always uses zoom 0 instead of the supplied scale.
        if (alternateLayout) {
            chartContent.setZoom(0f);
        } else {
            chartContent.setZoom(scale);
        }

        chartContent.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.hideAll();
        pendingView.setVisibility(View.GONE);
        if (delayLayout != null && delayLayout.getVisibility() == View.VISIBLE) {
            delayLayout.setVisibility(View.GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == View.VISIBLE) {
            chartDelayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showNoData(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float scale) {
        chartContent.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        if (alternateLayout) {
            chartContent.setZoom(0f);
        } else {
            chartContent.setZoom(scale);
        }

        loadingLayout.setVisibility(GONE);
        pendingView.setVisibility(View.VISIBLE);
        ipoStatusView.setVisibility(View.GONE);
        if (delayLayout != null && delayLayout.getVisibility() == View.VISIBLE) {
            delayLayout.setVisibility(View.GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == View.VISIBLE) {
            chartDelayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showChartOnly(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float scale) {
        // Error state: the chart stays visible under an empty message without icon, in a lighter
        // variant for the alternate layout, and showingError is set so that setIsIPOStatus can
        // switch to the IPO view.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.hideEmptyIcon();
        loadingLayout.clearBackgrounds();

        contentLayout.setVisibility(View.VISIBLE);
        chartContent.setVisibility(View.VISIBLE);
        if (alternateLayout) {
            chartContent.setZoom(0f);
            loadingLayout.showLiteEmpty(getContext().getString(R.string.JY_ZHZB_YK_1099));
        } else {
            chartContent.setZoom(scale);
            loadingLayout.showEmptyMessageNoIcon((CharSequence) getContext().getString(R.string.JY_ZHZB_YK_1099));
        }
        pendingView.setVisibility(View.GONE);
        showingError = true;
        // For an IPO ticker the IPO view takes the place of the loading layout's message.
        if (ipoStatus) {
            ipoStatusView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        if (delayLayout != null && delayLayout.getVisibility() == View.VISIBLE) {
            delayLayout.setVisibility(View.GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == View.VISIBLE) {
            chartDelayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showChartWithDelay(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float scale) {
        loadingLayout.setVisibility(View.GONE);
        pendingView.setVisibility(View.GONE);

        contentLayout.setVisibility(View.VISIBLE);
        chartContent.setVisibility(View.VISIBLE);
        chartContent.setZoom(scale);

        showingError = false;
        ipoStatusView.setVisibility(View.GONE);

        if (delayLayout != null) {
            delayLayout.setVisibility(View.VISIBLE);
        }

        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == View.VISIBLE) {
            chartDelayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showDelayLayout(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float scale) {
        loadingLayout.setVisibility(View.GONE);
        pendingView.setVisibility(View.GONE);

        contentLayout.setVisibility(View.VISIBLE);
        chartContent.setVisibility(View.VISIBLE);

        showingError = false;
        ipoStatusView.setVisibility(View.GONE);

        if (delayLayout != null && delayLayout.getVisibility() == View.VISIBLE) {
            delayLayout.setVisibility(View.GONE);
        }

        if (chartDelayLayout != null) {
            chartDelayLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showExport(ChartExport chart, int x, int y) {
        // A tap is handled according to the marker under it: a TC event toggles its panel,
        // support/resistance data toggles that panel, and anything else posts a tooltip.
        if (chart == null) {
            return;
        }
        if (chart.getMarker() instanceof UsChartEvent) {
            UsChartEvent chartEvent = (UsChartEvent) chart.getMarker();
            onTcEventClick(chartEvent);
        } else if (chart.getMarker() instanceof TcSupportData) {
            handleTcSupport((TcSupportData) chart.getMarker());
        } else {
            showTcTooltip(chart, x, y);
        }
    }

    /**
     * 设置显示支撑压力线
     */
    private void handleTcSupport(TcSupportData chart) {
        // Flips the selection. While selected the event state is the item's type and the panel
        // opens; when deselected the state goes back to 0 and the panel closes. Example: an
        // unselected item of type 2 becomes selected with state 2.
        if (chart == null || presenter == null) {
            return;
        }
        boolean isSelected = !chart.isSelected();
        chart.setSelected(isSelected);
        presenter.setEventState(chart.isSelected() ? chart.getType() : 0);
        if (chart.isSelected()) {
            showSupportResistance();
        } else {
            dismissTcEventDialog();
        }
    }

    /**
     * Last opened draw-style sheet; it is dismissed before a new one is created, so only one is
     * shown.
     */
    DrawStyleDialogFragment drawStyleFragment = null;

    /**
     * TC事件点击
     */
    public void onTcEventClick(UsChartEvent chartEvent) {
        if (chartEvent == null || presenter == null) {
            return;
        }
        if (!chartEvent.isSelected()) {
            // findEventById must find this event, since its type is read without a null check.
            TcEvent entity = presenter.findEventById(chartEvent.getId());
            // A conflicting event while TC is unavailable needs confirmation first. The config is
            // refreshed only after the user accepts.
            if (presenter.needsIndicatorChangeGuide(entity.getTcEventType().indicatorId, entity.getEventTypeId()) && !presenter.canLoadTcEvents()) {
                String content = getContext().getString(R.string.TC_Setting_Custom_1001);
                AlertDialogKt.showSimpleDialog(getContext(), "", content, di -> {
                    applyTcEvent(chartEvent);
                    presenter.refreshChartConfig();
                    return null;
                });
            } else {
                applyTcEvent(chartEvent);
            }
        } else {
            // Tapping the selected event deselects it and closes the panel.
            chartEvent.setSelected(!chartEvent.isSelected());
            dismissTcEventDialog();
        }
    }

    private void applyTcEvent(UsChartEvent chartEvent) {
        // Order matters: the layout toggle is posted, the marker flipped, the selected id cleared,
        // the presenter told, the week case handled (which may store the id again and switch to
        // the week chart), and only then the panel opened for the id.
        TcEvent entity = presenter.findEventById(chartEvent.getId());
        if (chartEvent.isNeedScrollLayout()) {
            // enabled is true when the event's indicator is not a main indicator; without an
            // entity the state is posted with its defaults.
            ChartToggleState state = new ChartToggleState();
            if (entity != null) {
                state.setEnabled(!IndicatorHelper.isMainIndicator(entity.getTcEventType().indicatorId));
            }
            EventBus.getDefault().post(state);
        }
        chartEvent.setSelected(!chartEvent.isSelected());
        presenter.setSelectedEventId("");
        presenter.onTcEventSelected(entity);
        handleWeekEvent(entity);
        showTcEventByKey(chartEvent.getId());
    }

    /**
     * 处理周K线事件
     */
    private void handleWeekEvent(TcEvent entity) {
        String period = entity == null ? null : entity.getPricePeriod();
        // Only week-priced events, while the chart is neither week nor half-year, switch the
        // chart: the event id is stored in the presenter, type 302 selected without closing the
        // panel, and the tab moved to match.
        if (entity == null || !TextUtils.equals(period, "week") || PeriodTypeUtils.isWeekOrHalfYear(selectedChartType)) {
            return;
        }
        skipNextRefresh = true;
        presenter.setSelectedEventId(entity.getId());
        onChartTypeSelected(302);
        setCurrentTabByEodType(302);
    }

    /**
     * 显示TC事件、支撑/压力线的tips
     */
    private void showTcTooltip(ChartExport chart, int x, int y) {
        // Builds the tip view, measures it with no size limit, and posts a ChartTipEvent with its
        // top-left position for whichever EventBus subscriber shows it; a null view means nothing
        // is posted.
        View layout = ChartTipHelper2.createTipView(chart, getContext());
        if (layout == null) {
            return;
        }
        com.github.mikephil.charting.utils.MPPointF entry = chart.getTipsPoint();
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tipHeight = layout.getMeasuredHeight();
        int tipWidth = layout.getMeasuredWidth();
        int minTipHeight = (int) ChartUtils.dpToPx(17.0F);
        float statusHeight = StatusBarUtils.getStatusBarHeightPx(getContext());
        float dividingLine = ChartUtils.dpToPxF(17.0F);
        // Anchor y is the marker point shifted down by the status bar height, or the tap y when
        // the export has no tip point.
        int entryY = entry != null ? (int) (entry.y + statusHeight) : y;
        int rightBoundary = getRight();
        // The tip goes above the anchor when it fits between the status bar and the anchor,
        // otherwise below. Example: status bar 60, tip 80, anchor 200: 140 < 200, so top = 200 -
        // 80 - 17dp.
        int top = (int) (tipHeight + statusHeight < entryY ? entryY - tipHeight - dividingLine : entryY + minTipHeight + dividingLine);
        // The tip is centered on x, moved left to end at the right edge if it would overflow, and
        // clamped at 0 on the left. Example: right edge 1080, width 300, x 1000: 1150 > 1080, so
        // left = 780.
        int left = x + tipWidth / 2 > rightBoundary ? rightBoundary - tipWidth : Math.max(x - tipWidth / 2, 0);
        EventBus.getDefault().post(new ChartTipEvent(layout, left, top));
    }

    private void showTcEventByKey(String entityId) {
        resetDayTimeWindowPadding();
        // In pad mode, unless marketState is 4, state 0 opens the event list built from the
        // current summary and visible events, and other states open the analysis detail for this
        // id. Phone mode, and pad mode with state 4, use the full-width dialog, with the state-4
        // flag passed in.
        if (ChartSettings.getInstance().isPadMode() && presenter.marketState != 4) {
            if (presenter.marketState == 0) {
                UsChartData data = new UsChartData();
                if (presenter.getUsChartData() != null) {
                    data.setSummary(presenter.getUsChartData().getSummary());
                    data.setEvents(presenter.getVisibleEvents());
                }
                try {
                    // The list fragment's show is wrapped so that a failure only prints the stack
                    // trace.
                    PadTcEventListFragment.Companion.show(getContext(), data, presenter.chartIntervalType,
                            presenter.getTradingHorizon(), presenter.getSelectedEventId(), padTcListListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PadAnalysisTcDetailFragment.Launcher.showTcEvent(getContext(), presenter.findEventById(entityId), padAnalysisListener);
            }
        } else {
            TcEventDetailDialogFragment.showTcEventFullWidth(getContext(), presenter.findEventById(entityId),
                    presenter.getTimeZone(), tcEventListener, presenter.marketState == 4);
        }
    }

    public void showSupportResistance() {
        // Any day-time detail dialog is closed first, then support/resistance opens as a pad
        // fragment or a phone dialog.
        resetDayTimeWindowPadding();
        if (ChartSettings.getInstance().isPadMode()) {
            PadAnalysisTcDetailFragment.Launcher.showSupport(getContext(), presenter.findSupportResistance(), padAnalysisListener);
        } else {
            TcEventDetailDialogFragment.showSupportResistance(getContext(), presenter.marketState,
                    presenter.findSupportResistance(), tcEventListener);
        }
    }

    public void dismissTcEventDialog() {
        // Needs an attached presenter, since marketState is read in pad mode.
        if (ChartSettings.getInstance().isPadMode()) {
            if (presenter.marketState == 0) {
                PadTcEventListFragment.Companion.hide(getContext());
            } else {
                PadAnalysisTcDetailFragment.Launcher.dismiss(getContext());
            }
        } else {
            TcEventDetailDialogFragment.dismissInstance();
        }
    }

    public void setDataLevel(DataLevelBean dataLevel) {
        // The presenter is updated first. The delay text is rewritten only for a positive source
        // delay, so a zero or missing delay leaves the previous text in place.
        presenter.onDataLevelChanged(dataLevel);
        if (this.delayText != null && dataLevel != null && dataLevel.data != null && dataLevel.data.srcDelayTime > 0) {
            String delayText = getResources().getString(R.string.GGXQ_SY_Status_213_1017,
                    String.valueOf(dataLevel.data.srcDelayTime));
            this.delayText.setText(delayText);
        }
    }

    /**
     * 创建预警对话框
     */
    @Override
    public void showAddAlert(String price) {
        // The price is passed as both the dialog's type and its price.
        showCreateAlertDialog(price, price);
    }

    private void showCreateAlertDialog(String type, String price) {
        // Other panels are closed first. checkHkPermission runs now and sets needHkPermission,
        // which the listener reads when an alert is confirmed: without HK permission the upgrade
        // prompt is shown instead of the alert being added.
        resetDayTimeWindowPadding();
        dismissTcEventDialog();
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            return;
        }
        checkHkPermission();
        try {
            CreateAlertDialogFragment fragment = CreateAlertDialogFragmentLauncher.newInstance(type, price, tickerEntry.tickerKey.getDisSymbol());
            fragment.setListener(alert -> {
                if (needHkPermission) {
                    showHkPermissionDialog();
                } else {
                    presenter.addAlert(alert);
                }
                return null;
            });
            fragment.show(ContextKt.findFragmentActivity(getContext()).getSupportFragmentManager());
        } catch (Exception ex) {
            Logger2.error("showCreateAlertDialog：" + ex.getMessage());
        }
    }

    public void resetDayTimeWindowPadding() {
        // Closes the current day-time detail dialog; many actions call it before opening another
        // panel.
        DayTimeDetailDialogFragment.dismissCurrent();
    }

    @Override
    public void showIndicatorUnsupported() {
        // An already showing dialog is kept rather than replaced. The new one cannot be cancelled,
        // so the user must press a button: confirm refreshes the chart controller and cancel does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = DialogHelper.showDialogWithResult(getContext(), null, getContext()
                .getString(R.string.Chart_Second_Candle_1007), getContext()
                .getString(R.string.Chart_Second_Candle_1006), null, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.refreshChartController();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showDayTimeGuide(View anchor, int x, int y) {
        // Shown at most once while the preference is kept, because the flag is written before the
        // bubble shows. The bubble points up from just below the anchor, at x taken in this view's
        // window coordinates.
        Boolean guideShown = PreferenceExtensionsKt.getOrDefault("key_show_day_time_guide", false);
        if (anchor == null || (guideShown != null && guideShown)) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int[] selfLoc = new int[2];
        getLocationInWindow(selfLoc);
        PreferenceExtensionsKt.put("key_show_day_time_guide", true);
        if (dayTimeGuidePopup == null) {
            dayTimeGuidePopup = new TextBubblePopup(getContext());
        }
        int guideX = selfLoc[0] + x;
        int guideY = location[1] + anchor.getHeight();
        dayTimeGuidePopup.applyArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                .setText((CharSequence) getContext().getString(R.string.User_Guide_Notes_1006))
                .showAt(anchor, new Point(guideX, guideY));
    }

    @Override
    public void showTradeTips(long time, long id, String[] dates) {
        // A non-positive time does nothing. Pad mode shows a fragment; phone mode stores the time,
        // closes the TC panel and shows a dialog.
        if (time <= 0) {
            return;
        }
        if (ChartSettings.getInstance().isPadMode()) {
            // The pad dismiss callback returns false and, for the day-time fragment, pauses the
            // chart and redraws it.
            PadDayTimeDetailFragment.Companion.show(getContext(), time, id, presenter.getLastDataTime(), dates, tickerEntry, df -> {
                if (df instanceof PadDayTimeDetailFragment) {
                    NormalBaseChartLayout.this.dayTimeDetailShown = false;
                    if (chartContent != null && presenter != null) {
                        chartContent.onPause();
                        NormalBaseChartLayout.this.presenter.refreshChart();
                    }
                }
                return false;
            }, previous -> {
                // Moving to a neighbouring bar goes through chartContent.getSelectedIndex; with no
                // chart the move is reported as successful so the fragment carries on.
                if (chartContent != null) {
                    int result = chartContent.getSelectedIndex(previous);
                    if (result == 1) {
                        presenter.refreshChart();
                    }
                    // getSelectedIndex result 1 redraws the chart, -1 reports that the move failed, and
                    // any other value counts as success.
                    return result == -1 ? false : true;
                }
                return true;
            });
        } else {
            this.dayTimeStamp = time;
            dismissTcEventDialog();
            DayTimeDetailDialogFragment.show2(getContext(), time, id, presenter.getLastDataTime(), dates, tickerEntry, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dayTimeDetailShown = false;
                    if (chartContent != null && presenter != null) {
                        chartContent.onPause();
                        presenter.refreshChart();
                    }
                }
            }, previous -> {
                if (chartContent != null) {
                    int result = chartContent.getSelectedIndex(previous);
                    if (result == 1) {
                        presenter.refreshChart();
                    }
                    return result == -1 ? false : true;
                }
                return true;
            });
            // The toggle event is posted only on the first opening while the dialog is up; later
            // calls before a dismissal skip it.
            if (!this.dayTimeDetailShown) {
                EventBus.getDefault().post(new ChartToggleState());
                this.dayTimeDetailShown = true;
            }
        }
    }

    public void dismissGuidePopup(boolean delay) {
        // With delay the popup is dismissed 3 seconds later on this view's handler, and the field
        // is checked again at that point.
        if (dayTimeGuidePopup != null) {
            if (!delay) {
                dayTimeGuidePopup.dismiss();
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dayTimeGuidePopup != null) {
                            dayTimeGuidePopup.dismiss();
                        }
                    }
                }, 3000);
            }

        }
    }

    /**
     * 触发预警
     */
    @Override
    public void onAlertChanged(SingleAlertBean data, Float newValue, int digits) {
        // Runs when an alert line is moved. An HK ticker without permission gets the upgrade
        // prompt. Otherwise a confirmation shows the symbol and value at digits decimals, and the
        // two buttons call updateAlert with a last argument of false or true.
        int format;
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            return;
        }
        checkHkPermission();
        if (needHkPermission) {
            showHkPermissionDialog();
            return;
        }
        // A type of "above" picks message 1022; any other type, including null, picks 1023.
        format = "above".equals(data.getType()) ? R.string.Alert_Act_Chg_1022 : R.string.Alert_Act_Chg_1023;

        String message = getContext()
                .getString(format, tickerEntry.tickerKey.getDisSymbol(),
                        NumberUtils.formatValue(data.getValue(), digits));
        AlertDialogKt.showAlertDialogWithCallbacks(getContext(), "", message,
                getContext().getString(R.string.GRZX_Profile_Phone_66_1012),
                getContext().getString(R.string.GRZX_Setting_611_1008), false, false, () -> null, di -> {
                    presenter.updateAlert(data, newValue, false);
                    return null;
                }, di -> {
                    presenter.updateAlert(data, newValue, true);
                    return null;
                });
    }

    @Override
    public void onAlertInvalid(SingleAlertBean sb, Float newValue, int digits) {
        // Confirming updates the alert with false only when both the alert and the new value are
        // present.
        String message = getContext().getString(R.string.GGXQ_Chart_311_2111);
        DialogHelper.showOptionDialog(ActivityUtils.findActivity(getContext()), "", message,
                new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (sb != null && newValue != null) {
                    presenter.updateAlert(sb, newValue, false);
                }
            }

            @Override
            public void onCancel() {
            }
        }, false);
    }

    public boolean checkHkPermission() {
        // With no ticker it returns true without touching needHkPermission.
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            return true;
        }
        if (subscriptionService == null) {
            subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        }
        // True only when the service exists, lacks HK level-1 permission, the ticker is on an HK
        // exchange or in an HK region, and its type is 2 or 34. Example: HK region, type 2, no
        // permission gives true; type 1 gives false.
        needHkPermission = !(subscriptionService == null || subscriptionService.hasHKLv1Permission() ||
                !ColorUtils.isHkExchange(tickerEntry.tickerKey.getExchangeCode()) &&
                !ColorUtils.isHkRegion(tickerEntry.tickerKey.getRegionId()) ||
                !(String.valueOf(2).equals(tickerEntry.tickerKey.getTickerType())
                || String.valueOf(34).equals(tickerEntry.tickerKey.getTickerType())));
        // After a successful device switch in checkHkDeviceDown the requirement is waived for this
        // view.
        if (hkSwitched) {
            needHkPermission = false;
        }
        return needHkPermission;
    }

    /**
     * 港股权限
     */
    private void showHkPermissionDialog() {
        if (subscriptionService == null) {
            subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        }
        // When the HK IP or device is reported down, checkHkDeviceDown shows its own dialog and
        // this one is skipped.
        if (subscriptionService == null || checkHkDeviceDown()) {
            return;
        }
        DialogHelper.showDialogWithResult(getContext(), "", getContext().getString(R.string.GGXQ_SY_212_1071),
                getContext().getString(R.string.Android_upgrade_now), getContext().getString(R.string.Operate_Button_Prs_1007),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens the subscription detail only when the service has HK
                        // group data.
                        if (subscriptionService.hasHKGroupBean()) {
                            subscriptionService.showSubscriptionHKDetailDialog(ActivityUtils.findActivity(getContext()));
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Set after a successful HK device switch; from then on checkHkPermission always reports no
     * permission needed.
     */
    private boolean hkSwitched = false;
    private ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);

    private boolean checkHkDeviceDown() {
        // Acts only without HK level-1 permission: an IP-down report is saved and shown first,
        // otherwise a device-down report is saved and a switch dialog offered. Returns true when
        // either dialog was shown; an exception counts as false.
        try {
            if (!subscriptionService.hasHKLv1Permission()) {
                if (subscriptionService.hksIpDown()) {
                    AppSettings.getInstance().setHkIpDown(true, "HKG");
                    HkSubscriptionHelper.showPermissionDialog(getContext());
                    return true;
                } else if (subscriptionService.hkDidDown()) {
                    AppSettings.getInstance().setHkDidDown(true);
                    HkSubscriptionHelper.showSwitchDialog(getContext(), new ISubscriptionService.SwtichHkDeviceListener() {
                        @Override
                        public void onSwtichHkDevicet(boolean isSwitchSuccess) {
                            if (isSwitchSuccess) {
                                NormalBaseChartLayout.this.hkSwitched = true;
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

    private boolean needHkPermission = false;

    public void showBuySellList(ChartExport export) {
        // One dialog instance is reused. It is shown and filled only when not already added,
        // visible or being removed, so repeated taps don't stack it; clearing the field on dismiss
        // makes the next call build a new one.
        if (this.buySellDialog == null) {
            this.buySellDialog = new BuySellListDialog();
        }
        if (!this.buySellDialog.isAdded() && !this.buySellDialog.isVisible() && !this.buySellDialog.isRemoving()) {
            AppCompatActivity activity = ActivityUtils.findActivity(getContext());
            this.buySellDialog.show(activity.getSupportFragmentManager(), "Buy_Sell_Share_list_Dialog");
            this.buySellDialog.setData(export.getChartItems(), false);
        }
        if (this.buySellDialog != null) {
            this.buySellDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    NormalBaseChartLayout.this.buySellDialog = null;
                }
            });
        }
    }

    public boolean showTcEventGuide(float x, float y) {
        // Shown at most once, since tcGuideStatus becomes 1 and is saved. Off pad, a view within
        // 50dp of the window top returns false and leaves the guide for later; every other path
        // returns true, including when the guide is disabled.
        if (isTcEventGuideEnabled() && tcGuideStatus < 1) {
            int[] location = new int[2];
            getLocationInWindow(location);
            if (!ChartSettings.getInstance().isPadMode() && location[1] <= DensityUtils.dpToPx(50.0F)) {
                return false;
            }
            tcGuideStatus = 1;
            PreferenceExtensionsKt.put("key_show_tc_event_guide", 1);
            int guideX = (int) x + location[0];
            tcEventGuidePopup = new TextBubblePopup(getContext())
                    .setText((CharSequence) getContext().getString(R.string.User_Guide_Notes_1004))
                    .setTextSize(12.0F);
            tcEventGuidePopup.showAt(this, new Point(guideX, (int) (y + location[1])));
        }
        return true;
    }

    public boolean isTcEventGuideEnabled() {
        // Returns false in this layout, so showTcEventGuide never shows the bubble unless a
        // subclass overrides this.
        return false;
    }

    @Override
    public void setIndicatorChoiceShow(boolean isShow) {
    }

    /**
     * No-op in this layout.
     */
    public void onIndicatorTypeChanged(int type) {
    }

    /**
     * No-op in this layout.
     */
    public void onTouchModeChanged(boolean enabled) {
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onSettingClick() {
    }

    @Override
    public int getChartWidth() {
        // Needs chartContent to exist.
        return chartContent.getChartWidth();
    }

    /**
     * Hidden while the chart is not on screen (it or a parent is not visible).
     */
    @Override
    public boolean isHidden() {
        // isShown is false when this view or any ancestor is not visible, or when it is not
        // attached to a window.
        return !isShown();
    }

    public void onFeatureClick() {
        // The indicator page URL differs for crypto tickers.
        JumpRouter.jump(getContext(),
                ActionCollection.getIndicatorUrl(tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto()));
    }

    // ------------------------- 点击菜单 --------------------------------

    public void showChartMenu() {
        // Open panels are closed first, then the menu sheet opens for the ticker and each pick
        // goes to handleMenuAction. The context is cast to FragmentActivity, and a failure to show
        // only prints the stack trace.
        resetDayTimeWindowPadding();
        dismissTcEventDialog();
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("tickerKey", tickerEntry.tickerKey);
        ChartDialogFragment dialogFragment = new ChartDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setItemSelectListener(index -> {
            handleMenuAction(index);
            return null;
        });
        try {
            dialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showMenu() {
        // showChartMenu repeats the same two dismissals before opening the menu.
        resetDayTimeWindowPadding();
        dismissTcEventDialog();
        this.showChartMenu();
    }

    protected void handleMenuAction(int index) {
        // Menu ids: 1 drawing, 2 indicators, 3 layers, 4 ticker detail page, 5 regional chart
        // page, 18 full chart. Other ids are ignored, and any exception, such as a missing ticker
        // in case 5, is logged.
        resetDayTimeWindowPadding();
        dismissTcEventDialog();
        try {
            switch (index) {
                case 1:
                    showDrawStyleDialog();
                    break;
                case 2:
                    showIndicatorDialog();
                    break;
                case 3:
                    showLayerDialog();
                    break;
                case 4:
                    JumpRouter.jump(getContext(), ActionCollection.getTickerDetailUrl(tickerEntry));
                    break;
                case 5:
                    // The first URL argument is the inverse of dark mode.
                    JumpRouter.jump(getContext(), ActionCollection.getRegionChartUrl(!chartService.isDarkMode(),
                            String.valueOf(tickerEntry.tickerKey.getRegionId()), tickerEntry.tickerKey.getExchangeCode(),
                            tickerEntry.tickerKey.isCrypto()));
                    break;
                case 18:
                    // With the jump setting off, a confirmation is shown first; confirming turns
                    // the setting on and opens the full chart. With no presenter it opens the full
                    // chart directly.
                    if (presenter != null && !chartService.isJumpEnabled()) {
                        AlertDialogKt.showSimpleDialog(this.getContext(), "", this.getContext()
                                .getString(R.string.App_Updates_Adjust_0004), di -> {
                            chartService.setJumpEnabled(true);
                            NormalBaseChartLayout.this.openFullChart();
                            return null;
                        });
                    } else {
                        openFullChart();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.error("NormalBaseChartLayout", e.getMessage());
        }
    }

    private void openFullChart() {
        // Pending drawings are saved before leaving. Landscape is always requested on phone, and
        // on pad only when the screen is already landscape; KLineCache is enabled before the jump.
        if (presenter != null) {
            presenter.saveDrawingIfNeeded();
        }
        boolean isScreenLandscape = !ChartSettings.getInstance().isPadMode() || (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE);
        KLineCache.getInstance();
        KLineCache.enabled = true;
        JumpRouter.jump(getContext(), ActionCollection.getTickerUrl(tickerEntry, isScreenLandscape));
    }

    /**
     * 指标
     */
    private void showIndicatorDialog() {
        // The dialog is told whether the ticker is crypto and which chart type is selected. The
        // click listener returns whether the indicator is now on, or null for an index that is
        // neither main nor sub.
        boolean isCrypto = tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto();
        IndicatorDialogFragment fragment = new IndicatorDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCrypto", isCrypto);
        args.putInt("chartType", selectedChartType);
        fragment.setArguments(args);
        fragment.setClickListener(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer index) {
                if (ChartConfigManager.isMainIndicator(index)) {
                    // A main indicator turns alerts on if they are off, then switches; a false
                    // result outside the 600 period group shows a toast.
                    if (!chartService.isAlertEnabled()) {
                        chartService.setAlertEnabled(true);
                    }
                    boolean checked = presenter.switchMainIndicator(index);
                    if (!checked && !presenter.isGroup600Period()) {
                        ToastHelper.showToast(getContext().getString(R.string.GGXQ_Chart_311_1021));
                    }
                    return checked;
                } else if (ChartConfigManager.isSubIndicator(index)) {
                    // Sub indicators go through toggleMainIndicator; the result is returned as is,
                    // with a toast on false outside the 600 period group.
                    boolean exist = presenter.toggleMainIndicator(index);
                    if (!exist && !presenter.isGroup600Period()) {
                        ToastHelper.showToast(getResources().getString(R.string.GGXQ_Chart_311_1031));
                    }
                    return exist;
                }
                return null;
            }
        });
        try {
            fragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图层
     */
    private void showLayerDialog() {
        // Reports menu id 3 to the listener, then needs a ticker. Any layer change redraws the
        // chart, and turning a layer on also disables drawing.
        if (chartMenuListener != null) {
            chartMenuListener.onChartMenuClick(3);
        }
        if (tickerEntry != null && tickerEntry.tickerKey != null) {
            ChartLayerDialogFragment fragment = new ChartLayerDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tickerKey", tickerEntry.tickerKey);
            bundle.putInt("chartType", selectedChartType);
            fragment.setArguments(bundle);
            fragment.setLayerChangeListener(show -> {
                presenter.refreshChart();
                if (show == null || !show) {
                    return null;
                }
                if (chartPainter != null) {
                    chartPainter.setDrawingEnabled(false);
                }
                return null;
            });
            try {
                fragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 画线
     */
    private void showDrawStyleDialog() {
        // Reports menu id 1 and replaces any open sheet. Picks are ignored when logged out. Type
        // -1 asks before clearing all drawings and saves after clearing; other types start
        // editing, except in the 600 period group, which shows the unsupported dialog instead.
        try {
            if (chartMenuListener != null) {
                chartMenuListener.onChartMenuClick(1);
            }
            if (drawStyleFragment != null) {
                drawStyleFragment.dismiss();
            }
            drawStyleFragment = new DrawStyleDialogFragment();
            Bundle args = new Bundle();
            args.putInt("selectType", -1);
            args.putBoolean("isLogin", AccountUtils.isLoggedIn());
            drawStyleFragment.setArguments(args);
            drawStyleFragment.setSelectListener(type -> {
                if (!AccountUtils.isLoggedIn()) {
                    return null;
                }
                if (type == -1) {
                    drawStyleFragment.dismiss();
                    DialogHelper.showDialogWithResult(getContext(), null, getContext().getString(R.string.Chart_Draw_Linex_1007),
                            getContext().getString(R.string.Chart_Draw_Linex_1008), getContext().getString(R.string.Chart_Draw_Linex_1009),
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    chartContent.clearPainting();
                                    presenter.saveDrawingIfNeeded();
                                    ToastHelper.showToast(getContext().getString(R.string.Chart_Draw_Linex_1010));
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                } else {
                    if (presenter.isGroup600Period()) {
                        showIndicatorUnsupported();
                    } else {
                        presenter.cancelHighlightedDrawing();
                        chartPainter.startEditWithType(type);
                        setDrawingMode(true, type);
                    }
                }
                return null;
            });
            drawStyleFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host know which menu item was opened: 1 for drawing and 3 for layers.
     */
    public interface ChartMenuClickListener {

        void onChartMenuClick(int menuId);
    }
}
