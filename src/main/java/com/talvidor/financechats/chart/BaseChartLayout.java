/*
 * Abstract chart container that inflates its own layout resource when constructed and defines the
 * calls a host can make on any chart variant. Subclasses must supply getLayoutId, bindData,
 * setData, setZoom and refresh. Every other hook here is an empty body or a neutral default
 * (false, 0 or null). A subclass overrides one only when its chart supports it, so callers can
 * invoke any hook on any variant without type checks.
 */
package com.talvidor.financechats.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.financechats.chart.viewmodel.BaseChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.v3.chart.ChartInfo;

import java.util.List;

public abstract class BaseChartLayout<T extends BaseChartViewModel, D extends ChartInfo> extends FrameLayout {
    public BaseChartLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseChartLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChartLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflateLayout runs from this superclass constructor, before subclass field initializers,
        // so getLayoutId must return a value that does not depend on subclass instance fields.
        inflateLayout(context);
    }

    abstract protected int getLayoutId();

    protected void inflateLayout(Context context) {
        try {
            // Zero means no resource, which leaves the layout without children.
            if (getLayoutId() != 0) {
                inflate(context, getLayoutId(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    abstract public void bindData(@NonNull T model, ChartConfig touchIndex);

    public void setChartData(ChartState<T> state, List<ChartIndicator> indicators) {

    }

    public void setMode(int mode) {

    }

    public void applyIndexRange(ChartIndicator type, @NonNull T model, ChartConfig touchIndex) {

    }

    public void applyCompareData(ChartIndicator type, ChartIndicator suppleType, T model, ChartConfig touchIndex) {

    }

    public void setOffset(int offset) {

    }


    abstract public void setData(@NonNull D model);

    abstract public void setZoom(Float itemsPerChart);

    public void setInteractive(boolean interactive) {

    }

    public void setScrollable(boolean scrollable) {

    }

    public boolean hasTouchIndex() {
        return false;
    }

    public void reset() {

    }

    public int getChartWidth() {
        return 0;
    }

    public CrossViewState getTouchIndex() {
        return null;
    }

    abstract public void refresh();
}
