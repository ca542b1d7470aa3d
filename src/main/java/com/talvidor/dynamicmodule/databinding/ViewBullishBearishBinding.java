/*
 * View binding for the bullish/bearish bar layout. inflate adds the layout's views to a given
 * parent and then passes that parent to bind. bind looks up the proportion view and the two tip
 * text views by id and keeps them in public final fields. The root it keeps is whatever view was
 * passed to bind, so after inflate the root is the parent itself.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewBullishBearishBinding implements ViewBinding {
    public final HorizontalProportionView proportionView;
    public final TalvidorTextView bullishTipTv;
    public final TalvidorTextView bearishTipTv;
    private final View rootView;

    private ViewBullishBearishBinding(View rootView, HorizontalProportionView proportionView, TalvidorTextView bullishTipTv, TalvidorTextView bearishTipTv) {
        this.rootView = rootView;
        this.proportionView = proportionView;
        this.bullishTipTv = bullishTipTv;
        this.bearishTipTv = bearishTipTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ViewBullishBearishBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The layout is a merge: its views go straight into parent, which becomes the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the views to parent and returns nothing needed here,
        // so bind then searches the parent's tree.
        inflater.inflate(R.layout.view_bullish_bearish, parent);
        return bind(parent);
    }

    public static ViewBullishBearishBinding bind(View rootView) {
        // Every bound view is required; a missing one throws with its id's resource name.
        int id;
        // id always holds the id of the last lookup, so breaking out of the block leaves it
        // pointing at the missing view. Lookups run in order: proportion view, bullish tip,
        // bearish tip.
        missingId:
        {
            id = R.id.proportionView;
            HorizontalProportionView proportionView = rootView.findViewById(id);
            if (proportionView == null) {
                break missingId;
            }
            id = R.id.bullishTipTv;
            TalvidorTextView bullishTipTv = rootView.findViewById(id);
            if (bullishTipTv == null) {
                break missingId;
            }
            id = R.id.bearishTipTv;
            TalvidorTextView bearishTipTv = rootView.findViewById(id);
            if (bearishTipTv == null) {
                break missingId;
            }
            return new ViewBullishBearishBinding(rootView, proportionView, bullishTipTv, bearishTipTv);
        }
        // Example: with no bearishTipTv in the tree, id is R.id.bearishTipTv and the message ends
        // with its full resource name in the package:id/bearishTipTv form.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
