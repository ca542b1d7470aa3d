/*
 * Maps each row's view type to a holder for group, item and open-account rows. For each kind it
 * creates a pad variant when isCnLegacy is true and the default one otherwise. onCreateViewHolder
 * and onBindViewHolder only route to createItemViewHolder and the inherited bindItem.
 */
package com.talvidor.library.broker.common.home.menu.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;

public class MenuAdapter extends SelectableItemAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for every holder this adapter creates, since createItemViewHolder only
        // builds BaseItemViewHolder subclasses.
        bindItem((BaseItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(BaseItemViewHolder holder, int position) {
        super.bindItem(holder, position);
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // These ordinal checks must match the viewType values set in the MenuGroup, MenuItem2 and
        // OpenAccountItem constructors.
        if (viewType == MenuViewType.GROUP.ordinal()) {
            if(BaseApplication.instance.isCnLegacy()){
                return new GroupPadViewHolder(parent);
            }
            return new GroupViewHolder(parent);
        } else if (viewType == MenuViewType.ITEM.ordinal()) {
            if(BaseApplication.instance.isCnLegacy()){
                return new ItemPadViewHolder(parent);
            }
            return new ItemViewHolder(parent);
        } else if (viewType == MenuViewType.OPEN_ACCOUNT.ordinal()) {
            if(BaseApplication.instance.isCnLegacy()){
                return new OpenAccountPadViewHolder(parent);
            }
            return new OpenAccountViewHolder(parent);
        }

        // A view type outside the three known ordinals yields null here.
        return null;
    }
}
