/*
 * Shows portfolio tickers grouped under region header rows and lets the user reorder tickers
 * within a group. The caller supplies the mixed list of header strings and PortfolioTicker
 * objects, the map of selected tickers by id, and the map from normalized region id to header
 * position. The adapter never changes any of them and reports every reorder to an
 * OnRegionSortListener. Drags run through an ItemTouchHelper created on attachment: moveItem
 * rejects steps that leave a group, and onSelectionChanged reports the net move when the drag
 * ends. The stick button moves a ticker to the first slot of its group.
 */
package com.talvidor.portfoliosmodule.list.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.basicdata.RegionRepository;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.RegionIdUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.listener.CheckChangeListener;
import com.talvidor.portfoliosmodule.list.view.RegionTickerSortView;
import com.talvidor.views.table.TableHeaderHost;

import java.util.List;
import java.util.Map;

public class RegionSortAdapter extends RecyclerView.Adapter implements SwipeDragListener, TableHeaderHost {
    /**
     * Mixed rows: a String is a region header (view type 2) and a PortfolioTicker is a ticker row
     * (view type 1).
     */
    private List<Object> items;
    private Context context;
    private OnRegionSortListener listener;
    private boolean dragging = false;
    /**
     * When set, bind hides the drag, edit and stick controls of ticker rows. It takes effect only
     * on the next bind, since setEditMode notifies nothing.
     */
    private boolean editMode = false;
    private int dragFrom;
    private int dragTo;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;
    private CheckChangeListener<PortfolioTicker> checkListener;
    private PortfolioService regionService;
    /**
     * Tickers whose id is a key here are shown checked.
     */
    private Map<Integer, PortfolioTicker> selectedIds;
    /**
     * Read as the position of each region's header row, keyed by normalized region id. The first
     * ticker of a group sits one past it.
     */
    private Map<String, Integer> positionByRegion;

    public RegionSortAdapter(Context context, List<Object> items, Map<Integer, PortfolioTicker> selectedIds, Map<String, Integer> positionByRegion, OnRegionSortListener listener) {
        this.context = context;
        this.regionService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        this.items = items;
        this.listener = listener;
        this.selectedIds = selectedIds;
        this.positionByRegion = positionByRegion;
    }

    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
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
    public int getItemViewType(int position) {
        return (items.get(position) instanceof PortfolioTicker) ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return (CollectionUtils.isEmpty(items)) ? 0 : items.size();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return CommonViewHolder.create(context, R.layout.item_region_ticker_sort, parent);
        } else {
            return CommonViewHolder.create(context, R.layout.item_region_title, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);

    }

