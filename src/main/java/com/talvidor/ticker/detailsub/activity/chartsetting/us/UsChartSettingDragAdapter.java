/*
 * Expandable RecyclerView adapter for chart settings built on BaseExpandableAdapter. Each entry of
 * items is a group row whose childViewModels list supplies its child rows. Group rows are drawn by
 * viewType: title rows, a search row, draggable indicator rows and collapsible sort groups (type
 * 15). Child rows list indicators with a main/sub label and a star that reflects isSelect. Drags
 * start from an indicator's handle, go through an ItemTouchHelper created when the adapter is
 * attached, and land in moveItem, which only reorders indicators of the same kind. Clicks, star
 * taps and accepted moves are reported through the nested UsIndicatorCallback.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel;
import com.talvidor.commonmodule.views.expandable.BaseExpandableAdapter;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UsChartSettingDragAdapter extends BaseExpandableAdapter implements SwipeDragListener {

    /**
     * Group rows, indexed by group position. setItems stores the caller's list itself, so moveItem
     * reorders it in place.
     */
    private List<ExpandableIndicatorViewModel> items = new ArrayList<>();
    protected ItemTouchHelper itemTouchHelper;
    /**
     * 是否为设置页
     */
    private boolean isSetting;
    /**
     * Optional listener for indicator clicks, star taps and moves; every use checks it for null.
     */
    private UsIndicatorCallback callback;
    /**
     * Used for search-row clicks only in CnLegacy mode; otherwise the add activity opens.
     */
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UsChartSettingDragAdapter(boolean isSetting) {
        this.isSetting = isSetting;
    }

    public void setCallback(UsIndicatorCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces every group and redraws. A null list gives zero groups.
     */
    public void setItems(List<ExpandableIndicatorViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected int getGroupCount() {
        // Null-safe: a null list means no groups.
        return null == items ? 0 : items.size();
    }

    @Override
    protected int getChildCount(int headerIndex) {
        // Reads childViewModels without a null check, so every group model must carry a non-null
        // list, even one with no children.
        return items.get(headerIndex).childViewModels.size();
    }

    @Override
    protected int getGroupViewType(int parentPosition) {
        // The group's model viewType selects its layout in createHolderForViewType.
        return items.get(parentPosition).viewType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateGroupViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolderForViewType(viewGroup, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createChildHolder(viewGroup, viewType);
    }

    @Override
    protected void onBindGroupViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Group rows are bound by their group position in items.
        this.bindHolder((TableViewHolder) holder, position);
    }

    @Override
    protected void onBindChildViewHolder(@NonNull RecyclerView.ViewHolder holder, int headerIndex, int childIndex) {
        // Child rows get both the group index and the child index within that group.
        this.bindChildHolder((TableViewHolder) holder, headerIndex, childIndex);
    }

    /**
     * Inflates one layout per group type: 10, 11 and 12 are title rows, 13 is search, 14 is an
     * indicator with its own holder and 15 is a sort group. Unlike the flat adapter, the inflated
     * backgrounds are kept.
     */
    protected TableViewHolder createHolderForViewType(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == 10) {
            View titleSub = LayoutInflater.from(context).inflate(R.layout.item_us_chart_title_head, parent, false);
            return new TableViewHolder(context, titleSub);
        } else if (viewType == 11) {
            View titleSub = LayoutInflater.from(context).inflate(R.layout.item_us_chart_title_main, parent, false);
            return new TableViewHolder(context, titleSub);
        } else if (viewType == 12) {
            View titleSub = LayoutInflater.from(context).inflate(R.layout.item_us_chart_title_sub, parent, false);
            return new TableViewHolder(context, titleSub);
        } else if (viewType == 13) {
            View indicator = LayoutInflater.from(context).inflate(R.layout.item_us_chart_title_search, parent, false);
            return new TableViewHolder(context, indicator);
        } else if (viewType == 14) {
            View indicator = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_us_chart_setting_indicator, parent, false);
            return new UsIndicatorViewHolder(indicator);
        } else if (viewType == 15) {
            View sortGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_us_chart_setting_sort_child, parent, false);
            return new TableViewHolder(context, sortGroup);
        }
        return null;
    }

    /**
     * Binds a group row. A null model leaves the holder as it is. Title rows (10–12) need no data.
     */
    protected void bindHolder(@NonNull TableViewHolder viewHolder, int position) {
        ExpandableIndicatorViewModel item = items.get(position);
        if (item == null) {
            return;
        }
        // The holder class and the model type must both be the indicator's; otherwise the cached
        // title, handle and divider views would be absent.
        if (viewHolder instanceof UsIndicatorViewHolder && item.viewType == 14) {
            UsIndicatorViewHolder holder = (UsIndicatorViewHolder) viewHolder;
            holder.bindItem(item);
            viewHolder.findViewCached(R.id.chart_setting_menu).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != callback) {
                        callback.onIndicatorClicked(item.indicatorType);
                    }
                }
            });
            // The divider is always shown here, whatever row comes next.
            holder.dividerView.setVisibility(View.VISIBLE);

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
            View ll_indicator_search = viewHolder.findViewCached(R.id.ll_indicator_search);
            ((TalvidorTextView) viewHolder.findViewCached(R.id.tvSearchTitle)).setBold(true);
            ll_indicator_search.setBackground(DrawableUtils.createStrokeDrawable(
                    ThemeUtils.resolveThemeColor(ll_indicator_search.getContext(), com.talvidor.resource.R.attr.nc124_tran32),
                    ThemeUtils.resolveThemeColor(ll_indicator_search.getContext(), com.talvidor.resource.R.attr.nc103), DensityUtil.dp2px(1.0f), new float[]{21})
            );
            ll_indicator_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener path needs both CnLegacy mode and a set listener; in every
                    // other case the add activity opens.
                    if (BaseApplication.instance.isCnLegacy() && clickListener != null) {
                        clickListener.onClick(v);
                    } else {
                        USChartKSettingAddActivity.start(v.getContext(), isSetting, false);
                    }
                }
            });
        } else if (item.viewType == 15) {
            // Sort group row: shows its text and draws the arrow and divider from the group's
            // expanded state.
            TextView childText = (TextView) viewHolder.findViewCached(R.id.chart_group_text);
            ImageView arrowImage = (ImageView) viewHolder.findViewCached(R.id.chart_arrow_down);
            childText.setText(item.text);
            // The arrow is at 0° when the group is expanded and at 180° when it is collapsed; the
            // divider is hidden while expanded.
            arrowImage.setRotation(isGroupExpanded(position) ? 0f : 180.0f);
            View line = viewHolder.findViewCached(R.id.divider_line_id);
            line.setVisibility(isGroupExpanded(position) ? View.INVISIBLE : View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. After toggleGroup, the expanded
                    // state is read again so the arrow and divider match the new state without
                    // rebinding this row.
                    toggleGroup(position);
                    arrowImage.setRotation(isGroupExpanded(position) ? 0f : 180.0f);
                    if (isGroupExpanded(position)) {
                        line.setVisibility(View.INVISIBLE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    protected TableViewHolder createChildHolder(ViewGroup parent, int viewType) {
        // Every child uses the same layout, whatever its view type.
        View indicator = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_us_chart_child, parent, false);
        return new TableViewHolder(parent.getContext(), indicator);
    }

    protected void bindChildHolder(@NonNull TableViewHolder viewHolder, int groupPosition, int childPosition) {
        // Skips a null group or a child index past the end of its list, so a stale bind leaves the
        // row as it was.
        ExpandableIndicatorViewModel group = items.get(groupPosition);
        if (null == group || childPosition >= group.childViewModels.size()) {
            return;
        }
        ExpandableIndicatorViewModel.ChildViewModel child = group.childViewModels.get(childPosition);
        TextView childType = (TextView) viewHolder.findViewCached(R.id.chart_child_text);
        LinearLayout chart_child_type_ll = (LinearLayout) viewHolder.findViewCached(R.id.chart_child_ll);
        TextView chartChildType = (TextView) viewHolder.findViewCached(R.id.chart_child_type);
        // Labels the child main or sub from isMainIndicator on the child's own indicator type.
        chartChildType.setText(ChartConfigManager.isMainIndicator(child.indicatorType) ?
                R.string.GGXQ_Chart_ZB_1002 : R.string.GGXQ_Chart_ZB_1003);
        IconFontTextView select = (IconFontTextView) viewHolder.findViewCached(R.id.iv_select_star);
        childType.setText(child.text);
        // The star is drawn from isSelect only; this adapter never writes isSelect, so the star
        // changes only after the model changes and the row is rebound.
        setStarState(select, child.isSelect);

        View ll_select_star = viewHolder.findViewCached(R.id.ll_select_star);
        ll_select_star.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // Star taps pass the indicator type, the child model and both indices, so the
                    // receiver can update that exact child.
                    callback.onChildStarClicked(child.indicatorType, child, groupPosition, childPosition);
                }
            }
        });
        chart_child_type_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // A tap on the child's row area is reported as an indicator click with the
                    // child's type.
                    callback.onIndicatorClicked(child.indicatorType);
                }
            }
        });
    }

    //自选的样式
    //非自选的样式
    private void setStarState(IconFontTextView star, boolean isSelect) {
        // The selected state uses the added-watchlist icon in fz009; otherwise the add icon uses
        // nc302.
        if (isSelect) {
            int resolveThemeColor = ThemeUtils.resolveThemeColor(star.getContext(), com.talvidor.resource.R.attr.fz009);
            star.setText(com.talvidor.core.R.string.icon_added_watchlist);
            star.setTextColor(resolveThemeColor);
        } else {
            int resolveThemeColor = ThemeUtils.resolveThemeColor(star.getContext(), com.talvidor.resource.R.attr.nc302);
            star.setText(com.talvidor.core.R.string.icon_add_watchlist);
            star.setTextColor(resolveThemeColor);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The one-argument DragSwipeCallback is used here, unlike the flat adapter, which passes
        // an extra flag.
        DragSwipeCallback callback = new DragSwipeCallback(this);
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
     * The row being dragged, kept so its highlight can be undone when the drag ends.
     */
    RecyclerView.ViewHolder draggingHolder = null;

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On API 21+, a drag start paints the row with c102 and idle restores c101. The second
        // check runs after the first, and it only acts when a drag was recorded.
        if (Build.VERSION.SDK_INT >= 21 && viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            draggingHolder = viewHolder;
            draggingHolder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(draggingHolder.itemView.getContext(), com.talvidor.resource.R.attr.c102));
            draggingHolder.itemView.invalidate();
        }
        if (Build.VERSION.SDK_INT >= 21 && draggingHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            draggingHolder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(draggingHolder.itemView.getContext(), com.talvidor.resource.R.attr.c101));
            draggingHolder.itemView.invalidate();
            draggingHolder = null;
        }
    }

    /**
     * Indicator group holder that caches the title, drag handle and divider views when it is
     * constructed.
     */
    public class UsIndicatorViewHolder extends TableViewHolder {

        private TextView titleView;
        private ImageView dragView;
        private View dividerView;

        public UsIndicatorViewHolder(@NonNull View itemView) {
            super(itemView.getContext(), itemView);
            titleView = itemView.findViewById(R.id.chart_setting_text);
            dragView = itemView.findViewById(R.id.chart_setting_drag);
            dividerView = itemView.findViewById(R.id.divider_line_id);
        }

        public void bindItem(ExpandableIndicatorViewModel item) {
            // Sets only the title; the listeners and divider are handled in bindHolder.
            titleView.setText(item.text);
        }
    }


    @Override
    protected int getChildViewType(int ind1, int ind2) {
        // Every child reports the same type, 199. createChildHolder ignores the type anyway.
        return 199;
    }

    /**
     * Callback for indicator clicks, star taps and accepted reorders, shared by both chart-setting
     * adapters.
     */
    public interface UsIndicatorCallback {
        void onIndicatorClicked(int indicatorType);

        /**
         * The type, model and indices of the tapped child; the adapter does not change the star's
         * state itself.
         */
        void onChildStarClicked(int fromIndicatorType, ExpandableIndicatorViewModel.ChildViewModel chartSettingViewModel, int groupPosition, int childPosition);

        /**
         * fromHeaderState is isMainIndicator of the moved indicator; from and to are its indices
         * in items before and after the move.
         */
        void onItemMoved(boolean fromHeaderState, int from, int to);
    }
}
