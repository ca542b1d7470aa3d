/*
 * RecyclerView adapter for a ticker's announcement list, with a header row, announcement rows and
 * an empty-state row. setData2 swaps in a new item list, and each item's viewType picks a layout
 * in createViewHolder2. bindItem fills announcement and header rows from the matching
 * AnnounceListItem. Header tab presses come back through onPressReleaseTab, which remembers the
 * chosen source so later header binds show it, then passes it on to the listener from
 * setOnItemClickListener.
 */
package com.talvidor.ticker.detail.tab.stock.announce.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.AnnounceListItem;
import com.talvidor.ticker.detail.tab.stock.announce.view.AnnouceHeaderView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnnounceAdapter extends LoadMoreRecyclerAdapter implements AnnouceHeaderView.AnnounceHeaderListener  {
    /**
     * The adapter's own list of rows, separate from the collection given to the superclass
     * constructor. All counting, typing and binding here read this list.
     */
    protected List<ListItem> items = new ArrayList<>();
    private AnnouceHeaderView.AnnounceHeaderListener headerListener;
    public boolean hasAnnounceList = false; //是否有公告数据
    private String tickerId;
    /**
     * Starts empty and is updated on each header tab press, then fed back into the header on every
     * rebind.
     */
    private String headerSource = "";

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindItem(holder, (ListItem) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    public AnnounceAdapter(RecyclerView recyclerView, Collection itemList, int loadmoreId) {
        super(recyclerView, itemList, loadmoreId);
    }

    public void setHasAnnounceList(boolean hasAnnounceList) {
        this.hasAnnounceList = hasAnnounceList;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setOnItemClickListener(AnnouceHeaderView.AnnounceHeaderListener listener){
        this.headerListener = listener;
    }

    @Override
    public void setData2(List items) {
        // Clearing and then adding copies the rows into this list, so later changes to the
        // caller's list do not show until setData2 runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = this.items.get(position);
        return item.viewType;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(this.items) ? 0 : this.items.size();
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int subviewType) {
        // Type 200 inflates an announcement row, 300 the header and 400 the empty-state layout.
        // Any other type falls through to the superclass.
        if(subviewType == 200) {
            return new SimpleViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announce_layout, parent, false));
        }

        if(subviewType == 300) {
            return new SimpleViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticker_announce_header_view, parent, false));
        }

        if(subviewType == 400) {
            return new SimpleViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_announce_empty, parent, false));
        }

        return super.createViewHolder2(parent, subviewType);
    }


    public void bindItem(TypedViewHolder holder, ListItem listItem, int position) {
        int viewType = getItemViewType(position);
        // Every row, including the empty-state type 400, must be an AnnounceListItem or this cast
        // fails. Type 400 rows get no data bound.
        AnnounceListItem announceListItem = (AnnounceListItem)items.get(position);
        if(viewType == 200){
            ItemView itemView = (ItemView)holder.itemView;
            itemView.setData(announceListItem.announcementsBean);
        }else if(viewType == 300) {
            AnnouceHeaderView headerView = (AnnouceHeaderView)holder.itemView;
            headerView.bindData(tickerId, announceListItem.headerViewModel, headerSource);
            headerView.setmOnPressReleaseTabClick(this);
            headerView.setHasAnnouncList(hasAnnounceList);
        }
    }

    @Override
    public void onPressReleaseTab(String source) {
        this.headerSource = source;
        // The listener is called without a null check, so setOnItemClickListener must be called
        // before a header tab can be pressed.
        headerListener.onPressReleaseTab(headerSource);
    }
}
