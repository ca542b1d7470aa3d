/*
 * Drives an editable menu list of four row kinds (group headers, portfolios, saved rules and
 * fixed-height spacers), each mapped to its own view type and layout. bindItem dispatches on the
 * view type to fill a row, wire its swipe-to-delete and icon buttons, and forward user actions to
 * an OnMenuActionListener. Dragging runs through an ItemTouchHelper created when the adapter is
 * attached to a RecyclerView. moveItem records the drag's first source and latest target and
 * animates each step, and onSelectionChanged then reports the whole drag to the listener once. The
 * editable flag changes row backgrounds and the strength of the swipe gradient, and it decides
 * whether taps on rule rows reach the listener.
 */
package com.talvidor.portfoliosmodule.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.commonmodule.views.adapter.BaseMultiTypeAdapter;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.menu.item.MenuListItem;
import com.talvidor.portfoliosmodule.menu.item.GroupItem;
import com.talvidor.portfoliosmodule.menu.item.PortfolioItem;
import com.talvidor.portfoliosmodule.menu.item.RuleItem;
import com.talvidor.portfoliosmodule.menu.item.SpaceItem;
import com.talvidor.views.recyclerview.SwipeItemLayout;
import com.talvidor.views.table.TableHeaderHost;

public class PortfolioMenuAdapter extends BaseMultiTypeAdapter<MenuListItem> implements SwipeDragListener, TableHeaderHost {
    /**
     * View type ids for the four row kinds, compared against in getItemLayout and bindItem. Any
     * other type falls back to the common default layout and gets no binding.
     */
    private static final int ITEM_VIEW_TYPE_GROUP = 10001;
    private static final int ITEM_VIEW_TYPE_PORTFOLIO = 10002;
    private static final int ITEM_VIEW_TYPE_RULE = 10003;
    private static final int ITEM_VIEW_TYPE_SPACE = 10004;

    private OnMenuActionListener listener;

    private ItemTouchHelper touchHelper;

    /**
     * True from the first moveItem of a drag until the next onSelectionChanged, so moveItem keeps
     * the drag's starting position instead of each step's.
     */
    private boolean isDragging = false;

    /**
     * Start position of the current drag, captured only on its first move step.
     */
    private int dragFromPosition;

    /**
     * Target of the latest move step. After steps 2→3 and 3→4 it holds 4, while dragFromPosition
     * stays 2.
     */
    private int dragToPosition;

    private boolean editable = false;

    /**
     * Defaults to the non-editable look.
     */
    public PortfolioMenuAdapter(Context context, OnMenuActionListener listener) {
        this(context, listener, false);
    }

