/*
 * Wraps one inflated company-event post layout so callers reach its children through typed final
 * fields instead of repeated lookups; the layout is a gradient root holding a title text view and
 * a ticker name view. Either inflate overload creates the view tree and passes it to bind. bind
 * looks up each child by id and either builds the instance through the private constructor or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.SimpleTickerNameView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ViewPostChildCompanyEventBinding implements ViewBinding {
    @NonNull
    private final GradientConstraintLayout rootView;

    @NonNull
    public final TalvidorTextView eventTitleTv;

    @NonNull
    public final SimpleTickerNameView tickerNameView;

    private ViewPostChildCompanyEventBinding(@NonNull GradientConstraintLayout rootView,
        @NonNull TalvidorTextView eventTitleTv, @NonNull SimpleTickerNameView tickerNameView) {
        this.rootView = rootView;
        this.eventTitleTv = eventTitleTv;
        this.tickerNameView = tickerNameView;
    }

    @Override
    @NonNull
    public GradientConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPostChildCompanyEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPostChildCompanyEventBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater derive layout params from it, while false keeps the
        // new view detached. Attaching is then done by hand, so the same bind path serves both
        // cases. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.view_post_child_company_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPostChildCompanyEventBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.eventTitleTv;
            TalvidorTextView eventTitleTv = rootView.findViewById(id);
            if (eventTitleTv == null) {
                break missingId;
            }

            id = R.id.tickerNameView;
            SimpleTickerNameView tickerNameView = rootView.findViewById(id);
            if (tickerNameView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a GradientConstraintLayout; any other root
            // type gets past every lookup and then fails here with a ClassCastException rather
            // than the missing-id message.
            return new ViewPostChildCompanyEventBinding((GradientConstraintLayout) rootView, eventTitleTv,
                tickerNameView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
