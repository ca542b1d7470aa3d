/*
 * Wraps the views of the activity_place_option_order_v2 layout so callers reach them as typed
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes its
 * root to bind, which finds the fragment container and the action bar beneath it and builds the
 * binding. bind can also be called directly on a tree inflated elsewhere. The root must be a
 * DelayloadLinearLayout and both looked-up children must be present, or bind throws.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.DelayloadLinearLayout;
import com.talvidor.library.base.views.TradeActionBar;
import com.talvidor.library.trade.R;

/**
 * Binding for activity_place_option_order_v2. rootView and optionBodyView are the same object, so
 * getRoot() and optionBodyView return the same view.
 */
public final class ActivityPlaceOptionOrderV2Binding implements ViewBinding {
    public final FrameLayout fragmentContainer;
    public final DelayloadLinearLayout optionBodyView;
    private final DelayloadLinearLayout rootView;
    public final TradeActionBar tradeActionBar;

    private ActivityPlaceOptionOrderV2Binding(DelayloadLinearLayout rootView, FrameLayout fragmentContainer, DelayloadLinearLayout optionBodyView, TradeActionBar tradeActionBar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.optionBodyView = optionBodyView;
        this.tradeActionBar = tradeActionBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public DelayloadLinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPlaceOptionOrderV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToRoot false lets the parent supply layout parameters while
     * attaching is left to the explicit addView below. With attachToParent true and a null parent,
     * addView throws NullPointerException.
     */
    public static ActivityPlaceOptionOrderV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_place_option_order_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPlaceOptionOrderV2Binding bind(View rootView) {
        int id = R.id.fragmentContainer;
        // findViewById searches the root and all of its descendants.
        FrameLayout fragmentContainer = (FrameLayout) rootView.findViewById(id);
        if (fragmentContainer != null) {
            // the root view doubles as the option body view
            DelayloadLinearLayout optionBodyView = (DelayloadLinearLayout) rootView;
            id = R.id.tradeActionBar;
            // The root was already cast above, so a root that is not a DelayloadLinearLayout fails
            // with ClassCastException before this lookup runs.
            TradeActionBar tradeActionBar = (TradeActionBar) rootView.findViewById(id);
            if (tradeActionBar != null) {
                return new ActivityPlaceOptionOrderV2Binding((DelayloadLinearLayout) rootView, fragmentContainer, optionBodyView, tradeActionBar);
            }
        }
        // id still holds the lookup that failed, so when fragmentContainer is missing the message
        // names fragmentContainer and tradeActionBar is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
