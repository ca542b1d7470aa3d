/*
 * Shows a mixed list of ListItem models. Items whose viewType is 17 become comment rows bound with
 * a CommentContentViewModel, and any other viewType becomes a leave row bound with a
 * TextViewModel. getItemViewType feeds each model's viewType to createItemViewHolder, and
 * bindViewHolder casts the model according to the holder's class. Taps on leave rows go to the
 * item click listener, and taps on a comment row or its comment text go to the reply handler with
 * that comment's identifiers.
 */
package com.talvidor.postItem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.ideas.FeedActionListener;
import com.talvidor.commonmodule.comment.ideas.viewmodel.CommentContentViewModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.TextViewModel;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.viewholder.CommentViewHolder;
import com.talvidor.postItem.viewholder.LeaveViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PostItemAdapter extends RecyclerView.Adapter {

    private List<ListItem> items = new ArrayList<>();
    private Context context;
    /**
     * Both listeners are optional and are read at click time, so setting them after binding still
     * works.
     */
    private LoadMoreRecyclerAdapter.OnItemClickListener<ListItem> itemClickListener;
    private FeedActionListener replyHandler;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public PostItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(LoadMoreRecyclerAdapter.OnItemClickListener<ListItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setReplyHandler(FeedActionListener replyHandler) {
        this.replyHandler = replyHandler;
    }

    /**
     * Copies the models into the adapter's own list. A null list is ignored and keeps the current
     * rows.
     */
    public void setItems(List<ListItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    /**
     * Only type 17 produces a CommentViewHolder. Every other value, including unknown ones,
     * produces a LeaveViewHolder.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 17) {
            return CommentViewHolder.create(context, viewGroup);
        } else {
            return LeaveViewHolder.create(context, viewGroup);
        }
    }


    /**
     * The model at each position must match its holder's class: a TextViewModel for leave rows and
     * a CommentContentViewModel for comment rows. Otherwise the cast throws a ClassCastException.
     */
    public void bindViewHolder(CommonViewHolder holder, final int position) {
        final ListItem item = items.get(position);
        if (holder instanceof LeaveViewHolder) {
            LeaveViewHolder leaveViewHolder = (LeaveViewHolder) holder;
            leaveViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Reports the position at click time, which can differ from the bound
                        // position after inserts and is -1 if the row was removed.
                        itemClickListener.onItemClick(view, item, holder.getAdapterPosition());
                    }
                }
            });
            leaveViewHolder.bind((TextViewModel) item);

        } else if (holder instanceof CommentViewHolder) {
            final CommentContentViewModel commentModel = (CommentContentViewModel) item;
            // The comment text and the whole row send identical reply arguments, with null as the
            // last one.
            holder.findView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyHandler != null) {
                        replyHandler.onFeedOperated(commentModel.name, commentModel.commentId, commentModel.replayID, commentModel.userUUId, null);
                    }
                }
            });
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            commentViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (replyHandler != null) {
                        replyHandler.onFeedOperated(commentModel.name, commentModel.commentId, commentModel.replayID, commentModel.userUUId, null);
                    }
                }
            });
            commentViewHolder.bind(commentModel);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own viewType decides which holder createItemViewHolder builds for this
        // position.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
