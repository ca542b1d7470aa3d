/*
 * Lays out hot ETF groups in a grid where each title row spans the full width and each ETF card
 * takes one cell. setItems copies the given rows into the adapter's own list and redraws
 * everything. Binding treats a row as a title or a card depending on its viewType. A card tap
 * reports a click event carrying the group and card names, then follows the card's jumpUrl.
 */
package com.talvidor.marketmodule.list.view.hotetf.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotEtfListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned by the adapter and never null; setItems replaces its contents rather than the list
     * itself.
     */
    private List<ListItem> items = new ArrayList<>();

    public HotEtfListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ListItem> items) {
        // Clearing first means a null or empty input leaves no rows. A non-empty input has only
        // its elements copied, so later changes to the caller's list do not reach the adapter.
        this.items.clear();
        if(!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches, which HotEtfNavigationActivity arranges by setting the manager first; with any
        // other manager no lookup is installed.
        if(manager instanceof GridLayoutManager) {
            ((GridLayoutManager)manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // title rows take the full width of the grid
                    if(getItemViewType(position) == 3) {
                        return ((GridLayoutManager) manager).getSpanCount();
                    }
                    // In the three-column grid of HotEtfNavigationActivity this puts three cards
                    // per row under each full-width title.
                    return 1;
                }

            });
        }
    }

    public CommonViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 3 gets the title layout; every other type gets the card layout, which
        // bindItemViewHolder then reads as a HotEtfItem.
        if(viewType == 3) {
            return CommonViewHolder.create(context, R.layout.item_hot_etf_navigation_title_layout, viewGroup);
        }
        return CommonViewHolder.create(context, R.layout.item_hot_etf_item_layout, viewGroup);
    }

    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(type == 3) {
            // An item with viewType 3 must be a HotEtfTitleItem and any other item a HotEtfItem,
            // or these casts throw.
            HotEtfTitleItem item = (HotEtfTitleItem) items.get(position);
            holder.setText(R.id.text1, item.title);
            // Only the first row has no top gap; later titles get dd02 of top padding to separate
            // them from the cards above, and the other paddings are kept.
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), position == 0? 0 : context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        } else {
            HotEtfItem item = (HotEtfItem) items.get(position);
            TextView changeView = (TextView) holder.findView(R.id.tv_change_ratio);
            changeView.setText(item.changeRatio);
            // changeType is computed by HotEtfNavigationModel from the ticker's change ratio and
            // change.
            changeView.setTextColor(ColorUtils.getChangeColor(context, item.changeType));
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_ticker, item.tickerDisSymbol);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card parameter is the group's comment and click_part the card name, both
                    // filled in by HotEtfNavigationModel.
                    TalvidorReportManager.reportPageClick("Market.6_details_hotEtf", "", "click", ReportParams.from("card", item.comment).addKeyMap("click_part", item.name).create());
                    JumpRouter.jump(view, context, item.jumpUrl);
                }
            });
            // A fresh rounded background, tinted from zx007 with radius 12, is built on every
            // bind.
            holder.itemView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{12.0F}));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((CommonViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }
}
