/*
 * Binds one bar-chart row made of a label, a ratio text and a bar whose width is a fraction of its
 * container. The constructor gives the full-width background a rounded drawable in the theme
 * colour, once. Each bind formats the label, sets the ratio and resizes the inner bar through a
 * ConstraintSet percent width.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.funds.portfolio.bean.AssetBarItem;

public class EtfItemHolder extends BaseItemViewHolder<AssetBarItem> {
    /**
     * These initializers run right after the super constructor call and before the constructor
     * body, so they need the layout to be in place once super returns.
     */
    private final TextView nameView = (TextView) findView2(R.id.etf_name);
    private final TalvidorTextView ratioView = (TalvidorTextView) findView2(R.id.etf_ratio);
    private final ConstraintLayout valueLayout = (ConstraintLayout) findView2(R.id.constraint_layout_value);

    public EtfItemHolder(ViewGroup parentView) {
        super(parentView, R.layout.holders_etf_item_view);
        View totalBgView = findView2(R.id.total_bg);
        View totalBgAllView = findView2(R.id.total_bg_all);
        // totalBgView is used here only for its context; the rounded drawable goes on
        // total_bg_all.
        int color = ThemeUtils.resolveThemeColor(totalBgView.getContext(), com.talvidor.resource.R.attr.nc1627);
        Drawable drawable = DrawableUtils.createRoundDrawable(color, new float[]{8f});
        totalBgAllView.setBackground(drawable);
    }

    @Override
    public void bind(AssetBarItem data) {
        if (data == null) return;
        try {
            // Each setter has its own try, so a failure in formatting the label still lets the
            // ratio and bar width be set; errors are only printed.
            nameView.setText(NumberUtils.format(data.quarter));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ratioView.setText(data.asset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clones the current constraints and applies them back with only total_bg's percent width
        // changed. For example, a bgWidth of 0.4 makes the bar 40% of valueLayout's width.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(valueLayout);
        constraintSet.constrainPercentWidth(R.id.total_bg, data.bgWidth);
        constraintSet.applyTo(valueLayout);
    }
}
