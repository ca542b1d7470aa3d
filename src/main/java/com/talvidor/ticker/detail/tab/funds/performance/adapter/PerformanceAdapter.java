/*
 * Creates the view holders for the fund performance and rating list, choosing each holder class
 * from the item's viewType. Item storage and binding come from SelectableItemAdapter; this class
 * only maps the numbers 100001 to 100009 to holder classes.
 */
package com.talvidor.ticker.detail.tab.funds.performance.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.PerformanceGroupTitleHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.PerformanceGroupTitleOnlyHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.PerformanceHeaderHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.PerformanceNoDividerHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.PerformanceRowHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.RatingDisclaimerHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.RatingGroupTitleHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.RatingHeaderHolder;
import com.talvidor.ticker.detail.tab.funds.performance.holder.RatingRowHolder;

public class PerformanceAdapter extends SelectableItemAdapter {

    /**
     * Delegates straight to createItemViewHolder so both creation paths share one mapping.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder baseItemViewHolder = null;

        // 100001 is the group title with the help icon, 100002 the performance header, 100003 a
        // performance row, 100004 the rating group title, 100005 the rating header and 100006 a
        // rating row. 100007 is the group title without help, 100008 a row without divider and
        // 100009 the rating disclaimer. Any other viewType matches no case and returns a null
        // holder.
        switch (viewType) {
            case 100001:
                baseItemViewHolder = new PerformanceGroupTitleHolder(parent);
                break;
            case 100002:
                baseItemViewHolder = new PerformanceHeaderHolder(parent);
                break;
            case 100003:
                baseItemViewHolder = new PerformanceRowHolder(parent);
                break;
            case 100004:
                baseItemViewHolder = new RatingGroupTitleHolder(parent);
                break;
            case 100005:
                baseItemViewHolder = new RatingHeaderHolder(parent);
                break;
            case 100006:
                baseItemViewHolder = new RatingRowHolder(parent);
                break;
            case 100007:
                baseItemViewHolder = new PerformanceGroupTitleOnlyHolder(parent);
                break;
            case 100008:
                baseItemViewHolder = new PerformanceNoDividerHolder(parent);
                break;
            case 100009:
                baseItemViewHolder = new RatingDisclaimerHolder(parent);
                break;
        }

        return baseItemViewHolder;
    }
}
