/*
 * Lists warrant quotes in a table that has a fixed column and a horizontally scrolling part. Each
 * row's content comes from a TickerViewTypes item held in a list this adapter owns.
 * getItemViewType sends rows of type 1000 to a single info-text layout, and other types to the
 * table's fixed and scroll holders, which this class builds and fills from the item's TickerQuote.
 * A tap on either part of a warrant row opens that ticker's detail page. The table has no header.
 */
package com.talvidor.ticker.detailsub.adapter3;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.viewtype.TickerViewTypes;
import com.talvidor.ticker.detailsub.viewtype.WarrantItem;
import com.talvidor.ticker.detailsub.view.warrant.WarrantItemScrollLayout;
import com.talvidor.views.table.adapter.TableAdapter;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WarrantAdapter extends TableAdapter<CommonViewHolder, CommonViewHolder> {
    /**
     * Filled only through setItems, which copies the elements in, so later changes to the caller's
     * list do not affect this adapter.
     */
    private List<TickerViewTypes> items = new ArrayList<>();

    public WarrantAdapter(Context context) {
        super(context);
    }

    public void setItems(List<TickerViewTypes> items) {
        // A null or empty argument leaves the adapter with no rows, and the table is refreshed in
        // both cases.
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Lets the recycled pool keep up to 10 holders of view type 1001, instead of the
        // RecyclerView default of 5 per type.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1001, 10);
    }

    @Override
    public TableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 1000 is also the type getItemViewType returns for a position with no item, so such
        // a position gets this layout too.
        if (viewType == 1000) {
            return TableViewHolder.inflate3(context, R.layout.item_warrants_hkg, parent);
        } else {
            return super.createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        // Rows of type 1000 show only a fixed string resource and ignore the item's data.
        if (getItemViewType(position) == 1000) {
            TextView textView = (TextView) holder.findViewCached(R.id.tv_hk_info);
            textView.setText(R.string.ZX_SY_ZXLB_111_1031);
        } else {
            super.bindItemViewHolder(holder, position);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_warrant_table_layout;
    }

    @Override
    public void bindDividerView(View v, int position) {
        v.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc103));
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public View createFixedHeaderView(Context context) {
        return null;
    }

    @Override
    public View createScrollHeaderView(Context context) {
        return null;
    }

    @Override
    public void onHeaderBound(View headerView) {

    }

    @Override
    public int getItemCount() {
        // The count comes from the item list alone, so every position from 0 to size-1 has an
        // item.
        return items.size();
    }

    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder = CommonViewHolder.create(context, R.layout.item_ticker_warrants_fix_layout, parent);
        TickerNameView tickerNameView = (TickerNameView) viewHolder.findView(R.id.tickerNameView);
        // Sets the top text size in pixels, from the dd12 dimension, once when the holder is made
        // rather than on every bind.
        tickerNameView.setTopTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), false);
        return viewHolder;
    }

    @Override
    public CommonViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_ticker_warrants_scroll_layout, parent);
    }

    @Override
    public void bindFixedItemView(CommonViewHolder holder, int position) {
        TickerViewTypes viewTypes = getItem(position);
        // Items that are not WarrantItem leave this column unbound.
        if (viewTypes instanceof WarrantItem) {
            TickerQuote tickerQuote = ((WarrantItem) viewTypes).getTickerWarrantRealTime();

            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.tickerNameView);
            tickerNameView.setData(tickerQuote);
            // The click target is built from the quote captured at bind time, so a recycled holder
            // opens the ticker it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(
                            v,
                            context,
                            ActionCollection.getTickerDetailAction(new TickerData(tickerQuote)));
                }
            });
        }
    }

    @Override
    public void bindScrollItemView(CommonViewHolder holder, int position) {
        TickerViewTypes viewTypes = getItem(position);
        if (viewTypes instanceof WarrantItem) {
            TickerQuote tickerQuote = ((WarrantItem) viewTypes).getTickerWarrantRealTime();
            // Fills the scrolling part of the row from the same quote used by the fixed column.
            WarrantItemScrollLayout headerScrollLayout = (WarrantItemScrollLayout) holder.findView(R.id.warrantHeaderScrollLayout);
            headerScrollLayout.setData(tickerQuote);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(
                            v,
                            context,
                            ActionCollection.getTickerDetailAction(new TickerData(tickerQuote)));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 items position 5 makes getItem return null, so the method returns
        // 1000.
        TickerViewTypes viewTypes = getItem(position);
        if (viewTypes != null) {
            return viewTypes.viewType;
        }
        return 1000;
    }

    public TickerViewTypes getItem(int position) {
        // A position outside the list returns null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }
}
