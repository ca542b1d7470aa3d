/*
 * Shows a compact price chart for one ticker on top of NormalBaseChartLayout, with a chart-style
 * picker, a settings menu that carries a one-time red dot, and period tabs, all driven through a
 * UsMiniChartPresenter. initViews looks up the views, loads the saved chart style and registers
 * for activity results; detachPresenter releases the presenter and unregisters. setTickerEntry
 * rebuilds the tabs for the current style, lets the presenter bind the ticker and pick a period,
 * then selects the matching tab. A style picked in LineStyleDialogFragment flows through
 * applyChartStyle, which saves it, rebuilds the tabs and reselects the period the presenter
 * returns. Menu item 14 opens a ticker search whose result comes back through onResult under
 * request code 1014.
 */
package com.talvidor.ticker.chart.minichart.normal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.chart.minichart.ipo.UsChartIpoCrossView;
import com.talvidor.ticker.detailsub.view.chartdialog.LineStyleDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UsMiniChartLayout extends NormalBaseChartLayout implements View.OnClickListener, ActivityResultListener {

    /**
     * Current chart style code; 501 to 508 have icons in getChartStyleIcon. ChartCalc.isLineStyle
     * on this value decides which tab set buildChartTypes produces. It is loaded in initViews and
     * can be forced from 507 to 503 when the selected period does not allow 507.
     */
    protected int chartStyle;

    /**
     * Settings entry view; its click listener is only attached once a ticker with a key is bound
     * in setTickerEntry.
     */
    protected View chartSettingView;

    protected IconFontTextView chartStyleIcon;

    /**
     * Held so that showDrawStyleDialog does not open a second copy while one is already showing.
     */
    private Dialog secondCandleDialog;


    /**
     * Delegates to newPresenter so a subclass can supply its presenter; every cast to
     * UsMiniChartPresenter in this class depends on the type returned there.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public UsMiniChartLayout(Context context) {
        super(context);
    }

    public UsMiniChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsMiniChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_portrait_batch_mini;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before the listener calls below, because chartStyleIcon is only assigned inside
        // openTickerDetail.
        openTickerDetail();
        pendingView = findViewById(R.id.rl_error_layout);
        pendingView.setOnClickListener(this);
        chartStyleIcon.setOnClickListener(this);
        ipoStatusView.setOnClickListener(this);
        chartStyle = ChartConfigManager.getInstance().loadChartStyle();
        chartStyleIcon.setText(getChartStyleIcon(chartStyle));
        // If the host activity is not a SuperBaseActivity the cast throws, the error is printed,
        // and this layout never receives onResult, so search results from menu item 14 are lost.
        try {
            ((SuperBaseActivity) ContextUtils.getActivity(getContext())).addActivityResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detachPresenter() {
        super.detachPresenter();
        // The presenter is released only after the base class has detached it, and only if one was
        // created.
        if (presenter != null) {
            ((UsMiniChartPresenter) presenter).release();
        }
        // Undoes the registration made in initViews.
        try {
            ((SuperBaseActivity) ContextUtils.getActivity(getContext())).removeActivityResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides finding views, this makes the style and settings rows visible and shows the red dot
     * while the preference "tcNewFunctionShowRedPoint" is still true, which is its default; the
     * settings click handler in setTickerEntry sets it to false.
     */
    protected void openTickerDetail() {
        indicatorLayout = findViewById(R.id.ll_indicator);
        magicIndicator = findViewById(R.id.magic_indicator);
        iconText = findViewById(com.talvidor.commonmodule.R.id.iv_tools);
        chartSettingView = findViewById(com.talvidor.commonmodule.R.id.rl_chart_setting);
        chartStyleIcon = findViewById(com.talvidor.commonmodule.R.id.iv_chart_style);
        findViewById(com.talvidor.commonmodule.R.id.ll_chart_style).setVisibility(View.VISIBLE);
        chartSettingView.setVisibility(View.VISIBLE);
        chartSettingView.setTag("chart_indicator_tag");
        View redView = findViewById(com.talvidor.commonmodule.R.id.redPointView);
        if (redView != null) {
            redView.setVisibility(PreferenceExtensionsKt.getOrDefault("tcNewFunctionShowRedPoint", true) ? View.VISIBLE : View.GONE);
        }
        iconText.setText(com.talvidor.core.R.string.icon_tools_24);
    }

    @Override
    public void setTickerEntry(TickerData tickerEntry) {
        super.setTickerEntry(tickerEntry);
        // Tabs are rebuilt before the presenter picks a period so that setCurrentTabByType
        // searches the tab set that matches the current style.
        setupChartTabs(ChartCalc.isLineStyle(chartStyle));
        // With a null ticker or key only the tabs are rebuilt; no presenter binding, settings
        // listener or painter setup happens.
        if (tickerEntry != null && tickerEntry.tickerKey != null) {
            View ipoView = findViewById(R.id.ll_new_ipo_status);
            if (ipoView instanceof UsChartIpoCrossView && !TextUtils.isEmpty(tickerEntry.tickerKey.tickerId)) {
                ((UsChartIpoCrossView) ipoView).setTickerId(tickerEntry.tickerKey.tickerId);
            }
            final int chartTab = ((UsMiniChartPresenter) presenter).bindTicker(tickerEntry, chartStyle);
            // style 507 is not available for this period, fall back to style 503
            if (PeriodTypeUtils.isGroup600(chartTab) && chartStyle == 507) {
                chartStyle = 503;
                chartStyleIcon.setText(getChartStyleIcon(chartStyle));
            }

            setCurrentTabByType(chartTab);

            // A fresh listener is attached on every ticker change, replacing the previous one.
            chartSettingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounces rapid taps on the settings entry.
                    if (!DensityUtils.isClickAllowed()) {
                        return;
                    }
                    try {
                        showMenu();
                        // The red dot flag is cleared only after showMenu returns; if showMenu
                        // throws, the dot stays visible and the error is logged.
                        PreferenceExtensionsKt.put("tcNewFunctionShowRedPoint", false);
                        View redView = findViewById(com.talvidor.commonmodule.R.id.redPointView);
                        if (redView != null) {
                            redView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Logger2.error("UsMiniChartLayout", e.getMessage());
                    }
                }
            });

            // Painter setup runs only after the presenter has bound the ticker.
            initPainter();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void stopRealtimeUpdates() {
        super.stopRealtimeUpdates();
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public void onClick(View v) {
        // Clicks on a UsChartIpoCrossView are consumed here and never reach the base click
        // handling.
        if (v instanceof UsChartIpoCrossView) {
            return;
        }
        super.onClick(v);
        // The style icon opens the style picker, again debounced by isClickAllowed.
        if (v.getId() == com.talvidor.commonmodule.R.id.iv_chart_style) {
            if (DensityUtils.isClickAllowed()) {
                isGestureEnabled();
            }
        }
    }

    @Override
    public void setChartHandlerListener(FullScreenListener listener) {
        ((UsMiniChartPresenter) presenter).setFullScreenListener(listener);
    }

    /**
     * Maps numeric action codes: 2 resets the chart to its base height, 1 reapplies the grid
     * display mode, 3 reloads alerts and saves the style, 5, 8, 14 and 16 refresh the chart, 10
     * rebuilds tabs and reselects a period, 7 applies indicators, and 15, 17, 20 and 22 call other
     * presenter refreshes. Any other code is ignored.
     */
    @Override
    public void switchChartType(int interval) {
        if (interval == 2) {
            float height = ChartUtils.getChartBaseHeight(getContext());
            chartContent.setChartHeight(height);
        } else if (interval == 1) {
            setChartDisplayMode(ChartConfigStore.getInstance().getGridConfig());
        } else if (interval == 3) {
            ((UsMiniChartPresenter) presenter).reloadAlerts();
            ChartConfigManager.getInstance().saveChartStyle(chartStyle);
        } else if (interval == 5) {
            ((UsMiniChartPresenter) presenter).refreshChart();
        } else if (interval == 8) {
            ((UsMiniChartPresenter) presenter).refreshChart();
        } else if (interval == 14) {
            ((UsMiniChartPresenter) presenter).refreshChart();
        } else if (interval == 10) {
            if (tickerEntry != null && tickerEntry.tickerKey != null) {
                // The daily chart is enabled only when there is no ticker service or the grid has
                // one column, and the key allows the daily switch; with two grid columns it
                // becomes false.
                dailyChartEnabled = (tickerService == null || tickerService.getGridColumns() == 1)
                        && tickerEntry.tickerKey.isShowDailyChartSwitch();

                setupChartTabs(ChartCalc.isLineStyle(chartStyle));
                ((UsMiniChartPresenter) presenter).resetState();
                int chartType = ((UsMiniChartPresenter) presenter).selectChartType(tickerEntry.tickerKey, chartStyle, false);
                setCurrentTabByType(chartType);
            }
        } else if (interval == 7) {
            showIndicatorDialog();
        } else if (interval == 16) {
            ((UsMiniChartPresenter) presenter).refreshChart();
        } else if (interval == 15) {
            ((UsMiniChartPresenter) presenter).refreshChartConfig();
        } else if (interval == 17) {
            ((UsMiniChartPresenter) presenter).refreshChartBindings();
        } else if (interval == 20) {
            ((UsMiniChartPresenter) presenter).refreshData();

        } else if (interval == 22) {
            ((UsMiniChartPresenter) presenter).rebuildModels();
        }
    }

    public void showIndicatorDialog() {
        // Without a ticker or key the non-crypto indicator list is used; the ids are filtered by
        // UsChartUtil before being handed to the presenter.
        boolean isCrypto = tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto();
        List<Integer> list = UsChartUtil.filterIndicatorList(ChartConfigManager.getInstance().getIndicatorIds(isCrypto));
        ((UsMiniChartPresenter) presenter).applyIndicators(list);
    }

    protected UsMiniChartPresenter newPresenter() {
        return new UsMiniChartPresenter();
    }

    @Override
    protected List<ChartType> getInitChartTypes() {
        return buildChartTypes(chartStyle);
    }

    /**
     * When ChartCalc.isLineStyle(chartStyle) is false the local isIntraDay is true and six period
     * tabs starting with Minute are built; otherwise seven range tabs from OneDay to Max are
     * built.
     */
    private List<ChartType> buildChartTypes(int chartStyle) {
        // check chart style
        final boolean isIntraDay = !ChartCalc.isLineStyle(chartStyle);

        List<ChartType> list = new ArrayList<>();
        if (isIntraDay) {
            list.add(ChartType.Minute);
            list.add(ChartType.Daily);
            list.add(ChartType.Weekly);
            list.add(ChartType.Monthly);
            list.add(ChartType.Quarterly);
            list.add(ChartType.Yearly);
        } else {
            list.add(ChartType.OneDay);
            list.add(ChartType.FiveDay);
            list.add(ChartType.OneMonth);
            list.add(ChartType.ThreeMonth);
            list.add(ChartType.OneYear);
            list.add(ChartType.FiveYear);
            list.add(ChartType.Max);
        }

        return list;
    }

    /**
     * The code is stored in selectedChartType first whether or not a tab matches. Codes 101, 103
     * and 104 select the first tab and are forwarded to the one-day popup. A code the minute popup
     * accepts selects the Minute tab; any other code selects the first tab whose chartType equals
     * it, and if none matches the selected tab is left as it was.
     */
    private void setCurrentTabByType(int initChartType) {
        selectedChartType = initChartType;
        if (initChartType == 103 || initChartType == 104 || initChartType == 101) {
            tabLayout.selectTab(0);
            if (oneDayPopupWidget != null) {
                oneDayPopupWidget.selectTab(initChartType);
            }
        } else {
            if (chartTypes != null && minutePopupWidget != null && minutePopupWidget.isValidInterval(initChartType)) {
                tabLayout.selectTab(chartTypes.indexOf(ChartType.Minute));
                minutePopupWidget.selectTab(initChartType);
            } else if (chartTypes != null) {
                for (int i = 0; i < chartTypes.size(); i++) {
                    ChartType type = (ChartType) chartTypes.get(i);
                    if (type.chartType == initChartType) {
                        tabLayout.selectTab(i);
                        break;
                    }
                }
                if (minutePopupWidget != null) {
                    // The minute popup is told the code even when it is not one of its own
                    // intervals.
                    minutePopupWidget.applyTabType(initChartType);

                }
            }
        }
    }

    /**
     * Opens the chart-style picker: day-time window padding is reset and the TC event dialog
     * dismissed first, and the current style is passed under "mStyle". Any failure, including a
     * context that is not a FragmentActivity, is logged and the picker is not shown.
     */
    private void isGestureEnabled() {
        try {
            resetDayTimeWindowPadding();
            dismissTcEventDialog();
            LineStyleDialogFragment dialogFragment = new LineStyleDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("mStyle", chartStyle);
            dialogFragment.setArguments(bundle);
            dialogFragment.setStyleSelectListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    // Choosing 507 while the presenter reports a second K chart shows an
                    // explanatory dialog instead of applying the style.
                    if (((UsMiniChartPresenter) presenter).isSecondKChart() && integer == 507) {
                        showDrawStyleDialog();
                    } else {
                        applyChartStyle(integer);
                        // Updated after applyChartStyle so the icon reflects the style just stored
                        // in chartStyle.
                        chartStyleIcon.setText(getChartStyleIcon(chartStyle));
                    }
                    // Returning null is the usual Java way to satisfy a Kotlin function type that
                    // returns Unit.
                    return null;
                }
            });
            dialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());

        } catch (Exception e) {
            Logger2.error("UsMiniChartLayout", e.getMessage());
        }

    }

    /**
     * Shows a non-cancelable dialog built from two string resources; both listener callbacks are
     * empty, so confirming or cancelling leaves the chart style unchanged.
     */
    public void showDrawStyleDialog() {
        if (secondCandleDialog != null && secondCandleDialog.isShowing()) {
            return;
        }
        secondCandleDialog = DialogHelper.showDialogWithResult(getContext(),
                null,
                getContext().getString(R.string.Chart_Second_Candle_1023),
                getContext().getString(R.string.Chart_Second_Candle_1006),
                null, new DialogHelper.ConfirmListener() {

                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        secondCandleDialog.setCancelable(false);
        secondCandleDialog.show();
    }

    /**
     * The new style is persisted before the tabs are rebuilt, and the period that
     * notifyIndicatorChange returns is then selected in the new tab set.
     */
    private void applyChartStyle(int style) {
        chartStyle = style;
        ChartConfigManager.getInstance().saveChartStyle(chartStyle);
        setupChartTabs(ChartCalc.isLineStyle(chartStyle));
        final int notifyStyle = ((UsMiniChartPresenter) presenter).notifyIndicatorChange(chartStyle);
        setCurrentTabByType(notifyStyle);
    }

    /**
     * Applies the same 507 to 503 rule as setTickerEntry but only updates the field and icon; the
     * style is neither saved nor are the tabs rebuilt.
     */
    public void resetUnsupportedStyle(int currentType) {
        if (PeriodTypeUtils.isGroup600(currentType) && chartStyle == 507) {
            chartStyle = 503;
            chartStyleIcon.setText(getChartStyleIcon(chartStyle));
        }
    }

    /**
     * Unknown style codes fall back to the line icon, the same one used for 501.
     */
    private String getChartStyleIcon(int style) {
        String type;
        switch (style) {
            case 501:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_line_20);
                break;
            case 502:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_area_20);
                break;
            case 503:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_candle_20);
                break;
            case 504:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_hole_candle_20);
                break;
            case 505:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_bars_20);
                break;
            case 506:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_color_bars_20);
                break;
            case 507:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_avg_candle_20);
                break;
            case 508:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_base_line_20);
                break;
            default:
                type = getContext().getResources().getString(com.talvidor.core.R.string.icon_line_20);
                break;

        }

        return type;
    }

    /**
     * Items 13 and 15 do nothing unless the user is logged in. Item 13 sets KLineCache.enabled
     * before opening the landscape chart and passes whether the screen is currently landscape.
     * Item 14 starts a search under request code 1014, answered in onResult. Other ids go to the
     * base class.
     */
    @Override
    public void handleMenuAction(int id) {
        switch (id) {
            case 13:
                if (AccountUtils.isLoggedIn()) {
                    KLineCache.getInstance();
                    KLineCache.enabled = true;
                    boolean isOrientation = getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE;
                    JumpRouter.jump(getContext(), ActionCollection.tickerLandscapeUrl(tickerEntry, isOrientation));
                }
                break;
            case 14:
                TickerSearchActivity.launch(ContextUtils.getActivity(context), tickerEntry, 1014);
                break;

            case 15:
                if (AccountUtils.isLoggedIn()) {
                    JumpRouter.jump(getContext(), ActionCollection.tickerIntent(tickerEntry));
                }
                break;
            default:
                super.handleMenuAction(id);
                break;
        }
    }

    @Override
    public int getPopupYOffset(View anchor, boolean isLand) {
        if (isLand) {
            // The negative offset moves the popup up by the anchor height plus 395 dp in landscape
            // or 120 dp in portrait; a 48 px anchor at density 3 in portrait gives -48 - 360 =
            // -408 px.
            return -anchor.getHeight() - ScreenUtils.dpToPx(getContext(), 395);
        } else {
            return -anchor.getHeight() - ScreenUtils.dpToPx(getContext(), 120);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only the search started by menu item 14 with result code 1010 is handled; a missing
        // TickerData extra is ignored, otherwise it navigates using both the current and the
        // returned ticker.
        if (requestCode == 1014 && resultCode == 1010) {
            TickerData tk = (TickerData) data.getSerializableExtra("key_response_key");
            if (tk == null) {
                return;
            }
            JumpRouter.jump(getContext(), ActionCollection.resultTickerIntent(getContext(), tickerEntry, tk));
        }
    }

    @Override
    protected int getChartName() {
        return 17;
    }

    @Override
    public boolean isTcEventGuideEnabled() {

        return true;
    }
}
