/*
 * Shows the top news label editor as one mixed list of title rows (type 1), selected labels (type
 * 2) and unselected labels (type 3). Each row's type is read from its NewsLabelItem. Tapping an
 * unselected label, or the remove button of an editable selected label, calls
 * NewsLabelEditListener. Long-pressing an editable selected label starts a drag through an
 * ItemTouchHelper that is created when the adapter is attached. moveItem, the SwipeDragListener
 * entry point, reorders items and forwards the move to the listener. Positions of non-editable
 * selected labels are collected while binding and handed to the drag callback as fixed positions.
 */
package com.talvidor.dynamicmodule.ui.topnewsedit.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.topnewsedit.listener.NewsLabelEditListener;
import com.talvidor.dynamicmodule.ui.topnewsedit.listener.NewsLabelTouchCallback;
import com.talvidor.dynamicmodule.ui.topnewsedit.model.LabelItem;
import com.talvidor.dynamicmodule.ui.topnewsedit.model.NewsLabelItem;
import com.talvidor.dynamicmodule.ui.topnewsedit.model.TitleItem;

import java.util.ArrayList;
import java.util.List;

public class TopNewsEditAdapter extends RecyclerView.Adapter implements SwipeDragListener {
    public Context context;
    protected ItemTouchHelper itemTouchHelper;
    protected NewsLabelTouchCallback dragCallback;
    private NewsLabelEditListener listener;
    /**
     * Shared by the add and remove click handlers. Because it starts at construction time, taps in
     * the first 200 ms are also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();
    public List<NewsLabelItem> items = new ArrayList<>();
    private boolean isEditMode = false;
    /**
     * Positions of non-editable selected labels, given to dragCallback as its fixed positions.
     * setItems empties this list.
     */
    private ArrayList<Integer> clickedPositions = new ArrayList<>();
    /**
     * The row currently being dragged, kept so its elevation can be reset when the drag ends.
     */
    RecyclerView.ViewHolder draggingHolder = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Every holder is created by createItemHolder, which returns CommonViewHolder, so this
        // cast holds.
        bindItemHolder((CommonViewHolder) holder1, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public TopNewsEditAdapter(Context context) {
        super();
        this.context = context;
    }


    public void setListener(NewsLabelEditListener listener) {
        this.listener = listener;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // dragCallback and itemTouchHelper exist only after the adapter is attached. Binding a
        // type 2 row and long-pressing rely on both.
        dragCallback = new NewsLabelTouchCallback(this);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setItems(List<NewsLabelItem> list, boolean isEditMode) {
        items.clear();
        items.addAll(list);
        this.isEditMode = isEditMode;
        // Fixed positions are gathered again from the new list as its rows bind.
        clickedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * 创建一个item 通过viewType区分每个item的布局文件
     *
     * @param parent
     * @param viewType
     * @return
     */
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_news_top_edit_title, parent);
        } else if (viewType == 2) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_news_top_edit_select, parent);
        } else if (viewType == 3) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_news_top_edit_unselect, parent);
        } else {
            // Any other view type gets the common default layout, which bindItemHolder leaves
            // unbound.
            return CommonViewHolder.create(parent.getContext(), com.talvidor.commonmodule.R.layout.item_common_default, parent);

        }
    }

    /**
     * 同样的根据viewType渲染每个layout
     *
     * @param holder
     * @param position
     */
    public void bindItemHolder(CommonViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            TitleItem listItem = (TitleItem) items.get(position);
            TextView text1 = (TextView) holder.findView(R.id.text1);
            TextView text2 = (TextView) holder.findView(R.id.text2);
            // The title's isSelect picks between the header above the selected labels and the
            // header above the unselected ones.
            if (listItem.isSelect) {
                text1.setText(R.string.Android_top_news_select_labels);
                text2.setText(R.string.Android_top_news_drag_to_sort);
            } else {
                text1.setText(R.string.Android_top_news_unselect_labels);
                text2.setText(R.string.Android_top_news_click_to_add);
            }
        } else if (itemViewType == 3) {
            LabelItem listItem = (LabelItem) items.get(position);
            TextView tv_title = (TextView) holder.findView(R.id.tv_region_name);
            tv_title.setText(listItem.newsLabelBean.getName());
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Taps within 200 ms of the last accepted tap are ignored. For example, a
                        // second tap 150 ms later does nothing.
                        if (System.currentTimeMillis() - lastClickTime > 200) {
                            lastClickTime = System.currentTimeMillis();
                            listener.addLabel(listItem.newsLabelBean);
                        }
                    }
                }
            });
        } else if (itemViewType == 2) {
            LabelItem listItem = (LabelItem) items.get(position);
            TextView tv_title = (TextView) holder.findView(R.id.tv_region_name);
            tv_title.setText(listItem.newsLabelBean.getName());

            // Only editable labels show the remove button and get the long-press drag listener.
            holder.findView(R.id.ll_remove).setVisibility(listItem.newsLabelBean.isEditEnable() ? View.VISIBLE : View.GONE);
            if (listItem.newsLabelBean.isEditEnable() == false) {
                // Fixed positions are discovered during binding, so the drag callback only treats
                // a row as fixed once that row has been bound.
                clickedPositions.add(position);
                dragCallback.setFixedPositions(clickedPositions);
            }
            holder.findView(R.id.ll_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (System.currentTimeMillis() - lastClickTime > 200) {
                            lastClickTime = System.currentTimeMillis();
                            if (position==1){
                                return;
                            }
                            listener.removeLabel(listItem.newsLabelBean);
                        }
                    }
                }
            });
            if (listItem.newsLabelBean.isEditEnable()) {
                holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so no click follows once the
                        // drag has started.
                        itemTouchHelper.startDrag(holder);
                        return true;
                    }
                });
            } else {
                // Cleared because holders are reused, so a recycled row that belonged to an
                // editable label must not keep its drag listener.
                holder.getRootView().setOnLongClickListener(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // An empty list falls back to the default view type instead of reading an item.
        if (this.items != null && this.items.size() > 0) {
            return this.items.get(position).viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean removeItem(int position) {
        // Swipe removal is always refused. Labels are removed only through the listener's
        // removeLabel.
        return false;
    }

    @Override
    public boolean moveItem(int from, int to) {
        // Removing and then inserting shifts the rows in between. For example, [A,B,C,D] with from
        // 1 and to 3 becomes [A,C,D,B].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
        if (listener != null) {
            listener.onMove(from, to);
        }
        return true;
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // setTranslationZ needs API 21, hence the version checks. The dragged row is raised to 20
        // when a drag starts and reset to 0 when the helper returns to idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                draggingHolder = viewHolder;
                viewHolder.itemView.setTranslationZ(20);
                viewHolder.itemView.invalidate();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (draggingHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                draggingHolder.itemView.setTranslationZ(0);
                draggingHolder.itemView.invalidate();
                draggingHolder = null;
            }
        }
    }
}
