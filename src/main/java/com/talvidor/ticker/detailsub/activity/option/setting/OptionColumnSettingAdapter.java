/*
 * Shows option columns as one flat RecyclerView list: the visible columns first, then one title
 * row, then the hidden columns. Tapping a visible row's remove area moves that column to the front
 * of the hidden list, and tapping a hidden row appends it to the visible list. Each of these
 * changes rebinds every row and notifies the change listener. Pressing a visible row starts a drag
 * through the ItemTouchHelper built on attach, and every drag step reorders the visible list at
 * once.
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
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.List;

public class OptionColumnSettingAdapter extends RecyclerView.Adapter implements SwipeDragListener {

  public List<String> visibleColumns = new ArrayList<>();
  public List<String> hiddenColumns = new ArrayList<>();
  /**
   * The title row has no field of its own: getItemViewType returns the literal 2, which matches
   * neither field, so createItemHolder gives it the title layout.
   */
  private int viewTypeVisible = 1;
  private int viewTypeInvisible = 3;
  private Context context;
  /**
   * Static, so the 200 ms tap debounce is shared by both click handlers and by every instance of
   * this adapter.
   */
  private static long lastClickTime = 0;
  private OptionColumnChangeListener listener;
  private ItemTouchHelper itemTouchHelper;
  private RecyclerView recyclerView;

  public OptionColumnSettingAdapter(Context context) {
    this.context = context;
  }

  /**
   * The given list references are stored without copying, so row taps and drags change the
   * caller's lists directly.
   */
  public void setData(List<String> visibleColumns, List<String> hiddenColumns) {
    this.visibleColumns = visibleColumns;
    this.hiddenColumns = hiddenColumns;
    notifyDataSetChanged();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // The helper needs the RecyclerView, so it is built here and not in the constructor; startDrag
    // in bindItemHolder depends on it being set.
    DragSwipeCallback callback = new DragSwipeCallback(this);
    itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(recyclerView);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  /**
   * Creates the holder for the given view type; any type other than visible or hidden gets the title layout.
   */
  public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
    CommonViewHolder holder;
    if (viewType == viewTypeVisible) {
      holder = CommonViewHolder.create(context, R.layout.item_option_list_setting_visible_layout, parent);
    } else if (viewType == viewTypeInvisible) {
      holder = CommonViewHolder.create(context, R.layout.item_option_list_setting_invisible_layout, parent);
    } else {
      holder = CommonViewHolder.create(context, R.layout.item_option_list_setting_invisible_title_layout, parent);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindItemHolder((CommonViewHolder) holder, position);
  }

  public void bindItemHolder(final CommonViewHolder holder, final int position) {
    int itemViewType = getItemViewType(position);
    if (itemViewType == viewTypeVisible) {
      holder.setTextResource(R.id.tv_col_name, OptionSettingManager.getColumnNameRes(visibleColumns.get(position)));
      View item =  holder.findView(R.id.item);
      item.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          // Only ACTION_DOWN is consumed, so touching anywhere on a visible row begins a drag at
          // once, with no long press.
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            itemTouchHelper.startDrag(holder);
            return true;
          }
          return false;
        }
      });

      // The remove button shows only while more than three columns are visible, so this path never
      // drops the visible list below three; with four visible, one removal leaves three and the
      // rebind hides every button.
      holder.findView(R.id.ll_remove).setVisibility(visibleColumns.size() > 3 ? View.VISIBLE : View.GONE);
      holder.findView(R.id.ll_remove).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          long currentTimeMillis = System.currentTimeMillis();
          if ((currentTimeMillis - lastClickTime) > 200) {
            lastClickTime = currentTimeMillis;
            // The index is the position captured at bind time; the full rebind that follows
            // refreshes every captured position to match the new lists.
            String remove = visibleColumns.remove(position);
            hiddenColumns.add(0, remove);

            notifyDataSetChanged();
            notifyListener();
          }
        }
      });
      holder.findView(R.id.item).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{12.0F}));
      holder.setTextColor(R.id.tv_col_name, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
    } else if (itemViewType == viewTypeInvisible) {
      // Hidden rows start one past the title row, so with four visible columns position 5 reads
      // hiddenColumns index 0 and position 6 reads index 1.
      holder.setTextResource(R.id.tv_col_name, OptionSettingManager.getColumnNameRes(hiddenColumns.get(position - visibleColumns.size() - 1)));
      holder.itemView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{12.0F}));
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          long currentTimeMillis = System.currentTimeMillis();
          if ((currentTimeMillis - lastClickTime) > 200) {
            lastClickTime = currentTimeMillis;
            String remove = hiddenColumns.remove(position - visibleColumns.size() - 1);
            visibleColumns.add(remove);

            notifyDataSetChanged();
            notifyListener();
          }
        }
      });
      holder.setTextColor(R.id.tv_col_name, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));

    }
  }

  private void notifyListener() {
    if (listener != null) {
      listener.onColumnsChanged(this);
    }
  }

  @Override
  public int getItemCount() {
    // The title row is counted only when hidden columns exist: four visible and two hidden give 4
    // + 1 + 2 = 7 rows. With no hidden columns the count is just the visible size, so the title
    // position is never reached.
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
    if (position == visibleColumns.size()) {
      return 2;
    } else if (position < visibleColumns.size()) {
      return viewTypeVisible;
    }
    return viewTypeInvisible;
  }

  @Override
  public boolean removeItem(int position) {
    return false;
  }

  @Override
  public boolean moveItem(int fromPosition, int toPosition) {
    // Adapter positions serve directly as list indices, and the list changes on every step:
    // dragging A from row 0 to 1 and then to 2 turns [A,B,C] into [B,A,C] and then [B,C,A].
    visibleColumns.add(toPosition, visibleColumns.remove(fromPosition));
    notifyItemMoved(fromPosition, toPosition);
    notifyListener();
    return true;
  }

  @Override
  public void onSelectionChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
    // The rebind is posted so that it runs after this callback returns. It refreshes the positions
    // captured by each row's click listeners, which notifyItemMoved leaves stale.
    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
      if (listener != null) {
        listener.onHeaderBound();
      }
      if (recyclerView != null) {
        recyclerView.post(new Runnable() {
          @Override
          public void run() {
            notifyDataSetChanged();
          }
        });
      }
    } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
      if (listener != null) {
        listener.onFooterBound();
      }

    }
  }
}
