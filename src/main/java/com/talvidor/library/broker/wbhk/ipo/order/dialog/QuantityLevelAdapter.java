/*
 * Binds each IPO quantity level as a selectable tile showing quantity and amount, highlighting the
 * selected level and tagging the maximum one. Selection is held in the adapter. A tap stores the
 * tapped level, rebinds every row so only that level stays highlighted, then reports it to the
 * listener.
 */
package com.talvidor.library.broker.wbhk.ipo.order.dialog;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class QuantityLevelAdapter extends BaseQuickAdapter<SimpleTickerInfo.QuantityLevel, BaseViewHolder> {

    private final int currencyId;
    private final QuantityLevelAdapter.QuantitySelectListener listener;
    /**
     * Compared by reference in convert, so only the very instance passed in gets the max tag.
     */
    private final SimpleTickerInfo.QuantityLevel maxLevel;
    /**
     * Changes on each tap; if it starts null, no row is highlighted until one is tapped.
     */
    private SimpleTickerInfo.QuantityLevel selectedLevel;

    public QuantityLevelAdapter(SimpleTickerInfo.QuantityLevel selectedLevel, SimpleTickerInfo.QuantityLevel maxLevel, int currencyId, QuantityLevelAdapter.QuantitySelectListener listener) {
        super(R.layout.item_hk_ipo_order_aquantity_select);
        this.selectedLevel = selectedLevel;
        this.maxLevel = maxLevel;
        this.currencyId = currencyId;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SimpleTickerInfo.QuantityLevel level) {
        TalvidorAutoResizeTextView tvQuantity = holder.itemView.findViewById(R.id.tv_quantity);
        TalvidorAutoResizeTextView tvAmount = holder.itemView.findViewById(R.id.tv_amount);
        ConstraintLayout layout = holder.itemView.findViewById(R.id.item_layout);
        TalvidorTextView maxTag = holder.itemView.findViewById(R.id.maxTag);

        tvQuantity.setBold(true);
        tvQuantity.setText(NumberUtils.formatNumber(level.requestQuantity));
        // The dimension is read in pixels, so the auto-resize text cap is set with COMPLEX_UNIT_PX
        // to avoid scaling it twice.
        int dd14 = layout.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14);
        tvQuantity.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, (float) dd14);

        tvAmount.setText(NumberUtils.formatAmount(level.requestAmount, currencyId));
        int dd11 = layout.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11);
        tvAmount.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, (float) dd11);

        GradientDrawable drawable;
        // Identity, not equals, decides the highlight, so a level equal in value but from another
        // list instance shows as unselected.
        if (level == selectedLevel) {
            tvQuantity.setTextColor(ThemeUtils.resolveThemeColor(layout.getContext(), com.talvidor.resource.R.attr.cg006));
            tvAmount.setTextColor(ThemeUtils.resolveThemeColor(layout.getContext(), com.talvidor.resource.R.attr.cg006));
            int color = ThemeUtils.resolveThemeColor(layout.getContext(), com.talvidor.resource.R.attr.cg006_trans8);
            // Both branches use the same 12-unit corner radius and differ only in theme colours.
            drawable = DrawableUtils.createRoundDrawable(color, new float[]{12.0F});
        } else {
            tvQuantity.setTextColor(ThemeUtils.resolveThemeColor(layout.getContext(), com.talvidor.resource.R.attr.zx001));
            tvAmount.setTextColor(ThemeUtils.resolveThemeColor(layout.getContext(), com.talvidor.resource.R.attr.zx002));
            int color = ThemeUtils.resolveThemeColor(layout.getContext(), com.talvidor.resource.R.attr.zx007);
            drawable = DrawableUtils.createRoundDrawable(color, new float[]{12.0F});
        }
        layout.setBackground(drawable);
        maxTag.setVisibility(level == maxLevel ? View.VISIBLE : View.GONE);
        // The listener captures this row's level and is set again on every bind, so recycled views
        // always report the level they currently show.
        layout.setOnClickListener(v -> {
            selectLevel(level, v);
        });
    }

    private void selectLevel(SimpleTickerInfo.QuantityLevel level, View view) {
        this.selectedLevel = level;
        // Rebinding the whole list is what clears the highlight from the previously selected row.
        notifyDataSetChanged();
        // A null listener only skips the callback; the highlight still moves.
        if (listener != null) {
            listener.onQuantitySelected(selectedLevel);
        }
    }

    public interface QuantitySelectListener {

        void onQuantitySelected(SimpleTickerInfo.QuantityLevel level);
    }
}
