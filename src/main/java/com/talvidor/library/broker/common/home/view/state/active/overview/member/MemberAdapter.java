/*
 * Feeds MemberItem rows into MemberItemView cells. Before each cell gets its data, the adapter
 * pushes the shared masking flag into it, and it relays cell clicks through itself to one listener
 * set from outside.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.library.tradenetwork.bean.submit.AccountMember;

public class MemberAdapter extends ListRecyclerAdapter<MemberItem> implements MemberItemClickListener {
    private MemberItemClickListener clickListener;
    private boolean valueVisible = true;

    public MemberAdapter(Context context) {
        super(context);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell reports clicks to the adapter rather than to the outer listener, so
        // setClickListener can be called or changed after cells already exist.
        MemberItemView memberItemView = new MemberItemView(parent.getContext());
        memberItemView.setClickListener(this);
        return CommonViewHolder.wrap(parent.getContext(), memberItemView);
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // The flag goes in before setData because setData reads it when choosing between the value
        // and the mask.
        if (holder.getRootView() instanceof MemberItemView) {
            ((MemberItemView) holder.getRootView()).setValueVisible(valueVisible);
        }
        if (holder.getRootView() instanceof ItemView) {
            ((ItemView) holder.getRootView()).setData(this.items.get(position));
        }
    }

    @Override
    public void onItemClick(int position, View view, AccountMember accountMember) {
        // Clicks that arrive before any listener is set are dropped.
        if (clickListener != null) {
            clickListener.onItemClick(position, view, accountMember);
        }
    }

    public void setClickListener(MemberItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setValueVisible(boolean valueVisible) {
        this.valueVisible = valueVisible;
    }
}
