/*
 * Load-more adapter that binds PortfolioItem rows from the view_portfolio_setting layout. Each row
 * shows the portfolio name, and its status and save views are visible only when the item's
 * selectStatus is true.
 */
package com.talvidor.portfoliosmodule.list.adapter;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.model.PortfolioItem;

import java.util.Collection;

public class PortfolioSettingAdapter extends LoadMoreRecyclerAdapter<PortfolioItem, SimpleViewHolder> {
    public PortfolioSettingAdapter(Context context, Collection<PortfolioItem> data) {
        super(context, data, R.layout.view_portfolio_setting);
    }

    @Override
    public void bindItem(SimpleViewHolder holder, PortfolioItem item, int position) {
        holder.setText(R.id.portfolio_name_text, item.portfolioName);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
        // selected. Both branches set visibility because holders are recycled.
        if (item.selectStatus) {
            holder.findView(R.id.portfolio_status).setVisibility(View.VISIBLE);
            holder.findView(R.id.portfolio_save).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.portfolio_status).setVisibility(View.INVISIBLE);
            holder.findView(R.id.portfolio_save).setVisibility(View.INVISIBLE);
        }
    }
}
