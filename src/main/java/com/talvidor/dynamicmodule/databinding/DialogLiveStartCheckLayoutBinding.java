/*
 * Binds the live start check dialog layout, a LinearLayout with two text views. inflate creates
 * the tree and calls bind, which looks up the close view and the continue view by id and returns a
 * holder only when both are found.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogLiveStartCheckLayoutBinding implements ViewBinding {
    public final TalvidorTextView dialogClose;
    public final TalvidorTextView liveStartContinueView;
    private final LinearLayout rootView;

    private DialogLiveStartCheckLayoutBinding(LinearLayout rootView, TalvidorTextView dialogClose, TalvidorTextView liveStartContinueView) {
        this.rootView = rootView;
        this.dialogClose = dialogClose;
        this.liveStartContinueView = liveStartContinueView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent there is no attaching, and no parent to turn the root's own layout attributes
     * into layout parameters.
     */
    public static DialogLiveStartCheckLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is attached here rather than by LayoutInflater, so the inflated root, not the
     * parent, reaches bind. A null parent with attachToParent true throws at addView.
     */
    public static DialogLiveStartCheckLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_live_start_check_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogLiveStartCheckLayoutBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        missingId:
        {
            id = R.id.dialogClose;
            TalvidorTextView dialogClose = rootView.findViewById(id);
            if (dialogClose == null) {
                break missingId;
            }
            id = R.id.liveStartContinueView;
            TalvidorTextView liveStartContinueView = rootView.findViewById(id);
            if (liveStartContinueView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new DialogLiveStartCheckLayoutBinding((LinearLayout) rootView, dialogClose, liveStartContinueView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
