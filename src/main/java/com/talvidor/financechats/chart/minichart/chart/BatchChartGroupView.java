/*
 * Hosts a chart view of type T together with a floating indicator view, both inflated from the
 * subclass's layout, and passes input and state between them. The constructors call initView,
 * which inflates the layout, finds both children, relays the floating view's callbacks to the
 * registered listeners and registers this group as the chart's draw listener. bindChart pushes an
 * event's data into the chart and keeps the event in chartModel. When that event asks for it, the
 * next onDrawFinish calls updateSeriesSecondary once. Touch and hit tests take points in the
 * parent's coordinates and subtract getTop() before querying the floating view.
 */
package com.talvidor.financechats.chart.minichart.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.R;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.IndicatorParamArray;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.listener.ChartActionListener;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.view.BasePainterGroupView;
import com.talvidor.financechats.v3.chart.DrawListener;
import com.talvidor.financechats.v3.listener.IndicatorClickListener;
import com.talvidor.financechats.views.indicator.IndicatorFloatView;
import com.talvidor.financechats.views.indicator.IndicatorHandlerListener;

import java.util.TimeZone;

public abstract class BatchChartGroupView<T extends BaseBatchCombinedChartView> extends BasePainterGroupView implements DrawListener {
    /**
     * Overlay that shows indicator info and menus; it receives touches only while it is VISIBLE.
     */
    protected IndicatorFloatView indicatorView;
    /**
     * Indicator model handed to listener callbacks; its readOnly flag decides whether the setting,
     * edit and remove callbacks reach chartActionChangeListener.
     */
    protected ChartIndicator itemViewModel;
    private IndicatorClickListener indicatorActionListener;
    private ChartActionListener chartActionChangeListener;
    /**
     * Last event passed to bindChart; null until the first bind, and every getter that reads it
     * returns 0 while it is null.
     */
    protected ChartUpdateEvent chartModel;
    public T chartView;
    /**
     * Starts true and is then set from each bound event's initOnDraw; onDrawFinish clears it after
     * one secondary update, so that update runs at most once per bind.
     */
    protected boolean drawPending = true;

    public abstract int getLayoutId();

    /**
     * Returns the parameter values of the given indicator type; -1 and 900 fall back to the default indicator.
     */
    protected int[] getIndicatorValues(int type) {
        // The style is read up front but only used in the fallback branch.
        ChartStyle.StyleConfig styleConfig = ChartSettings.getInstance().getStyle();
        int[] values;
        if (type != -1 && type != 900) {
            IndicatorConfig config = IndicatorConfigs.getConfig(type);
            IndicatorParamArray<Integer>[] params = config.getParams();
            // For ALT_PARAMS_TYPE the alternative parameter set replaces the normal one; a null
            // set makes the method return null instead of an array.
            if (type == IndicatorConfigs.ALT_PARAMS_TYPE) {
                params = config.getAltParams();
            }
            if (params == null) {
                return null;
            }
            values = new int[params.length];
            for (int index = 0; index < params.length; index++) {
                // Each parameter value is cast to Integer and unboxed, so the array keeps the
                // parameter order, e.g. two params holding 12 and 26 give {12, 26}.
                values[index] = (Integer) params[index].value;
            }
        } else {
            // The fallback is a one-element array holding the style's default indicator type.
            values = new int[]{styleConfig.defaultIndicatorType.value.intValue()};
        }
        return values;
    }

    public abstract void updateSeries(int i, ChartViewModel chartViewModel, ChartConfig chartConfig);

    /**
     * Called from onDrawFinish with the rounded highest visible x of the chart as the index.
     */
    public abstract void updateSeriesSecondary(int i, ChartViewModel chartViewModel, ChartConfig chartConfig);

    public BatchChartGroupView(Context context) {
        this(context, null);
    }

    public void setOnIndicatorActionListener(IndicatorClickListener indicatorActionListener) {
        this.indicatorActionListener = indicatorActionListener;
    }

