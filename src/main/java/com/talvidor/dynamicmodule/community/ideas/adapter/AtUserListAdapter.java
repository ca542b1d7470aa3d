/*
 * Displays a list of users as rows with avatar, nickname and a badge chosen by each user's
 * showType, and hands row taps to an externally set click listener. Callers fill it through
 * setItems, which replaces the contents, or addItems, which appends; both redraw the whole list.
 * RecyclerView's create and bind callbacks delegate to createItemViewHolder and bindViewHolder,
 * which inflate item_at_user_list and fill it through CommonViewHolder lookups. The follow button
 * and follow label in the layout are hidden on every row.
 */
package com.talvidor.dynamicmodule.community.ideas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AtUserListAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and filled by copying the caller's entries; getItems hands out this
     * same list, so edits made through it are not followed by a redraw.
     */
    private List<FollowBeanResponse> items = new ArrayList<>();
    private LoadMoreRecyclerAdapter.OnItemClickListener<FollowBeanResponse> listener;
    private Context context;
    private int mode;

    public AtUserListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Input that CollectionUtils.isEmpty reports as empty is ignored, so this call cannot clear
     * rows already shown.
     */
    public void setItems(List<FollowBeanResponse> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after existing rows but still calls notifyDataSetChanged, so every visible row is
     * rebound, not just the new ones.
     */
    public void addItems(List<FollowBeanResponse> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(LoadMoreRecyclerAdapter.OnItemClickListener<FollowBeanResponse> listener) {
        this.listener = listener;
    }

    public CommonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_at_user_list, parent);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        FollowBeanResponse item = items.get(position);
        ImageView relation_user_img = (ImageView) holder.findView(R.id.iv_head_img);
        ImageLoader.withContext(context).load(item.avatarUrl).placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg)).into(relation_user_img);
        ImageView ivVIcon = (ImageView) holder.findView(R.id.ivVIcon);
        // Made visible on every bind because the "50" and fallback branches hide it; without this
        // a recycled holder would keep the badge hidden for a later "10" or "15" user.
        ivVIcon.setVisibility(View.VISIBLE);
        TextView tv_nick_name = (TextView) holder.findView(R.id.tv_nick_name);
        TextView tv_follow_label = (TextView) holder.findView(R.id.tv_follow_label);

        TextView tv_do_follow = (TextView) holder.findView(R.id.tv_do_follow);
        View tv_do_follow_bg = holder.findView(R.id.tv_do_follow_bg);

        View companyUserLayout = holder.findView(R.id.companyUserLayout);
        TextView tvCompanyUserDesc = (TextView) holder.findView(R.id.companyUserDesc);

        // reset for recycled holders; only company users show this layout
        companyUserLayout.setVisibility(View.GONE);
        // Calling equals on the literal keeps a null showType from throwing; it falls to the last
        // branch and shows no badge.
        if ("10".equals(item.showType)) {
            ivVIcon.setImageResource(com.talvidor.resource.R.drawable.talvidor_office);
        } else if ("15".equals(item.showType)) {
            ivVIcon.setImageResource(com.talvidor.resource.R.drawable.institutional);
        } else if ("50".equals(item.showType)) {
            ivVIcon.setVisibility(View.GONE);
            if (item.showDesc != null && !item.showDesc.isEmpty()) {
                // Only the first description entry is shown; the empty-text branch stops a
                // recycled row from showing a previous user's description.
                tvCompanyUserDesc.setText(item.showDesc.get(0));
            } else {
                tvCompanyUserDesc.setText("");
            }
            companyUserLayout.setVisibility(View.VISIBLE);
            tv_follow_label.setVisibility(View.GONE);
        } else {
            ivVIcon.setVisibility(View.GONE);
        }
        tv_nick_name.setText(item.nickName);
        // Both follow controls end up hidden for every row, whichever showType branch ran above.
        tv_do_follow.setVisibility(View.GONE);
        tv_follow_label.setVisibility(View.GONE);
        // A new listener is attached on each bind; it captures this row's item but reads the
        // position at tap time, which can differ from the bound position once rows move.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders built by
        // createItemViewHolder.
        bindViewHolder((CommonViewHolder) holder, position);
    }

    public List<FollowBeanResponse> getItems() {
        return items;
    }

    public boolean isListEmpty() {
        return items.isEmpty();
    }
}