    public PortfolioMenuAdapter(Context context, OnMenuActionListener listener, boolean editable) {
        super(context);
        this.listener = listener;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        // Each entry in items is exactly one row; the adapter adds no header or footer rows of its
        // own.
        return items.size();
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int viewType, int position) {
        if (viewType == ITEM_VIEW_TYPE_GROUP) {
            GroupItem groupItem = (GroupItem) getItem(position);
            holder.setTextResource(R.id.tv_title, groupItem.titleResId);
            // Only editable mode repaints the row and its title with theme colours. Otherwise the
            // layout's backgrounds are left as inflated.
            if (editable) {
                holder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc104));
                holder.setBackgroundColor(R.id.tv_title, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx008_trans));
            }
        } else if (viewType == ITEM_VIEW_TYPE_PORTFOLIO) {
            PortfolioItem portfolioItem = (PortfolioItem) getItem(position);
            PortfolioInfo portfolio = portfolioItem.mWBPortfolio;

            holder.setText(R.id.portfolio_name_text, PortfolioUtils.getPortfolioTitle(portfolio));

            if (editable) {
                holder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014));
            }

            // A drag starts as soon as a finger goes down on the handle, with no long press
            // needed. This relies on touchHelper, which is set in onAttachedToRecyclerView.
            holder.findView(R.id.drag_handle).setOnTouchListener((v, event) -> onDragTouch(holder, v, event));

            SwipeItemLayout swipeItem = (SwipeItemLayout) holder.findView(R.id.swipeItemLayout);
            swipeItem.setEnableDrag(false);
            // Clearing the background on every bind drops a gradient left on a reused row by an
            // earlier open swipe.
            if (swipeItem.contentView != null) {
                swipeItem.contentView.setBackground(null);
            }
            // Opening the swipe puts a gradient behind the content, and closing it removes the
            // gradient.
            swipeItem.setOnOpenStatusChangedListener(isOpen -> onPortfolioSwipeChanged(swipeItem, isOpen));
            // tv_delete only closes the swipe; handing the portfolio to the listener for deletion
            // happens through tv_confirm_delete.
            holder.findView(R.id.tv_delete).setOnClickListener(v -> closePortfolioSwipe(swipeItem, v));
            holder.findView(R.id.tv_confirm_delete).setOnClickListener(v -> onDeletePortfolio(portfolio, v));

            // Region and trade-holding portfolios can't be deleted, and neither can the only
            // ordinary one: with one ordinary portfolio, hasMultipleEditablePortfolios is false
            // and the button is hidden. INVISIBLE keeps the button's space, so the row does not
            // shift.
            holder.findView(R.id.tv_delete).setVisibility(portfolio.isRegion() || portfolio.isTradeHoldingPortfolio()
                    || !hasMultipleEditablePortfolios() ? View.INVISIBLE : View.VISIBLE);

            IconFontTextView iconFontTextView = (IconFontTextView) holder.findView(R.id.iv_edit);
            // Region and trade-holding portfolios get a visibility toggle whose icon and colour
            // follow isVisible. All other portfolios get an edit icon that reports
            // onPortfolioEdit.
            if (portfolio.isTradeHoldingPortfolio() || portfolio.isRegion()) {
                if (portfolio.isVisible()) {
                    iconFontTextView.setText(com.talvidor.core.R.string.icon_zhengyan);
                    iconFontTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                } else {
                    iconFontTextView.setText(com.talvidor.core.R.string.icon_biyan);
                    iconFontTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302));
                }
                holder.findView(R.id.iv_edit).setOnClickListener(v -> onToggleVisibility(portfolio, holder, v));
            } else {
                iconFontTextView.setText(com.talvidor.core.R.string.icon_cellbianji_24);
                iconFontTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302));
                holder.findView(R.id.iv_edit).setOnClickListener(v -> onEditPortfolio(portfolio, v));
            }

        } else if (viewType == ITEM_VIEW_TYPE_RULE) {
            if (editable) {
                holder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014));
            }
            RuleItem ruleItemBean = (RuleItem) getItem(position);
            SwipeItemLayout swipeItem = (SwipeItemLayout) holder.findView(R.id.swipeItemLayout);
            swipeItem.setEnableDrag(false);
            if (swipeItem.contentView != null) {
                swipeItem.contentView.setBackground(null);
            }

            holder.setText(R.id.collect_name_text, ruleItemBean.collectBean.name);
            swipeItem.setOnOpenStatusChangedListener(isOpen -> onCollectSwipeChanged(swipeItem, isOpen));
            holder.findView(R.id.tv_delete).setOnClickListener(v -> closeCollectSwipe(swipeItem, v));
            holder.findView(R.id.tv_confirm_delete).setOnClickListener(v -> onCollectDelete(ruleItemBean, v));
            // Only in editable mode do taps on the rule row reach the listener through
            // onMoreClick.
            if (editable) {
                holder.findView(R.id.main).setOnClickListener(v -> onCollectClicked(ruleItemBean, v));
            }
        } else if (viewType == ITEM_VIEW_TYPE_SPACE) {
            SpaceItem spaceItem = (SpaceItem) getItem(position);
            Space space = (Space) holder.findView(R.id.space_view);
            ViewGroup.LayoutParams lp = space.getLayoutParams();
            // The spacer height is taken from the SpaceItem on every bind, because reused rows may
            // carry another item's height.
            lp.height = spaceItem.height;
            space.setLayoutParams(lp);
        }
    }

    /**
     * Only ACTION_DOWN starts a drag. Returning false leaves the touch event unconsumed.
     */
    private boolean onDragTouch(CommonViewHolder holder, View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchHelper.startDrag(holder);
        }
        return false;
    }

    private void onPortfolioSwipeChanged(SwipeItemLayout swipeItem, boolean isOpen) {
        if (!isOpen) {
            swipeItem.contentView.setBackground(null);
        } else {
            swipeItem.contentView.setBackground(createSwipeBackground());
        }
    }

    private static void closePortfolioSwipe(SwipeItemLayout swipeItem, View v) {
        swipeItem.close();
    }

    private void onDeletePortfolio(PortfolioInfo portfolio, View v) {
        if (listener != null) {
            listener.onPortfolioDelete(portfolio);
        }
    }

    /**
     * Flips the visible flag on the portfolio object in place and rebinds the row so its icon and
     * colour switch. It then reports the changed portfolio through onNewTopicClick.
     */
    private void onToggleVisibility(PortfolioInfo portfolio, CommonViewHolder holder, View v) {
        portfolio.setVisible(!portfolio.isVisible());
        notifyItemChanged(holder.getAdapterPosition());
        if (listener != null) {
            listener.onNewTopicClick(portfolio);
        }
    }

    private void onEditPortfolio(PortfolioInfo portfolio, View v) {
        if (listener != null) {
            listener.onPortfolioEdit(portfolio);
        }
    }

    private void onCollectSwipeChanged(SwipeItemLayout swipeItem, boolean isOpen) {
        if (!isOpen) {
            swipeItem.contentView.setBackground(null);
        } else {
            swipeItem.contentView.setBackground(createSwipeBackground());
        }
    }

    private static void closeCollectSwipe(SwipeItemLayout swipeItem, View v) {
        swipeItem.close();
    }

    private void onCollectDelete(RuleItem ruleItem, View v) {
        if (listener != null) {
            listener.onCollectDeleteClick(ruleItem.collectBean);
        }
    }

    private void onCollectClicked(RuleItem ruleItem, View v) {
        if (listener != null) {
            listener.onMoreClick(ruleItem.collectBean);
        }
    }

    /**
     * Builds a left-to-right gradient from zx008 at alpha ratio 0 to zx008 at ratio 0.5 when
     * editable, or 1 otherwise. A new drawable is made each time a swipe opens.
     */
    private Drawable createSwipeBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gd.setColors(new int[]{
                ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx008, 0f),
                ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx008, editable ? 0.5f : 1f)
        });
        return gd;
    }

    /**
     * Counts portfolios that are neither region nor trade-holding and is true only above one. For
     * example, one region portfolio and two ordinary ones give a count of 2, so true. It scans
     * every item on each call, so each portfolio bind costs a pass over the list.
     */
    private boolean hasMultipleEditablePortfolios() {
        int count = 0;
        for (MenuListItem item : items) {
            if (item instanceof PortfolioItem) {
                PortfolioInfo portfolio = ((PortfolioItem) item).mWBPortfolio;
                if (!portfolio.isRegion() && !portfolio.isTradeHoldingPortfolio()) {
                    count++;
                }
            }
        }
        return count > 1;
    }

    @Override
    protected int getItemLayout(int viewType) {
        if (viewType == ITEM_VIEW_TYPE_GROUP) {
            return R.layout.item_portfolio_manager_menu_group_layout;
        } else if (viewType == ITEM_VIEW_TYPE_PORTFOLIO) {
            return R.layout.view_portfolio_sort;
        } else if (viewType == ITEM_VIEW_TYPE_RULE) {
            return R.layout.view_collect_sort;
        } else if (viewType == ITEM_VIEW_TYPE_SPACE) {
            return R.layout.item_portfolio_menu_empty_layout;
        }
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // DragSwipeCallback gets this adapter as its SwipeDragListener, so drag steps come back
        // through moveItem, removeItem and onSelectionChanged. A new helper is made on each
        // attach.
        DragSwipeCallback callback = new DragSwipeCallback(this, true);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        if (!isDragging) {
            isDragging = true;
            dragFromPosition = fromPosition;
        }
        dragToPosition = toPosition;

        // Only tells the RecyclerView about the move; items itself is not reordered here.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean removeItem(int position) {
        // Removal through the touch helper is refused; portfolio and rule deletion goes through
        // each row's confirm button instead.
        return false;
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder selectedItem, int actionState) {
        // The first selection change after any moves ends the drag and reports it once. A
        // selection change with no moves reports nothing.
        if (isDragging) {
            isDragging = false;
            if (listener != null) {
                listener.onDragFinished(dragFromPosition, dragToPosition);
            }
        }
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Only group header rows return true.
        return getItemViewType(position) == ITEM_VIEW_TYPE_GROUP;
    }

    /**
     * Receives every user action from the menu. Each call is skipped when the adapter holds a null
     * listener.
     */
    public interface OnMenuActionListener {
        void onDragFinished(int from, int to);

        void onNewTopicClick(PortfolioInfo portfolio);

        void onCollectDeleteClick(PortfolioGroup item);

        void onPortfolioEdit(PortfolioInfo portfolio);

        void onMoreClick(PortfolioGroup item);

        void onPortfolioDelete(PortfolioInfo portfolio);
    }
}
