/*
 * Feeds a RecyclerView with ListItem rows and picks the row view from each item's viewType: type 0
 * becomes a TradeNoticeDetailHeadView and every other value a TradeNoticeDetailItemView, both
 * wrapped in SimpleViewHolder. Binding passes the item at the position to the view's setData when
 * the view implements ItemView.
 */
package org.quadarix.stocks.tradenotice;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;

import org.quadarix.stocks.tradenotice.view.TradeNoticeDetailHeadView;
import org.quadarix.stocks.tradenotice.view.TradeNoticeDetailItemView;

public class TradeNoticeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ListItem> items;

    public TradeNoticeDetailAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new SimpleViewHolder(new TradeNoticeDetailHeadView(context));
        }
        return new SimpleViewHolder(new TradeNoticeDetailItemView(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder.itemView instanceof ItemView) {
            ((ItemView) viewHolder.itemView).setData(items.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, so a head item with viewType 0 gets the head view
        // and a reply item with viewType 1 gets the item view.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
