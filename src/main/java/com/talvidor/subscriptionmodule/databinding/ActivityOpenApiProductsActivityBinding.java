/*
 * Gives typed access to the views of the activity_open_api_products_activity layout. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up five required
 * children by ID and constructs the binding only when every one is found; otherwise it throws. The
 * root must be a LinearLayout because bind casts it, and getRoot returns that same root.
 */
package com.talvidor.subscriptionmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.subscription.view.SubscriptionActionBar;
import com.talvidor.subscriptionmodule.R;

public final class ActivityOpenApiProductsActivityBinding implements ViewBinding {
    public final LinearLayout llNetError;
    public final RecyclerView recyclerview;
    /**
     * The view bind was called with; getRoot returns it, and the public fields are views found
     * beneath it.
     */
    private final LinearLayout rootView;
    public final RelativeLayout rlSubscriptionProductsContainer;
    public final SubscriptionActionBar subscriptionActionBar;
    public final WbSwipeRefreshLayout swipeRefresh;

    private ActivityOpenApiProductsActivityBinding(LinearLayout linearLayout, LinearLayout linearLayout2, RecyclerView recyclerView, RelativeLayout relativeLayout, SubscriptionActionBar subscriptionActionBar, WbSwipeRefreshLayout wbSwipeRefreshLayout) {
        this.rootView = linearLayout;
        this.llNetError = linearLayout2;
        this.recyclerview = recyclerView;
        this.rlSubscriptionProductsContainer = relativeLayout;
        this.subscriptionActionBar = subscriptionActionBar;
        this.swipeRefresh = wbSwipeRefreshLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityOpenApiProductsActivityBinding inflate(LayoutInflater layoutInflater) {
        // With no parent the layout is inflated detached, so its root's layout parameters are not
        // resolved against any parent.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityOpenApiProductsActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflation never attaches here; when z is true the view is added by hand, so the result
        // is always the layout root, not the parent. A true z with a null viewGroup fails at
        // addView.
        View inflate = layoutInflater.inflate(R.layout.activity_open_api_products_activity, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityOpenApiProductsActivityBinding bind(View view) {
        // i is set before each lookup, so when one returns null it still holds that ID and the
        // exception names the missing view. Lookups stop at the first miss.
        int i = R.id.ll_net_error;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
        if (linearLayout != null) {
            i = R.id.recyclerview;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(i);
            if (recyclerView != null) {
                i = R.id.rl_subscription_products_container;
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(i);
                if (relativeLayout != null) {
                    i = R.id.subscriptionActionBar;
                    SubscriptionActionBar subscriptionActionBar = (SubscriptionActionBar) view.findViewById(i);
                    if (subscriptionActionBar != null) {
                        i = R.id.swipe_refresh;
                        WbSwipeRefreshLayout wbSwipeRefreshLayout = (WbSwipeRefreshLayout) view.findViewById(i);
                        if (wbSwipeRefreshLayout != null) {
                            // A root that is not a LinearLayout throws ClassCastException here.
                            return new ActivityOpenApiProductsActivityBinding((LinearLayout) view, linearLayout, recyclerView, relativeLayout, subscriptionActionBar, wbSwipeRefreshLayout);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
