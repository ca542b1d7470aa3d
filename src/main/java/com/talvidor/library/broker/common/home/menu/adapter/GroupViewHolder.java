/*
 * Default group header holder, created by MenuAdapter when isCnLegacy is false. Binding shows only
 * the group's name in the title view.
 */
package com.talvidor.library.broker.common.home.menu.adapter;

import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.library.broker.common.home.menu.MenuGroup;
import com.talvidor.library.trade.R;

public class GroupViewHolder extends BaseItemViewHolder<MenuGroup> {

    public GroupViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_all_menu_group_layout);
    }

    @Override
    public void bind(MenuGroup data) {
        setText(R.id.tv_title, data.getGroupName());
    }
}
