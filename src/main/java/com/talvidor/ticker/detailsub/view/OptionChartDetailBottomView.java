/*
 * Drives the bottom bar under an option chart: period tabs with a minute-interval popup, icons
 * that open range, interval, indicator, drawing and tool dialogs, and a quick-trade toggle. setup
 * stores the ticker and calls initTabs, which ends in applyChartType. Every tab click, popup pick
 * and dialog selection also routes into applyChartType, which records the type, selects the tab,
 * notifies chartControlInterface, saves the choice through ChartUtils and refreshes both labels.
 * The trade button's visibility combines the OptionTradeApi status callback with the subscription
 * result from onPermissonGet, which rebinds the trade API. setChartControlInterFace must be called
 * before setup, because applyChartType uses that listener without a null check.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.dialog.DrawStyleDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.IndicatorDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TimeIntervalDialogFragmentV2;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteIntervalTabsCompact;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.ticker.chart.setting.ChartExtraSettings;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionLayoutCallback;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.BaseOptionChartTradeLayout;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionQuickTradeViewModel;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.ChartHelper;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels;
import com.talvidor.ticker.detailsub.manager.TickerDetailSub;
import com.talvidor.ticker.detailsub.manager.TickerOptionListener;
import com.talvidor.ticker.detailsub.view.chartdialog.MoreToolsDialogFragment;
import com.talvidor.ticker.detailsub.view.chartdialog.SelectDateGoToDialogFragment;
import com.talvidor.ticker.detailsub.view.chartdialog.TimeRangeDialogFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * A LinearLayout that inflates its own content. It handles its clicks itself, receives the
 * subscription result through onPermissonGet, and receives option data pushed by TickerDetailSub
 * through onTickerOptionChanged.
 */
