/*
 * Inflates and binds the option strategy list item layout. inflate builds the view tree and passes
 * it to bind. bind looks up the icon, description and title views by ID and keeps them, with the
 * root, in final public fields. Callers then use getRoot for the top view and the fields to fill
 * in content. bind throws a NullPointerException naming the first ID it cannot find, so a layout
 * change that drops one of these views fails at bind time instead of at first use.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientIconFontTextView;
import com.talvidor.ticker.R;

public final class ItemOptionDiscoverStrategyListItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final GradientIconFontTextView itemIconIv;
    public final TalvidorTextView itemTitleDescription;
    public final TalvidorTextView itemTitleTv;
    /**
     * Holds the same object as rootView, because bind passes the one cast root into both
     * constructor parameters.
     */
    public final ConstraintLayout strategyItemContainer;

    private ItemOptionDiscoverStrategyListItemBinding(ConstraintLayout constraintLayout, GradientIconFontTextView gradientIconFontTextView, TalvidorTextView talvidorTextView, TalvidorTextView talvidorTextView2, ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.itemIconIv = gradientIconFontTextView;
        this.itemTitleDescription = talvidorTextView;
        this.itemTitleTv = talvidorTextView2;
        this.strategyItemContainer = constraintLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemOptionDiscoverStrategyListItemBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root's XML layout params are not resolved against any container, and
        // the view is left unattached.
        return inflate(layoutInflater, null, false);
    }

    public static ItemOptionDiscoverStrategyListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is given to inflate only so layout params can be built from it, with attach
        // false; attaching is done by addView below, so viewGroup must be non-null whenever
        // attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.item_option_discover_strategy_list_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemOptionDiscoverStrategyListItemBinding bind(View view) {
        // i is reassigned before each lookup, so it always holds the ID being checked; when a
        // check fails, the exception below reports exactly that view. The lookups stop at the
        // first miss.
        int i = R.id.itemIconIv;
        GradientIconFontTextView gradientIconFontTextView = (GradientIconFontTextView) view.findViewById(i);
        if (gradientIconFontTextView != null) {
            i = R.id.itemTitleDescription;
            TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
            if (talvidorTextView != null) {
                i = R.id.itemTitleTv;
                TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(i);
                if (talvidorTextView2 != null) {
                    // The root itself must be a ConstraintLayout; any other root type throws
                    // ClassCastException on this cast.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    return new ItemOptionDiscoverStrategyListItemBinding(constraintLayout, gradientIconFontTextView, talvidorTextView, talvidorTextView2, constraintLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
