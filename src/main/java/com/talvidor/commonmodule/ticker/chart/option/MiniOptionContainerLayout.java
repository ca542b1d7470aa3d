/*
 * Hosts one option chart inside a FrameLayout and rebuilds it whenever a ticker is bound or the
 * dark-mode setting changes. bindTickerWithOptions sets the option template on the ticker key. It
 * then replaces any previous child chart with a variant picked from OptionChartType and the
 * isCnLegacy flag, wires the full-screen jump listener and popup, attaches the chart's presenter
 * and registers a ChartExtraSettings helper on its event bus. That helper reports chart-type
 * events back through mChartEventListener. The remaining public methods pass quotes, option data
 * and pause, refresh or release calls to the current chart, and do nothing before a successful
 * bind.
 */
package com.talvidor.commonmodule.ticker.chart.option;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventAdapter;
import com.talvidor.commonmodule.ticker.chart.setting.ChartExtraSettings;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.networkapi.logging.Logger2;

public class MiniOptionContainerLayout extends FrameLayout {
    /**
     * NormalOption, and any value other than the two trade values, builds OptionChartLayout, or
     * PadOptionChartLayout in legacy mode. TradeOption builds TradeOptionChartLayout and
     * DialogTradeOption builds DialogTradeOptionChartLayout.
     */
    public enum OptionChartType {
        NormalOption,
        TradeOption,
        DialogTradeOption,
    }

    private MiniChartListener popupLayout;
    private TickerData tickerEntry;
    private OptionChartLayout chartLayout;
    /**
     * Looked up once at construction and may be null. In that case the two snapshots below stay
     * false and refresh never switches the chart type.
     */
    private FeatureSettings featureConfig = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    /**
     * Snapshots compared against the current settings so that only an actual change triggers a
     * rebuild or a chart-type switch.
     */
    private boolean lastDarkMode;
    private boolean lastIndicatorFlag;
    /**
     * Created lazily on the first successful bind and kept across later binds and releases. Each
     * bind registers it on the event bus again.
     */
    private ChartExtraSettings chartHelper;

    // 首次refresh会被跳过，直到可见时才刷新
    private boolean pendingRefresh = true;
    /**
     * The bind arguments are kept so onThemeChanged can rebuild the chart with the same type and
     * flags.
     */
    private OptionChartType chartType;
    /**
     * Set by setTickerOption or fetched lazily on the first full-screen jump, then reused by later
     * jumps and theme rebuilds.
     */
    private TickerOptionBean tickerOptionBean;
    private String tickerType;
    private boolean lastShowSubIndicator;
    private boolean lastShowSign;
    private ChartEventAdapter mChartEventListener = new ChartEventAdapter() {
        @Override
        public void onChartTypeChanged(int chartType) {
            // Value 10 is ignored and 6 runs the dark-mode check. Any other value except 7 and 17
            // goes to the current chart's switchChartType; 7 is sent directly by refresh instead.
            if (chartType == 10) {
                return;
            } else if (chartType == 6) {
                MiniOptionContainerLayout.this.onThemeChanged();
            } else {
                if (chartLayout != null && chartType != 7 && chartType != 17) {
                    chartLayout.switchChartType(chartType);
                }
            }
        }
    };

    public MiniOptionContainerLayout(Context context) {
        this(context, null);
    }

