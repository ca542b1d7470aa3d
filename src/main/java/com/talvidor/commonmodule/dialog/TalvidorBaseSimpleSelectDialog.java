/*
 * Bottom dialog that lists items for a single choice. The row at selectedIndex is highlighted with
 * a check icon and a tinted rounded background. A tap forwards the item to the optional
 * ItemClickListener and dismisses the dialog. Data and title can be set before or after the views
 * exist; initView applies what was stored. When the list is long, the view scrolls so the selected
 * row is on screen. The adapter can also repaint selection changes through payload-only rebinds.
 */
package com.talvidor.commonmodule.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class TalvidorBaseSimpleSelectDialog<T> extends BaseBottomV7Dialog implements View.OnClickListener {
    protected Context context;
    protected List<T> items;
    private RecyclerView recyclerView;

    private TalvidorBaseSimpleSelectDialog.SelectItemAdapter<T> adapter;
    private TalvidorTextView titleView;
    protected int selectedIndex;
    protected CharSequence title;
    private ItemClickListener<T> itemClickListener;
    private int pendingSelection = -1;
    private int maxHeight = 80;
    /**
     * Returns this so it can be chained with setData.
     */
    public TalvidorBaseSimpleSelectDialog setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public ItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    /**
     * The title goes through setTitle, so the header updates at once only if initView has already
     * run.
     */
    public TalvidorBaseSimpleSelectDialog setData(List<T> items, int selectedIndex, CharSequence title) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.title = title;
        setTitle(title);
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    public void setPendingSelection(int pendingSelection) {
        this.pendingSelection = pendingSelection;
    }

    /**
     * A null or empty title hides the header, and any other title sets the text and shows it.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_talvidor_simple_select_layout;
    }

    /**
     * 若子类布局有稍微差异 可以继承后重写此方法
     *
     */
    public int getItemLayoutId() {
        // Subclasses choose the start-aligned row layout by returning true from isAlignStart.
        if (isAlignStart()) {
            return R.layout.item_talvidor_base_simple_select_align_start_layout;
        }
        return R.layout.item_talvidor_base_simple_select_layout;
    }


    protected void bindItemView(CommonViewHolder holder, int position, T item) {
        // Selection is decided by comparing the holder's binding position with the dialog's
        // selectedIndex, not with the adapter's selectedPosition.
        int selectPosition = holder.getBindingAdapterPosition();
        boolean selected = selectPosition == selectedIndex;
        bindItemText(holder, R.id.tv_item_show, item);
        bindItemSubtext(holder, R.id.sub_contentText, item);
        // The divider is hidden on the selected row, on the row just above it and on the last row.
        // For example, with selectedIndex 3 and six items, rows 2, 3 and 5 hide it.
        holder.setVisibility(R.id.div, selectPosition == selectedIndex || selectPosition == selectedIndex - 1 || selectPosition == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.ivIcon, selected ? View.VISIBLE : View.INVISIBLE);
        holder.setTextColor(R.id.tv_item_show, ThemeUtils.resolveThemeColor(context, selected ? com.talvidor.resource.R.attr.cg006 : com.talvidor.resource.R.attr.zx001));
        // Unselected rows set a null background so a recycled view drops an old highlight.
        holder.setBackground(R.id.item_layout, selected ? DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, ThemeUtils.getOverlayAlphaStrong()), new float[]{12.0F}) : null);
    }

    public void bindItemSubtext(CommonViewHolder holder, int viewId, T item) {
    }

    protected boolean isAlignStart() {
        return false;
    }

    /**
     * Non-String items get no text set; subclasses override this for other types.
     */
    public void bindItemText(CommonViewHolder holder, int viewId, T item) {
        if(item instanceof String){
            holder.setText(viewId, (String)item);
        }
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        setTitle(title);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SelectItemAdapter<T>(getContext()) {
            @Override
            protected void bindItem(CommonViewHolder holder, int position, Object item) {
                // The cast is unchecked because SelectItemAdapter extends the raw
                // BaseRecyclerAdapter, which passes items as Object.
                bindItemView(holder, position, (T)item);
            }

            @Override
            protected int getItemLayout(int index) {
                return TalvidorBaseSimpleSelectDialog.this.getItemLayoutId();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(createItemDecoration());
        // The adapter's selected position is set before the items are loaded.
        adapter.setSelectedPosition(selectedIndex);
        adapter.replaceItems(items);
        int size = CollectionUtils.isEmpty(items) ? 0 : items.size();
        // Scrolls only when a row past the first is selected and there are more than 8 items. It
        // is posted so it runs after layout, and the target of selectedIndex plus 4 is clamped to
        // the last index. For example, index 3 of 20 scrolls to 7, and index 10 of 12 scrolls to
        // 11.
        if (selectedIndex > 0 && size > 8) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(Math.min(selectedIndex + 4, size - 1));
                }
            });
        }
        // The listener comes from an overridable factory, so subclasses can replace the
        // tap-forward-and-dismiss behaviour.
        adapter.setOnItemClickListener(createItemClickListener());
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32));
    }

    protected ItemClickListener<T> createItemClickListener() {
        return ((view, position, t) -> onItemClicked(view, position, t));
    }

    /**
     * The external listener runs first and the dialog is then dismissed; the highlighted row is
     * not changed.
     */
    private void onItemClicked(View view, int position, Object t) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, (T) t);
        }
        dismiss();
    }

    /**
     * Reads the adapter, so it can be used only after initView has created it.
     */
    protected int getSelectedPosition() {
        return adapter.selectedPosition;
    }

    protected void setSelectedPosition(int selectedPosition) {
        adapter.setSelectedPosition(selectedPosition);
    }

    @Override
    public int getDialogHeight() {
        // The upper cap is checked first, so on a screen shorter than 180dp plus 50dp this returns
        // the cap, not the 180dp minimum.
        int maxHeight = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd49) * items.size() + context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd114);
        int sh = ScreenUtils.getScreenHeight(context) - DisplayKt.dpToPx(50);
        if (maxHeight > sh) {
            return sh;
        }
        int mh = DisplayKt.dpToPx(180);
        if (maxHeight < mh) {
            return mh;
        }
        return maxHeight;
    }

    @Override
    public int getGravity() {
        return maxHeight;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    abstract static class SelectItemAdapter<T> extends BaseRecyclerAdapter {
        private int selectedPosition = -1;

        public SelectItemAdapter(Context context) {
            super(context);
        }

        /**
         * Repeating the current position does nothing. Otherwise the old row gets the unselect
         * payload and the new row gets the select payload, so only those two rows rebind
         * partially.
         */
        public void setSelectedPosition(int position) {
            int old = selectedPosition;
            if (position == old) {
                return;
            }
            notifyItemChanged(old, "itemUnSelectUpdate");
            this.selectedPosition = position;
            notifyItemChanged(selectedPosition, "itemSelectUpdate");
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindSelectionPayload((CommonViewHolder) holder,position,payloads);
        }

        public void bindSelectionPayload(CommonViewHolder holder, int position, List<Object> payloads) {
            // The normal bind runs first, then any payloads patch only the icon and the
            // background. The payload strings must match the ones setSelectedPosition sends, or
            // the patch is skipped.
            super.onBindViewHolder(holder, position, payloads);
            for (int i = 0; i < payloads.size(); i++) {
                Object payload = payloads.get(i);
                if ("itemSelectUpdate".equals(payload)) {
                    holder.setVisibility(R.id.ivIcon, View.VISIBLE);
                    holder.setBackground(R.id.item_layout, DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, ThemeUtils.getOverlayAlphaStrong()), new float[]{12.0F}));
                } else if ("itemUnSelectUpdate".equals(payload)) {
                    holder.setVisibility(R.id.ivIcon, View.INVISIBLE);
                    holder.setBackground(R.id.item_layout, (Drawable) null);
                }
            }
        }

    }

    @Override
    public boolean isDraggable() {
        return true;
    }

}
