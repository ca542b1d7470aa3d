/*
 * Binds each speed label string into a list row and marks the row at the stored selected index as
 * selected. It also hides item_announce_view on the first row and shows it on every other row.
 * setSelectedIndex only records the index, so rows already drawn keep their old selected state
 * until they are bound again.
 */
package com.talvidor.ticker.chart.replay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.adapter.BaseArrayAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.ViewHolderHelper;
import com.talvidor.ticker.R;

import java.util.List;

public class SpeedAdapter extends BaseArrayAdapter<String> {
    /**
     * Starts at 0, so the first row is drawn as selected until another index is set.
     */
    private int selectedIndex = 0;

    public SpeedAdapter(Context context, List<String> items, int itemLayoutId) {
        super(context, items, itemLayoutId);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void bindView(ViewHolderHelper viewHolderHelper, String s, int i) {
        ((TextView)viewHolderHelper.findView(R.id.iv_speed)).setText(s);
        // Both branches set visibility explicitly, so a row view bound earlier at another position
        // does not keep a stale state.
        if (i == 0) {
            viewHolderHelper.findView(R.id.item_announce_view).setVisibility(View.GONE);
        } else {
            viewHolderHelper.findView(R.id.item_announce_view).setVisibility(View.VISIBLE);
        }

        if (selectedIndex == i) {
            viewHolderHelper.findView(R.id.iv_speed).setSelected(true);
        } else {
            viewHolderHelper.findView(R.id.iv_speed).setSelected(false);
        }
    }
}
