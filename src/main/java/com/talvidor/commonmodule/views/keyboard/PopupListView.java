/*
 * Drop-down list under an anchor. setItems, setSelection and setSpacing each remove every row
 * TextView and build them again, so the colours and padding always follow the current state. A tap
 * on a row stores its position as the selection, which rebuilds the rows again. It then calls the
 * listener with the position and item, and dismisses the popup. The popup is focusable and closes
 * on an outside touch. Its window background is transparent, so the rounded LinearLayout gives the
 * visible shape.
 */
package com.talvidor.commonmodule.views.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list under an anchor view: one row per item, the selected row in the accent colour.
 * Picking a row selects it, tells the listener and closes the list.
 */
public class PopupListView<T extends PopupItem> extends PopupWindow {

    protected final Context context;
    private final LinearLayout listLayout;
    private final List<T> items = new ArrayList<>();
    private PopupItemListener<T> itemListener;
    /**
     * -1 means no row is highlighted. Any value outside 0 to size-1 also highlights none, since
     * buildRows only checks i == selection.
     */
    private int selection = -1;
    /**
     * 12dp by default; PickerPopup lowers it to 8dp in its constructor.
     */
    private float spacingDp = 12f;

    public PopupListView(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(8);
        listLayout.setPadding(0, padding, 0, padding);
        listLayout.setBackground(DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc104), 8f, 8f, 8f, 8f));
        setContentView(listLayout);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
    }

    public void setItems(List<T> items) {
        // Copies the items into this list so later changes to the caller's list do not change the
        // rows; null leaves the list empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        buildRows();
    }

    public void setItemListener(PopupItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        buildRows();
    }

    public int getSelection() {
        return selection;
    }

    /** Vertical padding of each row, dp. */
    public void setSpacing(float spacingDp) {
        this.spacingDp = spacingDp;
        buildRows();
    }

    /** Shows the list below anchor. */
    public void show(View anchor) {
        // Shows nothing while the anchor is not attached to a window, since showAsDropDown needs
        // the anchor's window token.
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor, 0, 0, Gravity.START);
        }
    }

    private void buildRows() {
        listLayout.removeAllViews();
        int normal = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001);
        int accent = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006);
        int horizontal = dp(16);
        // For example, 12dp on a screen with density 2.0 gives 24px of padding above and below
        // each row.
        int vertical = dp(spacingDp);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final T item = items.get(i);
            TextView row = new TextView(context);
            row.setText(item.getName());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(i == selection ? accent : normal);
            row.setPadding(horizontal, vertical, horizontal, vertical);
            // position and item are captured for each row when it is built, so the listener gets
            // the values that were current at build time.
            row.setOnClickListener(v -> {
                // This rebuild replaces the row being tapped before the listener runs; the popup
                // is dismissed last.
                setSelection(position);
                if (itemListener != null) {
                    itemListener.onItemSelected(position, item);
                }
                dismiss();
            });
            listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel, so 8dp at
     * density 2.625 gives 21px.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
