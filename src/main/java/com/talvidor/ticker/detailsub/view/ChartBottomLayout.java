package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;

/**
 * The bottom bar of the full-screen chart: the stock bar (UsChartDetailBottomView) or, for an
 * option, the option bar (OptionChartDetailBottomView). initOption picks the one shown; the calls
 * that only one of them knows go to that one.
 */
public class ChartBottomLayout extends LinearLayout {
    private UsChartDetailBottomView usBottomView;
    private OptionChartDetailBottomView optionBottomView;
    private boolean optionMode;
    private TickerData tickerData;

    public ChartBottomLayout(Context context) {
        this(context, null);
    }

    public ChartBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.layout_chart_bottom, this);
        usBottomView = findViewById(R.id.bottom_view_normal);
        optionBottomView = findViewById(R.id.optionBottomView);
    }

    /**
     * Shows the option bar for an option and the stock bar for anything else. Call it before the
     * set-up calls, which go to the bar shown.
     */
    public void initOption(boolean isOption) {
        optionMode = isOption;
        usBottomView.setVisibility(isOption ? GONE : VISIBLE);
        optionBottomView.setVisibility(isOption ? VISIBLE : GONE);
    }

    public void setPopLayout(PopLayout popLayout) {
        usBottomView.setPopLayout(popLayout);
        optionBottomView.setPopLayout(popLayout);
    }

    /**
     * Lays the bar out for the orientation; compact leaves out the tool icons while a side panel
     * (chips, signals or quick trade) takes room. With refresh the bar also closes its dialogs and
     * shows the date guide again.
     */
    public void updateLayout(boolean isLandscape, boolean compact, boolean keepDialogs) {
        if (optionMode) {
            optionBottomView.setLayoutLandscape(isLandscape);
        } else if (keepDialogs) {
            usBottomView.setFullScreenMode(isLandscape, compact);
        } else {
            usBottomView.setLayoutMode(isLandscape, compact);
        }
    }

    /** The date the chart was moved to, with its interval. */
    public void updateEndTime(int period, java.util.Date endTime) {
        if (!optionMode) {
            usBottomView.setChartTypeWithDate(period, endTime);
        }
    }

    /** Selects a range tab (chartType) or, with -1, an interval (typeTime), and loads it when asked. */
    public void switchPeriod(int chartType, int typeTime, boolean refresh) {
        if (optionMode) {
            optionBottomView.setChartType(typeTime);
        } else {
            usBottomView.updateChart(chartType, typeTime, refresh);
        }
    }

    /** Marks the chart style (candles, line ...) as selected, without loading. */
    public void selectPeriod(int style) {
        usBottomView.selectChartStyle(style);
    }

    public void setShowQuickTrade(boolean show) {
        if (optionMode) {
            optionBottomView.setShowQuickTrade(show);
        } else {
            usBottomView.setShowQuickTrade(show);
        }
    }

    public void showQuickTrade() {
        if (optionMode) {
            optionBottomView.toggleQuickTrade();
        } else {
            usBottomView.toggleQuickTrade();
        }
    }

    public void setChartControlInterFace(ChartEventListener control) {
        usBottomView.setChartControlInterFace(control);
        optionBottomView.setChartControlInterFace(control);
    }

    public void setup(TickerData tickerData) {
        this.tickerData = tickerData;
        if (optionMode) {
            optionBottomView.setup(tickerData);
        } else {
            usBottomView.setup(tickerData);
        }
    }

    /** The stock or classic chart; when not resuming, the option bar goes back to its saved tab. */
    public void setUsChartModel(boolean usChartModel, boolean isResume) {
        if (optionMode) {
            if (!isResume) {
                optionBottomView.resetChartTab();
            }
        } else {
            usBottomView.setChartModel(usChartModel);
        }
    }

    public void refresh() {
        if (!optionMode) {
            usBottomView.updateDailyMode();
        }
    }

    public void setOnTradeInfoClick(UsChartDetailBottomView.TradeInfoClickListener listener) {
        usBottomView.setOnTradeInfoClick(listener);
    }

    public void setOnOptionTradeInfoClick(OptionChartDetailBottomView.OnOptionQuickTradeClickListener listener) {
        optionBottomView.setOnOptionTradeInfoShowListener(listener);
    }

    public void setOnChartSettingChangedListener(ChartMenuController.ChartMenuListener listener) {
        usBottomView.setOnChartSettingChangedListener(listener);
        optionBottomView.setOnChartSettingChangedListener(listener);
    }

    public void setHeadClickListener(ChartPaintingController controller) {
        usBottomView.setHeadClickListener(controller);
        optionBottomView.setHeadClickListener(controller);
    }

    /** A chart style picked in the chart menu. */
    public void onItemClick(int type) {
        usBottomView.selectDrawType(type);
    }

    public void onResume() {
        if (optionMode) {
            optionBottomView.onResume();
        }
    }

    public void onDestroy() {
        usBottomView.detachPresenter();
        optionBottomView.onPause();
    }

    public void showTrade(String symbol, boolean isUs) {
        usBottomView.showTradeLayout(symbol, isUs);
    }

    public void showPositionTrade(Position position, String symbol, boolean isUs) {
        usBottomView.showTradeLayoutWithOrder(position, symbol, isUs);
    }

    /** The option orders changed: the option bar binds its trade again. */
    public void updateOptionOrders() {
        if (optionMode && tickerData != null) {
            optionBottomView.setup(tickerData);
        }
    }

    /** The orders changed: the stock bar binds its trade again. */
    public void updateTradeOrders() {
        if (!optionMode && tickerData != null) {
            usBottomView.setup(tickerData);
        }
    }

    public void setPeriod(boolean isRegularSession, int chartMode, boolean hasData) {
        usBottomView.setChartData(isRegularSession, chartMode, hasData);
    }
}
