/*
 * Static header row for the rating table; all of its content comes from the layout, so bind has
 * nothing to set.
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;

public class RatingHeaderHolder extends BaseItemViewHolder<ListItem> {
    public RatingHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.view_funds_rating_header);
    }

    @Override
    public void bind(ListItem model) {
    }
}
