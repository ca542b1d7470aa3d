/*
 * Flat RecyclerView adapter that shows chart-setting rows from a list of
 * ExpandableIndicatorViewModel and picks each row's layout from the item's viewType. Indicator
 * rows (viewType 14) can be reordered by pressing their drag handle. An ItemTouchHelper is created
 * when the adapter is attached to its RecyclerView, and its moves go through moveItem. moveItem
 * only accepts a move between two indicators of the same main/sub kind and then reports it to the
 * UsIndicatorCallback declared in UsChartSettingDragAdapter. Clicks on an indicator's menu go to
 * that callback. A click on the search row goes either to the optional click listener or to the
 * add screen.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UsChartSettingAdapter extends RecyclerView.Adapter implements SwipeDragListener {

    /**
     * Backing rows, indexed directly by adapter position. setItems stores the caller's list
     * itself, so moveItem reorders that same list.
     */
    private List<ExpandableIndicatorViewModel> items = new ArrayList<>();
    /**
     * Created in onAttachedToRecyclerView; the drag-handle touch listeners use it to start drags.
     */
    protected ItemTouchHelper itemTouchHelper;
    /**
     * 是否为设置页
     */
    private boolean isSetting;
    /**
     * Optional receiver of indicator clicks and accepted moves; every use checks it for null.
     */
    private UsChartSettingDragAdapter.UsIndicatorCallback callback;
    /**
     * Used for search-row clicks only in CnLegacy mode; otherwise the add activity is opened.
     */
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UsChartSettingAdapter(boolean isSetting) {
        this.isSetting = isSetting;
    }

    public void setCallback(UsChartSettingDragAdapter.UsIndicatorCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the rows and redraws everything. A null list is tolerated by getItemCount, which
     * then reports zero rows.
     */
    public void setItems(List<ExpandableIndicatorViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolderForViewType(parent, viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((TableViewHolder) holder, position);
    }

    /**
     * The model's viewType becomes the RecyclerView view type, so it selects the layout in
     * createHolderForViewType.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Types 10, 11 and 12 inflate the head, main and sub title layouts. Type 14 inflates the
     * indicator row with its own holder class. Types 11, 12 and 14 also have their inflated
     * background cleared.
     */
    public TableViewHolder createHolderForViewType(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == 10) {
            View titleSub = LayoutInflater.from(context).inflate(R.layout.item_us_chart_title_head, parent, false);
            return new TableViewHolder(context, titleSub);
        } else if (viewType == 11) {
            View titleSub = LayoutInflater.from(context).inflate(R.layout.item_us_chart_title_main, parent, false);
            titleSub.setBackground(null);
            return new TableViewHolder(context, titleSub);
        } else if (viewType == 12) {
            View titleSub = LayoutInflater.from(context).inflate(R.layout.item_us_chart_title_sub, parent, false);
            titleSub.setBackground(null);
            return new TableViewHolder(context, titleSub);
        } else if (viewType == 14) {
            View indicator = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_us_chart_setting_indicator, parent, false);
            indicator.setBackground(null);
            return new SimpleIndicatorViewHolder(indicator);
        }
        return null;
    }

    /**
     * Binds one row by position. A null model leaves the holder untouched. Only indicator and
     * search rows get data or listeners here.
     */
    public void bindHolder(@NonNull TableViewHolder viewHolder, int position) {
        ExpandableIndicatorViewModel item = items.get(position);
        if (item == null) {
            return;
        }
        // Both checks are needed: the holder must be the indicator class so its cached views
        // exist, and the model must be an indicator.
        if (viewHolder instanceof SimpleIndicatorViewHolder && item.viewType == 14) {
            SimpleIndicatorViewHolder holder = (SimpleIndicatorViewHolder) viewHolder;
            holder.bindItem(item);
            viewHolder.findViewCached(R.id.chart_setting_menu).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != callback) {
                        callback.onIndicatorClicked(item.indicatorType);
                    }
                }
            });
            // Hides the divider when the next row is a sub title (type 12). For example, with 5
            // rows, row 3 is followed by row 4; if row 4 has type 12, the divider is GONE. The
            // last row fails the bounds test, so its divider is always VISIBLE.
            if (position + 1 <= items.size() - 1 && items.get(position + 1).viewType == 12) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // A press on the handle starts a drag and every touch event is consumed. itemTouchHelper
            // is set in onAttachedToRecyclerView, which runs before any row can be touched.
            holder.dragView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return true;
                }
            });
        } else if (item.viewType == 13) {
            // Search row: gets a rounded background of radius 14 in the theme's nc125 color.
            View ll_indicator_search = viewHolder.findViewCached(R.id.ll_indicator_search);
            ll_indicator_search.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(ll_indicator_search.getContext(), com.talvidor.resource.R.attr.nc125), new float[]{14}));
            ll_indicator_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener path needs both CnLegacy mode and a listener; in every other
                    // case the add activity starts with this page's isSetting value.
                    if (BaseApplication.instance.isCnLegacy() && clickListener != null) {
                        clickListener.onClick(v);
                    } else {
                        USChartKSettingAddActivity.start(v.getContext(), isSetting, false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe count: a null list shows nothing.
        return null == items ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Wires drag support through this adapter as the SwipeDragListener; the second argument is
        // passed as given.
        DragSwipeCallback callback = new DragSwipeCallback(this, true);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean removeItem(int pos) {
        return false;
    }

    @Override
    public boolean moveItem(int from, int to) {
        if (items.get(from).viewType == items.get(to).viewType && items.get(from).viewType == 14) {
            int fromIndicatorType = items.get(from).indicatorType;
            int toIndicatorType = items.get(to).indicatorType;
            boolean fromHeaderState = ChartConfigManager.isMainIndicator(fromIndicatorType);
            boolean toHeaderState = ChartConfigManager.isMainIndicator(toIndicatorType);
            if (toHeaderState == fromHeaderState) {
                // Removing first and then inserting at the target index shifts rows between the
                // two positions by one; notifyItemMoved animates the same change.
                items.add(to, items.remove(from));
                notifyItemMoved(from, to);
                if (null != callback) {
                    callback.onItemMoved(fromHeaderState, from, to);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The holder currently being dragged: it is set when a drag starts and cleared when the drag
     * state returns to idle.
     */
    RecyclerView.ViewHolder draggingHolder = null;

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Tracking happens only on API 21 and above. The two checks are separate, so one call
        // either records a drag or clears it.
        if (Build.VERSION.SDK_INT >= 21 && viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            draggingHolder = viewHolder;
        }
        if (Build.VERSION.SDK_INT >= 21 && draggingHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            draggingHolder = null;
        }
    }

    /**
     * Indicator row holder that looks up the title, drag handle and divider views once, when it is
     * constructed.
     */
    public class SimpleIndicatorViewHolder extends TableViewHolder {

        private TextView titleView;
        private ImageView dragView;
        private View dividerView;

        public SimpleIndicatorViewHolder(@NonNull View itemView) {
            super(itemView.getContext(), itemView);
            titleView = itemView.findViewById(R.id.chart_setting_text);
            dragView = itemView.findViewById(R.id.chart_setting_drag);
            dividerView = itemView.findViewById(R.id.divider_line_id);
        }

        public void bindItem(ExpandableIndicatorViewModel item) {
            // Only the title comes from the model; the listeners and divider visibility are set in
            // bindHolder.
            titleView.setText(item.text);
        }
    }
}
