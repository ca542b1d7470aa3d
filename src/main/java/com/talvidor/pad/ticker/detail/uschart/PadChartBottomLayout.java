/*
 * Hosts two bottom bars inflated from one layout, one for US charts and one for option charts, and
 * setOptionMode shows one of them and hides the other. Calls that depend on the mode, such as
 * setup, setChartControlInterFace, setChartMode and updateTradeState, go only to the bar chosen by
 * the flag. setOptionMode should therefore come before them; until it is called the flag is false
 * and the US bar receives them. The other calls go to the US bar alone or to both bars, whatever
 * the mode, and draw-type selections from the chart menu reach both bars.
 */
package com.talvidor.pad.ticker.detail.uschart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.pad.ticker.R;
import com.talvidor.pad.ticker.detail.uschart.presenter.PadBaseUsChartActivityPresenter;
import com.talvidor.ticker.chart.fullschart.widget.menu.ChartMenuController;

public class PadChartBottomLayout extends LinearLayout implements ChartMenuController.DrawItemListener {
    /**
     * The bar with id bottom_view_normal; it is the only target of the trade, interval, style and
     * listener setters below, even in option mode.
     */
    private PadUsChartDetailBottomView usBottomView;
    private PadOptionChartDetailBottomView optionBottomView;
    /**
     * Chooses which bar the mode-dependent calls reach; false until setOptionMode is called.
     */
    private boolean optionMode;

    public PadChartBottomLayout(Context context) {
        super(context);
        initViews();
    }

    public PadChartBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PadChartBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so both bar fields are filled from the inflated layout before
     * any setter runs.
     */
    private void initViews(){
        View.inflate(getContext(), R.layout.pad_chart_bottom_layout,this);
        optionBottomView = findViewById(R.id.optionBottomView);
        usBottomView = findViewById(R.id.bottom_view_normal);
    }

    public void setOptionMode(boolean isOptionMode) {
        this.optionMode = isOptionMode;
        if (optionMode) {
            usBottomView.setVisibility(GONE);
            optionBottomView.setVisibility(VISIBLE);
        } else {
            usBottomView.setVisibility(VISIBLE);
            optionBottomView.setVisibility(GONE);
        }
    }

    /**
     * 改变状态Layout类型或交易按钮类型
     */
    public void updateTradeState(boolean isLandscape, boolean isLand, boolean isShowTradeLayout) {
        // In option mode only isLandscape matters, as compact mode. The US bar goes through
        // setLandscape when the trade layout is shown, and through setLandscapeWithRefresh with
        // false otherwise.
        if (optionMode) {
            optionBottomView.setCompactMode(isLandscape);
        } else {
            if (isShowTradeLayout) {
                usBottomView.setLandscape(isLandscape,isLand);
            } else {
                usBottomView.setLandscapeWithRefresh(isLandscape,isLand,false);
            }
        }
    }

    public void setShowQuickTrade(boolean showQuickTrade) {
        usBottomView.setShowQuickTrade(showQuickTrade);
    }

    /**
     * 设置时间段
     */
    public void setDataRange(int dataRange, int drawState, boolean isChange) {
        // Forwarded to the US bar only, so in option mode the interval selection reaches the
        // hidden bar.
        usBottomView.selectInterval(dataRange, drawState, isChange);
    }

    /**
     * 设置图表显示线状还是k线或者分钟线
     */
    public void setTimeRange(int currentChartType) {
        usBottomView.setDrawStyle(currentChartType);
    }

    /**
     * 恢复状态
     */
    public void resetState() {
        usBottomView.toggleQuickTrade();
    }

    /**
     * 设置弹出窗口布局
     */
    public void setPopLayout(PopLayout popLayout) {
        // Both bars get the same PopLayout, so after a change of optionMode the newly shown bar
        // already has it.
        usBottomView.setPopLayout(popLayout);
        optionBottomView.setPopLayout(popLayout);
    }

    /**
     * 重置美股或OC中相关数据
     */
    public void resetViews() {
        // Makes the same two calls as refreshViews: the US bar's pop gravity is set to bottom and
        // the option bar's layout state is reset, whatever the mode.
        usBottomView.setPopGravityBottom();
        optionBottomView.resetLayoutState();
    }

    public void setChartControlInterFace(PadBaseUsChartActivityPresenter presenter) {
        // Only the bar chosen by optionMode gets the presenter, so changing the mode later leaves
        // the other bar without one until this is called again.
        if (optionMode) {
            optionBottomView.setChartControlInterFace(presenter);
        } else {
            usBottomView.setChartControlInterFace(presenter);
        }
    }

    public void setup(TickerData tickerData) {
        if (optionMode) {
            optionBottomView.setup(tickerData);
        } else {
            usBottomView.setup(tickerData);
        }
    }

    public void setChartMode(boolean chartMode, boolean isResume) {
        if (optionMode) {
            optionBottomView.setChartModel(chartMode);
            // The option bar reapplies its chart type only when this is not a resume; the US bar
            // just receives the mode.
            if (!isResume)
                optionBottomView.reapplyChartType();
        } else {
            usBottomView.setChartModel(chartMode);
        }
    }

    public void refreshUsChart() {
        // Skipped in option mode, where the US bar is hidden.
        if (!optionMode) {
            usBottomView.refreshDailyMode();
        }
    }

    public void setOnTradeInfoClick(PadUsChartDetailBottomView.TradeInfoListener priceClick) {
        usBottomView.setOnTradeInfoClick(priceClick);
    }

    public void setHeadClickListener(ChartPaintingController controller) {
        usBottomView.setHeadClickListener(controller);
        optionBottomView.setHeadClickListener(controller);
    }

    public void setOnChartSettingChangedListener(ChartMenuController.ChartMenuListener chartMenuListener) {
        usBottomView.setOnChartSettingChangedListener(chartMenuListener);
    }

    public void refreshViews() {
        usBottomView.setPopGravityBottom();
        optionBottomView.resetLayoutState();
    }

    public void pauseChart() {
        usBottomView.detachPresenter();
        optionBottomView.onResume();
    }

    public void resumeOptionChart() {
        optionBottomView.onPause();
    }

    public void restoreState() {
        if (optionMode) {
            optionBottomView.onDestroy();
        } else {
            usBottomView.resetInterval();
        }
    }

    public void setTickerSymbol(String tickerSymbol, boolean isFullScreen) {
        usBottomView.showTradeLayout(tickerSymbol, isFullScreen);
    }

    public void setTradeAccountInfo(Position position, String accountId, boolean disOrderClearTime) {
        usBottomView.showTradeLayoutForOrder(position, accountId, disOrderClearTime);
    }

    public void setPeriod(boolean hasPre, int regular, boolean isFullScreen) {
        usBottomView.setMarketState(hasPre, regular, isFullScreen);
    }

    public void stopOptionChart() {
        optionBottomView.resetChartTypes();
    }

    @Override
    public void onDrawTypeSelected(int productType) {
        // A draw type picked from the chart menu goes to both bars, and the option bar updates its
        // icon states, so each bar matches the selection whichever one is shown.
        usBottomView.onDrawTypeSelected(productType);
        optionBottomView.updateIconStates(productType);
    }

    public void setLoadingState(boolean physicalSwitch) {
        // Both bars get the same flag, with false as the second argument in each case.
        usBottomView.setHeadVisible(physicalSwitch, false);
        optionBottomView.notifyHeadClick(physicalSwitch, false);
    }

    public void setIndicator(int index) {
        // US bar only; the index picks the chart type and style there.
        usBottomView.setChartTypeAndStyle(index);
    }
}
