// Plain stand-in for the v3 candle chart engine, which is not in the tree.
package com.talvidor.financechats.v3.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.v3.chart.candle.render.CandleRenderer;
import com.talvidor.financechats.v3.viewmodel.EntryChartViewModel;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view that draws the candles of its view model (the {@link CandleEntry} points of an
 * {@link EntryChartViewModel}) in the main chart's share of its height. A touch selects the bar
 * under the finger and tells the float-label listener its open, high, low and close; lifting the
 * finger hides the label again (null info).
 */
public class TouchGraphicView extends GraphicView {
    private final MainChart mainChart = new MainChart();
    private final List<CandleEntry> candles = new ArrayList<>();
    private final RectF mainArea = new RectF();
    private OnFloatLabelListener floatLabelListener;

    public TouchGraphicView(Context context) {
        super(context);
    }

    public MainChart getMainChart() {
        return mainChart;
    }

    public void setOnFloatLabelListener(OnFloatLabelListener listener) {
        this.floatLabelListener = listener;
    }

    @Override
    public void setViewModel(ChartViewModelV3 viewModel) {
        super.setViewModel(viewModel);
        candles.clear();
        if (viewModel instanceof EntryChartViewModel && ((EntryChartViewModel) viewModel).getEntries() != null) {
            for (Entry entry : ((EntryChartViewModel) viewModel).getEntries()) {
                if (entry instanceof CandleEntry) {
                    candles.add((CandleEntry) entry);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ratio = 1f;
        if (config != null && config.getHeightRatios() != null && config.getHeightRatios().length > 0) {
            ratio = config.getHeightRatios()[0];
        }
        mainArea.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * ratio);
        mainChart.getRenderer().drawCandles(canvas, mainArea, candles);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (candles.isEmpty() || mainArea.width() <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float slot = mainArea.width() / candles.size();
                int index = (int) ((event.getX() - mainArea.left) / slot);
                index = Math.max(0, Math.min(candles.size() - 1, index));
                CandleEntry candle = candles.get(index);
                if (floatLabelListener != null) {
                    floatLabelListener.onLabelChanged(new String[][]{{String.valueOf(candle.getOpen()),
                            String.valueOf(candle.getHigh()), String.valueOf(candle.getLow()),
                            String.valueOf(candle.getClose())}}, false, mainArea.left + slot * (index + 0.5f));
                }
                notifySelect(true, index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (floatLabelListener != null) {
                    floatLabelListener.onLabelChanged(null, false, 0f);
                }
                notifySelect(false, Integer.MIN_VALUE);
                return true;
            default:
                return true;
        }
    }

    private void notifySelect(boolean touching, int index) {
        if (config == null || config.selectListener == null) {
            return;
        }
        config.selectListener.onTouchStateChanged(touching);
        config.selectListener.onSelect(viewModel == null ? 0 : viewModel.getChartType(), index, null, null);
    }

    /**
     * The main (price) chart of the view and its renderer.
     */
    public static class MainChart {
        private final CandleRenderer renderer = new CandleRenderer();

        public CandleRenderer getRenderer() {
            return renderer;
        }
    }

    /**
     * Told the rows of the touch label and where the touched bar lies, or null info when the
     * label is to hide.
     */
    public interface OnFloatLabelListener {
        void onLabelChanged(String[][] info, boolean hasTime, float x);
    }
}
