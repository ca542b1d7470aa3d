/*
 * Hosts the profit line chart and a crosshair overlay in one frame, and routes every touch through
 * itself. updateChart copies the daily profit list, picks a trend colour, hands entries to the
 * chart and the colour to the overlay, then places an end-point marker once the chart has been
 * drawn or sized. Touches reach the overlay first. Its long-press and move callbacks come back
 * here, where a cross item is built at the touch point and matched to the profit item at the same
 * list index. The item is then shifted into this view's coordinates and passed to the overlay and
 * to the label callback.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.views.cross_view.DrawItem;
import com.talvidor.financechats.views.cross_view.CrossDataBuilder;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

public class AccountProfitChartView extends FrameLayout implements CrossTouchListener {
    private AccountProfitLineChart lineChart;
    private ProfitCrossView crossView;
    /**
     * Copy of the last list given to updateChart. Cross items index into it by position, so it has
     * to stay in step with the chart's entries.
     */
    private List<AccountDailyProfit> profitItems = new ArrayList<>();
    /**
     * Optional. Every use is null-checked, so touches still draw the cross without a callback.
     */
    private ProfitChartCallback touchLabelListener;

    public void setTouchLabelShowListener(ProfitChartCallback listener) {
        this.touchLabelListener = listener;
    }

    public AccountProfitChartView(Context context) {
        this(context, null);
    }

    public AccountProfitChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountProfitChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        lineChart = new AccountProfitLineChart(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The chart sits dd20 below the top edge, which leaves a strip for the overlay's value
        // text. updateCrossData reads this same margin back to convert cross positions.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dd20);
        addView(lineChart, params);

        // Added after the chart so it draws on top. With no params given, FrameLayout's defaults
        // make it fill the frame.
        crossView = new ProfitCrossView(context);
        addView(crossView);
        crossView.setOnLongPressListener(this);
    }

    public void updateChart(List<AccountDailyProfit> list, boolean animateX, boolean drawLastPoint) {
        // Null or empty input leaves the current chart, overlay and profitItems untouched.
        if (list == null || list.isEmpty()) return;

        profitItems.clear();
        profitItems.addAll(list);
        int tagColor = resolveLineColor(list);

        List<Entry> entries = toEntries(list);
        lineChart.setProfitEntries(entries, tagColor);
        crossView.setColor(tagColor);
        // Any cross or end marker from the previous data is cleared before new positions can be
        // computed.
        crossView.setData(null);
        crossView.setLastPointData(null);
        crossView.setDrawLastPoint(drawLastPoint);

        // With animation, the end marker is only placed when the animation ends, so it shows up
        // after the line has been drawn in.
        lineChart.getAnimator().setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateLastPoint();
            }
        });

        // 入场动画
        if (animateX) {
            // 550 ms entry animation along the x axis.
            lineChart.setAnimateX(550);
        } else {
            // Without animation, the marker is placed straight away and the chart is redrawn for
            // the new data.
            updateLastPoint();
            lineChart.invalidate();
        }
    }

    /**
     * Picks the line colour from the trend. One item gives zx002. A first netLiquidation above the
     * last gives the sign -1 colour, and below it gives sign 1. Equal values, empty input or any
     * exception fall back to zx005. Example: first "100" and last "120" give 100 < 120, so
     * getColorBySign(1).
     */
    private int resolveLineColor(List<AccountDailyProfit> list) {
        try {
            if (CollectionUtils.isEmpty(list)) {
                return ThemeUtils.resolveThemeColor(getContext(), R.attr.zx005);
            }
            if (list.size() == 1) {
                return ThemeUtils.resolveThemeColor(getContext(), R.attr.zx002);
            }

            double firstValue = NumberUtils.parseDoubleOrDefault(list.get(0).netLiquidation, 0D);
            double lastValue = NumberUtils.parseDoubleOrDefault(list.get(list.size() - 1).netLiquidation, 0D);
            if (firstValue > lastValue) {
                return ColorUtils.getColorBySign(getContext(), -1);
            } else if (firstValue < lastValue) {
                return ColorUtils.getColorBySign(getContext(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ThemeUtils.resolveThemeColor(getContext(), R.attr.zx005);
    }

    /**
     * Builds the end marker from the chart's last entry in pixels. If the chart has no size yet,
     * the same work is queued with addViewportJob, which the chart runs once its dimensions are
     * set. getLastPoint returns null for fewer than two entries, so no marker is set in that case.
     */
    private void updateLastPoint() {
        if (lineChart.getViewPortHandler().hasChartDimens()) {
            // The overlay needs the chart's bottom offset so its vertical cross line stops where
            // the plot area does.
            crossView.setOffsetBottom(lineChart.getViewPortHandler().offsetBottom());
            final MPPointD pixelPoint = lineChart.getLastPoint();
            if (pixelPoint != null) {
                Point center = new Point((int) pixelPoint.x, (int) pixelPoint.y);
                final DrawItem crossData = CrossDataBuilder.build(center, lineChart);
                crossView.setLastPointData(crossData);
            }
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    crossView.setOffsetBottom(lineChart.getViewPortHandler().offsetBottom());
                    final MPPointD pixelPoint = lineChart.getLastPoint();
                    if (pixelPoint != null) {
                        Point center = new Point((int) pixelPoint.x, (int) pixelPoint.y);
                        final DrawItem crossData = CrossDataBuilder.build(center, lineChart);
                        crossView.setLastPointData(crossData);
                    }
                }
            };
            lineChart.addViewportJob(runnable);
        }
    }

    /**
     * Maps each non-null item to an Entry. Its x is the item's position in the input list and its
     * data is the item itself, which the axis formatter and the touch lookup read back. Null items
     * are skipped but keep their index, so x values can have gaps.
     */
    public List<Entry> toEntries(List<AccountDailyProfit> profits) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < profits.size(); i++) {
            AccountDailyProfit dailyProfit = profits.get(i);
            if (dailyProfit != null) {
                float value = NumberUtils.parseFloat(dailyProfit.netLiquidation);
                entries.add(new Entry(i, value, dailyProfit));
            }
        }
        return entries;
    }

    /**
     * Claims every touch so children never get events directly. onTouchEvent below hands each
     * event out.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay sees each event first. Only events it declines reach the chart: everything
        // before a long press starts, and a down during one. Returning true keeps the whole
        // gesture coming to this frame.
        if (crossView == null) {
            lineChart.onTouchEvent(event);
        } else {
            boolean b = crossView.onTouchEvent(event);
            if (!b) {
                lineChart.onTouchEvent(event);
            }
        }
        return true;
    }

    @Override
    public MPPointD onLongPress(MotionEvent event) {
        Point e1 = new Point((int) event.getX(), (int) event.getY());
        DrawItem crossData = CrossDataBuilder.build(e1, lineChart);

        AccountDailyProfit profitItem = null;
        try {
            if (crossData != null && crossData.lineColor != -1) {
                profitItem = profitItems.get(crossData.lineColor);
            }
        } catch (Exception e) {

        }

        updateCrossData(crossData, profitItem);

        if (touchLabelListener != null && crossData != null && crossData.lineColor != -1) {
            touchLabelListener.onValueSelected(crossData.getPosition() == null ? event.getX() : crossData.position.x, crossData.label, profitItem);
        }
        return null;
    }

    /**
     * Only MarginLayoutParams with a positive top margin trigger the shift. Example: with a 20 px
     * margin, a point at chart y 50 is drawn at y 70 in the overlay.
     */
    private void updateCrossData(DrawItem crossData, AccountDailyProfit profitItem) {
        ViewGroup.LayoutParams layoutParams = lineChart.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            int marginTop = marginLayoutParams.topMargin;
            // Cross positions come in chart coordinates. Adding the chart's top margin moves them
            // into this view's coordinates. The passed DrawItem is changed in place, so each
            // instance must go through here only once.
            if (marginTop > 0 && crossData != null && !CollectionUtils.isEmpty(crossData.points)) {
                for (DrawItem.CrossPoint point : crossData.points) {
                    if (point.position != null) {
                        point.position.y += marginTop;
                    }
                }
            }
        }
        crossView.setCrossData(crossData, profitItem);
    }

    /**
     * Runs when a long press ends. Clearing the cross lets the overlay draw the end marker again,
     * and the callback is told to reset its label.
     */
    @Override
    public void onRelease(MotionEvent event) {
        crossView.clearCross();
        if (touchLabelListener != null) {
            touchLabelListener.onReset();
        }
    }

    @Override
    public MPPointD onMove(MotionEvent event) {
        Point e1 = new Point((int) event.getX(), (int) event.getY());
        DrawItem crossData = CrossDataBuilder.build(e1, lineChart);

        AccountDailyProfit profitItem = null;
        try {
            if (crossData != null && crossData.lineColor != -1) {
                profitItem = profitItems.get(crossData.lineColor);
            }
        } catch (Exception e) {

        }

        updateCrossData(crossData, profitItem);

        if (touchLabelListener != null && crossData != null && crossData.lineColor != -1) {
            touchLabelListener.onValueSelected(crossData.getPosition() == null ? event.getX() : crossData.position.x, crossData.label, profitItem);
        }
        return null;
    }

    @Override
    public void onSingleTap(View view) {
        if (touchLabelListener != null) {
            touchLabelListener.onViewBound(view);
        }
    }
}
