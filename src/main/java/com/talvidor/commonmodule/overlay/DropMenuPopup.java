/*
 * A themed drop-down menu of strings built on OverlayPopup. The constructor copies the caller's
 * list, sizes the window and inflates a rounded ListView. The list's adapter reads the popup's
 * selectedPosition and hasSelection fields to style each row. Tapping a row records its 1-based
 * number and text, reports them to the listener, then dismisses, which also removes the dimming
 * overlay. hasSelection starts false, so no row is highlighted until setSelectedPosition is called
 * with a value other than -1.
 */
package com.talvidor.commonmodule.overlay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.BaseListAdapter;
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * drop menu popup window
 */
public class DropMenuPopup extends OverlayPopup {

    /**
     * The popup's own copy of the entries. The adapter wraps this same list, so setItems changes
     * it in place instead of replacing it.
     */
    private List<String> items;
    /**
     * The 1-based number of the last tapped row; tapping the first row gives 1. setItems resets it
     * to 0.
     */
    private int clickedNumber;
    private Context context8;
    private String selectedText;

    protected ListView listView;
    protected DropMenuAdapter adapter;
    private DropMenuListener listener;

    /**
     * Stays false until setSelectedPosition receives a value other than -1, so by default no row
     * is styled as selected.
     */
    protected boolean hasSelection = false;
    /**
     * The row index to highlight. A tap also overwrites it.
     */
    protected int selectedPosition = 0;

    /**
     * A null or empty items list leaves the copy empty. Width and height go straight to the
     * window.
     */
    public DropMenuPopup(Context context, List<String> items, int width, int height) {
        super(context);
        this.context8 = context;
        this.items = new ArrayList<>();
        if (ListUtils.isNotEmpty(items)) {
            this.items.addAll(items);
        }
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        // Sets a non-null background drawable for the window. A BitmapDrawable with no bitmap
        // draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        // Must run after items is filled and after the theme context is stored, because the
        // adapter is built over that list here.
        initView();
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationRight);
    }

    @Override
    protected int getOverlayColor() {
        // The overlay tint is the theme color at 30% alpha in the dark theme and 8% otherwise.
        return ThemeUtils.resolveThemeColorAlphaRatio(context8, com.talvidor.resource.R.attr.zx010, ThemeUtils.isDarkThemeActive() ? 0.3f : 0.08f);
    }


    /**
     * Subclasses may return another row layout, but convert expects it to hold R.id.textview and
     * R.id.split.
     */
    protected int getMenuItemLayout() {
        return R.layout.item_drop_menu;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context8.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.pop_drop_menu, null);

        int backgroundColor = ThemeUtils.resolveThemeColor(context8, com.talvidor.resource.R.attr.zx014);
        View contentLayout = menuView.findViewById(R.id.contentLayout);
        contentLayout.setBackground(DrawableUtils.createRoundDrawable(backgroundColor, new float[] { 12f }));

        listView = (ListView) menuView.findViewById(R.id.listview);
        adapter = new DropMenuAdapter(context8, items, getMenuItemLayout());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets a 1-based number, so a tap on position 2 is reported as 3.
                clickedNumber = position + 1;
                selectedPosition = position;
                selectedText = items.get(position);
                if (null != listener) {
                    listener.onDismiss(clickedNumber, selectedText);
                }
                // OverlayPopup.dismiss removes the tint overlay before closing the window.
                dismiss();
            }
        });

        setContentView(menuView);
    }

    public void setDropListener(DropMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The list must not be null. The contents are swapped in place so the adapter keeps seeing the
     * same list object.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        clickedNumber = 0;
        selectedText = "";
    }

    /**
     * 获取已配置的items
     */
    public List<String> getItems() {
        // Returns the live internal list, not a copy, so changes made through it reach the adapter
        // on its next refresh.
        return items;
    }

    public void setSelectable(boolean selectable) {
    }

    /**
     * A value of -1 turns the highlight off and any other value turns it on. Nothing is refreshed
     * here, so on a popup already showing the change appears only on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        hasSelection = this.selectedPosition != -1;
    }

    /**
     * Called just before the popup dismisses itself, with the 1-based row number and that row's
     * text.
     */
    public interface DropMenuListener {
        void onDismiss(int clickedNumber, String selectedString);
    }

    public class DropMenuAdapter extends BaseListAdapter<String> {

        public DropMenuAdapter(Context context, List<String> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String text, int postion) {
            TalvidorTextView textView = (TalvidorTextView) holder.getView(R.id.textview);
            View divider = holder.getView(R.id.split);
            textView.setText(text);
            // The selected row gets the nc401 text color, a tinted rounded background and bold
            // text. Other rows get the reverse, so recycled views lose any earlier highlight.
            if (selectedPosition == postion && hasSelection) {
                textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                textView.setBackground(DrawableUtils.createRoundDrawable(
                        ColorUtils.applyAlpha(ThemeUtils.isDarkThemeActive() ? 0.08F : 0.05F, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)),
                        new float[] { 6f })
                );
                textView.setBold(true);
            } else {
                textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
                textView.setBackground(null);
                textView.setBold(false);
            }

            // Hides the divider of the selected row and of the row just above it. For example,
            // selectedPosition 2 hides the dividers of rows 1 and 2.
            if ((selectedPosition == postion && hasSelection) ||
                    (selectedPosition - 1 == postion && hasSelection)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // This check runs last, so the final row never shows a divider whatever the selection.
            if (postion == getCount() - 1)
                divider.setVisibility(View.GONE);
        }
    }

}
