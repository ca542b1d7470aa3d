/*
 * Shows reply comments, each bound into a ReplayDetailItemView from its PostItemViewModel, and
 * forwards content taps to a listener set through setContentClickListener. getLastRankId exposes
 * the rankId of the last loaded item.
 */
package com.talvidor.dynamicmodule.community.ideas.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.player.CommentActionListener;
import com.talvidor.postItem.view.ReplayDetailItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 回帖
 */
public class ReplayCommentAdapter extends RecyclerView.Adapter {

    /**
     * Public and mutable; changes made directly to it skip notifyDataSetChanged.
     */
    public List<PostItemViewModel> items = new ArrayList<>();
    private Context context;
    private CommentActionListener listener;

    public ReplayCommentAdapter(Context context) {
        this.context = context;
    }

    //设置点击评论
    public void setContentClickListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<PostItemViewModel> items) {
        // Only null is ignored; an empty list clears all rows.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    public CommonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_comment_replay, parent);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        PostItemViewModel item = items.get(position);
        ReplayDetailItemView detailItemView = (ReplayDetailItemView) holder.findView(R.id.feed_item_view);
        detailItemView.setData(item);
        // The wrapper reads the listener field at tap time, so a listener set after binding still
        // receives taps.
        detailItemView.setOnContentClickListener(new CommentActionListener() {
            @Override
            public void onCommentAction(PostItemViewModel item) {
                if (listener != null) {
                    listener.onCommentAction(item);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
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
        bindViewHolder((CommonViewHolder) holder, position);
    }


    public String getLastRankId() {
        // Stays null when CollectionUtils.isEmpty reports no items; otherwise the last row's
        // rankId is returned.
        String rankId = null;
        if (!CollectionUtils.isEmpty(items)) {
            rankId = items.get(items.size() - 1).rankId;
        }
        return rankId;
    }
}
