/*
 * Shows a selectable list in a bottom dialog and reports the chosen item through ResultListener
 * when the save button is tapped. Callers chain setData and setResultListener before the view is
 * built. initView then reads title, items and selectedIndex, and wires an anonymous adapter that
 * hands row binding back to the overridable bindItem and getItemText. Tapping a row updates
 * selectedIndex, restyles the save button, redraws every row and forwards the position to the
 * optional ItemClickListener. The dialog height is derived from the item count and clamped to the
 * screen.
 */
package com.talvidor.commonmodule.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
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
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class TalvidorBaseSimpleSelectWithConfirmDialog<T> extends BaseBottomV7Dialog implements View.OnClickListener {
    private TalvidorTextView titleView;
    private TalvidorTextView saveButton;
    private RecyclerView recyclerView;
    private SelectAdapter<T> adapter;
    /**
     * Index into items. A negative value means nothing is chosen: the save button is dimmed, and
     * tapping it reports nothing.
     */
    protected int selectedIndex;
    protected Context context;
    protected List<T> items;
    private CharSequence title;
    private ResultListener<T> resultListener;
    private ItemClickListener itemClickListener;

    private int defaultIndex = -1;
    private int gravity = Gravity.BOTTOM;
    /**
     * When false, initView hides the save button, so a choice is only seen through
     * ItemClickListener.
     */
    private boolean showSaveButton = true;

    public interface ResultListener<T> {
        void onResult(int index, T item);
    }

    /**
     * Reports only the tapped position. Inside this class this nested type shadows the imported
     * adapter listener of the same name, which is why initView writes that one fully qualified.
     */
    public interface ItemClickListener {
        void onItemClick(int index);
    }

    public TalvidorBaseSimpleSelectWithConfirmDialog setResultListener(ResultListener<T> resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * The title is applied at once if the view exists. Items and selectedIndex only take effect
     * when initView runs, because the adapter is not refreshed here.
     */
    public TalvidorBaseSimpleSelectWithConfirmDialog setData(List<T> items, int selectedIndex, CharSequence title) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for the theme lookups in bindItem, updateSaveButton and getDialogHeight.
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_talvidor_simple_select_with_confirm_layout;
    }

    public int getItemLayoutRes() {
        return R.layout.item_talvidor_base_simple_select_layout;
    }

    protected  void bindItem(CommonViewHolder holder, int index, T item) {
        // Selection is decided by the holder's adapter position, not the index argument.
        boolean isSelected = holder.getAdapterPosition() == selectedIndex;
        holder.setText(R.id.tv_item_show, getItemText(item));
        holder.setVisibility(R.id.ivIcon, isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.setTextColor(R.id.tv_item_show, ThemeUtils.resolveThemeColor(context, isSelected ? com.talvidor.resource.R.attr.cg006 : com.talvidor.resource.R.attr.zx001));
        // The highlight is the cg006 color at 5% alpha in a light theme and 8% otherwise.
        // Unselected rows get a null background, which clears a highlight left on a recycled view.
        Drawable background = isSelected ? DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(context,
                        com.talvidor.resource.R.attr.cg006,
                        ThemeUtils.isLightFamilyThemeActive() ? 0.05f : 0.08f),
                new float[]{12f}) : null;
        holder.setBackground(R.id.item_layout, background);
    }

    /**
     * Only String items produce text by default; any other type shows an empty row unless a
     * subclass overrides this.
     */
    protected  String getItemText(T t) {
        if (t instanceof String) {
            return (String) t;
        }

        return "";
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        saveButton = view.findViewById(R.id.tvSave);
        if (showSaveButton) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes first. The result is then delivered only for an index
                    // inside the list.
                    dismiss();
                    if (resultListener != null && selectedIndex >=0 && selectedIndex < items.size()) {
                        resultListener.onResult(selectedIndex, items.get(selectedIndex));
                    }
                }
            });
        } else {
            saveButton.setVisibility(View.GONE);
        }

        recyclerView=view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SelectAdapter<T>(getContext()) {
            @Override
            protected void bindItem(CommonViewHolder holder, int index, T item) {
                TalvidorBaseSimpleSelectWithConfirmDialog.this.bindItem(holder, index, item);
            }

            @Override
            protected int getItemLayout(int position) {
                return getItemLayoutRes();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32)));

        // Must run after the adapter is created, because it passes the selection into the adapter.
        updateSaveButton(selectedIndex);

        adapter.replaceItems(items);

        int total = CollectionUtils.isEmpty(items) ? 0 : items.size();
        // 滚动到可见
        if (selectedIndex > 0 && total > 8) {
            // Posting waits until the list is laid out. Targeting four rows past the selection,
            // capped at the last row, leaves some rows below it: for example, selectedIndex 10
            // with 12 items gives min(14, 11) = 11.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(Math.min(selectedIndex + 4, total - 1));
                }
            });
        }

        adapter.setOnItemClickListener(new com.talvidor.commonmodule.views.adapter.ItemClickListener<T>() {
            @Override
            public void onItemClick(View view, int position, T itemValue) {
                selectedIndex = position;
                updateSaveButton(selectedIndex);
                // Rebinding every row is what removes the old row's highlight, since bindItem
                // compares each row against the new selectedIndex.
                adapter.notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    private void updateSaveButton(int selectedIndex) {
        // Full opacity when an index is chosen, 30% when it is negative.
        saveButton.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, selectedIndex >=0 ? 1f : 0.3f));
        adapter.setSelectedPosition(selectedIndex);
    }

    @Override
    public int getDialogHeight() {
        // Fits the items, at least 180dp and at most the screen height minus 50dp
        int dialogHeight = Math.max(items.size() * context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd60) +
                context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd108), DisplayKt.dpToPx(180));
        // items.size() is read directly, so items must be set before the height is requested. For
        // example, with 3 items the larger of 3×dd60 + dd108 and 180dp is then capped at the
        // screen height minus 50dp.
        return Math.min(dialogHeight, ScreenUtils.getScreenHeight(context) - DisplayKt.dpToPx(50));
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public boolean isOutsideCancelable() {
        return true;
    }

    @Override
    public int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx014);
    }

    @Override
    public void onClick(View view) {
        // Dismissing while allowing state loss lets the click close the dialog even after its
        // state was saved.
        dismissAllowingStateLoss();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the position passed in by updateSaveButton; row highlighting itself is decided by the
     * dialog's bindItem.
     */
    abstract class SelectAdapter<T> extends BaseRecyclerAdapter<T> {
        private int selectedPosition = -1;

        public SelectAdapter(Context context) {
            super(context);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

    }
}
