/*
 * Binds the item_index_etf_card layout, whose root is a StateConstraintLayout holding three
 * TalvidorTextView children. inflate creates the tree, and bind collects tvETFChange, tvETFName
 * and tvIndexName in that order, throwing a NullPointerException for the first one missing.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.marketmodule.R;

public final class ItemIndexEtfCardBinding implements ViewBinding {
    /**
     * Typed as StateConstraintLayout, and getRoot returns that type, so callers can use its own
     * methods without a cast.
     */
    private final StateConstraintLayout rootView;
    public final TalvidorTextView tvETFChange;
    public final TalvidorTextView tvETFName;
    public final TalvidorTextView tvIndexName;

    private ItemIndexEtfCardBinding(StateConstraintLayout rootView, TalvidorTextView tvETFChange, TalvidorTextView tvETFName, TalvidorTextView tvIndexName) {
        this.rootView = rootView;
        this.tvETFChange = tvETFChange;
        this.tvETFName = tvETFName;
        this.tvIndexName = tvIndexName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public StateConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemIndexEtfCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only for layout parameters unless attachToParent is true, in which case it
     * must be non-null.
     */
    public static ItemIndexEtfCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_index_etf_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast happens only after all three lookups pass, so a root of the wrong class
     * surfaces as ClassCastException at construction, not as a missing-view error.
     */
    public static ItemIndexEtfCardBinding bind(View rootView) {
        int i = R.id.tvETFChange;
        TalvidorTextView talvidorTextView = (TalvidorTextView) rootView.findViewById(i);
        if (talvidorTextView != null) {
            i = R.id.tvETFName;
            TalvidorTextView talvidorTextView2 = (TalvidorTextView) rootView.findViewById(i);
            if (talvidorTextView2 != null) {
                i = R.id.tvIndexName;
                TalvidorTextView talvidorTextView3 = (TalvidorTextView) rootView.findViewById(i);
                if (talvidorTextView3 != null) {
                    return new ItemIndexEtfCardBinding((StateConstraintLayout) rootView, talvidorTextView, talvidorTextView2, talvidorTextView3);
                }
            }
        }
        // For example, if tvETFChange and tvETFName exist but tvIndexName does not, i equals
        // R.id.tvIndexName and the message ends with that ID's resource name.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
