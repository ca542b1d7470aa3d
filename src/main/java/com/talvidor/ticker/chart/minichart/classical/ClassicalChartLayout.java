/*
 * Builds a portrait chart view around a ClassicalChartPresenter, with chart tabs, a settings
 * button and menu actions. The presenter comes from createPresenter. setTickerEntry passes the
 * ticker to the presenter, takes back the chart type it chose and selects the matching tab. The
 * settings click handler and the painter are attached at that point, and only for a ticker that
 * has a key. switchChartType turns numeric codes into layout changes or presenter calls, and
 * onResult turns a ticker picked in the search screen into a comparison page.
 */
package com.talvidor.ticker.chart.minichart.classical;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassicalChartLayout extends NormalBaseChartLayout implements ActivityResultListener {
    /**
     * Found in showIndicatorDialog, but it only gets a click listener in setTickerEntry once a
     * ticker with a key is set.
     */
    protected View settingView;

    @Override
    protected BasePresenter createPresenter() {
        // Every cast to ClassicalChartPresenter in this layout relies on this returning that type,
        // so a different presenter class here would make those casts throw.
        return openTickerDetail();
    }

    public ClassicalChartLayout(Context context) {
        super(context);
    }

    public ClassicalChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicalChartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Protected so that a subclass can supply its own ClassicalChartPresenter subtype.
     */
    protected ClassicalChartPresenter openTickerDetail() {
        return new ClassicalChartPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_portrait_batch_mini;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binds the indicator views and shows the settings view before any ticker arrives.
        showIndicatorDialog();
        pendingView = findViewById(R.id.rl_error_layout);
        // The error layout and the IPO status view both send their clicks to this layout's
        // inherited onClick handler.
        pendingView.setOnClickListener(this);
        ipoStatusView.setOnClickListener(this);
        // If the context's activity is not a SuperBaseActivity, or cannot be found, the exception
        // is printed and the layout is simply not registered for activity results.
        try {
            SuperBaseActivity activity = (SuperBaseActivity) ContextUtils.getActivity(getContext());
            activity.addActivityResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showIndicatorDialog() {
        magicIndicator = findViewById(R.id.magic_indicator);
        indicatorLayout = findViewById(R.id.ll_indicator);
        iconText = findViewById(com.talvidor.commonmodule.R.id.iv_tools);
        // The chart style selector is hidden, and the settings view takes its place.
        findViewById(com.talvidor.commonmodule.R.id.ll_chart_style).setVisibility(GONE);
        settingView = findViewById(com.talvidor.commonmodule.R.id.rl_chart_setting);
        settingView.setVisibility(VISIBLE);
        settingView.setTag("chart_indicator_tag");
        iconText.setText(com.talvidor.core.R.string.icon_tools_24);
    }

    @Override
    public void setTickerEntry(TickerData tickerEntry) {
        super.setTickerEntry(tickerEntry);
        // The tabs are set up with the daily chart off before a tab is selected below.
        setupChartTabs(false);
        if (tickerEntry != null && tickerEntry.tickerKey != null) {
            // loadTicker applies the presenter's default interval for this ticker and returns that
            // chart type code, which then picks the tab.
            setCurrentTabByType(((ClassicalChartPresenter) presenter).loadTicker(tickerEntry));
            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DensityUtils.isClickAllowed()) {
                        return;
                    }
                    // A failure in showMenu() is logged and dropped, so the click never throws.
                    try {
                        showMenu();
                    } catch (Exception e) {
                        Logger2.error("ClassicalChartLayout", e.getMessage());
                    }
                }
            });
            // The painter is initialised only when a ticker with a key has been set.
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
    public void switchChartType(int chartType) {
        // Each code triggers a single action, and codes not listed here are ignored. Codes 5, 8,
        // 14 and 16 all just refresh the chart.
        if (chartType == 2) {
            float chartHeight = ChartUtils.getChartBaseHeight(getContext());
            chartContent.setChartHeight(chartHeight);
        } else if (chartType == 1) {
            setChartDisplayMode(ChartConfigStore.getInstance().getGridConfig());
        } else if (chartType == 3) {
            ((ClassicalChartPresenter) presenter).reloadAlerts();
        } else if (chartType == 5) {
            ((ClassicalChartPresenter) presenter).refreshChart();
        } else if (chartType == 8) {
            ((ClassicalChartPresenter) presenter).refreshChart();
        } else if (chartType == 14) {
            ((ClassicalChartPresenter) presenter).refreshChart();
        } else if (chartType == 10) {
            if (tickerEntry != null && tickerEntry.tickerKey != null) {
                // This is true only when (tickerService is null or has exactly one grid column)
                // and the key allows the daily switch. For example, two grid columns give false
                // whatever the key says.
                dailyChartEnabled = (tickerService != null && tickerService.getGridColumns() != 1) || !tickerEntry.tickerKey.isShowDailyChartSwitch() ? false : true;
                // The tabs are rebuilt with the new daily flag, the presenter is reset, and then
                // the default type is applied again and its tab selected.
                setupChartTabs(false);
                ((ClassicalChartPresenter) presenter).resetState();
                setCurrentTabByType(((ClassicalChartPresenter) presenter).isEtfTicker(tickerEntry.tickerKey));
            }
        } else if (chartType == 7) {
            refreshIndicatorList();
        } else if (chartType == 16) {
            ((ClassicalChartPresenter) presenter).refreshChart();
        } else if (chartType == 15) {
            ((ClassicalChartPresenter) presenter).refreshChartConfig();
        } else if (chartType == 17) {
            ((ClassicalChartPresenter) presenter).refreshChartBindings();
        } else if (chartType == 20) {
            ((ClassicalChartPresenter) presenter).refreshData();
        } else if (chartType == 22) {
            ((ClassicalChartPresenter) presenter).rebuildModels();
        }
    }

    public void refreshIndicatorList() {
        // A null entry or key counts as non-crypto, so it gets the non-crypto indicator list.
        boolean isCrypto = tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto();
        // The stored list is filtered by UsChartUtil before the presenter applies it.
        List<Integer> chartList = UsChartUtil.filterIndicatorList(ChartConfigManager.getInstance().getIndicatorList(isCrypto));
        ((ClassicalChartPresenter) presenter).applyIndicators(chartList);
    }

    @Override
    public void setChartHandlerListener(FullScreenListener fullScreenListener) {
        ((ClassicalChartPresenter) presenter).setFullScreenListener(fullScreenListener);
    }

    @Override
    protected List<MiniBaseChartLayout.ChartType> getInitChartTypes() {
        List<ChartType> tempChartTypes = new ArrayList<>();
        tempChartTypes.add(ChartType.OneDay);
        tempChartTypes.add(ChartType.FiveDay);
        tempChartTypes.add(ChartType.Daily);
        tempChartTypes.add(ChartType.Weekly);
        tempChartTypes.add(ChartType.Monthly);
        tempChartTypes.add(ChartType.Quarterly);
        tempChartTypes.add(ChartType.Minute);
        return tempChartTypes;
    }

    /**
     * The code is stored first, whatever tab is chosen. Codes 101, 103 and 104 select tab 0 and
     * the one-day popup. Codes that the minute popup accepts select the Minute tab. Any other code
     * selects the first ChartType with an equal chartType, and leaves the tab unchanged if none
     * matches.
     */
    public void setCurrentTabByType(int chartType) {
        this.selectedChartType = chartType;
        // These types are shown under the first tab
        if (chartType == 103 || chartType == 104 || chartType == 101) {
            tabLayout.selectTab(0);
            if (oneDayPopupWidget != null) {
                oneDayPopupWidget.selectTab(chartType);
            }
        } else if (minutePopupWidget != null && minutePopupWidget.isValidInterval(chartType)) {
            // The Minute tab is found by its position in chartTypes, not by a fixed index.
            tabLayout.selectTab(chartTypes.indexOf(ChartType.Minute));
            minutePopupWidget.selectTab(chartType);
        } else if (chartTypes != null) {
            for (int i = 0; i < chartTypes.size(); i++) {
                if (((ChartType) chartTypes.get(i)).chartType == chartType) {

                    tabLayout.selectTab(i);
                    break;
                }
            }
            // The minute popup is told the type even when no tab matched it.
            if (minutePopupWidget != null) {
                minutePopupWidget.applyTabType(chartType);
            }
        }
    }

    @Override
    public void handleMenuAction(int action) {
        // Actions 13 and 15 do nothing for a logged-out user. Action 14 opens the search screen
        // with request code 1014, which onResult checks for. Every other action goes to the base
        // class.
        switch (action) {
            case 13:
                if (AccountUtils.isLoggedIn()) {
                    JumpRouter.jump(getContext(), ActionCollection.getChartUrl(tickerEntry, false));
                }
                break;
            case 14:
                TickerSearchActivity.launch(ContextUtils.getActivity(context), tickerEntry, 1014);
                break;
            case 15:
                if (AccountUtils.isLoggedIn()) {
                    JumpRouter.jump(getContext(), ActionCollection.getAnalysisUrl(tickerEntry));
                }
                break;
            default:
                super.handleMenuAction(action);
        }
    }

    @Override
    public int getPopupYOffset(View ap, boolean oneDayPopupHeight) {
        // The negative offset puts the popup above the anchor: the anchor's height plus 425 dp for
        // the one-day popup, or 120 dp otherwise. For example, with a 100 px anchor and 120 dp
        // converting to 240 px, the result is -340.
        int height = -ap.getHeight();
        return height - ScreenUtils.dpToPx(getContext(), oneDayPopupHeight ? 425.0F : 120.0F);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1010 for request 1014 is handled. The chosen ticker comes as a
        // serializable extra, and when it is absent nothing is opened.
        if (requestCode == 1014 && resultCode == 1010) {
            TickerData tickerData = (TickerData) data.getSerializableExtra("key_response_key");
            if (tickerData == null)
                return;
            JumpRouter.jump(getContext(), ActionCollection.getCompareUrl(getContext(), tickerEntry, tickerData));
        }
    }

    @Override
    public void detachPresenter() {
        super.detachPresenter();
    }

    @Override
    protected int getChartName() {
        return 1;
    }
}
