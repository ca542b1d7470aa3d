/*
 * Group header holder that uses the pad layout, created by MenuAdapter when isCnLegacy is true.
 * Binding only writes the group name into the title view.
 */
package com.talvidor.library.broker.common.home.menu.adapter;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.broker.common.home.menu.MenuGroup;
import com.talvidor.library.trade.R;

public class GroupPadViewHolder extends BaseItemViewHolder<MenuGroup> {

    public GroupPadViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_all_menu_group_layout_pad);
    }

    @Override
    public void bind(MenuGroup data) {
        setText(R.id.tv_title, data.getGroupName());
    }
}
