/*
 * Binds the same group title layout with only the formatted date, and always hides the help icon.
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.funds.performance.items.PerformanceTimeModel;

public class PerformanceGroupTitleOnlyHolder extends BaseItemViewHolder<PerformanceTimeModel> {
    public PerformanceGroupTitleOnlyHolder(ViewGroup parent) {
        super(parent, R.layout.view_funds_performance_group_title);
    }

    @Override
    public void bind(PerformanceTimeModel model) {
        setText(R.id.tv_1, DateUtils2.formatDate(model.time));
        // Divider visibility and padding stay as the layout defines them, because this holder
        // never sets them.
        findView(R.id.iv_help).setVisibility(View.GONE);
    }
}
