/*
 * Shows a list of OrderSelectItem rows in a focusable popup that closes on outside touch, and
 * reports the tapped row to an OnItemSelectListener. The constructor sizes and configures the
 * window and then builds the list through initView, so the adapter exists before setItems can be
 * called. The highlighted row is kept as selectedIndex plus hasSelection, which the inner
 * SelectAdapter reads while binding each row to choose its text color.
 */
package com.talvidor.library.trade.order.common.views.input;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvidor.commonmodule.views.adapter.BaseListAdapter;
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.ThemeAttrUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderSelectPopupWindow<T extends OrderSelectItem> extends WBBasePopupWindow {
    private Context context;
    private OnItemSelectListener<T> listener;
    private List<T> items;
    private ListView listView;
    private SelectAdapter<T> adapter;
    /**
     * False whenever selectedIndex is -1, meaning no row is highlighted; both fields are read only
     * while rows are bound.
     */
    private boolean hasSelection = false;
    private int selectedIndex = -1;

    public OrderSelectPopupWindow(Context context, List<T> items, int width, int height) {
        this.context = context;
        // The caller's list is copied, so later setItems calls clear and refill this private list
        // without touching the list that was passed in.
        this.items = new ArrayList<>();
        this.items.addAll(items);

        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        // PopupWindow needs a non-null background for outside touches to dismiss it on some
        // platform levels; an empty BitmapDrawable supplies one without drawing anything.
        setBackgroundDrawable(new BitmapDrawable());
        initView();
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationRight);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Called from initView during construction, so a subclass override runs before the subclass's
     * own fields are initialized and must not depend on them.
     */
    protected int getItemLayoutId() {
        return R.layout.item_order_select_pop_window;
    }

    private void initView() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.layout_order_select_pop_window, null);
        listView = contentView.findViewById(R.id.listview);
        adapter = new SelectAdapter<>(context, items, getItemLayoutId());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, and the row handed over is read
                // from this popup's own list at the clicked position.
                dismiss();
                OrderSelectItem item = items.get(position);
                if (listener != null) {
                    listener.onItemSelect(position, (T) item);
                }
            }
        });
        setContentView(contentView);
    }

    public void setOnItemSelectListener(OnItemSelectListener<T> listener) {
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        // The list is refilled in place rather than replaced, and then the adapter is told to
        // rebind its rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Passing -1 clears the highlight; the new value appears only when rows are next bound,
     * because no rebind is requested here.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        hasSelection = index != -1;
    }

    public interface OnItemSelectListener<T extends OrderSelectItem> {
        void onItemSelect(int position, T item);
    }

    /**
     * An inner class, so convert can read the popup's context, selectedIndex and hasSelection; its
     * own T shadows the popup's type parameter.
     */
    public class SelectAdapter<T extends OrderSelectItem> extends BaseListAdapter<T> {

        public SelectAdapter(Context context, List<T> items, int itemLayoutRes) {
            super(context, items, itemLayoutRes);
        }

        @Override
        public void convert(ViewHolder holder, T item, int position) {
            TalvidorAutoResizeTextView textView = (TalvidorAutoResizeTextView) holder.getView(R.id.textview);
            textView.setText(item.itemTextDesc);
            textView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13));
            // Example: after setSelectedIndex(2), only the row at position 2 gets the c609 theme
            // color and every other row gets c301; after setSelectedIndex(-1), all rows get c301.
            if (selectedIndex == position && hasSelection) {
                textView.setTextColor(ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c609));
            } else {
                textView.setTextColor(ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c301));
            }
        }
    }
}
