/*
 * Binds item_group_msg_layout: a LinearLayoutCompat root holding content, time and title text
 * views, a plain View with id item_group_msg_line and a GradientConstraintLayout with id
 * item_group_msg_root. inflate builds the tree, and bind resolves the five children in a fixed
 * nested order. It returns the binding only when all are found and otherwise throws for the first
 * missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupMsgLayoutBinding implements ViewBinding {
    public final TalvidorTextView itemGroupMsgContent;
    public final View itemGroupMsgLine;
    /**
     * Looked up by id beneath the root. getRoot returns the LinearLayoutCompat in rootView, not
     * this view.
     */
    public final GradientConstraintLayout itemGroupMsgRoot;
    public final TalvidorTextView itemGroupMsgTime;
    public final TalvidorTextView itemGroupMsgTitle;
    private final LinearLayoutCompat rootView;

    private ItemGroupMsgLayoutBinding(LinearLayoutCompat rootView, TalvidorTextView itemGroupMsgContent, View itemGroupMsgLine, GradientConstraintLayout itemGroupMsgRoot, TalvidorTextView itemGroupMsgTime, TalvidorTextView itemGroupMsgTitle) {
        this.rootView = rootView;
        this.itemGroupMsgContent = itemGroupMsgContent;
        this.itemGroupMsgLine = itemGroupMsgLine;
        this.itemGroupMsgRoot = itemGroupMsgRoot;
        this.itemGroupMsgTime = itemGroupMsgTime;
        this.itemGroupMsgTitle = itemGroupMsgTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ItemGroupMsgLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation is detached, so bind receives the new LinearLayoutCompat rather than the parent.
     * addView then attaches it when attachToParent is true, which needs a non-null parent.
     */
    public static ItemGroupMsgLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_group_msg_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Check order is content, line, root, time, title. With item_group_msg_line and
     * item_group_msg_title both missing, the exception names item_group_msg_line, because the
     * nested else branches stop at the first null.
     */
    public static ItemGroupMsgLayoutBinding bind(View rootView) {
        int missingId;
        TalvidorTextView itemGroupMsgContent = (TalvidorTextView) rootView.findViewById(R.id.item_group_msg_content);
        if (itemGroupMsgContent == null) {
            missingId = R.id.item_group_msg_content;
        } else {
            // Kept as a plain View, so unlike its siblings it is not cast and any view type with
            // this id is accepted.
            View itemGroupMsgLine = rootView.findViewById(R.id.item_group_msg_line);
            if (itemGroupMsgLine == null) {
                missingId = R.id.item_group_msg_line;
            } else {
                GradientConstraintLayout itemGroupMsgRoot = (GradientConstraintLayout) rootView.findViewById(R.id.item_group_msg_root);
                if (itemGroupMsgRoot == null) {
                    missingId = R.id.item_group_msg_root;
                } else {
                    TalvidorTextView itemGroupMsgTime = (TalvidorTextView) rootView.findViewById(R.id.item_group_msg_time);
                    if (itemGroupMsgTime == null) {
                        missingId = R.id.item_group_msg_time;
                    } else {
                        TalvidorTextView itemGroupMsgTitle = (TalvidorTextView) rootView.findViewById(R.id.item_group_msg_title);
                        if (itemGroupMsgTitle == null) {
                            missingId = R.id.item_group_msg_title;
                        } else {
                            return new ItemGroupMsgLayoutBinding((LinearLayoutCompat) rootView, itemGroupMsgContent, itemGroupMsgLine, itemGroupMsgRoot, itemGroupMsgTime, itemGroupMsgTitle);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
