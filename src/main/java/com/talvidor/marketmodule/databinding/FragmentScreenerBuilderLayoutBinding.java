/*
 * Binds fragment_screener_builder_layout, whose root RelativeLayout holds a list, a result layout
 * and two SubmitButton views. bind casts the root first, then looks up four children in turn,
 * keeping in id the one being tried. The first lookup that returns null leads to a
 * NullPointerException naming that id. The root fills two fields, rootView and rlParent, so code
 * holding either one works on the same RelativeLayout.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.marketmodule.R;

public final class FragmentScreenerBuilderLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rlParent;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SubmitButton saveScreenBtn;

    @NonNull
    public final RecyclerView screenerList;

    @NonNull
    public final LinearLayout screenerResultLayout;

    @NonNull
    public final SubmitButton totalResultNumberId;

    /**
     * The two SubmitButton arguments (save button, then total-result button) share a type and
     * would still compile if swapped. bind passes the same RelativeLayout as the first two
     * arguments.
     */
    private FragmentScreenerBuilderLayoutBinding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull SubmitButton submitButton, @NonNull RecyclerView recyclerView, @NonNull LinearLayout linearLayout, @NonNull SubmitButton submitButton2) {
        this.rootView = relativeLayout;
        this.rlParent = relativeLayout2;
        this.saveScreenBtn = submitButton;
        this.screenerList = recyclerView;
        this.screenerResultLayout = linearLayout;
        this.totalResultNumberId = submitButton2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentScreenerBuilderLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentScreenerBuilderLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_screener_builder_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentScreenerBuilderLayoutBinding bind(@NonNull View view) {
        // The root is cast before any lookup. A root that is not a RelativeLayout throws
        // ClassCastException even when children are also missing.
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // Lookup order is saveScreenBtn, screenerList, screenerResultLayout, totalResultNumberId.
        // id is reassigned before each lookup, so the throw names the first missing view in that
        // order. For example, with both lists absent it names screenerList.
        int id = R.id.saveScreenBtn;
        SubmitButton submitButton = (SubmitButton) view.findViewById(id);
        if (submitButton != null) {
            id = R.id.screenerList;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView != null) {
                id = R.id.screenerResultLayout;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
                if (linearLayout != null) {
                    id = R.id.totalResultNumberId;
                    SubmitButton submitButton2 = (SubmitButton) view.findViewById(id);
                    if (submitButton2 != null) {
                        // relativeLayout fills both rootView and rlParent. rlParent is never
                        // looked up by id, so the layout needs no child with that id.
                        return new FragmentScreenerBuilderLayoutBinding(relativeLayout, relativeLayout, submitButton, recyclerView, linearLayout, submitButton2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
