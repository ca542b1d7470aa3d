/*
 * RecyclerView adapter over a list of ListItem that it owns. Subclasses build BaseItemViewHolders,
 * and bindItem fills them using the position-aware bind when the holder supports it. A click
 * listener, if set, is attached at bind time. When a holder is attached to the window, onDismiss
 * is called on a Dismissible item view or a nested one; on detach, onReset is called. setItems and
 * addItems do not notify, while removeItem does.
 */
package com.talvidor.core.framework.baseui.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.holder.PositionedItemViewHolder;
import com.talvidor.core.framework.baseui.listener.ItemClickListener;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableItemAdapter<ItemType extends ListItem> extends RecyclerView.Adapter {
    /**
     * Created once and never replaced. setItems and addItems change its contents, so getItems
     * always returns this same instance.
     */
    protected List<ItemType> items = new ArrayList<>();

    private ItemClickListener<ItemType> itemClickListener;

    public abstract BaseItemViewHolder<ItemType> createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseItemViewHolder<ItemType>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public List<ItemType> getItems() {
        return items;
    }

    /**
     * Replaces the contents without notifying. The caller must call notifyDataSetChanged.
     */
    public void setItems(List<ItemType> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    /**
     * Appends without notifying. The caller must notify the inserted range.
     */
    public void addItems(List<ItemType> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    public void removeItem(ItemType item) {
        // indexOf matches with equals, so only the first equal item is removed.
        int pos = items.indexOf(item);
        if (pos > -1) {
            items.remove(pos);
            // Removing the last item triggers a full refresh instead of a removal animation. For
            // example, [a] minus a leaves size 0, so notifyDataSetChanged is called; [a, b] minus
            // a calls notifyItemRemoved(0).
            if (items.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(pos);
            }
        }
    }

    public ItemType getItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        ItemType item = getItemAt(position);
        // When the position is out of range, it falls back to RecyclerView.Adapter's default type,
        // which is 0.
        return item != null ? item.viewType : super.getItemViewType(position);
    }

    public void bindItem(BaseItemViewHolder<ItemType> holder, int position) {
        // item is null for an out-of-range position, and bind receives that null.
        ItemType item = getItemAt(position);
        if (holder instanceof PositionedItemViewHolder) {
            ((PositionedItemViewHolder) holder).bindWithPosition(item, position);
        } else {
            holder.bind(item);
        }

        // The listener is read at bind time. Holders bound before setItemClickListener get no
        // click handling until they are bound again. Setting null later leaves handlers already
        // installed in place.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it reflects moves since
                    // binding and may be RecyclerView.NO_POSITION. The item is the one captured at
                    // bind time.
                    itemClickListener.onItemClick(view, holder.getAdapterPosition(), item);
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener<ItemType> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every holder must be a BaseItemViewHolder, which createItemViewHolder guarantees.
        onItemAttached((BaseItemViewHolder<ItemType>) holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onItemDetached((BaseItemViewHolder<ItemType>) holder);
    }

    // Notifies the item view, or the first Dismissible wrapped in a FrameLayout child of a LinearLayout item.
    public void onItemAttached(BaseItemViewHolder<ItemType> holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView instanceof Dismissible) {
            ((Dismissible) holder.itemView).onDismiss();
        } else if (holder.itemView instanceof LinearLayout) {
            // Scans the item's children in order and stops after the first Dismissible found. An
            // empty FrameLayout gives null from getChildAt(0), which fails the instanceof check.
            for (int i = 0; i < ((LinearLayout) holder.itemView).getChildCount(); i++) {
                View child = ((LinearLayout) holder.itemView).getChildAt(i);
                if (child instanceof FrameLayout) {
                    View secondChild = ((FrameLayout) child).getChildAt(0);
                    if (secondChild instanceof Dismissible) {
                        ((Dismissible) secondChild).onDismiss();
                        break;
                    }
                }
            }
        }
    }

    public void onItemDetached(BaseItemViewHolder<ItemType> holder) {
        // Mirror of onItemAttached, calling onReset on the item view or on the first Dismissible
        // that is the first child of a FrameLayout inside a LinearLayout item.
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView instanceof Dismissible) {
            ((Dismissible) holder.itemView).onReset();
        } else if (holder.itemView instanceof LinearLayout) {
            for (int i = 0; i < ((LinearLayout) holder.itemView).getChildCount(); i++) {
                View child = ((LinearLayout) holder.itemView).getChildAt(i);
                if (child instanceof FrameLayout) {
                    View secondChild = ((FrameLayout) child).getChildAt(0);
                    if (secondChild instanceof Dismissible) {
                        ((Dismissible) secondChild).onReset();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across removals.
        return position;
    }
}
