/*
 * Drives a CYQ panel made of a root view that holds a CYQChart, summary texts, two legends and a
 * pair of 90%/70% chips. The constructor keeps the root view, and bindViews then finds the child
 * views, styles them and ends with applyColors. setData fills the texts and the chart; which range
 * and ratio it shows depends on the selected chip. show and hide switch the root's visibility and
 * report each change to the PanelCallback and the DetailListener. bindViews must run before
 * setData or applyColors, because both use the bound views without null checks.
 */
package com.talvidor.ticker.chart.fullschart.mvpview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.sdk.ColorSelector;
import com.talvidor.financechats.sdk.StateDrawableBuilder;
import com.talvidor.financechats.uschart.chart.UsMainChart;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.listener.UsChartListeners;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.ticker.R;
import com.talvidor.ticker.cyq.CYQDetailActivity;
import com.talvidor.ticker.cyq.view.CYQChart;

public class CyqPanelView implements CyqView {
    protected TextView averageCostValue;
    protected TextView concentrationValue;
    protected TextView priceRangeLabel;
    protected TextView priceRangeValue;
    protected TextView detailButton;
    protected View titleView;
    protected CYQChart chart;
    protected View rootView;
    protected TalvidorTextView chip90Button;
    protected TalvidorTextView chip70Button;
    protected TextView profitRatioValue;
    /**
     * Both legends reuse the item holder of the detail screen, so each one is an icon colour plus
     * a label string.
     */
    protected CYQDetailActivity.ItemHolder averageCostLegend;
    protected CYQDetailActivity.ItemHolder preCloseLegend;
    protected View centerLine;
    protected PanelCallback panelCallback;
    /**
     * Set by applyColors and shared by both chips: primaryColor is the selected stroke, fillColor
     * is its 8% alpha fill, and strokeColor is the unselected stroke.
     */
    protected int primaryColor;
    protected int fillColor;
    protected int strokeColor;
    protected DetailListener detailListener;
    /**
     * The last value passed to setData, possibly null; chip taps redraw from it, since no new data
     * arrives when only the chip changes.
     */
    protected CYQChartData chartData;

