/*
 * Feeds a paged, load-more list of ListItem rows where rows whose viewType equals collectViewType
 * get their own layout plus tap and long-press handling, while every other type, the footer
 * included, is left to LoadMoreRecyclerAdapter. Creation goes through createViewHolder2 and
 * binding through bindItem, both keyed by getItemViewType, so the three must agree on a row's
 * type. Taps are reported to the listener given to setOnItemClickListener, which must be set
 * before a collect row is touched.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.dynamicmodule.R;

import java.util.Collection;

public class CollectMasterAdapter extends LoadMoreRecyclerAdapter<ListItem, TypedViewHolder> {
    /**
     * View type that selects the owner layout in createViewHolder2 and the binding in bindItem; an
     * item gets that treatment only when its own viewType field holds this value.
     */
    public static int collectViewType = 12;
    private CollectMasterAdapter.OnItemActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routes creation through createViewHolder2, so the collect layout is chosen there and all
        // other types fall to the base adapter.
        return createViewHolder2(parent, viewType);
    }

    public CollectMasterAdapter(LMRecyclerView parent, Collection<ListItem> data, int perPageSize) {
        super(parent, data, perPageSize);
    }

    public void setOnItemClickListener(CollectMasterAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // the last row is the load-more footer once a full page is shown
        if (this.isLoadMoreEnabled() && this.data != null && !this.data.isEmpty() && this.data.size() >= 20 && position + 1 == this.getItemCount()) {
            return 1;
        } else {
            ListItem item = this.getData().get(position);
            return item.viewType;
        }
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return viewType == collectViewType ? new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_master_owner, parent, false)) : super.createViewHolder2(parent, viewType);
    }

    @Override
    public void bindItem(TypedViewHolder holder, ListItem item, int position) {
        if (this.getItemViewType(position) == collectViewType) {
            // Requires the root view of item_collect_master_owner to implement ItemView, or this
            // cast throws; the position handed to both listeners is the one captured at bind time.
            ItemView view = (ItemView) holder.itemView;
            view.setData(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectMasterAdapter.this.listener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CollectMasterAdapter.this.listener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so the tap listener does not
                    // also fire on release.
                    return true;
                }
            });
        }
    }

    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
