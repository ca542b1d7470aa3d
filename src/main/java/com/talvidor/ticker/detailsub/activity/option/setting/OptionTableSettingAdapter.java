/*
 * Shows option columns as one flat list: the visible columns, then a title row, then the hidden
 * columns. The edit icon on a visible row moves that column to the end of the hidden list, and on
 * a hidden row it appends the column to the visible list. Drags start only from a row's drag
 * handle and are limited to visible rows. While a drag runs, moves are only animated; the data
 * change is applied once, when the selection state changes.
 */
package com.talvidor.ticker.detailsub.activity.option.setting;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

import java.util.List;

public class OptionTableSettingAdapter extends RecyclerView.Adapter implements SwipeDragListener {
  public List<String> visibleColumns;
  public List<String> hiddenColumns;
  private ItemTouchHelper itemTouchHelper;
  private int viewTypeVisible = 1;
  private int viewTypeHidden = 2;
  private int viewTypeTitle = 3;
  private Context context;
  private OptionColumnChangeListener listener;

  /**
   * A drag in progress is stored as its first source and latest target position, and
   * hasPendingMove marks that it is not yet applied.
   */
  private int dragFromPosition;
  private int dragToPosition;
  private boolean hasPendingMove = false;

  public OptionTableSettingAdapter(Context context) {
    this.context = context;
  }

  public void setData(List<String> visibleColumns, List<String> hiddenColumns) {
    this.visibleColumns = visibleColumns;
    this.hiddenColumns = hiddenColumns;
    notifyDataSetChanged();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    DragSwipeCallback callback = new DragSwipeCallback(this);
    itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(recyclerView);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  /**
   * Creates the holder for the given view type; any type other than visible or title gets the hidden-item layout.
   */
  public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
    CommonViewHolder holder;
    if (viewType == viewTypeVisible) {
      holder = CommonViewHolder.create(context, R.layout.item_option_t_setting_visible_layout, parent);
    } else if (viewType == viewTypeTitle) {
      holder = CommonViewHolder.create(context, R.layout.item_option_t_setting_invisible_title_layout, parent);
    } else {
      holder = CommonViewHolder.create(context, R.layout.item_option_t_setting_invisible_layout, parent);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindItemHolder((CommonViewHolder) holder, position);
  }

  public void bindItemHolder(CommonViewHolder holder, int position) {
    int itemViewType = getItemViewType(position);
    if (itemViewType == viewTypeVisible) {
      holder.setTextResource(R.id.tv_col_name, OptionSettingManager.getColumnNameRes(visibleColumns.get(position)));
      // The last visible row hides its divider.
      holder.setVisibility(R.id.div, position == visibleColumns.size() - 1 ? View.GONE : View.VISIBLE);
      // With a single visible column the edit icon is INVISIBLE, so it keeps its space but cannot
      // be tapped, and the visible list never becomes empty.
      holder.setVisibility(R.id.iv_edit, visibleColumns.size() == 1 ? View.INVISIBLE : View.VISIBLE);
      holder.findView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Uses the position captured at bind time; the full rebind afterwards refreshes every
          // row's captured position.
          String remove = visibleColumns.remove(position);
          hiddenColumns.add(remove);
          notifyDataSetChanged();
          notifyListener();
        }
      });
      holder.findView(R.id.drag_handle).setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            itemTouchHelper.startDrag(holder);
            return true;
          }
          return false;
        }
      });

    } else if (itemViewType == viewTypeHidden) {
      // Hidden rows start one past the title row: with three visible columns, position 4 reads
      // hiddenColumns index 0.
      holder.setTextResource(R.id.tv_col_name, OptionSettingManager.getColumnNameRes(hiddenColumns.get(position - visibleColumns.size() - 1)));
      holder.findView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String remove = hiddenColumns.remove(position - visibleColumns.size() - 1);
          visibleColumns.add(remove);
          notifyDataSetChanged();
          notifyListener();
        }
      });
    } else if (itemViewType == viewTypeTitle) {
      // In the dark theme the title background uses 0.2 of the theme colour's alpha, and in other
      // themes the full colour.
      float colorAlpha = 1.0f;
      if (ThemeUtils.isDarkThemeActive()) {
        colorAlpha = 0.2f;
      }
      holder.getRootView().setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx008,
        colorAlpha));
    }
  }

  private void notifyListener() {
    if (listener != null) {
      listener.onColumnsChanged(this);
    }
  }

  @Override
  public int getItemCount() {
    // The title row is counted only when hidden columns exist, so three visible and two hidden
    // give 6 rows, and three visible alone give 3.
    if (!CollectionUtils.isEmpty(hiddenColumns)) {
      return visibleColumns.size() + 1 + hiddenColumns.size();
    } else if (!CollectionUtils.isEmpty(visibleColumns)) {
      return visibleColumns.size();
    } else {
      return 0;
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (position < visibleColumns.size()) {
      return viewTypeVisible;
    } else if (position == visibleColumns.size()) {
      return viewTypeTitle;
    } else {
      return viewTypeHidden;
    }
  }

  @Override
  public boolean removeItem(int position) {
    return false;
  }

  @Override
  public boolean moveItem(int fromPosition, int toPosition) {
    // A move into or out of the title or hidden rows returns false and is neither recorded nor
    // animated.
    if (getItemViewType(toPosition) == viewTypeVisible && getItemViewType(fromPosition) == viewTypeVisible) {
      if (!hasPendingMove) {
        hasPendingMove = true;
        dragFromPosition = fromPosition;
      }
      // Only the first source is kept, while each step replaces the target. For example, steps 0
      // to 1 and 1 to 2 record 0 and 2, which later turn [A,B,C,D] into [B,C,A,D], the same order
      // the animation showed.
      dragToPosition = toPosition;
      notifyItemMoved(fromPosition, toPosition);
      return true;
    }
    return false;
  }

  @Override
  public void onSelectionChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {

    // The pending move is applied on any state change, before the idle and drag callbacks. It is
    // cleared first, so a move is applied only once.
    if (hasPendingMove) {
      hasPendingMove = false;
      String removedItem = visibleColumns.remove(dragFromPosition);
      visibleColumns.add(dragToPosition, removedItem);
      notifyDataSetChanged();
      notifyListener();
    }

    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
      if (listener != null) {
        listener.onHeaderBound();
      }

    } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
      if (listener != null) {
        listener.onFooterBound();
      }

    }
  }
}
