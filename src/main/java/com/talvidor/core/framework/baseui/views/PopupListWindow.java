/*
 * Drop-down popup that lists PopupItem rows under an anchor view, on top of the overlay that
 * OverlayPopupWindow adds. The caller stores rows with setItems, pushes them to the adapter with
 * refreshItems or initWindowType, and then calls showPopup; rows set later are not shown until
 * they are refreshed again. The click listener is attached straight to the ListView, so row clicks
 * report adapter positions. PopupAdapter fills each row with its text, an optional image, an
 * optional icon-font glyph and a divider.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.adapter.BaseArrayAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.ViewHolderHelper;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupListWindow extends OverlayPopupWindow {
    private Context context;
    private ListView listView;
    private LinearLayout contentLayout;

    private PopupAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private List<PopupItem> items = new ArrayList<>();

    private View contentView;
    private View anchorView;

    private int popupWidth = 0;
    private int xOffset = 0;
    private int yOffset = 0;

    public PopupListWindow(Context context, View anchor) {
        super(context);
        this.context = context;
        //设置View
        this.contentView = LayoutInflater.from(context).inflate(R.layout.wb_popuo_window_layout, null);
        contentLayout = this.contentView.findViewById(R.id.ll_content_layout);
        listView = this.contentView.findViewById(R.id.listView);

        setContentView(contentView);
        this.anchorView = anchor;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener field is still null here; setOnItemClickListener attaches the real one
        // later.
        listView.setOnItemClickListener(onItemClickListener);
        // Rounded background in the zx014 theme colour, with a radius taken from dd04.
        contentLayout.setBackground(DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014),
                new float[]{context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04)}
        ));
        // The adapter starts with the same empty list the field holds; replacing the field later
        // does not change what the adapter shows.
        this.adapter = new PopupAdapter(context, items);
        // Paired with setOutsideTouchable below, so a touch outside the content dismisses the
        // popup; the ColorDrawable is transparent, so only the rounded content background shows.
        setBackgroundDrawable(new ColorDrawable());
        listView.setAdapter(adapter);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    /**
     * Only stores the list; refreshItems must run before the new rows appear.
     */
    public PopupListWindow setItems(List<PopupItem> items) {
        this.items = items;
        return this;
    }

    public PopupListWindow setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.listView.setOnItemClickListener(onItemClickListener);
        return this;
    }

    /**
     * An empty list leaves the adapter's current rows in place rather than clearing them.
     */
    public void refreshItems() {
        if (items.size() > 0) {
            this.adapter.setItems(items);
        }
    }

    public void setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * Pushes the stored items into the list so the window is ready to show; returns this for
     * chaining.
     */
    public PopupListWindow initWindowType() {
        // This method only shares its name with OverlayPopupWindow's private method and is
        // unrelated to it; the window layout type is already set in the parent constructor.
        refreshItems();
        return this;
    }

    public void showPopup() {
        try {
            // A width of 0 or less falls back to half the screen width, for example 540px on a
            // screen 1080px wide.
            if (popupWidth > 0)
                this.setWidth(popupWidth);
            else {
                this.setWidth(ScreenUtils.getScreenWidth(context) / 2);
            }
            // The popup does not interact with the input method, so it can sit over the keyboard
            // area.
            setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            // Goes through OverlayPopupWindow.showAsDropDown, which adds the overlay first;
            // yOffset stays 0 because no setter changes it.
            showAsDropDown(anchorView, xOffset, yOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PopupAdapter extends BaseArrayAdapter<PopupItem> {
        public PopupAdapter(Context context, List<PopupItem> data) {
            super(context, data, R.layout.item_popup_list);
        }

        @Override
        public void bindView(ViewHolderHelper vh, PopupItem item, int position) {
            vh.setText(R.id.tv_name, item.text);

            // Rows are recycled, so each branch sets visibility explicitly; without that, a reused
            // row could keep the previous item's icon.
            if (item.iconRes != null) {
                vh.setImageResource(R.id.iv_icon, item.iconRes);
                vh.findView(R.id.iv_icon).setVisibility(View.VISIBLE);
            } else {
                vh.findView(R.id.iv_icon).setVisibility(View.GONE);
            }

            IconFontTextView iftv = (IconFontTextView) vh.findView(R.id.tv_icon);
            if (item.textIconRes != null) {
                iftv.setText(item.textIconRes);
                iftv.setVisibility(View.VISIBLE);
            } else {
                iftv.setVisibility(View.GONE);
            }

            // hide the divider after the last item
            vh.findView(R.id.div).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * There is one constructor for each kind of row: text only, image plus text, or icon-font
     * glyph plus text. The argument order picks the kind, so (Integer, String) shows an image and
     * (String, Integer) shows an icon-font glyph.
     */
    public static class PopupItem {
        private String text;
        private Integer iconRes;
        private Integer textIconRes;

        public PopupItem(String text) {
            this.text = text;
        }

        public PopupItem(Integer iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }

        public PopupItem(String textIconString, Integer textIconRes) {
            this.textIconRes = textIconRes;
            this.text = textIconString;
        }
    }

    public static class PopupClickItem extends PopupItem {
        View.OnClickListener clickListener;

        public PopupClickItem(Integer iconRes, String text, View.OnClickListener clickListener) {
            super(iconRes, text);
            this.clickListener = clickListener;
        }

        /**
         * Does nothing when no listener was given.
         */
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
}
