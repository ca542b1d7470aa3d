/*
 * Binds the comment list dialog layout, whose root is a WbSwipeRefreshLayout holding a
 * RecyclerView. inflate creates the tree from the layout resource, and bind looks up the refresh
 * layout and the list by id before building the holder.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.R;

public final class DialogCommentListBinding implements ViewBinding {
    /**
     * findViewById also tests the view it is called on. If the root itself carries this id, this
     * field and rootView are the same object.
     */
    public final WbSwipeRefreshLayout dialogCommentsRefreshLayout;
    public final RecyclerView dialogCommentsListView;
    private final WbSwipeRefreshLayout rootView;

    private DialogCommentListBinding(WbSwipeRefreshLayout rootView, WbSwipeRefreshLayout dialogCommentsRefreshLayout, RecyclerView dialogCommentsListView) {
        this.rootView = rootView;
        this.dialogCommentsRefreshLayout = dialogCommentsRefreshLayout;
        this.dialogCommentsListView = dialogCommentsListView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public WbSwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    public static DialogCommentListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and adds the root afterwards only if asked, so bind always
     * receives the inflated root. A null parent with attachToParent true throws at addView.
     */
    public static DialogCommentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_comment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCommentListBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // A failed lookup breaks out with id still set to the missing view and skips the rest.
        missingId:
        {
            id = R.id.dialogCommentsRefreshLayout;
            WbSwipeRefreshLayout dialogCommentsRefreshLayout = rootView.findViewById(id);
            if (dialogCommentsRefreshLayout == null) {
                break missingId;
            }
            id = R.id.dialogCommentsListView;
            RecyclerView dialogCommentsListView = rootView.findViewById(id);
            if (dialogCommentsListView == null) {
                break missingId;
            }
            return new DialogCommentListBinding((WbSwipeRefreshLayout) rootView, dialogCommentsRefreshLayout, dialogCommentsListView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
