/*
 * Default menu entry holder, created by MenuAdapter when isCnLegacy is false. It binds the name
 * into an auto-resizing text view, the icon as a text resource with an optional tint, and the new
 * badge with its fixed style.
 */
package com.talvidor.library.broker.common.home.menu.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.home.menu.MenuItem2;
import com.talvidor.library.trade.R;

public class ItemViewHolder extends BaseItemViewHolder<MenuItem2> {
    public ItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_all_menu_item_layout);
    }

    @Override
    public void bind(MenuItem2 data) {
        TalvidorAutoResizeTextView nameTextView = (TalvidorAutoResizeTextView) findView(R.id.tv_name);
        nameTextView.setText(data.getText());
        setTextResource(R.id.iv_icon, data.getIcon());
        findView(R.id.iv_new).setBackground(DrawableUtils.createRoundDrawable(Color.parseColor("#EE5B46"), 10, 10, 10, 0));
        // The dimension is passed in pixels as the largest size the auto-resizing name view may
        // use.
        nameTextView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, nameTextView.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        setVisible(R.id.iv_new, data.isShowNewIcon());
        // As in the pad holder, only -1 leaves the layout's icon color. Every other value, 0
        // included, is set as the icon text color.
        if (data.getIconColor() != -1) {
            ((TextView) findView2(R.id.iv_icon)).setTextColor(data.getIconColor());
        }
    }
}
