/*
 * Adapter that appends a load-more footer row to a list and drives the footer's loading, error and
 * end messages. The footer exists only while load more is enabled and the list holds at least 20
 * items. It takes the last position with view type 1, while other rows use view type 0 and the
 * layout given to the constructor. The footer holder created here is kept and handed this adapter,
 * so setLoadMoreState can update it directly. Its retry click can call reload, which asks the
 * LMRecyclerView set through setRecyclerView to load more.
 */
package com.talvidor.commonmodule.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.adapter.holder.LoadMoreViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Deprecated
public abstract class LoadMoreRecyclerAdapter<T, VH extends TypedViewHolder> extends RecyclerView.Adapter {
    protected Context context;
    protected final int layoutId;
    protected List<T> data;
    // 0 start, 1 loading more, 2 error, 4 no more data
    protected int loadMoreState = 0;
    protected boolean hasLoadMore = false;
    protected LoadMoreViewHolder loadMoreHolder;

    protected LMRecyclerView recyclerView;
    protected OnItemClickListener<T> onItemClickListener;

    /**
     * A List argument is kept by reference, so later changes through either side show in the
     * adapter; other collections are copied and null becomes an empty list.
     */
    public LoadMoreRecyclerAdapter(Context context, Collection<T> data, int layoutId) {
        if (data == null)
            this.data = new ArrayList<>();
        else if (data instanceof List)
            this.data = (List<T>) data;
        else
            this.data = new ArrayList<>(data);
        this.layoutId = layoutId;
        this.context = context;
    }

    public LoadMoreRecyclerAdapter(RecyclerView parent, Collection<T> data, int layoutId) {
        this(parent.getContext(), data, layoutId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }
    
    public VH createViewHolder2(ViewGroup parent, int viewType) {
        // view type 1: load more footer, 0: normal item
        if (hasLoadMore && viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_loadmore_footer, parent, false);
            LoadMoreViewHolder holder = new LoadMoreViewHolder(v);
            this.loadMoreHolder = holder;
            loadMoreHolder.setAdapter(this);
            return (VH) holder;
        } else if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
            SimpleViewHolder vh = new SimpleViewHolder(v);
            v.setTag(vh);
            return (VH) vh;
        } else {
            return (VH) new SimpleViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_empty_layout, parent, false));
        }
    }
    

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VH)holder,position);
    }
    
    public void bindViewHolder(VH holder, final int position) {
        // Normal rows get bound and made clickable, while a footer only reapplies the stored
        // state, so a newly shown footer displays the current loading, error or end view.
        if (holder instanceof SimpleViewHolder) {
            bindItem(holder, getItem(position), position);
            bindClickListener(holder, getItem(position));
        } else if (holder instanceof LoadMoreViewHolder) {
            setLoadMoreState(getLoadMoreState());
        }
    }

    /**
     * Returns null for the footer position, for an empty list and for any position that throws,
     * since exceptions are swallowed; bindItem must accept a null item.
     */
    protected T getItem(int position) {
        T t = null;
        try {
            if (position == data.size() && hasLoadMore) {
                return null;
            }
            if (!data.isEmpty()) {
                t = data.get(position);
            }
        } catch (Exception e) {

        }
        return t;
    }

    public abstract void bindItem(VH helper, T item, int position);

    @Override
    public int getItemViewType(int position) {
        // Example: with 20 items and load more enabled the count is 21 and position 20 is the
        // footer; with 19 items there is no footer.
        if (hasLoadMore && data != null && !data.isEmpty() && data.size() >= 20 && position + 1
            == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        if (hasLoadMore && data != null && !data.isEmpty() && data.size() >= 20) {
            return data.size() + 1;
        }
        return data != null && !data.isEmpty() ? data.size() : 0;
    }

    /**
     * Callback for responding user click.
     *
     * @param <T> Data type.
     */
    public interface OnItemClickListener<T> {
        /**
         * Call when the item is pressed.
         *
         * @param view The view that is pressed.
         * @param data The data corresponding to item is pressed.
         * @param pos  Position to the list.
         */
        void onItemClick(View view, T data, int pos);
    }

    /**
     * Set on click listener for items.
     *
     * @param listener Listener to response the click event.
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The item is captured when bound, but the position is read from the holder at click time.
     */
    protected final void bindClickListener(final VH holder, final T item) {
        if (onItemClickListener != null && holder instanceof SimpleViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, item, holder.getLayoutPosition());
                }
            });
        }
    }

    public int getLoadMoreState() {
        return loadMoreState;
    }

    public boolean isLoadMoreEnabled() {
        return hasLoadMore;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the reference without notifying, so the caller must trigger a refresh.
     */
    public void setData2(List<T> data) {
        this.data = data;
    }

    public void setRecyclerView(LMRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Needs setRecyclerView first, since the recycler view field is only assigned there.
     */
    public void reload() {
        recyclerView.loadMore();
    }

    /**
     * Update the footer for the given load more state.
     *
     * @param loadMoreState load more state.
     */
    public void setLoadMoreState(int loadMoreState) {
        // Value 3 asks for a reload: it is stored as 0 and the spinner is shown. Unknown values
        // change nothing. State is stored even before any footer exists, and the footer picks it
        // up when next bound.
        switch (loadMoreState) {
            case 2:
                this.loadMoreState = 2;
                showLoadFailed();
                break;
            case 4:
                this.loadMoreState = 4;
                showNoMoreData();
                break;
            case 1:
                this.loadMoreState = 1;
                showLoadMoreFooter();
                break;
            case 0:
                this.loadMoreState = loadMoreState;
                break;
            case 3:
                // reload: back to start state and show loading
                this.loadMoreState = 0;
                showLoadMoreFooter();
                break;
            default:
                break;
        }
    }

    /**
     * Append loading animation to footer.
     */
    private void showLoadMoreFooter() {
        if (loadMoreHolder != null) {
            loadMoreHolder.showLoading();
        }
    }

    /**
     * These footer helpers do nothing until a footer holder has been created.
     */
    private void showNoMoreData() {
        if (loadMoreHolder != null) {
            loadMoreHolder.showMessage(context.getString(R.string.Android_no_more_datas));
        }
    }

    private void showLoadFailed() {
        if (loadMoreHolder != null) {
            loadMoreHolder.showMessage(context.getString(R.string.Android_failure_retry));
        }
    }
}