public class OptionChartDetailBottomView extends LinearLayout
    implements View.OnClickListener, ISubscriptionService.DatalevelListener, TickerOptionListener {
    /**
     * Receives the quick-trade layout each time the panel is toggled while a layout exists,
     * together with the new shown state.
     */
    public interface OnOptionQuickTradeClickListener {
        void onOptionQuickTradeClick(BaseOptionChartTradeLayout optionTradeLayout, boolean optionTradeShowFlag);
    }

    private ChartEventListener chartControlInterface;
    private ChartPaintingController headClickListener;
    protected MinuteIntervalTabsCompact minutePopHelper;
    protected ChartTabLayout tabLayout;
    /**
     * Current chart type, overwritten by every applyChartType and setChartType call. dialogs such
     * as the indicator and tools dialogs receive it.
     */
    private int currentChartType = 101;
    /**
     * Position of the current type in timeRangeItems. It is -1 when the type is not a range type,
     * and it is handed to the range dialog as the preselected row.
     */
    private int timeRangeIndex = -1;
    /**
     * Selected row handed to the interval dialog as "index". applyChartType sets it from fixed
     * values or from a lookup in timeIntervalItems.
     */
    private int timeIntervalIndex = -1;
    /**
     * Looked up once per instance; applyIndicator and onToolClick read its editable, cache and
     * dark-mode state.
     */
    private FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    private ChartExtraSettings minuteChartHelper;
    private IndicatorDialogFragment indicatorDialog;
    private ChartMenuController.ChartMenuListener chartSettingListener;
    private TimeRangeDialogFragment timeRangeDialog;
    private TimeIntervalDialogFragmentV2 timeIntervalDialog;
    private SelectDateGoToDialogFragment selectDateGoToDialog;
    private TickerData tickerInfo;
    private DrawStyleDialogFragment drawStyleDialog;
    private MoreToolsDialogFragment moreToolsDialog;
    protected PopupWindow popupWindow;
    private TickerKey tickerKey;
    /**
     * Both arrays start from the default-settings variant (true). setDefaultSettings rebuilds them
     * with false.
     */
    private ChartLabels.ChartPeriod[] timeRangeItems = ChartHelper.getRangeTypesShort(true);
    private ChartLabels.ChartPeriod[] timeIntervalItems = ChartHelper.getIntervalTypes(true);
    /**
     * Assigned only through setPopLayout. applyChartType and setChartType hide it after every type
     * change, so it must be set before setup runs.
     */
    private LinearLayout popLayout;
    private LinearLayout indicatorLayout;
    private View indicatorIcon;
    private LinearLayout timeIntervalLayout;
    private TalvidorTextView indicatorText;
    private TalvidorTextView timeIntervalText;
    /**
     * Starts true and only setDefaultSettings changes it, to false. It picks the tab set, the
     * initial type (saved range versus 201), the interval rows for group types, and which interval
     * row the dialog disables.
     */
    private boolean isDefaultSettings = true;
    private boolean indicatorVisible = true;
    private MagicIndicator magicIndicator;
    /**
     * Whether the quick-trade panel is open. It is flipped through setShowQuickTrade and also read
     * by the LiveData observer in initView.
     */
    private boolean quickTradeShown = false;
    private View tradeButton;
    private View shadowLayout;
    private AppCompatImageView tradeDownArrow;
    private TextView tradeText;
    private boolean isLandscape;
    /**
     * Created lazily by the first successful toggleQuickTrade through
     * OptionTradeApi.showLegDetail, then reused for later toggles.
     */
    private BaseOptionChartTradeLayout tradeLayout;
    /**
     * Latest option pushed by TickerDetailSub. buildOptionLeg returns null until one arrives.
     */
    private TickerOptionBean tickerOptionBean;
    protected OnOptionQuickTradeClickListener optionTradeInfoListener;
    private View landLayout;
    private View portLayout;
    /**
     * Subscription result from onPermissonGet. The trade button can only become visible while this
     * is true.
     */
    private boolean permissionGranted;
    /**
     * Tab periods and interval periods, built by initTabs. They are null before it runs, which is
     * why setCurrentTabByType checks for null.
     */
    private ChartLabels.ChartPeriod[] currentChartTypes;
    private ChartLabels.ChartPeriod[] timeIntervalTypes;
    /**
     * When true, onClick ignores every click handled by this view.
     */
    private boolean clickDisabled;

    /**
     * Each constructor defers all setup to initView, so the view registers listeners even when
     * inflated from XML.
     */
    public OptionChartDetailBottomView(Context context) {
        super(context);
        initView();
    }

    public OptionChartDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OptionChartDetailBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Receives the four visibility flags from the icon clicks, plus paint colour and clear
     * requests from the draw dialog.
     */
    public void setHeadClickListener(ChartPaintingController headClickListener) {
        this.headClickListener = headClickListener;
    }

    public void setOnChartSettingChangedListener(ChartMenuController.ChartMenuListener chartSettingListener) {
        this.chartSettingListener = chartSettingListener;
    }

    /**
     * Wires the inflated layout, registers this view with TickerDetailSub, observes the
     * quick-trade view model and requests the subscription status. The trade API itself is bound
     * later, by setup and by onPermissonGet.
     */
    private void initView() {
        // Registers before inflation, so option beans pushed to this listener are stored even
        // before setup runs.
        TickerDetailSub.getInstance().addListener(this);
        // With this view passed as the root, the layout is attached here and the returned view is
        // this view, so v.findViewById and findViewById search the same tree.
        View v = View.inflate(getContext(), R.layout.option_chart_layout, this);

        magicIndicator = v.findViewById(R.id.magic_indicator);
        tradeButton = v.findViewById(R.id.btn_trade);
        tradeDownArrow = v.findViewById(R.id.trade_down_arrow);
        tradeText = v.findViewById(R.id.txt_trade);
        shadowLayout = v.findViewById(R.id.shawLayout);
        landLayout = v.findViewById(R.id.layout_land);
        portLayout = v.findViewById(R.id.layout_port);
        tabLayout = new ChartTabLayout(magicIndicator, false);
        tabLayout.withAdjustMode(false);
        tabLayout.setFitToContent(false);
        indicatorText = findViewById(R.id.btn_indicator);
        tradeButton.setOnClickListener(this);

        indicatorLayout = findViewById(R.id.ll_indicator);
        indicatorIcon = findViewById(R.id.ivIndicator);
        timeIntervalLayout = findViewById(R.id.ll_time_interval);
        indicatorText = findViewById(R.id.btn_indicator);
        timeIntervalText = findViewById(R.id.btn_time_interval);
        timeIntervalLayout.setOnClickListener(this);
        View ivDraw = findViewById(R.id.ivDraw);
        View ivTools = findViewById(R.id.ivTools);
        View ivIndicatorPort = findViewById(R.id.ivIndicatorPort);
        View ivToolsPort = findViewById(R.id.ivToolsPort);
        View ivDrawPort = findViewById(R.id.ivDrawPort);
        View ivGoto = findViewById(R.id.ivGoto);

        ivGoto.setOnClickListener(this);
        indicatorIcon.setOnClickListener(this);
        ivDraw.setOnClickListener(this);
        ivTools.setOnClickListener(this);
        ivIndicatorPort.setOnClickListener(this);
        ivToolsPort.setOnClickListener(this);
        ivDrawPort.setOnClickListener(this);

        indicatorLayout.setOnClickListener(this);

        // The view model is resolved from the context. Without one, or without a lifecycle owner
        // found from this view, no observer is added.
        OptionQuickTradeViewModel viewModel = OptionQuickTradeViewModel.Companion.from(getContext());
        if (viewModel != null) {
            LifecycleOwner viewOwner = ViewLifecycleKt.findLifecycleOwner(this);
            if (viewOwner != null) {
                viewModel.getCloseLiveData().observe(viewOwner, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean enabled) {
                        // Only a true value arriving while the panel is hidden opens it. A false
                        // value, or any value while the panel is open, does nothing.
                        if (enabled && !quickTradeShown) {
                            toggleQuickTrade();
                        }
                    }
                });
            }
        }

        // The answer arrives asynchronously in onPermissonGet, which rebinds the trade API with
        // the new permission.
        ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (subscriptionService != null) {
            subscriptionService.isUserSubscribed("OPRA", this);
        }
    }

    public void setChartControlInterFace(ChartEventListener chartControlInterface) {
        this.chartControlInterface = chartControlInterface;
    }

    /**
     * 设置交易相关
     */
    public void setup(TickerData info) {
        // A null info leaves tickerKey at its previous value, but tabs are still rebuilt and the
        // trade button is still hidden.
        tickerInfo = info;
        if (tickerInfo != null) {
            tickerKey = tickerInfo.tickerKey;
        }
        // initTabs applies an initial chart type, which calls chartControlInterface, so that
        // listener must be set before this point.
        initTabs();
        bindTradeApi(info);
    }

    /**
     * Rebinds the option trade callback for the given ticker. Every call hides the trade button
     * first; it only reappears when the callback reports a showable state.
     */
    private void bindTradeApi(TickerData info) {
        setTradeLayoutVisibility(false);
        // Without a paperId, a TradeService or an option API for the stockId, the button stays
        // hidden. optionTradeApi also keeps its previous value in that case.
        if (info == null || !CollectionUtils.isNotEmpty(info.paperId)) {
            return;
        }

        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService == null) {
            return;
        }

        // Stored in the field so that onResume, onPause and toggleQuickTrade can reach the same
        // API instance.
        optionTradeApi = tradeService.getOptionServiceFor(info.stockId);
        if (optionTradeApi == null) {
            return;
        }

        optionTradeApi.setOptionCallback(new OptionTradeCallback() {
            @Override
            public void onOptionStatusChanged(boolean canShow, boolean requireTradeToken) {
                // All three conditions must hold: the API says it can show, it already has option
                // data, and the subscription granted permission. requireTradeToken plays no part
                // here.
                setTradeLayoutVisibility(
                    canShow && optionTradeApi.hasOptionData() && permissionGranted);
            }

            @Override
            public void onOptionUpdated() {
                // Any option update hides the button until the next status callback.
                setTradeLayoutVisibility(false);
            }
        });
    }

    /**
     * Shows or hides the trade shadow area. In portrait it also resizes indicatorLayout so the two
     * share the row; in landscape the indicator layout is left untouched.
     */
    public void setTradeLayoutVisibility(boolean visible) {
        if (visible) {
            shadowLayout.setVisibility(View.VISIBLE);
        } else {
            shadowLayout.setVisibility(View.GONE);
        }

        if (!isLandscape) {
            if (visible) {
                // With the trade button visible, the indicator area shrinks to its content plus
                // dd08 padding on each side. When hidden (below), weight 1 and width 0 let it fill
                // the remaining space. The cast requires the parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorLayout.getLayoutParams();
                lp.weight = 0;
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int paddingX = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08);
                indicatorLayout.setPadding(paddingX, 0, paddingX, 0);
                indicatorLayout.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorLayout.getLayoutParams();
                lp.weight = 1.f;
                lp.width = 0;
                indicatorLayout.setPadding(0, 0, 0, 0);
                indicatorLayout.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onTickerOptionChanged(TickerOptionBean bean) {
        // Only stored; buildOptionLeg reads it the next time the quick-trade layout has to be
        // created.
        this.tickerOptionBean = bean;
    }

    public void setPopLayout(PopLayout popLayout) {
        // PopLayout is stored in a LinearLayout field, so only its visibility is used here.
        this.popLayout = popLayout;
    }

    @Override
    public void onClick(View v) {
        if (clickDisabled) {
            return;
        }
        int viewId = v.getId();
        if (viewId == tradeButton.getId()) {
            toggleQuickTrade();
        } else if (viewId == R.id.ivDraw) {
            if (headClickListener != null) {
                // ivDraw, ivIndicator, ivTools and ivGoto only pass a different pattern of four
                // flags to headClickListener. The ...Port icons open dialogs owned by this view
                // instead.
                headClickListener.setVisibleFlags(true, false, true, false);
            }
        } else if (viewId == R.id.ivIndicator) {
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, true, false, false);
            }
        } else if (viewId == R.id.ivTools) {
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, false, false, false);
            }
        } else if (viewId == R.id.ll_indicator) {
            // The ll_indicator area opens the time range dialog, not the indicator dialog.
            showTimeRangeDialog();
        } else if (viewId == R.id.ivIndicatorPort) {
            showIndicatorDialog();
        } else if (viewId == R.id.ivDrawPort) {
            showDrawStyleDialog();
        } else if (viewId == R.id.ivToolsPort) {
            showMoreToolsDialog();
        } else if (viewId == R.id.ivGoto) {
            if (headClickListener != null) {
                headClickListener.setVisibleFlags(true, false, false, true);
            }
        } else if (viewId == R.id.ll_time_interval) {
            showTimeIntervalDialog();
        }
    }

    /**
     * Opens the interval dialog with minute, hour and day titles and an empty second list. The
     * picked position indexes timeIntervalTypes from initTabs, so the dialog's flat order must
     * match that array.
     */
    private void showTimeIntervalDialog() {
        ChartLabels.ChartPeriod[] minuteItems = ChartHelper.getMinuteIntervalsShort();
        ChartLabels.ChartPeriod[] hourItems = ChartHelper.getMinute60Types();
        ChartLabels.ChartPeriod[] dayItems = ChartHelper.getDailyOnly();

        // Closes every other dialog first, so only one chart dialog is shown at a time.
        dismissDialogs();

        if (timeIntervalDialog != null) {
            timeIntervalDialog.dismiss();
        }
        timeIntervalDialog = new TimeIntervalDialogFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("secondList", new ArrayList<>());
        bundle.putStringArrayList("minList", periodTitles(minuteItems));
        bundle.putStringArrayList("hourList", periodTitles(hourItems));
        bundle.putStringArrayList("dayList", periodTitles(dayItems));
        bundle.putInt("index", timeIntervalIndex);
        // In default mode no row is disabled (-1); otherwise row 9 is passed as disabled.
        bundle.putInt("disableIndex", isDefaultSettings ? -1 : 9);
        timeIntervalDialog.setArguments(bundle);
        timeIntervalDialog.setSelectListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(final Integer index, Boolean secondAndMinute) {
                timeIntervalIndex = index;
                // The index is stored before lookup. A position outside timeIntervalTypes throws
                // inside the dialog callback instead of applying a type.
                final int type = timeIntervalTypes[index].chartType;
                applyChartType(type);
                return null;
            }
        });

        // The context must be a FragmentActivity. Otherwise the ClassCastException is printed and
        // no dialog appears, although the other dialogs were already dismissed.
        try {
            timeIntervalDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the range dialog listing timeRangeItems titles, with timeRangeIndex preselected (-1
     * when the current type is not a range type).
     */
    private void showTimeRangeDialog() {
        ArrayList<String> dateRanges = periodTitlesByIndex(timeRangeItems);
        ArrayList<String> timeIntervals = new ArrayList<>();
        for (ChartLabels.ChartPeriod period : timeIntervalItems) {
            timeIntervals.add(getContext().getResources().getString(period.resId));
        }
        dismissDialogs();

        if (timeRangeDialog != null) {
            timeRangeDialog.dismiss();
        }
        timeRangeDialog = new TimeRangeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dateRangeList", dateRanges);
        bundle.putInt("dateRangeIndex", timeRangeIndex);
        bundle.putInt("disableRangeIndex", -1);
        timeRangeDialog.setArguments(bundle);
        timeRangeDialog.setRangeSelectedListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(final Integer dateRangeIndex, Boolean toDetailFlag) {
                // The picked position indexes timeRangeItems directly. toDetailFlag does not
                // change the result.
                final int type = timeRangeItems[dateRangeIndex].chartType;
                applyChartType(type);
                return null;
            }
        });

        try {
            timeRangeDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs tab, saved range, labels and indices to a type without notifying
     * chartControlInterface. It is a no-op until setup has provided an option tickerKey.
     */
    public void setChartType(final int type) {
        if (tickerKey == null || !tickerKey.isOption()) {
            return;
        }

        this.currentChartType = type;

        setCurrentTabByType(type);

        ChartUtils.saveTimeRange(type);
        ChartUtils.saveShareTimeRange(type);
        try {
            // Range types: 101 maps to interval row 0 and 102 to row 3. Every other time-sharing
            // or group-200 type, 201 included, maps to row 9 in default mode and row 0 otherwise.
            // For example, 101 leaves timeRangeIndex at 101's position in timeRangeItems and shows
            // timeIntervalTypes[0] as the interval label.
            if (PeriodTypeUtils.isTimeSharing(type) || PeriodTypeUtils.isGroup200(type)) {
                timeRangeIndex = indexOfType(timeRangeItems, type);
                if (type == 101) {
                    timeIntervalIndex = 0;
                } else if (type == 102) {
                    timeIntervalIndex = 3;
                } else {
                    if (type == 201) {
                        timeIntervalIndex = isDefaultSettings ? 9 : 0;
                    } else {
                        timeIntervalIndex = isDefaultSettings ? 9 : 0;
                    }
                }

                indicatorText.setText(ChartLabels.getChartLabel(type));
                timeIntervalText.setText(timeIntervalTypes[timeIntervalIndex].resId);
            } else {
                // The label uses this position in timeIntervalTypes.
                timeIntervalIndex = indexOfType(timeIntervalTypes, type);

                // If the type is missing from timeIntervalTypes, the lookup above gives -1, the
                // label line throws, and the catch below skips the rest of this update.
                indicatorText.setText(R.string.Android_chart_time_range);
                timeIntervalText.setText(timeIntervalTypes[timeIntervalIndex].resId);

                timeRangeIndex = -1;
                // After the label is set, the stored index is replaced by the type's position
                // within timeIntervalItems, which is what the next interval dialog receives.
                timeIntervalIndex = indexOfType(timeIntervalItems, type);
            }

            // Before setPopLayout, popLayout is null. The resulting exception is caught and
            // printed, after the labels and indices have already been updated.
            if (popLayout.getVisibility() == View.VISIBLE) {
                popLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each period's string resource in array order; an empty array yields an empty list.
     */
    private ArrayList<String> periodTitles(ChartLabels.ChartPeriod[] items) {
        ArrayList<String> list = new ArrayList<>();
        Context c = getContext();
        for (ChartLabels.ChartPeriod item : items) {
            list.add(c.getResources().getString(item.resId));
        }
        return list;
    }

    /**
     * Opens the indicator dialog for the current chart type with crypto fixed to false. Its
     * Boolean result comes straight from applyIndicator.
     */
    private void showIndicatorDialog() {
        try {
            dismissDialogs();

            indicatorDialog = new IndicatorDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCrypto", false);
            bundle.putInt("chartType", currentChartType);
            indicatorDialog.setArguments(bundle);
            indicatorDialog.setClickListener(new Function1<Integer, Boolean>() {
                @Override
                public Boolean invoke(Integer indicatorIndex) {
                    return applyIndicator(indicatorIndex);
                }
            });
            indicatorDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the draw dialog with no preselected style and the current login state.
     */
    private void showDrawStyleDialog() {
        try {
            dismissDialogs();

            drawStyleDialog = new DrawStyleDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("selectType", -1);
            bundle.putBoolean("isLogin", AccountUtils.isLoggedIn());
            drawStyleDialog.setArguments(bundle);
            drawStyleDialog.setSelectListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer type) {
                    // Selection -1 means clear: it closes the draw dialog and asks for
                    // confirmation, and only a confirm clears the painting and shows a toast.
                    // Every other value is passed to setPaintColor.
                    if (type == -1) {
                        drawStyleDialog.dismiss();
                        DialogHelper.showDialogWithResult(getContext(), null, getContext()
                            .getString(R.string.Chart_Draw_Linex_1007), getContext()
                            .getString(R.string.Chart_Draw_Linex_1008), getContext()
                            .getString(R.string.Chart_Draw_Linex_1009),
                            new DialogHelper.ConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    if (headClickListener != null) {
                                        headClickListener.clearPainting();
                                        ToastHelper.showToast(getContext()
                                            .getString(R.string.Chart_Draw_Linex_1010));
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                    } else {
                        if (headClickListener != null) {
                            if (type != null) {
                                headClickListener.setPaintColor(type);
                            }
                        }
                    }
                    return null;
                }
            });
            drawStyleDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles one indicator through chartSettingListener and returns whether that listener
     * accepted it. It returns false when there is no listener or when the index is neither a main
     * nor an overlay indicator.
     */
    private boolean applyIndicator(int indexC) {
        boolean success = false;
        if (chartSettingListener == null) {
            return false;
        }

        if (ChartConfigManager.isMainIndicator(indexC)) {
            // When the feature settings are not editable, caching is switched on before a main
            // indicator is toggled.
            if (!featureSettings.isEditable()) {
                featureSettings.setCacheEnabled(true);
            }
            // The new state is the inverse of the current selection for this crypto flag and chart
            // type. For example, index 5 already in the list produces onIndicatorToggled(5, true,
            // false), a removal.
            success = chartSettingListener.onIndicatorToggled(indexC, true,
                !ChartConfigManager.getInstance()
                    .getSelectedIndicators(tickerKey != null && tickerKey.isCrypto(), currentChartType)
                    .contains(indexC));
            if (!success) {
                ToastHelper.showToast(getContext().getString(R.string.GGXQ_Chart_311_1021));
            }
        }
        else if (ChartConfigManager.isOverlayIndicator(indexC)) {
            // Overlay selections are looked up by the crypto flag only, without the chart type. A
            // rejected toggle shows the overlay toast instead.
            success = chartSettingListener.onIndicatorToggled(indexC, false,
                !ChartConfigManager.getInstance().getSelectedOverlays(tickerKey != null && tickerKey.isCrypto())
                    .contains(indexC));
            if (!success) {
                ToastHelper.showToast(getContext().getString(R.string.GGXQ_Chart_311_1031));
            }
        }
        return success;
    }

    /**
     * Opens the tools dialog with the current chart type and tickerKey. Layer changes go straight
     * to chartSettingListener, and tool picks go to onToolClick.
     */
    private void showMoreToolsDialog() {
        dismissDialogs();

        moreToolsDialog = new MoreToolsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("chartStyleIndex", -1);
        bundle.putInt("chartType", currentChartType);
        bundle.putSerializable("tickerKey", tickerKey);
        moreToolsDialog.setArguments(bundle);
        moreToolsDialog.setLayerChangedListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean purpleLayer) {
                if (chartSettingListener != null) {
                    chartSettingListener.onChartSettingChanged(purpleLayer);
                }
                return null;
            }
        });
        moreToolsDialog.setMoreToolListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer moreToolIndex) {
                // A null tool index is ignored instead of being unboxed.
                if (moreToolIndex != null) {
                    onToolClick(moreToolIndex);
                }
                return null;
            }
        });

        try {
            moreToolsDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tool 37 reports a share event and calls headClickListener.onDeleteSuccess. Tool 38 prepares
     * ChartExtraSettings and opens the chart settings page. Every other index does nothing.
     */
    private void onToolClick(int moreToolIndex) {
        switch (moreToolIndex) {
            case 37:
                TalvidorReportManager.reportShareDefault("StockFullchart", SuperBaseActivity.lastPageName, "Screenshot");
                if (headClickListener != null) {
                    headClickListener.onDeleteSuccess();
                }
                break;
            case 38:
                // Created lazily and kept. It stays null before setup supplies tickerInfo, in
                // which case the jump still happens without registering anything.
                if (minuteChartHelper == null) {
                    minuteChartHelper = createMinuteChart();
                }
                if (minuteChartHelper != null) {
                    minuteChartHelper.registerEventBus();
                }
                // Passes the inverse of dark mode plus region id, exchange code and crypto flag.
                // Without a tickerKey these become empty strings and false.
                JumpRouter.jump(getContext(), ActionCollection.buildChartSettingAction(!featureSettings.isDarkMode(), tickerKey != null ? String.valueOf(tickerKey.getRegionId()) : "", tickerKey != null ? tickerKey.getExchangeCode() : "", tickerKey != null && tickerKey.isCrypto()));
                break;
            default:
                break;
        }
    }

    /**
     * Uses chartControlInterface as it is at creation time; a listener set later does not reach an
     * already created instance.
     */
    private ChartExtraSettings createMinuteChart() {
        if (tickerInfo == null) {
            return null;
        }
        return new ChartExtraSettings(getContext(), tickerInfo.tickerKey, chartControlInterface);
    }

    /**
     * Updates the indicator icon. When the bottom layout is not being shown, the current type is
     * re-applied, which notifies the chart again.
     */
    public void setIndicatorVisible(boolean visible, boolean showBottomLayout) {
        indicatorVisible = visible;
        indicatorIcon.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
        if (!showBottomLayout) {
            applyChartType(currentChartType);
        }
    }

    /**
     * Rebuilds the tab strip from the range types for the current settings mode, then applies an
     * initial type. It runs again from setDefaultSettings, so all listeners are replaced each
     * time.
     */
    public void initTabs() {
        currentChartTypes = ChartHelper.getRangeTypes(isDefaultSettings);
        timeIntervalTypes = ChartHelper.getIntervalTypesWithDaily();

        int minuteTab = -1;
        final String[] titles = new String[currentChartTypes.length];
        for (int i = 0; i < currentChartTypes.length; i++) {
            int resId = currentChartTypes[i].resId;
            titles[i] = getContext().getString(resId);
            // The minute tab is found by resource id. minuteTab stays -1 if no period shares the
            // Minute resource, and then no popup is set up.
            if (resId == MiniBaseChartLayout.ChartType.Minute.resId) {
                minuteTab = i;
            }
        }

        tabLayout.setCustomTextSize(true);

        final int finalMinuteTab = minuteTab;
        tabLayout.setTabCreateListener(new TabLayoutBinder.OnTabCreateListener() {
            @Override
            public void onCreateTab(View tab, int index) {
                // Each tab carries its chartType as a tag. The click listeners below and
                // minuteTabClick read it back with an int cast.
                tab.setTag(currentChartTypes[index].chartType);
                if (index == finalMinuteTab) {
                    // The popup starts from the saved minute type, defaulting to 311.
                    // setupMinutePopup writes the same key.
                    final int type = AppSettings.getInstance().getInt("us_option_minute_k_config", 311);

                    setupMinutePopup(tab, type);
                }
            }
        });

        tabLayout.setTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int type = (int) v.getTag();
                // Clicks on the minute tab's root go to minuteTabClick. Any other tab first
                // deselects the minute popup tab and then applies its own type.
                if (minutePopHelper != null && minutePopHelper.rootLayout == v) {
                    minuteTabClick.onClick(v);
                } else {
                    if (minutePopHelper != null) {
                        minutePopHelper.setTabSelected(false);
                    }
                    applyChartType(type);
                }
            }
        });

        tabLayout.setPadMode(true);
        tabLayout.setTextSizeRes(com.talvidor.resource.R.dimen.td05);
        tabLayout.setTitlesWithSpecials(titles, minuteTab, -1);

        // Default mode restores the saved range; otherwise the chart always starts at 201.
        final int type = isDefaultSettings ? ChartUtils.loadTimeRange() : 201;
        applyChartType(type);
    }

    /**
     * Main path for a type change: record it, select its tab, notify the chart, save it, then
     * refresh the labels and indices. The mapping matches setChartType.
     */
    private void applyChartType(final int type) {
        this.currentChartType = type;

        setCurrentTabByType(type);
        // Runs outside the try block, so a missing chartControlInterface throws to the caller
        // instead of being printed.
        updateChartData(type);

        ChartUtils.saveTimeRange(type);
        ChartUtils.saveShareTimeRange(type);
        try {
            if (PeriodTypeUtils.isTimeSharing(type) || PeriodTypeUtils.isGroup200(type)) {
                timeRangeIndex = indexOfType(timeRangeItems, type);
                if (type == 101) {
                    timeIntervalIndex = 0;
                } else if (type == 102) {
                    timeIntervalIndex = 3;
                } else {
                    if (type == 201) {
                        timeIntervalIndex = isDefaultSettings ? 9 : 0;
                    } else {
                        timeIntervalIndex = isDefaultSettings ? 9 : 0;
                    }
                }

                indicatorText.setText(ChartLabels.getChartLabel(type));
                timeIntervalText.setText(timeIntervalTypes[timeIntervalIndex].resId);
            } else {
                timeIntervalIndex = indexOfType(timeIntervalTypes, type);

                indicatorText.setText(R.string.Android_chart_time_range);
                timeIntervalText.setText(timeIntervalTypes[timeIntervalIndex].resId);

                timeRangeIndex = -1;
                // The label used the position in timeIntervalTypes; the stored index becomes the
                // position in timeIntervalItems, or -1 if absent.
                timeIntervalIndex = indexOfType(timeIntervalItems, type);
            }

            if (popLayout.getVisibility() == View.VISIBLE) {
                popLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by chartType that returns the first match, or -1 when the type is missing or
     * the array is empty.
     */
    private int indexOfType(final ChartLabels.ChartPeriod[] items, final int type) {
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].chartType == type) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void updateChartData(final int type) {
        // Range types (time-sharing or group 200) are sent as a chart type; every other type is
        // sent as an interval index, both with true.
        if (PeriodTypeUtils.isTimeSharing(type) || PeriodTypeUtils.isGroup200(type)) {
            chartControlInterface.onChartTypeToggled(type, true);
        } else {
            chartControlInterface.onIndexToggled(type, true);
        }
    }

    /**
     * Before initTabs, no tab exists and nothing happens. A type accepted by the minute popup
     * selects the Minute tab and the matching popup entry; otherwise the first tab with exactly
     * this type is selected, and no match leaves the selection unchanged.
     */
    private void setCurrentTabByType(int type) {
        if (currentChartTypes == null) {
            return;
        }
        if (minutePopHelper != null && minutePopHelper.isValidInterval(type)) {
            tabLayout.selectTab(indexOfPeriod(currentChartTypes, ChartLabels.ChartPeriod.Minute));
            minutePopHelper.selectTab(type);
        } else {
            for (int i = 0; i < currentChartTypes.length; i++) {
                if (currentChartTypes[i].chartType == type) {
                    tabLayout.selectTab(i);
                    break;
                }
            }
        }
    }

    /**
     * Matches by the period's chartType and returns -1 when the period is absent.
     */
    private int indexOfPeriod(ChartLabels.ChartPeriod[] items, ChartLabels.ChartPeriod period) {
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].chartType == period.chartType) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Swaps the portrait and landscape containers and resizes the trade shadow: 99x38 dp in
     * landscape, 99x42 dp in portrait, both with a 5 dp left margin. It does not resize
     * indicatorLayout or re-orient an existing tradeLayout.
     */
    public void setLayoutLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shadowLayout.getLayoutParams();
        // Open dialogs are closed on every orientation change, before the layout switch.
        dismissDialogs();
        if (this.isLandscape) {
            portLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);

            lp.width = DensityUtils.dpToPx(getContext(), 99);
            lp.height = DensityUtils.dpToPx(getContext(), 38);
            lp.leftMargin = DensityUtils.dpToPx(getContext(), 5);
        } else {
            portLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);

            lp.width = DensityUtils.dpToPx(getContext(), 99);
            lp.height = DensityUtils.dpToPx(getContext(), 42);
            lp.leftMargin = DensityUtils.dpToPx(getContext(), 5);
        }

        shadowLayout.setLayoutParams(lp);
    }

    private void dismissDialogs() {
        // Dismisses every dialog created so far; fields that are still null are skipped.
        if (drawStyleDialog != null) {
            drawStyleDialog.dismiss();
        }
        if (indicatorDialog != null) {
            indicatorDialog.dismiss();
        }
        if (moreToolsDialog != null) {
            moreToolsDialog.dismiss();
        }
        if (timeRangeDialog != null) {
            timeRangeDialog.dismiss();
        }
        if (timeIntervalDialog != null) {
            timeIntervalDialog.dismiss();
        }
        if (selectDateGoToDialog != null) {
            selectDateGoToDialog.dismiss();
        }
    }

    // Clicking the already selected minute tab opens the minute interval popup
    protected View.OnClickListener minuteTabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the minute tab. The first click only selects it, and a click while it is
            // already selected opens the interval popup. Both cases apply the tab's tagged type.
            if (minutePopHelper == null) {
                return;
            }
            // The popup is at least 100 dp wide, or as wide as the minute tab if that is wider. It
            // is built once, and later clicks only update the width.
            int measuredWidth = (int) Math.max(com.talvidor.financechats.util.ChartUtils.dp2px(100F), minutePopHelper.rootLayout.getWidth());

            if (popupWindow == null) {
                popupWindow = minutePopHelper.buildPopupWindow(measuredWidth);
            } else {
                popupWindow.setWidth(measuredWidth);
            }

            if (minutePopHelper.isTabSelected()) {
                // A showing popup is dismissed and shown again, so it is repositioned under the
                // current anchor.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Color 0 is a fully transparent drawable, and the popup is shown with a vertical
                // offset of minus 330 dp from the tab.
                ColorDrawable dw = new ColorDrawable(0);
                popupWindow.setBackgroundDrawable(dw);
                int horizontalOffset = 0;
                popupWindow.showAsDropDown(v, horizontalOffset, -ScreenUtils.dpToPx(v.getContext(), 330f));
            } else {
                minutePopHelper.setTabSelected(true);
            }

            final int type = (int) v.getTag();
            applyChartType(type);
        }
    };

    /**
     * Same result as periodTitles, walking by index.
     */
    private ArrayList<String> periodTitlesByIndex(ChartLabels.ChartPeriod[] items) {
        ArrayList<String> list = new ArrayList<>();
        Context c = getContext();
        for (int i = 0; i < items.length; i++) {
            list.add(c.getResources().getString(items[i].resId));
        }
        return list;
    }

    /**
     * Null until bindTradeApi finds an option API; onResume and onPause check it before use.
     */
    private OptionTradeApi optionTradeApi;

    /**
     * Makes this view the active TickerDetailSub listener and clears the trade API's option cache,
     * if an API is bound.
     */
    public void onResume() {
        TickerDetailSub.getInstance().setActiveListener(this);
        if (optionTradeApi != null) {
            optionTradeApi.clearOptionCache();
        }
    }

    public void onPause() {
        if (optionTradeApi != null) {
            // Resets the bound option when the host pauses; nothing happens if no API was bound.
            optionTradeApi.resetOption();
        }
    }

    /**
     * Resets the indicator label to the generic time range text and shows timeIntervalTypes at the
     * current timeIntervalIndex. That index must be valid there, so initTabs must have run.
     */
    public void resetChartTab() {
        if (indicatorText != null) {
            ChartUtils.loadShareTimeRange();
            indicatorText.setText(R.string.Android_chart_time_range);
            timeIntervalText.setText(timeIntervalTypes[timeIntervalIndex].resId);
        }
    }

    /**
     * Switches to the non-default mode (isDefaultSettings false), rebuilds both period arrays for
     * it and rebuilds the tabs. The chart therefore jumps to type 201.
     */
    public void setDefaultSettings() {
        isDefaultSettings = false;
        timeRangeItems = ChartHelper.getRangeTypesShort(isDefaultSettings);
        timeIntervalItems = ChartHelper.getIntervalTypes(isDefaultSettings);
        initTabs();
    }

    /**
     * Only RelativeLayout tabs get the popup. The popup content is inflated without a parent and
     * handed to a new helper together with the saved type.
     */
    protected void setupMinutePopup(View tabView, final int cfg) {
        if (!(tabView instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout parent = (RelativeLayout) tabView;

        LinearLayout popLayout = (LinearLayout) View.inflate(getContext(),
            com.talvidor.commonmodule.R.layout.minute_option_pop_view, null);
        minutePopHelper = new MinuteIntervalTabsCompact(popLayout, parent, cfg, 1);
        minutePopHelper.setOnTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any popup click closes the popup first. Clicking the type that is already
                // current then stops without saving or applying.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (minutePopHelper == null) {
                    return;
                }

                final int type = (int) v.getTag();
                if (type == minutePopHelper.tabType) {
                    return;
                }

                // Saved under the key initTabs reads, so a rebuilt minute tab starts on this type.
                AppSettings.getInstance().putInt("us_option_minute_k_config", type);
                minutePopHelper.selectTab(type);

                applyChartType(type);
            }
        });
    }

    /**
     * The first call builds a leg from the latest option. The layout arrives asynchronously from
     * showLegDetail, and only then is the panel flipped. Without an option bean nothing happens
     * and tradeLayout stays null. Later calls flip the existing layout directly.
     */
    public void toggleQuickTrade() {
        if (tradeLayout == null) {
            OptionLeg leg = buildOptionLeg();
            if (leg != null) {
                String type = null;
                if (tickerKey != null) {
                    type = tickerKey.getTickerType();
                }

                optionTradeApi.showLegDetail(getContext(), leg, type, new OptionLayoutCallback() {
                    @Override
                    public void onLayoutReady(BaseOptionChartTradeLayout layout) {
                        OptionChartDetailBottomView.this.tradeLayout = layout;
                        if (OptionChartDetailBottomView.this.tradeLayout != null) {
                            // Orientation 2 is passed in landscape and 1 in portrait, and it is
                            // set only when the layout is created.
                            OptionChartDetailBottomView.this.tradeLayout
                                .setOrientation(isLandscape ? 2 : 1);
                        }
                        setShowQuickTrade(!quickTradeShown);
                    }
                });
            }
        } else {
            setShowQuickTrade(!quickTradeShown);
        }
    }

    /**
     * The flag is always stored, but the arrow, the text, the view model and the listener are only
     * updated once tradeLayout exists. The arrow shows while open and the text while closed.
     */
    public void setShowQuickTrade(boolean flag) {
        quickTradeShown = flag;
        if (tradeLayout != null) {
            tradeDownArrow.setVisibility(flag ? VISIBLE : GONE);
            tradeText.setVisibility(quickTradeShown ? GONE : VISIBLE);
            OptionQuickTradeViewModel model = OptionQuickTradeViewModel.Companion.from(tradeLayout);
            if (model != null) {
                // LiveData.setValue must run on the main thread, so this method must be called
                // from it.
                model.getEnabledLiveData().setValue(flag);
            }
            if (optionTradeInfoListener != null) {
                optionTradeInfoListener.onOptionQuickTradeClick(tradeLayout, quickTradeShown);
            }
        }
    }

    /**
     * Wraps the latest option into a new leg with gravity 1 and action 1; returns null while no
     * option has been received.
     */
    public OptionLeg buildOptionLeg() {
        if (tickerOptionBean == null) {
            return null;
        }

        OptionLeg leg = new OptionLeg();
        leg.setTickerOptionBean(tickerOptionBean);
        leg.setGravity(1);
        leg.setAction(1);
        return leg;
    }

    public void setOnOptionTradeInfoShowListener(OnOptionQuickTradeClickListener listener) {
        this.optionTradeInfoListener = listener;
    }

    @Override
    public void onPermissonGet(boolean status, boolean optionPermision, boolean marketPermssion) {
        permissionGranted = status;
        bindTradeApi(tickerInfo);
    }
}
