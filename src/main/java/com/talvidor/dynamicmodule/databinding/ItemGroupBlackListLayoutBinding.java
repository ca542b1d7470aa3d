/*
 * Binds the item_group_black_list_layout row: a ConstraintLayout holding an avatar
 * RoundedImageView, a cancel GradientTextView and a name TalvidorTextView. inflate creates the
 * tree and passes it to bind. bind looks the three children up in a fixed order and either builds
 * the binding or throws for the first one not found. The fields are final, so a binding stays tied
 * to the views it was built from.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupBlackListLayoutBinding implements ViewBinding {
    public final RoundedImageView itemGroupBlackAvatar;
    public final GradientTextView itemGroupBlackCancel;
    public final TalvidorTextView itemGroupBlackName;
    private final ConstraintLayout rootView;

    private ItemGroupBlackListLayoutBinding(ConstraintLayout rootView, RoundedImageView itemGroupBlackAvatar, GradientTextView itemGroupBlackCancel, TalvidorTextView itemGroupBlackName) {
        this.rootView = rootView;
        this.itemGroupBlackAvatar = itemGroupBlackAvatar;
        this.itemGroupBlackCancel = itemGroupBlackCancel;
        this.itemGroupBlackName = itemGroupBlackName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemGroupBlackListLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false and then calling addView lets a non-null parent supply
     * layout params while the new row, not the parent, is bound. attachToParent true needs a
     * non-null parent.
     */
    public static ItemGroupBlackListLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_group_black_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only the first missing id is reported. If avatar and name are both absent, the message names
     * item_group_black_avatar, because the nested checks stop there. Each found view is cast to
     * its widget class, so a view of another type throws ClassCastException instead.
     */
    public static ItemGroupBlackListLayoutBinding bind(View rootView) {
        int missingId;
        RoundedImageView itemGroupBlackAvatar = (RoundedImageView) rootView.findViewById(R.id.item_group_black_avatar);
        if (itemGroupBlackAvatar == null) {
            missingId = R.id.item_group_black_avatar;
        } else {
            GradientTextView itemGroupBlackCancel = (GradientTextView) rootView.findViewById(R.id.item_group_black_cancel);
            if (itemGroupBlackCancel == null) {
                missingId = R.id.item_group_black_cancel;
            } else {
                TalvidorTextView itemGroupBlackName = (TalvidorTextView) rootView.findViewById(R.id.item_group_black_name);
                if (itemGroupBlackName == null) {
                    missingId = R.id.item_group_black_name;
                } else {
                    return new ItemGroupBlackListLayoutBinding((ConstraintLayout) rootView, itemGroupBlackAvatar, itemGroupBlackCancel, itemGroupBlackName);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