    public void setChartActionChangeListener(ChartActionListener chartActionChangeListener) {
        this.chartActionChangeListener = chartActionChangeListener;
    }

    public BatchChartGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatchChartGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the constructor, so a subclass's getLayoutId runs before the
        // subclass's own field initialisers.
        initView();
    }

    protected void initView() {
        // Inflation must come first; the layout has to contain chart_us and chart_floating_view,
        // otherwise the lookups below return null.
        inflate(getContext(), getLayoutId(), this);
        // Unchecked cast: the view with id chart_us must really be a T.
        this.chartView = (T) findViewById(R.id.chart_us);
        IndicatorFloatView indicatorFloatView = (IndicatorFloatView) findViewById(R.id.chart_floating_view);
        this.indicatorView = indicatorFloatView;
        indicatorFloatView.setOnIndicatorHandlerListener(new IndicatorHandlerListener() {

            @Override // com.talvidor.financechats.views.indicator.IndicatorHandlerListener
            public void onIndicatorClick(int position, float x, float y) {
                if (BatchChartGroupView.this.indicatorActionListener != null) {
                    // The floating view's argument order is rearranged, and the current item model
                    // is added before the call is passed on.
                    BatchChartGroupView.this.indicatorActionListener.onIndicatorClick(x, y, BatchChartGroupView.this.itemViewModel, position);
                }
            }

            @Override // com.talvidor.financechats.views.indicator.IndicatorHandlerListener
            public void onIndicatorAction(int pos) {
                if (BatchChartGroupView.this.indicatorActionListener != null) {
                    BatchChartGroupView.this.indicatorActionListener.onIndicatorAction(pos);
                }
            }

            @Override // com.talvidor.financechats.views.indicator.IndicatorHandlerListener
            public void onIndicatorToggle(int pos, boolean visible) {
                if (BatchChartGroupView.this.indicatorActionListener != null) {
                    BatchChartGroupView.this.indicatorActionListener.onIndicatorToggle(pos, visible);
                }
            }

            @Override // com.talvidor.financechats.views.indicator.IndicatorHandlerListener
            public void onSettingClick(int pos) {
                // Sends action code 1 only when a chart action listener exists and the item is not
                // read-only. If that listener is set, itemViewModel must be set too, because
                // readOnly is read from it.
                if (!(BatchChartGroupView.this.chartActionChangeListener == null || BatchChartGroupView.this.itemViewModel.readOnly)) {
                    BatchChartGroupView.this.chartActionChangeListener.onChartAction(1, BatchChartGroupView.this, BatchChartGroupView.this.itemViewModel);
                }
                if (BatchChartGroupView.this.indicatorActionListener != null) {
                    BatchChartGroupView.this.indicatorActionListener.onSettingClick(pos, BatchChartGroupView.this.itemViewModel);
                }
            }

            @Override // com.talvidor.financechats.views.indicator.IndicatorHandlerListener
            public void onEditClick(int pos) {
                if (!(BatchChartGroupView.this.chartActionChangeListener == null || BatchChartGroupView.this.itemViewModel.readOnly)) {
                    // Same gate as for settings, with action code 2.
                    BatchChartGroupView.this.chartActionChangeListener.onChartAction(2, BatchChartGroupView.this, BatchChartGroupView.this.itemViewModel);
                }
                if (BatchChartGroupView.this.indicatorActionListener != null) {
                    BatchChartGroupView.this.indicatorActionListener.onEditClick(pos, BatchChartGroupView.this.itemViewModel);
                }
            }

            @Override // com.talvidor.financechats.views.indicator.IndicatorHandlerListener
            public void onRemoveClick(int pos) {
                if (!(BatchChartGroupView.this.chartActionChangeListener == null || BatchChartGroupView.this.itemViewModel.readOnly)) {
                    // Same gate as for settings, with action code 3.
                    BatchChartGroupView.this.chartActionChangeListener.onChartAction(3, BatchChartGroupView.this, BatchChartGroupView.this.itemViewModel);
                }
                if (BatchChartGroupView.this.indicatorActionListener != null) {
                    BatchChartGroupView.this.indicatorActionListener.onRemoveClick(pos, BatchChartGroupView.this.itemViewModel);
                }
            }
        });
        this.chartView.setDrawListener(this);
        this.chartView.setGroupParent(this);
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        T chart = this.chartView;
        if (chart != null) {
            // Registers this group as the draw listener again each time it is attached, so
            // draw-finish callbacks keep coming to it.
            chart.setDrawListener(this);
        }
    }

    public T getChartView() {
        return this.chartView;
    }

    public void setTouchEnable(boolean enable) {
        this.chartView.setTouchEnabled(enable);
    }

    public void setNotifyEnabled(boolean enable) {
        T chart = this.chartView;
        if (chart != null) {
            chart.setNotifyAble(enable);
        }
        ChartUpdateEvent chartUpdateEvent = this.chartModel;
        // Disabling notifications also pauses the painting view model, and enabling resumes it,
        // but only when an event, its view model and the painting view model all exist.
        if (chartUpdateEvent != null && chartUpdateEvent.viewModel != null && this.chartModel.viewModel.getPaintingViewModel() != null) {
            this.chartModel.viewModel.getPaintingViewModel().setPaused(!enable);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        IndicatorFloatView indicatorFloatView = this.indicatorView;
        if (indicatorFloatView != null) {
            // Hidden means INVISIBLE (4), not GONE, so the overlay keeps its layout space; the
            // second argument is true only when hiding.
            indicatorFloatView.setFloatVisibility(visible ? 0 : 4, !visible);
        }
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE (0), whether INVISIBLE or GONE, tells the chart it is
        // hidden.
        if (visibility != 0) {
            this.chartView.onHidden();
        }
    }

    public void bindChart(ChartUpdateEvent event, boolean animate, int fadeStep) {
        ChartConfig config = event.config;
        if (this.indicatorView != null && config != null) {
            // A non-interactive config switches the floating view to its share presentation.
            this.indicatorView.setForShare(!config.isInteractive());
        }
        // The chart gets the data first; the event is stored afterwards, and notifyChartChanged
        // runs last so the chart redraws with everything applied.
        this.chartView.setChartData(event.viewModel, config, fadeStep, animate);
        applyChartData(event, animate);
        this.chartView.notifyChartChanged();
    }

    protected void applyChartData(ChartUpdateEvent event, boolean animate) {
        this.chartModel = event;
        // dataEmpty is a field inherited from BasePainterGroupView.
        this.dataEmpty = event == null;
        applyChartConfig(event);
    }

    protected void applyChartConfig(ChartUpdateEvent event) {
        this.drawPending = event.initOnDraw;
    }

    public void setupChartInfo(TimeZone timeZone) {
        this.chartView.setupChartInfo(timeZone);
    }

    public boolean dispatchChartTouch(MotionEvent event, int top) {
        // The floating view gets the event shifted into this group's coordinates
        MotionEvent localEvent = MotionEvent.obtain(event);
        // Example: with top 200, getTop() 150 and y 30, the copy gets y = 30 + 200 - 150 = 80; x
        // stays the same.
        localEvent.setLocation(event.getX(), (event.getY() + ((float) top)) - ((float) getTop()));
        if (this.indicatorView.getVisibility() == 0) {
            this.indicatorView.dispatchTouch(localEvent);
        }
        // Only the copy is recycled; the chart below receives the caller's original, unshifted
        // event.
        localEvent.recycle();
        return this.chartView.dispatchTouch(event);
    }

    public void setupItemViewModel(ChartIndicator itemViewModel) {
        this.itemViewModel = itemViewModel;
    }

    public void updateHighlight(Float entryXValue) {
        // The floating view's highlight is cleared before the chart moves its own highlight.
        this.indicatorView.showHighlight(null, false);
        this.chartView.updateHighlight(entryXValue);
    }

    public void refreshChart() {
        this.chartView.refresh();
    }

    public void stopFling() {
        com.github.mikephil.charting.listener.ChartTouchListener listener = this.chartView.getOnTouchListener();
        // Only a BarLineChartTouchListener has deceleration to stop; any other listener is left
        // alone.
        if (listener instanceof com.github.mikephil.charting.listener.BarLineChartTouchListener) {
            ((com.github.mikephil.charting.listener.BarLineChartTouchListener) listener).stopDeceleration();
        }
    }

    @Override // com.talvidor.financechats.v3.chart.DrawListener
    public void onDrawFinish() {
        if (this.drawPending && this.chartModel != null) {
            // Uses the rightmost visible x rounded to an int, e.g. 41.6 becomes 42, as the series
            // index.
            updateSeriesSecondary(Math.round(this.chartView.getHighestVisibleX()), this.chartModel.viewModel, this.chartModel.config);
            this.drawPending = false;
        }
    }

    public float getXOffsetAddNumber() {
        ChartUpdateEvent chartUpdateEvent = this.chartModel;
        if (chartUpdateEvent == null) {
            return 0.0f;
        }
        return chartUpdateEvent.xOffsetAddNumber;
    }

    public float calcXOffset(float diff) {
        ChartUpdateEvent chartUpdateEvent = this.chartModel;
        if (chartUpdateEvent == null) {
            return 0.0f;
        }
        // The chart type decides whether the x-axis maximum width includes extra data; that width,
        // the config and diff together give the default middle x.
        return ChartCalc.getDefaultMidX(chartUpdateEvent.viewModel.getXAisMaxWidth(ChartCalc.hasExtraData(this.chartModel.config.getChartType())), this.chartModel.config, diff);
    }

    public boolean isTouchInside(float x, float y) {
        // A hit on the floating menu counts as outside, so the menu keeps the touch; the menu
        // check uses y relative to this group.
        if (this.indicatorView.isTouchOnMenu((int) x, ((int) y) - getTop())) {
            return false;
        }
        // Bounds are checked in the parent's coordinates with inclusive edges, so a point exactly
        // on getBottom() is still inside.
        if (x < ((float) getLeft()) || x > ((float) getRight()) || y < ((float) getTop()) || y > ((float) getBottom())) {
            return false;
        }
        return true;
    }

    public boolean isIndicatorTouched(float x, float y) {
        return this.indicatorView.isTouchOnIndicator(x, y - ((float) getTop()));
    }

    public boolean isEntryVisible(MPPointF entry) {
        // A GONE (8) group shows nothing; an INVISIBLE one still passes this check.
        if (getVisibility() == 8) {
            return false;
        }
        float groupTop = (float) getTop();
        ViewPortHandler handler = this.chartView.getViewPortHandler();
        float bottom = handler.contentBottom() + groupTop;
        float top = groupTop + handler.contentTop();
        // The content area is shifted by the group's top; with groupTop 100, contentTop 10 and
        // contentBottom 300 the accepted y range is 110 inclusive to 400 exclusive.
        if (entry.y < top || entry.y >= bottom) {
            return false;
        }
        return true;
    }

    public ChartIndicator getItemViewModel() {
        return this.itemViewModel;
    }

    @Override // com.talvidor.financechats.uschart.view.BasePainterGroupView
    public void onRecycle() {
        super.onRecycle();
        this.chartView.recycle();
        this.indicatorView.recycle();
    }

    public void setChartHeight(int height) {
        // Assumes the parent is a LinearLayout; other layout params would cause a
        // ClassCastException, and having none makes the call do nothing.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
        if (param == null) {
            return;
        }
        if (param.height != height) {
            // The height stored is the requested height minus the bottom margin, e.g. 300 with a
            // 20 margin stores 280.
            param.height = height - param.bottomMargin;
            setLayoutParams(param);
        }
    }

    public void setDrawBottomAxisLine(boolean drawBottomAxisLine) {
        this.chartView.setDrawBottomAxisLine(drawBottomAxisLine);
    }

    public void setIndicatorState(boolean displayInfoBoard, boolean displayTips) {
        this.indicatorView.setDisplayState(displayInfoBoard, displayTips);
    }
}