    public void bindHolder(final CommonViewHolder holder, int pos) {
        if (holder.getItemViewType() == 2) {
            // 文字类型
            String region = (String) items.get(pos);
            region = RegionIdUtils.normalizeRegionId(region);

            // The "-3" group shows the shared fallback label, and its count is the number of rows
            // after its header. With 12 rows and its header at 8, getItemCount() - 8 - 1 gives 3.
            // With no header position stored, only the label is shown.
            if ("-3".equals(region)) {
                Integer count = positionByRegion.get("-3");
                if (count == null) {
                    ((TextView) holder.findView(R.id.item_region_title)).setText(R.string.Android_bili_share_sdk_others);
                } else {
                    ((TextView) holder.findView(R.id.item_region_title)).setText(String.format("%s(%s)", context.getString(R.string.Android_bili_share_sdk_others), NumberUtils.format(getItemCount() - count - 1)));
                }
            } else {
                // Other groups take their count from PortfolioService.getRegionTickers. Region ids
                // 2, 1 and 6 get fixed string resources instead of the repository name. An id the
                // repository does not know falls back to the same label used for "-3".
                Region2 regionModel = RegionRepository.getInstance(context).getRegionById(region);
                if (regionModel != null) {
                    String regionText = String.valueOf(2).equals(region) ? BaseApplication.getResString(R.string.Quotes_Dsp_Cmb_1004) : String.valueOf(1).equals(region) ? BaseApplication.getResString(R.string.Quotes_Dsp_Cmb_1006) : String.valueOf(6).equals(region) ? BaseApplication.getResString(R.string.Quotes_Dsp_Cmb_1005) : regionModel.getName(context);
                    ((TextView) holder.findView(R.id.item_region_title)).setText(String.format("%s(%s)", regionText, NumberUtils.format(regionService.getRegionTickers(region).size())));
                } else {
                    ((TextView) holder.findView(R.id.item_region_title)).setText(String.format("%s(%s)", context.getString(R.string.Android_bili_share_sdk_others), NumberUtils.format(regionService.getRegionTickers(region).size())));
                }
            }
            // Header rows get a left-to-right gradient between two theme colors.
            holder.itemView.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc1001), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc1002)}));
        } else {
            // 产品
            PortfolioTicker ticker = (PortfolioTicker) items.get(pos);
            ((RegionTickerSortView) holder.itemView).bindData(ticker, selectedIds.containsKey(ticker.getId()));
            ((RegionTickerSortView) holder.itemView).setDragClickListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touch down on the handle starts the drag at once. Returning false leaves the
                    // event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
            // The drag handle is hidden in the "-3" group, matching moveItem, which refuses any
            // step whose target is in that group.
            String regionId = RegionIdUtils.normalizeRegionId(ticker.getRegionID());
            ((RegionTickerSortView) holder.itemView).setDragVisibility("-3".equals(regionId) ? View.INVISIBLE : View.VISIBLE);

            // The stick button is hidden when the row above is a header, since the ticker is then
            // already first in its group. A ticker at position 0 has no header above it and keeps
            // the button.
            if (pos == 0) {
                ((RegionTickerSortView) holder.itemView).setStickVisibility(View.VISIBLE);
            } else {
                int lastType = getItemViewType(pos - 1);
                ((RegionTickerSortView) holder.itemView).setStickVisibility(lastType == 2 ? View.GONE : View.VISIBLE);
            }

            // Applied after the other visibility settings so that edit mode overrides them.
            if (editMode) {
                ((RegionTickerSortView) holder.itemView).setDragVisibility(View.INVISIBLE);
                ((RegionTickerSortView) holder.itemView).setEditVisibility(View.INVISIBLE);
                ((RegionTickerSortView) holder.itemView).setStickVisibility(View.INVISIBLE);
            }

            ((RegionTickerSortView) holder.itemView).setOnCheckChangeListener(checkListener);

            ((RegionTickerSortView) holder.itemView).setOnStickOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int from = holder.getAdapterPosition();
                        // The target is the slot just after the group's header. With the header at
                        // 4 and the ticker at 7, the row moves to 5. Rows 5 and 6 are then
                        // rebound, so the moved row hides its stick button and the displaced
                        // former first row shows it again. Nothing happens when the ticker is
                        // already first.
                        int region = positionByRegion.get(RegionIdUtils.normalizeRegionId(ticker.getRegionID())) + 1;
                        if (from != region) {
                            notifyItemMoved(from, region);
                            notifyItemChanged(region);
                            if (region + 1 < getItemCount()) {
                                notifyItemChanged(region + 1);
                            }
                            listener.onItemMoved(from, region);
                            listener.onSortDone();
                        }
                    }
                }
            });

            ((RegionTickerSortView) holder.itemView).setOnEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }


    public void setCheckListener(CheckChangeListener<PortfolioTicker> checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public boolean moveItem(int from, int to) {
        // Both rows are read as tickers. A step is refused when the two normalized region ids
        // differ or the target lies in the "-3" group, which keeps each drag inside one group.
        PortfolioTicker fromData = (PortfolioTicker) items.get(from);
        PortfolioTicker toData = (PortfolioTicker) items.get(to);
        if (!(RegionIdUtils.normalizeRegionId(fromData.getRegionID())).equals(RegionIdUtils.normalizeRegionId(toData.getRegionID())) || "-3".equals(RegionIdUtils.normalizeRegionId(toData.getRegionID()))) {
            return false;
        }
        // Only the first accepted step of a drag sets dragFrom; later steps move only dragTo.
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
        // Swiping away is refused.
        return false;
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Also runs at drag start, when dragging is still false. At drag end the net move is
        // reported once and every row is rebound after the current pass, which refreshes stick
        // visibility and header counts.
        if (dragging) {
            dragging = false;
            if (listener != null) {
                listener.onItemMoved(dragFrom, dragTo);
            }
            if (recyclerView != null) {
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

    public interface OnRegionSortListener {
        void onItemMoved(int from, int to);

        void onSortDone();

        void onEditClick(int position);
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Header rows answer true and ticker rows answer false.
        return getItemViewType(position) == 2;
    }
}
