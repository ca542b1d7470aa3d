/*
 * Turns each view type into a new row view held by a CommonViewHolder. The row views are built in
 * code from the adapter's context rather than inflated from a layout, and only view creation is
 * defined in this class.
 */
package com.talvidor.commonmodule.feedback.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;

/**
 * Rows of the feedback detail: 0 the feedback, 1 a reply, 2 the solve panel, 3 the closed footer.
 * It shows the caller's list itself, so the caller changes that list and notifies.
 */
public class FeedBackDetailAdapter extends ListRecyclerAdapter<ListItem> {

    public FeedBackDetailAdapter(Context context, ArrayList<ListItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1, and any type not listed here, gets a reply row.
        switch (viewType) {
            case 0:
                view = new FeedBackDetailHeadView(context);
                break;
            case 2:
                view = new FeedBackDetailSolveView(context);
                break;
            case 3:
                view = new FeedBackDetailClosedView(context);
                break;
            case 1:
            default:
                view = new FeedBackDetailReplyView(context);
                break;
        }
        // Rows built in code have no layout params of their own, so each is given the full width
        // and the height of its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommonViewHolder(context, view);
    }
}
