/*
 * Inflates and binds the parent layout for the option strategy list. It exposes a LinearLayout for
 * item content and a disclaimer text view. inflate hands the new tree to bind, which resolves both
 * views by ID and fails with the missing view's resource name if either is absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ItemOptionDiscoverStrategyListItemParentBinding implements ViewBinding {
    public final LinearLayout dataLayout;
    private final LinearLayout rootView;
    public final TalvidorTextView tvDisclamer;

    private ItemOptionDiscoverStrategyListItemParentBinding(LinearLayout linearLayout, LinearLayout linearLayout2, TalvidorTextView talvidorTextView) {
        this.rootView = linearLayout;
        this.dataLayout = linearLayout2;
        this.tvDisclamer = talvidorTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemOptionDiscoverStrategyListItemParentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemOptionDiscoverStrategyListItemParentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attach false lets inflate build layout params from it without
        // adding the view; addView does the attaching, so a null viewGroup with attachToParent
        // true is not allowed.
        View inflate = layoutInflater.inflate(R.layout.item_option_discover_strategy_list_item_parent, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemOptionDiscoverStrategyListItemParentBinding bind(View view) {
        // i tracks the ID of the current lookup so the exception message names the first view that
        // was not found.
        int i = R.id.dataLayout;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
        if (linearLayout != null) {
            i = R.id.tvDisclamer;
            TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
            if (talvidorTextView != null) {
                // The root view is cast to LinearLayout and kept apart from dataLayout, which is a
                // child found by ID.
                return new ItemOptionDiscoverStrategyListItemParentBinding((LinearLayout) view, linearLayout, talvidorTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
