/*
 * Lays out the pad market's cards in a RecyclerView, lets the user reorder them by dragging, and
 * forwards tab clicks made inside cards. createItemViewHolder maps each known view type to a pad
 * layout and passes every other type to MarketListAdapter. bindItemViewHolder wires a long press
 * on a card's drag view to the ItemTouchHelper that onAttachedToRecyclerView builds. The helper's
 * callback calls moveItem, which reorders items and reports to the DragListener.
 * onSelectionChanged lifts the dragged card and restores it when the drag ends.
 * updateChartInterval reaches into two holders that were saved while holders were created.
 */
package com.talvidor.pad.market.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.adapter2.MarketListAdapter;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.view.index.MarketIndexChartLayout;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.item.change.ItemPadTopGainerAndDroperView;
import com.talvidor.pad.market.item.changeinterval.ItemPadChangeIntervalAndMoneyFlowView;
import com.talvidor.pad.market.widget.DragViewProvider;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTabTitle;

public class PadMarketCardAdapter extends MarketListAdapter implements SwipeDragListener {

    /**
     * Holder that entered the drag state, kept so the idle branch of onSelectionChanged knows a
     * drag was running and can undo its lift effect; it is null between drags.
     */
    RecyclerView.ViewHolder draggingHolder = null;
    /**
     * Optional receiver for each move and for the end of a drag; every call site checks it for
     * null first.
     */
    private DragListener dragListener;
    /**
     * Latest holder created for view type 22; updateChartInterval acts only on this one, so if
     * several are created only the last is updated.
     */
    private CommonViewHolder indexChartHolder;
    /**
     * Latest holder created for view type 90, updated the same way by updateChartInterval.
     */
    private CommonViewHolder changeIntervalHolder;
    /**
     * Created in onAttachedToRecyclerView and read by the long press listeners set in
     * bindItemViewHolder, so it is null until the adapter is attached.
     */
    protected ItemTouchHelper itemTouchHelper;

