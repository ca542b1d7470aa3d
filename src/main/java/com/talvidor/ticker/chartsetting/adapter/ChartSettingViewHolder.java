/*
 * Renders one row of chosen indicators: the name, with the search keyword coloured when one is
 * set, and a star icon that reflects isSelect, with no type label. The three click handlers are
 * set in bindViews and read item and listener only when tapped, so rebinding a recycled holder
 * needs no new handlers. The menu icon reports onItemClick, while both the star and the row itself
 * report onStarClick. setKeyword has to run before bind, because bind reads keyword to decide
 * whether to colour the name.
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
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.SpanHelper;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

public class ChartSettingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Its glyph is set once in bindViews and is the same on every row.
     */
    protected IconFontTextView menuView;
    protected IconFontTextView starView;
    protected TextView nameView;             // 指标名称
    protected IndicatorItem item;
    private IndicatorListAdapter.IndicatorActionListener listener;
    private String keyword = "";

    public ChartSettingViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    protected void bindViews() {
        nameView = itemView.findViewById(R.id.chartSettingMainText);
        menuView = itemView.findViewById(R.id.chartSettingMenu);
        starView = itemView.findViewById(R.id.ivSelectStar);
        menuView.setText(com.talvidor.core.R.string.icon_cyq_info);

        menuView.setOnClickListener(this::onMenuClick);
        // Looks up ivSelectStar a second time; this is the same view already held in starView.
        itemView.findViewById(R.id.ivSelectStar).setOnClickListener(this::onStarClick);
        itemView.setOnClickListener(this::onItemClick);
    }

    /**
     * This is the only handler in the row that reports onItemClick.
     */
    private void onMenuClick(View view) {
        int adapterPosition = getLayoutPosition();
        if (listener != null && item != null && item.data instanceof ChartIndicatorItem) {
            listener.onItemClick((ChartIndicatorItem) item.data, adapterPosition);
        }
    }

    private void onStarClick(View view) {
        int adapterPosition = getLayoutPosition();
        if (listener != null && item != null && item.data instanceof ChartIndicatorItem) {
            listener.onStarClick((ChartIndicatorItem) item.data, adapterPosition);
        }
    }

    /**
     * A tap anywhere on the row reports onStarClick, the same callback as the star, so the whole
     * row toggles the selection.
     */
    private void onItemClick(View view) {
        int adapterPosition = getLayoutPosition();
        if (listener != null && item != null && item.data instanceof ChartIndicatorItem) {
            listener.onStarClick((ChartIndicatorItem) item.data, adapterPosition);
        }
    }

    public void bind(int position, IndicatorItem item) {
        this.item = item;
        // A null item leaves the name and star as a previous bind left them.
        if (item == null) return;
        if (item.data instanceof ChartIndicatorItem) {
            ChartIndicatorItem indicatorItem = (ChartIndicatorItem) item.data;
            // With a non-empty keyword, SpanHelper.applySpan gets a ForegroundColorSpan in the
            // cg006 theme colour and the keyword; with an empty or null keyword the plain name is
            // shown.
            if (keyword != null && !keyword.isEmpty()) {
                Spannable finalSpannableStr = SpannableStringKt.toSpannable(indicatorItem.getText());

                SpannableStringBuilder spannableStringBuilder = SpanHelper.INSTANCE.applySpan(new SpannableStringBuilder(finalSpannableStr),

                        new ForegroundColorSpan(ThemeUtils.resolveThemeColor(nameView.getContext(), com.talvidor.resource.R.attr.cg006)),
                        this.keyword);
                nameView.setText(spannableStringBuilder);
            } else {
                nameView.setText(indicatorItem.getText());
            }
            setStarState(starView, indicatorItem.isSelect());
        }
    }

    /**
     * The glyph and colour are both set in each branch, so switching from selected to unselected
     * fully resets the icon.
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(IndicatorListAdapter.IndicatorActionListener listener) {
        this.listener = listener;
    }
}