    public MiniOptionContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniOptionContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (featureConfig != null) {
            lastDarkMode = featureConfig.isDarkMode();
            lastIndicatorFlag = featureConfig.isFocused();
        }
    }

    public void bindTicker(TickerData tickerEntry, MiniChartListener popupLayout, MiniOptionContainerLayout.OptionChartType chartType,
                           boolean createBitmap) {
       // Same as bindTickerWithOptions with both the sub-indicator and sign flags false.
       bindTickerWithOptions(tickerEntry,popupLayout,chartType,createBitmap,false,false);
    }
    public void bindTickerWithOptions(TickerData tickerEntry, MiniChartListener popupLayout, MiniOptionContainerLayout.OptionChartType chartType,
                           boolean createBitmap, boolean showSubIndicator, boolean showSign) {
        // A null entry or key returns before any field is touched, so the previous chart and
        // settings stay as they were.
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            Logger2.log("MiniOption", "tickerEntry is null");
            return;
        }
        this.chartType = chartType;
        this.lastShowSubIndicator = showSubIndicator;
        this.lastShowSign = showSign;
        this.tickerEntry = tickerEntry;
        this.tickerEntry.tickerKey.setTemplate(TickerType.option.name());
        this.popupLayout = popupLayout;
        // The outgoing chart's presenter is detached before the field is overwritten; afterwards
        // that chart can no longer be reached.
        if (chartLayout != null) {
            chartLayout.detachPresenter();
        }
        if (chartType == OptionChartType.TradeOption) {
            chartLayout = new TradeOptionChartLayout(getContext());
        } else if (chartType == OptionChartType.DialogTradeOption) {
            chartLayout = new DialogTradeOptionChartLayout(getContext());
        } else {
            // The legacy check only affects the normal type; both trade types ignore it.
            if (BaseApplication.instance.isCnLegacy()) {
                chartLayout = new PadOptionChartLayout(getContext());
            } else {
                chartLayout = new OptionChartLayout(getContext());
            }
        }
        // Legacy mode fills the parent's height, otherwise the chart sizes to its content; the
        // width always matches the parent.
        int height;
        if (BaseApplication.instance.isCnLegacy()) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        chartLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        // Clearing the children keeps exactly one chart in this container after each rebind.
        this.removeAllViews();
        addView(chartLayout);
        chartLayout.setTickerWithOptions(tickerEntry, createBitmap,showSubIndicator,showSign);
        // On a jump, the strategy bean is fetched once through a new view model if none was
        // supplied. An empty stockId is filled from belongTickerId, and the landscape state and
        // interval go into the ticker page URL.
        chartLayout.setChartHandlerListener(new FullScreenListener() {
            @Override
            public void onJumpFullScreenMode(int interval) {
                if (tickerOptionBean == null) {
                    OptionStrategyAsyncViewModel mOptionStrategyViewModel = OptionStrategyAsyncViewModel.Companion.create(MiniOptionContainerLayout.this, "create OptionStrategyAsyncViewModel from MiniOptionContainerLayout", true);
                    tickerOptionBean = mOptionStrategyViewModel.fetchStrategyBean(true);
                }
                if (tickerOptionBean != null) {
                    tickerEntry.tickerKey.setTickerOptionBean(tickerOptionBean);
                }
                tickerEntry.tickerKey.setTemplate(TickerType.option.name());
                if (TextUtils.isEmpty(tickerEntry.stockId)) {
                    if (tickerEntry.tickerKey != null && !TextUtils.isEmpty(tickerEntry.tickerKey.belongTickerId)) {
                        tickerEntry.stockId = tickerEntry.tickerKey.belongTickerId;
                    }
                }
                if (tickerType != null)
                    tickerEntry.tickerKey.setTickerType(tickerType);
                JumpRouter.jump(getContext(), ActionCollection.tickerPageUrl(tickerEntry, tickerEntry.portfolioID,
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE,interval));
            }
        });
        chartLayout.setPopupLayout(popupLayout);
        chartLayout.attachPresenter();
        // The helper is built from the key of the first successfully bound ticker; later binds
        // with another ticker keep that same helper.
        if (chartHelper == null) {
            chartHelper = createChartHelper();
        }
        if (chartHelper != null) {
            chartHelper.registerEventBus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window detaches the presenter and unregisters the helper; a later bind
        // re-attaches and re-registers both.
        releaseChart();
    }

    public void setSubIndicatorIsShow(boolean isShow) {
        if (chartLayout instanceof TradeOptionChartLayout) {
            ((TradeOptionChartLayout) chartLayout).setIndicatorIsShow(isShow);
        }
    }


    public void pauseChart() {
        // Does the same as stopChart.
        if (chartLayout instanceof NormalBaseChartLayout) {
            chartLayout.pauseData();
        }
    }

    public void setTickerOption(TickerOptionBean tickerOptionBean, String tickerType) {
        this.tickerOptionBean = tickerOptionBean;
        this.tickerType = tickerType;
        // The bean and type are stored even when the chart is not an OptionChartLayout, so the
        // jump listener and theme rebuild can still use them.
        if (chartLayout instanceof OptionChartLayout) {
            chartLayout.updateOptionData(tickerOptionBean, tickerType);
        }
    }

    public void updateQuote(TickerQuote quote) {
        if (chartLayout instanceof NormalBaseChartLayout) {
            chartLayout.setTickerQuote(quote);
        }
    }

    public void startChart() {
        if (chartLayout instanceof NormalBaseChartLayout) {
            chartLayout.onDrawingTipsDone();
        }
    }

    public void stopChart() {
        if (chartLayout instanceof NormalBaseChartLayout) {
            chartLayout.pauseData();
        }
    }

    private void onThemeChanged() {
        // Fetches the service again here instead of using the field captured at construction.
        FeatureSettings featureConfig = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        if (featureConfig != null) {
            boolean darkMode = featureConfig.isDarkMode();
            if (lastDarkMode != darkMode) {
                lastDarkMode = darkMode;
                // A dark-mode change rebuilds the whole chart with createBitmap set. The new
                // layout has no option data, so the cached bean is pushed again, together with the
                // ticker type.
                bindTickerWithOptions(tickerEntry, popupLayout, chartType, true, lastShowSubIndicator, lastShowSign);
                if (chartLayout instanceof OptionChartLayout) {
                    TickerOptionBean option = tickerOptionBean;
                    if (option != null) {
                        chartLayout.updateOptionData(option, tickerType);
                    }
                }
            }
        }
    }


    /**
     * Passing true clears the pending flag so this refresh loads. Passing false still clears it
     * after the call, so only the first refresh is skipped.
     */
    public void refreshOnResume(boolean tabVisible) {
        if (tabVisible) {
            pendingRefresh = false;
        }
        refresh();
    }

    public void refresh() {
        // Example: a new view starts pending, so the first refresh only clears the flag and loads
        // nothing; every later refresh with a chart present loads data.
        if (chartLayout != null && !pendingRefresh) {
            // When isFocused differs from the last snapshot, the snapshot is updated and the chart
            // type is switched once before loading.
            if (featureConfig != null && (lastIndicatorFlag != featureConfig.isFocused())) {
                lastIndicatorFlag = featureConfig.isFocused();
                chartLayout.switchChartType(7);
            }
            chartLayout.loadData();
        }
        pendingRefresh = false;
    }

    public void pauseOptionChart() {
        // Calls the chart's initPresenter; does nothing before the first bind.
        if (chartLayout != null)
            chartLayout.initPresenter();
    }

    /**
     * The helper instance is kept, so a following bind only needs to register it again.
     */
    public void releaseChart() {
        if (chartLayout != null)
            chartLayout.detachPresenter();
        if (chartHelper != null) {
            chartHelper.unregisterEventBus();
        }
    }

    private ChartExtraSettings createChartHelper() {
        // Returns null before a valid ticker is bound, which leaves chartHelper null until a later
        // bind retries.
        if (tickerEntry != null && tickerEntry.tickerKey != null) {
            return new ChartExtraSettings(getContext(), tickerEntry.tickerKey, mChartEventListener);
        }
        return null;
    }

    public void setIndicatorChoiceShow(boolean isShow) {
        if (chartLayout instanceof TradeOptionChartLayout) {
            ((TradeOptionChartLayout) chartLayout).setIndicatorChoiceShow(isShow);
        }
    }

    public TickerData getTickerEntry() {
        return tickerEntry;
    }

    public OptionChartLayout getChartLayout() {
        return chartLayout;
    }
}