    /**
     * moveItem calls onItemMoved after each reorder, and onSelectionChanged calls onDragEnded once
     * a drag returns to idle.
     */
    public interface DragListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onDragEnded();
    }

    public PadMarketCardAdapter(Context context) {
        super(context);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The callback gets this adapter as its listener, so an accepted move ends in moveItem
        // here with the two adapter positions.
        DragSwipeCallback callback = new DragSwipeCallback(this) {
            @Override
            public boolean onMove(
                RecyclerView recyclerView,
                RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target) {
                // Index, chart and map cards cannot be used as drop targets
                if (target.getItemViewType() == 22 || target.getItemViewType() == 100 || target.getItemViewType() == 90 || target.getItemViewType() == 94 || target.getItemViewType() == 28){
                    // Returning false leaves the list unchanged for this target, so the dragged
                    // card cannot take these cards' places.
                    return false;
                }
                return this.listener.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
        };
        // A new helper is built on every attach and replaces the field, so the long press handlers
        // use the helper bound to the current RecyclerView.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean removeItem(int position) {
        // Always reports false, so no card is removed through this path.
        return false;
    }

    @Override
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates a pad layout; view types that are not listed fall through to
        // MarketListAdapter's own holders.
        switch (viewType) {
            case 55:
                return CommonViewHolder.create(context, R.layout.item_pad_market_card_calendar, parent);
            case 94:
                return CommonViewHolder.create(context, R.layout.item_pad_heat_map, parent);
            case 28:
                return CommonViewHolder.create(context, R.layout.item_pad_golbal_index_map, parent);
            case 71:
                return CommonViewHolder.create(context, R.layout.item_pad_active_layout, parent);
            case 59:
                return CommonViewHolder.create(context, R.layout.item_pad_market_52_week_high_low, parent);
            case 61:
                return CommonViewHolder.create(context, R.layout.item_pad_market_high_dividend, parent);
            case 65:
                return CommonViewHolder.create(context, R.layout.item_pad_market_talvidor_popular, parent);
            case 24:
                return CommonViewHolder.create(context, R.layout.item_pad_market_ipo_center, parent);
            case 73:
                return CommonViewHolder.create(context, R.layout.item_pad_market_card_common_rank_layout, parent);
            case 63:
                return CommonViewHolder.create(context, R.layout.item_pad_market_earning_surprise, parent);
            case 69:
                return CommonViewHolder.create(context, R.layout.item_pad_market_card_top_gainer, parent);
            case 87:
                return CommonViewHolder.create(context, R.layout.item_pad_market_card_top_droper, parent);
            case 22:
                // The holder is stored in indexChartHolder as it is returned, so later interval
                // changes can switch its chart mode; this layout comes from the market module's
                // resources, not the pad module's.
                return indexChartHolder = CommonViewHolder.create(context, com.talvidor.marketmodule.R.layout.item_pad_market_index_with_chart, parent);
            case 89:
                return CommonViewHolder.create(context, R.layout.item_pad_hk_market_ipo_center, parent);
            case 15:
                return CommonViewHolder.create(context, R.layout.item_pad_hot_etf_layout, parent);
            case 95:
                return CommonViewHolder.create(context, R.layout.item_pad_crypto_currency, parent);
            case 156:
                return CommonViewHolder.create(context, R.layout.item_pad_market_card_exchange, parent);
            case 158:
                return CommonViewHolder.create(context, R.layout.item_pad_market_card_cboe, parent);
            case 100:
                return CommonViewHolder.create(context, R.layout.item_pad_market_simple_index_with_chart, parent);
            case 91:
                return CommonViewHolder.create(context, R.layout.item_pad_top_gainer_and_top_losers_layout, parent);
            case 139:
                return CommonViewHolder.create(context, R.layout.item_pad_best_sector_box_view, parent);
            case 90:
                // Kept in changeIntervalHolder so updateChartInterval can pass new intervals to
                // it.
                changeIntervalHolder = CommonViewHolder.create(context, R.layout.item_pad_market_change_interval_and_money_flow_layout, parent);
                return changeIntervalHolder;
            case 140:
                return CommonViewHolder.create(context, R.layout.item_pad_market_top_option, parent);
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        // The base class binds the data first; the listeners below are then set again on every
        // bind, replacing any that were set for an earlier position of a recycled holder.
        super.bindItemViewHolder(holder, position);
        // Only cards whose root is a DragViewProvider with a drag view can start a drag.
        // Returning true consumes the long press.
        if (holder.getRootView() instanceof DragViewProvider) {
            // Cards whose provider returns no drag view get no long press listener and cannot be
            // dragged.
            if (((DragViewProvider) holder.getRootView()).getDragView() != null) {
                ((DragViewProvider) holder.getRootView()).getDragView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Reads the field when the long press happens, so the helper from the
                        // latest attach starts the drag.
                        itemTouchHelper.startDrag(holder);
                        return true;
                    }
                });
            }
        }
        // Card tab clicks go to the inherited cardTabListener, which is checked at click time, so
        // a listener set after binding still receives them.
        if (holder.getRootView() instanceof PadItemBaseViewWithTabTitle) {
            ((PadItemBaseViewWithTabTitle) holder.getRootView()).setOnCardTabClickListener(new CardTabClickListener() {
                @Override
                public void onTabClick(String type, MarketCommonTabBean tab) {
                    if (cardTabListener != null) {
                        cardTabListener.onTabClick(type, tab);
                    }
                }
            });
        }
        // The top gainer and dropper card forwards its tab clicks the same way, through its own
        // listener setter.
        if (holder.getRootView() instanceof ItemPadTopGainerAndDroperView) {
            ((ItemPadTopGainerAndDroperView) holder.getRootView()).setOnCardTabClickListener(new CardTabClickListener() {
                @Override
                public void onTabClick(String type, MarketCommonTabBean tab) {
                    if (cardTabListener != null) {
                        cardTabListener.onTabClick(type, tab);
                    }
                }
            });
        }
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // Removes the card and reinserts it at the target index: with items A, B, C, D, moving 1
        // to 3 removes B to leave A, C, D, then inserts it at 3 to give A, C, D, B.
        items.add(toPosition, items.remove(fromPosition));
        // Tells the RecyclerView about the move only after the data has changed, so it animates
        // the move instead of rebinding every row.
        notifyItemMoved(fromPosition, toPosition);
        if (dragListener != null) {
            dragListener.onItemMoved(fromPosition, toPosition);
        }

        // Always true, so every move that reaches this method is accepted.
        return true;
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 当开始拖动时添加缩放和阴影效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drag start: lifts the card with a 1.05 scale, a raised translationZ and a theme
            // background, then gives haptic tap feedback.
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                draggingHolder = viewHolder;
                viewHolder.itemView.animate().scaleX(1.05f).scaleY(1.05f).start();
                viewHolder.itemView.setTranslationZ(20f);
                viewHolder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc102));
                viewHolder.itemView.invalidate();
                ViewEffectUtils.vibrateTap(context);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drag end is matched against the saved holder rather than the parameter; scale,
            // elevation and background are reset before draggingHolder is cleared, so a later idle
            // event with no drag does nothing.
            if (draggingHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                draggingHolder.itemView.setTranslationZ(0f);
                draggingHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).start();
                draggingHolder.itemView.setBackgroundColor(0);
                draggingHolder.itemView.invalidate();
                draggingHolder = null;
                if (dragListener != null) {
                    // The listener learns that the drag finished only after the card's look has
                    // been restored.
                    dragListener.onDragEnded();
                }
                Logger2.log("AAAAAAA","拖动结束");
            }
        }
    }

    public void updateChartInterval(int interval) {
        // An interval of 1 turns the index chart vertical and any other value turns it back; for
        // example, 1 gives setVerticalMode(true), while 0 or 2 give false. The instanceof checks
        // skip holders whose root is some other view.
        if (indexChartHolder != null && indexChartHolder.itemView instanceof MarketIndexChartLayout) {
            ((MarketIndexChartLayout) indexChartHolder.itemView).setVerticalMode(interval == 1);
        }
        // The change interval card receives the raw interval value.
        if (changeIntervalHolder != null && changeIntervalHolder.itemView instanceof ItemPadChangeIntervalAndMoneyFlowView) {
            ((ItemPadChangeIntervalAndMoneyFlowView) changeIntervalHolder.itemView).updateInterval(interval);
        }
    }
}
