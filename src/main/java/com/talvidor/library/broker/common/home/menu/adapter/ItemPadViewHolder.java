/*
 * Menu entry holder for the pad layout, created by MenuAdapter when isCnLegacy is true. It fills
 * the name and icon, styles and shows or hides the new badge, and tints the icon. It also forwards
 * taps on the inner click layout to the row itself.
 */
package com.talvidor.library.broker.common.home.menu.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.home.menu.MenuItem2;
import com.talvidor.library.trade.R;

public class ItemPadViewHolder extends BaseItemViewHolder<MenuItem2> {
    public ItemPadViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_all_menu_item_layout_pad);
    }

    @Override
    public void bind(MenuItem2 data) {
        TextView nameTextView = (TextView) findView(R.id.tv_name);
        nameTextView.setText(data.getText());
        // The icon view is a TextView, so the icon value is set as a text resource and tinted with
        // setTextColor below.
        setTextResource(R.id.iv_icon, data.getIcon());
        findView(R.id.iv_new).setBackground(DrawableUtils.createRoundDrawable(Color.parseColor("#EE5B46"), 10, 10, 10, 0));
        // The size is given in raw pixels taken from the dimension resource, so it is not scaled a
        // second time.
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextView.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11));
        setVisible(R.id.iv_new, data.isShowNewIcon());
        // Only -1 skips tinting. Any other value is applied, including the 0 an item keeps when
        // neither its builder nor a group set a color.
        if (data.getIconColor() != -1) {
            TextView iconTextView = (TextView) findView2(R.id.iv_icon);
            iconTextView.setTextColor(data.getIconColor());
        }

        // Clicks on the inner layout are forwarded to the item view
        findView(R.id.clickLayout).setOnClickListener(this::performItemClick);
    }

    /**
     * Clicking itemView fires whatever row click listener the adapter attached, so taps on the
     * inner layout act like taps on the row.
     */
    private void performItemClick(View v) {
        itemView.performClick();
    }
}
