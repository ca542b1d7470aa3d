/*
 * Drives the two-column region editor by rendering title, category, unselected and selected region
 * cells from a list of RegionListItem, and forwards add, remove and drag events to a
 * RegionEditListener. setData copies the rows and an editing flag. A tap on an unselected cell
 * adds its region and the remove control on a selected cell removes it. A long press on a selected
 * cell starts an ItemTouchHelper drag; each move is applied to the local rows and reported by
 * adapter position. The drag helper is created when the adapter is attached to a RecyclerView, so
 * long-press drags depend on that attach.
 */
package com.talvidor.marketmodule.list.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.RegionEditListener;
import com.talvidor.marketmodule.list.viewmodel.region.RegionCategoryItem;
import com.talvidor.marketmodule.list.viewmodel.region.RegionListItem;
import com.talvidor.marketmodule.list.viewmodel.region.SelectedRegionItem;
import com.talvidor.marketmodule.list.viewmodel.region.TitleItem;

import java.util.ArrayList;
import java.util.List;

public class MarketSettingAdapter extends RecyclerView.Adapter<CommonViewHolder> implements SwipeDragListener {
    public List<RegionListItem> items = new ArrayList<>();
    public Context context;
    private RegionEditListener listener;
    /**
     * Shared by the add and remove clicks as a 200 ms debounce; because it starts at construction
     * time, clicks in the first 200 ms are also ignored. Example: an accepted click at 1000 ms
     * blocks one at 1150 ms and allows one at 1250 ms, since only accepted clicks update it.
     */
    private long lastClickTime = System.currentTimeMillis();
    protected ItemTouchHelper itemTouchHelper;

    /**
     * When true, the remove control on selected cells is made invisible; the dialog passes true
     * when exactly one region is selected.
     */
    private boolean editing = false;

    public MarketSettingAdapter(Context context) {
        this.context = context;
    }

    public void setListener(RegionEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The callback is given this adapter as its SwipeDragListener.
        DragSwipeCallback callback = new DragSwipeCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setData(List<RegionListItem> dataItems, boolean editing) {
        items.clear();
        // Copies the rows, so later changes to the caller's list do not reach the adapter until
        // the next setData.
        items.addAll(dataItems);
        this.editing = editing;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        RegionListItem item = items.get(position);
        return item.viewType;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1: title, 4: category, 3: unselected region, 2: selected region
        if (viewType == 1) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_market_tab_title_layout, parent);
        }
        if (viewType == 4) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_market_tab_category_layout, parent);
        }
        if (viewType == 3) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_market_tab_unselect_region, parent);
        }
        if (viewType == 2) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_market_tab_region, parent);
        } else {
            // Any unknown type gets the shared default layout.
            return CommonViewHolder.create(parent.getContext(), com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            TitleItem item = (TitleItem) items.get(position);
            TextView text1 = (TextView) holder.findView(R.id.text1);
            TextView text2 = (TextView) holder.findView(R.id.text2);
            // isSelect picks the heading strings for the selected or the unselected section.
            if (item.isSelect) {
                text1.setText(R.string.SC_SY_413_1001);
                text2.setText(R.string.SC_SY_413_1003);
            } else {
                text1.setText(R.string.SC_SY_413_1002);
                text2.setText(R.string.SC_SY_413_1004);
            }
        } else if (viewType == 4) {
            RegionCategoryItem item = (RegionCategoryItem) items.get(position);
            TextView tvCategoryTitle = (TextView) holder.findView(R.id.tv_region_category_title);
            tvCategoryTitle.setText(item.mLabel);
        } else if (viewType == 3) {
            SelectedRegionItem item = (SelectedRegionItem) items.get(position);
            TextView tvRegion = (TextView) holder.findView(R.id.tv_region_name);
            tvRegion.setText(StringUtils.safeText(item.mRegion.getName(context)));
            // Tapping anywhere on an unselected cell adds its region.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (System.currentTimeMillis()-lastClickTime>200) {
                            lastClickTime = System.currentTimeMillis();
                            listener.onRegionAdded(item.mRegion);
                        }
                    }
                }
            });
            holder.findView(R.id.tv_region_name).setBackground(DrawableUtils.createRoundDrawable(
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{12f}));
        } else if (viewType == 2) {
            SelectedRegionItem item = (SelectedRegionItem) items.get(position);
            TextView tvRegion = (TextView) holder.findView(R.id.tv_region_name);
            tvRegion.setText(StringUtils.safeText(item.mRegion.getName(context)));
            // INVISIBLE rather than GONE keeps the cell the same size whether or not the control
            // shows.
            holder.findView(R.id.ll_remove).setVisibility(!editing ? View.VISIBLE : View.INVISIBLE);
            holder.findView(R.id.ll_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (System.currentTimeMillis()-lastClickTime>200) {
                            lastClickTime = System.currentTimeMillis();
                            listener.onRegionRemoved(item.mRegion);
                        }
                    }
                }
            });



            // A long press hands this holder to the ItemTouchHelper made in
            // onAttachedToRecyclerView.
            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
            });
            holder.findView(R.id.tv_region_name).setBackground(DrawableUtils.createRoundDrawable(
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{12f}));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean removeItem(int position) {
        // Swipe removal is declined: nothing changes and false is returned.
        return false;
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // Moves the row in the local list, then tells the RecyclerView and the listener; the
        // listener receives raw adapter positions, which include the title row.
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            listener.onRegionMoved(fromPosition, toPosition);
        }
        return true;
    }

    RecyclerView.ViewHolder dragHolder = null;

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder myViewHolder, int actionState) {
        // On API 21 and above the dragged cell is raised with translationZ 20 while dragging and
        // dropped back to 0 when the drag goes idle; dragHolder keeps the cell because the idle
        // call carries no holder.
        if (Build.VERSION.SDK_INT >= 21) {
            if (myViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragHolder = myViewHolder;
                myViewHolder.itemView.setTranslationZ(20);
                myViewHolder.itemView.invalidate();
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (dragHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                dragHolder.itemView.setTranslationZ(0);
                dragHolder.itemView.invalidate();
                dragHolder = null;
            }
        }
    }
}
