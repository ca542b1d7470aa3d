/*
 * Base RecyclerView adapter for search result lists: it keeps a typed item list and may append one
 * extra load-more footer row after the content rows. getItemCount and getItemViewType use the same
 * condition to decide whether the footer exists, so the footer always sits at the last position.
 * createViewHolder2 and bindViewHolder send view type 1 to the footer holder and every other type
 * to the subclass's createContentViewHolder and onBindItemView. Subclasses supply content holders
 * and binding, and may override getContentViewType and showLoadMoreFooter.
 */
package com.talvidor.commonmodule.globalsearch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.adapter.holder.LoadMoreViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchAdapter<T extends ListItem> extends LoadMoreRecyclerAdapter {

    /**
     * Backing list owned by the adapter; setItems copies into it rather than replacing the
     * reference, so callers holding getItems() see the updates.
     */
    protected List<T> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TypedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createViewHolder2(parent, type);
    }

    public BaseSearchAdapter(Context context) {
        super(context, null, 0);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> itemsList) {
        // A null or empty list is ignored: the current items stay and no change notification is
        // sent, so this method cannot clear the list.
        if (!CollectionUtils.isEmpty(itemsList)) {
            this.items.clear();
            this.items.addAll(itemsList);
            notifyDataSetChanged();
        }
    }


    @Override
    public final TypedViewHolder createViewHolder2(ViewGroup parent, int type) {

        // type 1 is the load-more footer
        if (type == 1) {
            // Inflates with the context inherited from LoadMoreRecyclerAdapter and does not attach
            // to the parent, as RecyclerView requires.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loadmore_footer, parent, false);
            LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(view);
            // Links the footer back to this adapter and keeps it in the inherited loadMoreHolder
            // field.
            loadMoreViewHolder.setAdapter(this);
            loadMoreHolder = loadMoreViewHolder;
            return loadMoreHolder;
        } else {
            // Any other type, including 0 from the default getContentViewType, goes to the
            // subclass; a subclass returning 1 for content would get a footer instead.
            return createContentViewHolder(parent, type);
        }
    }

    public abstract TypedViewHolder createContentViewHolder(ViewGroup parent, int type);


    public abstract void onBindItemView(TypedViewHolder viewHolder, int position);

    public void bindItem(TypedViewHolder viewHolder, T itemData, int position) {

    }

    @Override
    public final void bindViewHolder(TypedViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            // Rebinding the footer only re-applies the adapter's current load-more state; it has
            // no item data.
            setLoadMoreState(getLoadMoreState());
        } else {
            onBindItemView(holder, position);
        }
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object data, int position) {
        // Unchecked cast: data must be a T, or the typed overload fails when it uses it.
        bindItem(holder, (T) data, position);
    }

    protected int getContentViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Example with a threshold of 5: 5 items give a count of 6, and position 5 is the footer;
        // 4 items give a count of 4 and no footer.
        if (hasLoadMore && !CollectionUtils.isEmpty(items) && items.size() >= showLoadMoreFooter()) {
            if ((position + 1) == getItemCount()) {
                // last position holds the load-more footer
                return 1;
            }
        }
        return getContentViewType(position);
    }

    @Override
    public int getItemCount() {
        if (hasLoadMore && !CollectionUtils.isEmpty(items) && items.size() >= showLoadMoreFooter()) {
            return items.size() + 1;
        }
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    protected int showLoadMoreFooter() {
        // The threshold comes from the attached list view, or 5 when no recyclerView is set.
        return recyclerView != null ? recyclerView.getMinLoadMoreNumber() : 5;
    }
}