    public CyqPanelView(View rootView) {
        this.rootView = rootView;
        // In this mode the root's existing layout params are changed in place to a fixed 300dp
        // width, so the root must already have layout params when it is constructed.
        if (BaseApplication.instance.isCnLegacy()) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(rootView.getContext(), 300.0f);
        }
    }

    @Override
    public void bindViews() {
        Context context = this.rootView.getContext();
        this.titleView = findView(R.id.tvCyqTitle);
        if (BaseApplication.instance.isCnLegacy()) {
            this.titleView.setVisibility(View.VISIBLE);
        }
        this.detailButton = findView(R.id.btn_detail);
        this.chart = findView(R.id.cyq_chart);
        this.chart.setDrawBackgroundGridLine(false);
        this.chart.setDrawBackgroundGuidePrice(true);
        // Edge lines are drawn only in the light theme.
        this.chart.setDrawEdgeLine(!ThemeUtils.isDarkThemeActive());
        this.chart.setRightTextRoundCorner(3.0f);
        TextView profitRatioLabel = findView(R.id.profit_ratio_label);
        // The label, disclaimer and close views are null-checked, so they are optional in the
        // layout; every other looked-up view is assumed to exist.
        if (profitRatioLabel != null) {
            profitRatioLabel.setText(context.getString(R.string.GGXQ_SY_Chart_253_1011) + ":");
        }
        this.averageCostLegend = new CYQDetailActivity.ItemHolder(findView(R.id.average_cost_color_layout));
        this.preCloseLegend = new CYQDetailActivity.ItemHolder(findView(R.id.pre_close_color_layout));
        this.profitRatioValue = findView(R.id.profit_ratio_value);
        this.averageCostValue = findView(R.id.average_cost_value);
        this.priceRangeLabel = findView(R.id.price_range_label);
        this.priceRangeValue = findView(R.id.price_range_value);
        this.concentrationValue = findView(R.id.concentration_value);
        this.chip90Button = findView(R.id.the_90_percent_layout);
        this.chip70Button = findView(R.id.the_70_percent_layout);
        this.centerLine = findView(R.id.center_color_line);
        this.averageCostLegend.setIconAndLabel(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc601), R.string.GGXQ_SY_Chart_253_1004);
        this.preCloseLegend.setIconAndLabel(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc608), R.string.GGXQ_SY_Chart_253_1007);
        this.detailButton.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TL_BR, new float[]{6.0f},
                new int[]{ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd013), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd014)}));
        // The button reports to the DetailListener (the presenter), not to PanelCallback; the
        // separate onDetailRequested below is the path that reaches PanelCallback.onDetailClick.
        this.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailListener != null) {
                    detailListener.onDetailRequested();
                }
            }
        });
        View disclaimerLayout = findView(R.id.data_disclaimer_layout);
        if (disclaimerLayout != null) {
            disclaimerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHintDialog(rootView.getContext(), R.string.GGXQ_SY_Chart_253_1005);
                }
            });
        }
        View closeButton = findView(R.id.ivClose);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> onCloseClick(v));
        }
        // Must run last, because it styles centerLine and the chip views looked up above.
        this.applyColors();
    }

    private void onCloseClick(View v) {
        if (this.panelCallback != null) {
            this.panelCallback.onCloseClick();
        }
    }

    private void showHintDialog(Context context, int resid) {
        // Only a null context is guarded; the dialog is shown on whatever activity ActivityUtils
        // finds behind the context.
        if (context == null) {
            return;
        }
        Activity act = ActivityUtils.findActivity(context);
        DialogHelper.showActivityDialog(act, "", act.getString(resid), act.getString(R.string.Android_ok_string), "", null);
    }

    @Override
    public void setDetailListener(DetailListener listener) {
        this.detailListener = listener;
    }

    @Override
    public void setChartListener(ChartOverlay listener) {
        // Looks up the main chart through EventDispatcher from the root view; if no chart is
        // found, the overlay is not registered.
        if (this.rootView != null) {
            UsMainChart chart = EventDispatcher.findListener(this.rootView, UsMainChart.class);
            if (chart != null) {
                chart.addChartOverlay(listener);
            }
        }
    }

    @Override
    public void setPanelCallback(PanelCallback callback) {
        this.panelCallback = callback;
    }

    @Override
    public void show() {
        // With no PanelCallback, canShow returns false, so a callback must be set before the panel
        // can ever appear.
        if (!this.canShow() || this.rootView == null) {
            return;
        }
        // Unlike hide, this does not check whether the panel is already visible, so each
        // successful call fires the notifications again.
        this.rootView.setVisibility(View.VISIBLE);
        if (this.panelCallback != null) {
            this.panelCallback.onShownChanged(true);
        }
        if (this.detailListener != null) {
            // The presenter reacts to this by recomputing the visible range, which in turn
            // requests data for the panel.
            this.detailListener.onPanelVisibilityChanged(this.rootView, true);
        }
        UsChartListeners.VisibilityState chart = this.getChartView();
        if (chart != null && !chart.isVisible()) {
            chart.setVisible(true);
        }
    }

    @Override
    public void hide() {
        // Needs a callback and a currently visible root, so listeners hear only real
        // visible-to-gone changes and repeated hides are silent.
        if (this.panelCallback == null || this.rootView == null || !this.isShown()) {
            return;
        }
        this.rootView.setVisibility(View.GONE);
        this.panelCallback.onShownChanged(false);
        if (this.detailListener != null) {
            this.detailListener.onPanelVisibilityChanged(this.rootView, false);
        }
    }

    @Override
    public boolean isShown() {
        return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE;
    }

    public boolean canShow() {
        if (this.panelCallback != null) {
            return this.panelCallback.canShow();
        }
        return false;
    }

    protected void applyColors() {
        if (this.rootView == null) {
            return;
        }
        Context context = this.rootView.getContext();
        this.primaryColor = ThemeUtils.getTextColorSecondary();
        // For example, if the secondary text colour were opaque, the fill keeps its RGB at 0.08 of
        // its alpha.
        this.fillColor = ThemeUtils.applyAlphaRatio(0.08f, this.primaryColor);
        this.strokeColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002);
        // A single selector feeds both chips' text colours and is built from the unselected stroke
        // colour and the primary colour.
        ColorSelector colorSelector = new ColorSelector(this.strokeColor, this.primaryColor);
        this.centerLine.setBackgroundColor(this.primaryColor);
        // 90% button: rounded on the left side
        GradientDrawable checkedDrawable = DrawableUtils.createStrokeDrawable(this.fillColor, this.primaryColor, 0.5f,
                new float[]{2, 0, 0, 2});
        GradientDrawable unCheckedDrawable = DrawableUtils.createStrokeDrawable(Color.TRANSPARENT, this.strokeColor, 0.5f,
                new float[]{2, 0, 0, 2});
        StateDrawableBuilder checkedStateDrawable = new StateDrawableBuilder();
        checkedStateDrawable.setNormalDrawable(unCheckedDrawable);
        // The chip shows the filled, primary-stroked shape when selected and the transparent,
        // stroke-coloured shape otherwise, so the selected flag alone drives its look.
        checkedStateDrawable.setSelectedDrawable(checkedDrawable);
        this.chip90Button.setTextColor(colorSelector.createColorStateList());
        this.chip90Button.setBackground(checkedStateDrawable.create());
        this.chip90Button.setClickable(true);
        // The 90% chip starts selected, so the first setData shows the 90% range and ratio.
        this.chip90Button.setSelected(true);
        this.chip90Button.setBold(true);
        // 70% button: rounded on the right side
        checkedDrawable = DrawableUtils.createStrokeDrawable(this.fillColor, this.primaryColor, 0.5f, new float[]{0, 2, 2, 0});
        unCheckedDrawable = DrawableUtils.createStrokeDrawable(Color.TRANSPARENT, this.strokeColor, 0.5f, new float[]{0, 2, 2, 0});
        checkedStateDrawable = new StateDrawableBuilder();
        checkedStateDrawable.setNormalDrawable(unCheckedDrawable);
        checkedStateDrawable.setSelectedDrawable(checkedDrawable);
        this.chip70Button.setTextColor(colorSelector.createColorStateList());
        this.chip70Button.setBackground(checkedStateDrawable.create());
        this.chip70Button.setClickable(true);
        this.chip70Button.setSelected(false);
        this.chip90Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the chip that is already selected returns at once, so it neither flips
                // state nor redraws.
                if (chip90Button.isSelected()) {
                    return;
                }
                chip70Button.setSelected(false);
                chip70Button.setBold(false);
                chip90Button.setSelected(true);
                chip90Button.setBold(true);
                // Re-running setData with the stored data switches the label, range and
                // concentration to the newly selected chip and also resends the data to the chart.
                setData(chartData);
            }
        });
        this.chip70Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chip70Button.isSelected()) {
                    return;
                }
                chip90Button.setSelected(false);
                chip90Button.setBold(false);
                chip70Button.setSelected(true);
                chip70Button.setBold(true);
                setData(chartData);
            }
        });
    }

    @Override
    public void setData(CYQChartData data) {
        this.chartData = data;
        // Null data turns every text into "--"; otherwise values use two decimals, and the average
        // cost passes "--" as its fallback argument.
        this.averageCostValue.setText(data == null ? "--" : NumberUtils.formatNumber(data.avgCost, "--", 2));
        this.profitRatioValue.setText(data == null ? "--" : NumberUtils.formatPercent(data.closeProfitRatio, 2));
        // The branch reads the chip's selected state at call time, so it must match the chip
        // toggling above.
        if (this.chip90Button.isSelected()) {
            this.priceRangeLabel.setText(R.string.GGXQ_SY_Chart_253_1014);
            // The range is the start and end values, each formatted to two decimals, joined by a
            // hyphen; the range ends pass two spaces as their fallback argument instead of "--".
            this.priceRangeValue.setText(data == null ? "--" : NumberUtils.formatNumber(data.chip90Start, "  ", 2) + "-" + NumberUtils
                    .formatNumber(data.chip90End, "  ", 2));
            this.concentrationValue.setText(data == null ? "--" : NumberUtils.formatPercent(data.chip90Ratio, 2));
        } else {
            this.priceRangeLabel.setText(R.string.GGXQ_SY_Chart_253_1015);
            this.priceRangeValue.setText(data == null ? "--" : NumberUtils.formatNumber(data.chip70Start, "  ", 2) + "-" + NumberUtils
                    .formatNumber(data.chip70End, "  ", 2));
            this.concentrationValue.setText(data == null ? "--" : NumberUtils.formatPercent(data.chip70Ratio, 2));
        }
        // The chart also receives null data when data is null; the texts are not left stale.
        this.chart.setChartData(data);
    }

    @Override
    public void notifyUpdated() {
        if (this.panelCallback != null) {
            this.panelCallback.onPanelUpdated();
        }
    }

    @Override
    public void setShown(boolean shown) {
        // Whether or not show or hide returned early, the callback is still told the panel was
        // updated.
        if (shown) {
            this.show();
        } else {
            this.hide();
        }
        this.notifyUpdated();
    }

    private <T extends View> T findView(int id) {
        // Returns null when there is no root view, which is why callers check optional views.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public View getRootView() {
        return this.rootView;
    }

    public UsChartListeners.VisibilityState getChartView() {
        if (this.rootView == null) {
            return null;
        }
        return EventDispatcher.findListener(this.rootView, UsChartListeners.VisibilityState.class);
    }

    @Override
    public void onDetailRequested() {
        if (this.panelCallback != null) {
            this.panelCallback.onDetailClick();
        }
    }
}
