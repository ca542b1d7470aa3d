/*
 * Renders strings as selectable type labels. The item at selectedPosition gets the cg006 theme
 * color, a tinted rounded background and bold text, and dividers are hidden around it. Items
 * before minEnabledIndex are disabled. Both setters replace the state and redraw every row.
 */
package com.talvidor.ticker.chart.fullschart.adapter;

import android.content.Context;
import android.view.View;

import com.talvidor.core.framework.baseui.adapter.BaseArrayAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.ViewHolderHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;

public class AnnounceTypeAdapter extends BaseArrayAdapter<String> {
    /**
     * -1 matches no position, so by default nothing is highlighted.
     */
    private int selectedPosition = -1;
    /**
     * With -1, no position is below the limit, so every item stays enabled.
     */
    private int minEnabledIndex = -1;

    public AnnounceTypeAdapter(Context context, ArrayList<String> list, int selectedPosition, int minEnabledIndex) {
        super(context, list, R.layout.item_sigetext_type_layout);
        this.selectedPosition = selectedPosition;
        this.minEnabledIndex = minEnabledIndex;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSelection(int selectedPosition, int minEnabledIndex) {
        this.selectedPosition = selectedPosition;
        this.minEnabledIndex = minEnabledIndex;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolderHelper holder, String item, int position) {
        TalvidorTextView announceTypeTv = holder.findView(R.id.item_announce_type_tv);
        announceTypeTv.setText(item);
        if (selectedPosition == position) {
            announceTypeTv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
            // The background is cg006 at the theme's overlay alpha with corner radius 8. The else
            // branch clears it so recycled rows lose the highlight.
            announceTypeTv.setBackground(DrawableUtils.createRoundDrawable(ColorUtils.withAlpha(ThemeUtils.getOverlayAlpha(), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)), new float[]{8}));
            announceTypeTv.setBold(true);
        } else {
            announceTypeTv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
            announceTypeTv.setBackground(null);
            announceTypeTv.setBold(false);
        }
        // The divider is hidden on the selected row and the one before it. For example, with
        // selectedPosition 3, rows 2 and 3 hide it and all others show it.
        if (selectedPosition == position || selectedPosition - 1 == position) {
            holder.findView(R.id.divider).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.divider).setVisibility(View.VISIBLE);
        }

        // With minEnabledIndex 2, rows 0 and 1 are disabled and rows 2 onward are enabled. Both
        // branches set the state because views are recycled.
        if (position < minEnabledIndex) {
            announceTypeTv.setEnabled(false);
        } else {
            announceTypeTv.setEnabled(true);
        }
    }

    public int getMinEnabledIndex() {
        return minEnabledIndex;
    }

}
