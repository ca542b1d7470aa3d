/*
 * Bottom dialog that lists items with a check icon and lets the user toggle any number of them.
 * Each tap adds the item to selectedItems or removes it, then refreshes only that row. Save
 * dismisses the dialog and gives that same list to the ResultListener. Item text, layout, binding
 * and deselect rules are overridable hooks, and the height grows with the item count within screen
 * bounds.
 */
package com.talvidor.commonmodule.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TalvidorBaseMultiSelectDialog<T> extends BaseBottomV7Dialog implements View.OnClickListener {
    protected Context context;
    /**
     * Matched by equals through contains and remove; it is final and only ever appended to or
     * edited in place.
     */
    protected final List<T> selectedItems = new ArrayList<>();
    protected List<T> items;
    private RecyclerView recyclerView;

    private TalvidorBaseMultiSelectDialog<T>.MultiSelectItemAdapter<T> adapter;
    protected View saveButton;
    private TalvidorTextView titleView;

    private int selectedIndex = -1;
    private CharSequence title;
    private TalvidorBaseMultiSelectDialog.ResultListener<T> resultListener;
    private int maxHeight = 80;

    /**
     * Works both before and after initView. Before it, only the fields are stored and initView
     * applies them; after it, the adapter and title update at once. selectedItems are appended, so
     * repeated calls accumulate selections.
     */
    public TalvidorBaseMultiSelectDialog setData(List<T> items,List<T> selectedItems, CharSequence title) {
        this.items = items;
        this.title = title;
        if(!CollectionUtils.isEmpty(selectedItems)){
            this.selectedItems.addAll(selectedItems);
        }
        if(adapter != null){
            adapter.replaceItems(items);
        }
        if(titleView != null){
            titleView.setText(title);
        }
        updateSaveButton();
        return this;
    }

    public void setResultListener(ResultListener<T> resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_talvidor_multi_select_layout;
    }

    /**
     * 若子类布局有稍微差异 可以继承后重写此方法
     *
     */
    public int getItemLayoutId() {
        return R.layout.item_talvidor_base_multi_select_layout;
    }


    public void bindItem(CommonViewHolder holder, int position, T t) {
        boolean selected = isItemSelected(t);
        holder.setText(R.id.tv_item_show, getItemText(t));
        // Selection changes the icon glyph, a string resource in an icon font, and its theme color
        // attribute.
        holder.setTextResource(R.id.ivIcon, selected ? com.talvidor.core.R.string.icon_cellxuanzhongda_24 : com.talvidor.core.R.string.icon_cellxuanze_24);
        holder.setTextColor(R.id.ivIcon, ThemeUtils.resolveThemeColor(context, selected ? com.talvidor.resource.R.attr.cg006 : com.talvidor.resource.R.attr.zx003));
    }

    /**
     * Items that are not Strings show empty text unless a subclass overrides this.
     */
    public String getItemText(T t) {
        if (t instanceof String) {
            return (String) t;
        }
        return "";
    }

    @Override
    public void initView(View view) {
        saveButton = view.findViewById(R.id.tvSave);
        saveButton.setOnClickListener(v -> onSaveClicked(v));
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The anonymous adapter sends binding and layout choice back to the dialog's overridable
        // methods, so subclasses customise rows without touching the adapter.
        adapter = new MultiSelectItemAdapter<T>(getContext()) {
            @Override
            protected void bindItem(CommonViewHolder holder, int position, T item) {
                TalvidorBaseMultiSelectDialog.this.bindItem(holder, position, item);
            }

            @Override
            protected int getItemLayout(int index) {
                return TalvidorBaseMultiSelectDialog.this.getItemLayoutId();
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.replaceItems(items);
        adapter.setOnItemClickListener(new ItemClickListener<T>() {
            @Override
            public void onItemClick(View view, int position, T t) {
                // Toggles the tapped item. A selected item is removed only if canDeselect allows
                // it; otherwise it is added. For example, with [A] selected, tapping A gives []
                // and then tapping B gives [B].
                if(isItemSelected(t)){
                    if(canDeselect(selectedItems,t)){
                        selectedItems.remove(t);
                        adapter.notifyItemChanged(position);
                    }
                }else {
                    selectedItems.add(t);
                    adapter.notifyItemChanged(position);
                }
                updateSaveButton();
            }
        });
        updateSaveButton();
    }

    private void onSaveClicked(View v) {
        // The listener gets the dialog's own selectedItems list, not a copy, and is called after
        // dismiss is requested.
        dismiss();
        if(resultListener != null){
            resultListener.onResult(selectedItems);
        }
    }

    protected boolean isItemSelected(T t) {
        return selectedItems.contains(t);
    }

    /**
     * Return false to keep an item locked in the selection once chosen.
     */
    protected boolean canDeselect(List<T> selectedItems, T data) {
        return true;
    }


    @Override
    public int getDialogHeight() {
        // Height is the dd44 size times the item count plus dd108, capped at screen height minus
        // 50dp and then raised to at least 180dp. For example, 132px rows with a 324px extra give
        // 984px for 5 items. Because the minimum is applied last, it wins on very short screens.
        int maxHeight = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44) * items.size() + context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd108);
        maxHeight = Math.min(maxHeight, ScreenUtils.getScreenHeight(context) - DisplayKt.dpToPx(50));
        maxHeight = Math.max(maxHeight, DisplayKt.dpToPx(180));
        return maxHeight;
    }


    private void updateSaveButton() {
        // isSaveButtonManaged is false by default, so the Save button stays clickable even with
        // nothing selected.
        if(saveButton != null && isSaveButtonManaged()){
            saveButton.setClickable(!selectedItems.isEmpty());
        }
    }

    protected boolean isSaveButtonManaged() {
        return false;
    }

    @Override
    public int getGravity() {
        return maxHeight;
    }

    @Override
    public void onClick(View v) {
        // Any view given this dialog as its click listener just dismisses it.
        dismissAllowingStateLoss();
    }

    public interface ResultListener<T>{
        void onResult(List<T> result);
    }

    /**
     * Inner abstract adapter that initView subclasses anonymously.
     */
    abstract class MultiSelectItemAdapter<T> extends BaseRecyclerAdapter<T> {
        private int selectedPosition = -1;

        public MultiSelectItemAdapter(Context context) {
            super(context);
        }
    }

    @Override
    public boolean isDraggable() {
        return true;
    }
}
