/*
 * Shows a reorderable list of portfolio tickers and reports each reorder to an
 * OnTickerSortListener instead of changing its own data. Drags start from each row's handle
 * through an ItemTouchHelper that is created when the adapter is attached. moveItem only animates
 * each step and records where the drag began and where it now ends, and onSelectionChanged reports
 * that net move once the drag ends. The stick button moves a row to the top, and the edit button
 * forwards the row's position.
 */
package com.talvidor.portfoliosmodule.list.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.listener.CheckChangeListener;
import com.talvidor.portfoliosmodule.list.model.PortfolioTickerItem;
import com.talvidor.portfoliosmodule.list.view.PortfolioTickerSortView;

import java.util.ArrayList;

public class PortfolioTickerSortAdapter extends LoadMoreRecyclerAdapter<PortfolioTickerItem, SimpleViewHolder> implements SwipeDragListener {
    private OnTickerSortListener listener;
    /**
     * True from the first moveItem of a drag until onSelectionChanged reports it. dragFrom keeps
     * the position where the drag began, and dragTo keeps the latest target.
     */
    private boolean dragging = false;
    private int dragFrom;
    private int dragTo;
    /**
     * Created in onAttachedToRecyclerView and used by every row's drag handle to start a drag.
     */
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;
    private CheckChangeListener checkListener;

    public PortfolioTickerSortAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.item_portfolio_ticker_sort);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        DragSwipeCallback swipeCallback = new DragSwipeCallback(this, true);
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void bindItem(SimpleViewHolder holder, PortfolioTickerItem item, int pos) {
        ((PortfolioTickerSortView) holder.itemView).setData(item);
        ((PortfolioTickerSortView) holder.itemView).setDragClickListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Starting the drag on touch down lets the handle drag at once, with no long
                // press. Returning false leaves the event unconsumed for other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                }
                return false;
            }
        });
        ((PortfolioTickerSortView) holder.itemView).setStickVisibility(pos == 0 ? View.GONE : View.VISIBLE);
        ((PortfolioTickerSortView) holder.itemView).setOnCheckChangeListener(checkListener);
        ((PortfolioTickerSortView) holder.itemView).setOnStickOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the row is animated to the top. Rebinding
                // positions 0 and 1 refreshes the stick button, which bind hides only at position
                // 0: the moved row loses it and the previous first row, now at 1, gets it back.
                if (listener != null) {
                    listener.onItemMoved(holder.getAdapterPosition(), 0);
                    notifyItemMoved(holder.getAdapterPosition(), 0);
                    notifyItemRangeChanged(0, 2);
                    listener.onSortDone();
                }
            }
        });
        ((PortfolioTickerSortView) holder.itemView).setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setCheckListener(CheckChangeListener checkListener){
        this.checkListener = checkListener;
    }

    public void setOnItemClickListener(OnTickerSortListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean moveItem(int from, int to) {
        // Only the first step of a drag sets dragFrom. For example, steps 5→4, 4→3 and 3→2 leave
        // dragFrom at 5 and dragTo at 2, so a single move 5→2 is reported.
        if (!dragging) {
            dragging = true;
            dragFrom = from;
        }
        dragTo = to;
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public boolean removeItem(int position) {
        // Swiping away is refused, so rows can only be reordered.
        return false;
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Also called when a drag starts, but dragging is still false then. A drag that never
        // moved a row reports nothing.
        if (dragging) {
            dragging = false;
            if (listener != null) {
                listener.onItemMoved(dragFrom, dragTo);
            }
            if (recyclerView != null) {
                // The full rebind refreshes stick visibility for every position. Posting it defers
                // it until the current touch and layout pass has finished.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public interface OnTickerSortListener {
        void onItemMoved(int from, int to);

        void onSortDone();

        void onEditClick(int position);
    }
}
