/*
 * Inflates the fund_list_special layout, finds its five required child views by id, and keeps them
 * as final fields beside the RelativeLayout root. Both inflate overloads end in bind, and bind is
 * the only caller of the private constructor, so every field of an instance is non-null. A layout
 * that lacks any of the five ids gives a NullPointerException instead of a binding.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.PadActionBar;
import com.talvidor.marketmodule.R;

public final class FragmentFundListSpecialBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout fragmentViewFundListSpecial;

    @NonNull
    public final FrameLayout frameActionBarFundList;

    @NonNull
    public final ActionBar fundListSpecialActionBar;

    @NonNull
    public final PadActionBar fundListSpecialPadActionBar;

    @NonNull
    public final AppCompatImageView imgFundListSpecialBg;

    /**
     * Stores the references unchecked, because bind has already rejected any null lookup.
     */
    private FragmentFundListSpecialBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout fragmentViewFundListSpecial,
            @NonNull FrameLayout frameActionBarFundList, @NonNull ActionBar fundListSpecialActionBar,
            @NonNull PadActionBar fundListSpecialPadActionBar,
            @NonNull AppCompatImageView imgFundListSpecialBg) {
        this.rootView = rootView;
        this.fragmentViewFundListSpecial = fragmentViewFundListSpecial;
        this.frameActionBarFundList = frameActionBarFundList;
        this.fundListSpecialActionBar = fundListSpecialActionBar;
        this.fundListSpecialPadActionBar = fundListSpecialPadActionBar;
        this.imgFundListSpecialBg = imgFundListSpecialBg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFundListSpecialBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is not attached and is built without parent-derived layout
        // params; the caller adds getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFundListSpecialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the layout's own root rather than parent,
        // which bind needs for its cast; parent still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.fragment_fund_list_special, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFundListSpecialBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing id is reported.
        int id;
        // Each failed check breaks out of this block past the return, leaving id set to the lookup
        // that failed.
        missingId: {
            id = R.id.fragment_view_fund_list_special;
            FrameLayout fragmentViewFundListSpecial = rootView.findViewById(id);
            if (fragmentViewFundListSpecial == null) {
                break missingId;
            }

            id = R.id.frame_action_bar_fund_list;
            FrameLayout frameActionBarFundList = rootView.findViewById(id);
            if (frameActionBarFundList == null) {
                break missingId;
            }

            id = R.id.fund_list_special_action_bar;
            ActionBar fundListSpecialActionBar = rootView.findViewById(id);
            if (fundListSpecialActionBar == null) {
                break missingId;
            }

            id = R.id.fund_list_special_pad_action_bar;
            PadActionBar fundListSpecialPadActionBar = rootView.findViewById(id);
            if (fundListSpecialPadActionBar == null) {
                break missingId;
            }

            id = R.id.img_fund_list_special_bg;
            AppCompatImageView imgFundListSpecialBg = rootView.findViewById(id);
            if (imgFundListSpecialBg == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout; any other root type throws
            // ClassCastException here, after every lookup has succeeded.
            return new FragmentFundListSpecialBinding((RelativeLayout) rootView,
                    fragmentViewFundListSpecial, frameActionBarFundList, fundListSpecialActionBar,
                    fundListSpecialPadActionBar, imgFundListSpecialBg);
        }
        // Example: if fragment_view_fund_list_special is absent, id still holds that first value
        // and the message names it; no later id is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
