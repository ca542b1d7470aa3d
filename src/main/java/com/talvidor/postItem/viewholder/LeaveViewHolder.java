/*
 * Inflates the post leave row and fills its single TextView from a TextViewModel's text.
 */
package com.talvidor.postItem.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.commonmodule.comment.ideas.viewmodel.TextViewModel;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.dynamicmodule.R;

public class LeaveViewHolder extends CommonViewHolder {

    private TextView leaveText;

    /**
     * The parent supplies layout params only; the view is not attached to it here.
     */
    public static LeaveViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_post_leave, parent, false);
        return new LeaveViewHolder(context, view);
    }

    public LeaveViewHolder(Context context, View itemView) {
        super(context, itemView);

        leaveText = itemView.findViewById(R.id.tv_leave);
    }

    /**
     * Unlike CommentViewHolder.bind, there is no null check, so a null model throws
     * NullPointerException.
     */
    public void bind(TextViewModel model) {
        leaveText.setText(model.text);
    }
}
