/*
 * Drives the table's rows: each row pairs a fixed area with a horizontally scrolling area, and
 * subclasses supply the header views, one view holder per area and the binding code.
 * createItemViewHolder inflates the row, stores the two subclass holders as tags on their
 * containers and records every row holder in viewHolders; bindItemViewHolder reads the holders
 * back from those tags. One scrollX is shared by all rows. When a row scrolls, onScrollChanged
 * caches the offset, spreads it to every recorded row through syncScrollX and forwards the event
 * to the table view, which moves the header.
 */
package com.talvidor.views.table.adapter;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.customviewmodule.R;
import com.talvidor.views.table.OnTableScrollListener;
import com.talvidor.views.table.TableCustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class TableAdapter<FixedVH extends RecyclerView.ViewHolder, ScrollVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter implements OnTableScrollListener {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds only while holders come from createItemViewHolder.
        this.bindItemViewHolder((TableViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    protected Context context;
    private OnTableScrollListener scrollListener;
    private RecyclerView recyclerView;
    protected OnItemClickListener itemClickListener;
    /**
     * Row holders in creation order; entries are only added, so syncScrollX also reaches rows that
     * are off screen or recycled.
     */
    protected List<TableViewHolder> viewHolders = new ArrayList<>();
    protected int scrollX;

    public TableAdapter(Context context) {
        this.context = context;
    }

    public void setScrollViewListener(OnTableScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract boolean hasHeader();

    public abstract void onHeaderBound(View divider);

    public abstract View createScrollHeaderView(Context context);

    public abstract View createFixedHeaderView(Context context);

    public abstract FixedVH createFixedViewHolder(ViewGroup parent, int viewType);

    public abstract ScrollVH createScrollViewHolder(ViewGroup parent, int viewType);

    public abstract void bindFixedItemView(FixedVH viewHolder, int position);

    public abstract void bindScrollItemView(ScrollVH viewHolder, int position);

    public abstract void bindDividerView(View itemView, int position);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so playHintAnimation can install its touch listener; it is null until the adapter
        // is attached.
        this.recyclerView = recyclerView;
    }

    public TableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain a LinearLayout item_table_fixed_layout and a
        // TableCustomHorizontalScrollView item_table_Horizontal_scroll_layout.
        TableViewHolder viewHolder = TableViewHolder.inflate3(context, getItemLayoutId(), parent);
        LinearLayout fixedLayout = viewHolder.findViewCached(R.id.item_table_fixed_layout);
        FixedVH fixedViewHolder = createFixedViewHolder(fixedLayout, viewType);
        fixedLayout.setTag(fixedViewHolder);
        fixedLayout.addView(fixedViewHolder.itemView);

        TableCustomHorizontalScrollView scrollLayout = viewHolder.findViewCached(R.id.item_table_Horizontal_scroll_layout);
        ScrollVH scrollViewHolder = createScrollViewHolder(scrollLayout, viewType);
        scrollLayout.setTag(scrollViewHolder);
        scrollLayout.addView(scrollViewHolder.itemView);

        // 监听滚动回调，实现多个列表项的水平联动
        scrollLayout.setScrollViewListener(this);
        // HorizontalScrollView clamps an offset to its content range, which is empty before the
        // first layout, so the shared offset is applied once layout has happened. The listener
        // removes itself so later layouts leave the user's scroll alone.
        scrollLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                scrollLayout.removeOnLayoutChangeListener(this);
                scrollLayout.setScrollX(scrollX);
            }
        });
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    protected int getItemLayoutId(){
        return R.layout.item_table_layout;
    }

    // 绑定列表项数据
    public void bindItemViewHolder(TableViewHolder holder, final int position) {
        // If the scroller or its tag is missing, the scrolling area is skipped and the fixed area
        // is still bound.
        if (holder.findViewCached(R.id.item_table_Horizontal_scroll_layout) != null
                && holder.findViewCached(R.id.item_table_Horizontal_scroll_layout).getTag() != null) {
            ScrollVH viewHolder = (ScrollVH) holder.findViewCached(R.id.item_table_Horizontal_scroll_layout).getTag();
            bindScrollItemView(viewHolder, position);
            // 恢复之前的滑动位置，在下一个Runnable中执行
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // scrollX is read when the runnable runs, so a row rebound mid-scroll lands on
                    // the latest shared offset.
                    holder.findViewCached(R.id.item_table_Horizontal_scroll_layout).setScrollX(scrollX);
                }
            });
        }
        if (holder.findViewCached(R.id.item_table_fixed_layout) != null
                && holder.findViewCached(R.id.item_table_fixed_layout).getTag() != null) {
            FixedVH viewHolder = (FixedVH) holder.findViewCached(R.id.item_table_fixed_layout).getTag();
            bindFixedItemView(viewHolder, position);
        }
        // A layout without item_divider yields null here, and that null is passed on to
        // bindDividerView.
        View divider = holder.findViewCached(R.id.item_divider);
        bindDividerView(divider, position);

        // The position is read from the holder when the row is clicked. The click listener is
        // attached only if itemClickListener is set when the row is bound.
        if (this.itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, currentPosition);
                    }
                }
            });
        }
    }

    /**
     * Each posted runnable reads the field when it runs, so close calls collapse to the last
     * value. For example, syncScrollX(40) then syncScrollX(90) before the queue drains moves every
     * row to 90. scrollListener is not notified, so the header does not follow.
     */
    public void syncScrollX(int scrollX){
        this.scrollX = scrollX;
        // 缓存的所有列表项中的可滚动布局的ScrollX做同步处理
        for (TableViewHolder holder : viewHolders) {
            final View scrollView = holder.findViewCached(R.id.item_table_Horizontal_scroll_layout);
            if (scrollView != null && scrollView instanceof TableCustomHorizontalScrollView) {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setScrollX(TableAdapter.this.scrollX);
                    }
                });
            }
        }
    }

    /**
     * Slides all rows right and back to show that they scroll. It does nothing until a row holder
     * exists, and it needs the adapter attached.
     */
    public void playHintAnimation(){
        if (viewHolders.isEmpty()) return;
        View firstScrollView = viewHolders.get(0).findViewCached(R.id.item_table_Horizontal_scroll_layout);
        if (!(firstScrollView instanceof TableCustomHorizontalScrollView)) return;
        // Example: a first-row scroller 600 px wide gives 300, so rows go from 0 to 300 in 500 ms
        // and back. Before layout, the width is 0 and both animations stay at 0.
        int maxOffset = firstScrollView.getWidth() / 2;
        ValueAnimator fwd = ValueAnimator.ofInt(0, maxOffset);
        fwd.setDuration(500);
        fwd.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator bwd = ValueAnimator.ofInt(maxOffset, 0);
        bwd.setDuration(500);
        bwd.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator.AnimatorUpdateListener listener = valueAnimator -> onHintAnimationUpdate(valueAnimator);
        fwd.addUpdateListener(listener);
        bwd.addUpdateListener(listener);
        AnimatorSet animatorSet = new AnimatorSet();
        // bwd waits for both the 200 ms delay and the end of fwd; both start with the set, so bwd
        // begins when fwd ends at 500 ms.
        animatorSet.play(bwd).after(200).after(fwd);
        animatorSet.start();
        // The first touch cancels the hint and removes the listener; returning false lets the
        // touch still reach the list.
        recyclerView.setOnTouchListener((view, event) -> onHintTouch(animatorSet, view, event));
    }

    private void onHintAnimationUpdate(ValueAnimator valueAnimator) {
        syncScrollX((Integer)valueAnimator.getAnimatedValue());
    }

    private boolean onHintTouch(AnimatorSet animatorSet, View v, MotionEvent event) {
        animatorSet.cancel();
        recyclerView.setOnTouchListener(null);
        return false;
    }

    /**
     * A report equal to the cached offset is ignored, so re-applying the shared offset to rows
     * cannot start another round of syncing or forwarding.
     */
    @Override
    public void onScrollChanged(TableCustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 缓存滑动位置
        if (x != scrollX) {
            this.scrollX = x;
            // 缓存的所有列表项中的可滚动布局的ScrollX做同步处理
            syncScrollX(x);
            if (this.scrollListener != null) {
                this.scrollListener.onScrollChanged(scrollView, x, y, oldx, oldy);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
