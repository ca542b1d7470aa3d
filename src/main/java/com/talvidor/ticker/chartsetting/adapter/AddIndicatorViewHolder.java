/*
 * Renders one row of the indicator search results. bind shows the indicator's name, with the
 * search keyword coloured when one is set, a type label chosen by
 * ChartConfigManager.isSubIndicatorType, and a star icon that reflects isSelect. The two click
 * handlers are installed once in the constructor and read item and listener only when tapped, so
 * the adapter can rebind a recycled holder and replace its listener without installing new
 * handlers. setKeyword has to run before bind because bind reads keyword; the adapter calls them
 * in that order.
 */
package com.talvidor.ticker.chartsetting.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.common.model.ChartIndicatorItem;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.SpanHelper;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

/**
 * @des 添加的指标
 */
public class AddIndicatorViewHolder extends RecyclerView.ViewHolder {
    protected IconFontTextView starView;         // 选中
    protected TextView nameView;             // 指标名称
    protected TextView typeView;              // 类型
    /**
     * Row bound most recently; a null item or a payload that is not a ChartIndicatorItem makes
     * both click handlers do nothing.
     */
    protected IndicatorItem item;
    private IndicatorListAdapter.IndicatorActionListener listener;
    /**
     * Starts empty, so nothing is coloured until setKeyword supplies text; a null keyword is also
     * treated as no keyword.
     */
    private String keyword = "";

    public AddIndicatorViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    protected void bindViews() {
        nameView = itemView.findViewById(R.id.tv_indicator_name);
        typeView = itemView.findViewById(R.id.tv_indicator_type);
        starView = itemView.findViewById(R.id.iv_select_star);
        itemView.findViewById(R.id.ll_star_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position at the moment of the tap is reported, not the position
                // passed to bind.
                int adapterPosition = getLayoutPosition();
                if (listener != null && item != null && item.data instanceof ChartIndicatorItem) {
                    listener.onStarClick((ChartIndicatorItem) item.data, adapterPosition);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = getLayoutPosition();
                if (listener != null && item != null && item.data instanceof ChartIndicatorItem) {
                    listener.onItemClick((ChartIndicatorItem) item.data, adapterPosition);
                }
            }
        });
    }

    public void bind(int position, IndicatorItem item) {
        this.item = item;
        // A null item leaves the views showing whatever an earlier bind put there.
        if (item == null) return;
        if (item.data instanceof ChartIndicatorItem) {
            ChartIndicatorItem indicatorItem = (ChartIndicatorItem) item.data;
            Context context = itemView.getContext();
            // With a non-empty keyword the name is copied into a SpannableStringBuilder and
            // SpanHelper.applySpan is given one ForegroundColorSpan, using the colour resolved
            // from theme attribute cg006, along with the keyword; otherwise the plain text is set.
            if (keyword != null && !keyword.isEmpty()) {
                Spannable finalSpannableStr = SpannableStringKt.toSpannable(indicatorItem.getText());

                SpannableStringBuilder spannableStringBuilder = SpanHelper.INSTANCE.applySpan(new SpannableStringBuilder(finalSpannableStr),

                        new ForegroundColorSpan(ThemeUtils.resolveThemeColor(nameView.getContext(), com.talvidor.resource.R.attr.cg006)),
                        this.keyword);
                nameView.setText(spannableStringBuilder);
            } else {
                nameView.setText(indicatorItem.getText());
            }
            // The label is one of two string resources, depending on whether mIndicatorType counts
            // as a sub-indicator type.
            typeView.setText(context.getString(ChartConfigManager.isSubIndicatorType(indicatorItem.mIndicatorType) ? R.string.GGXQ_Chart_ZB_1002 : R.string.GGXQ_Chart_ZB_1003));
            setStarState(starView, indicatorItem.isSelect());
        }
    }

    /**
     * Each call sets both the glyph and the colour, so a recycled row never keeps the look of the
     * other state.
     */
    private void setStarState(IconFontTextView iconView, boolean select) {
        Context context = iconView.getContext();
        if (select) {
            int colorRed = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz009);
            iconView.setText(com.talvidor.core.R.string.icon_added_watchlist);
            iconView.setTextColor(colorRed);
        } else {
            int color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302);
            iconView.setText(com.talvidor.core.R.string.icon_add_watchlist);
            iconView.setTextColor(color);
        }
    }

    public void setListener(IndicatorListAdapter.IndicatorActionListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
