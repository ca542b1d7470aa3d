/*
 * Wraps the recurring_trade_search layout so callers reach its seven child views through typed
 * final fields instead of repeated lookups. Both inflate overloads build the view tree and hand it
 * to bind. bind is the single place where views are found and checked, and it can also wrap a tree
 * inflated elsewhere. bind stops with a NullPointerException naming the first absent id, so a
 * returned binding never holds a null field.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;
import com.talvidor.core.framework.baseui.views.TintableImageView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class RecurringTradeSearchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout llEdtext;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TintableImageView searchClear;
    @NonNull
    public final LinearLayout searchHeader;
    @NonNull
    public final StatisticalEditText searchInput;
    @NonNull
    public final WbSwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TalvidorTextView tvCancel;

    private RecurringTradeSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llEdtext, @NonNull RecyclerView recyclerView, @NonNull TintableImageView searchClear, @NonNull LinearLayout searchHeader, @NonNull StatisticalEditText searchInput, @NonNull WbSwipeRefreshLayout swipeRefreshLayout, @NonNull TalvidorTextView tvCancel) {
        this.rootView = rootView;
        this.llEdtext = llEdtext;
        this.recyclerView = recyclerView;
        this.searchClear = searchClear;
        this.searchHeader = searchHeader;
        this.searchInput = searchInput;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvCancel = tvCancel;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RecurringTradeSearchBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, the root's layout_* attributes have no parent to be resolved
        // against, so a caller adding the view later must supply layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RecurringTradeSearchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so inflate returns the layout's
        // own root rather than the parent. The parent only supplies layout params, and the view is
        // added separately below.
        View inflate = layoutInflater.inflate(R.layout.recurring_trade_search, viewGroup, false);
        if (attachToParent) {
            // When attachToParent is true, viewGroup must not be null or this call throws
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static RecurringTradeSearchBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup returns null and control falls
        // through to the throw, id still holds the failing id. Each lookup searches the root and
        // all its descendants.
        int id = R.id.ll_edtext;
        LinearLayout llEdtext = (LinearLayout) view.findViewById(id);
        if (llEdtext != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView != null) {
                id = R.id.search_clear;
                TintableImageView searchClear = (TintableImageView) view.findViewById(id);
                if (searchClear != null) {
                    id = R.id.search_header;
                    LinearLayout searchHeader = (LinearLayout) view.findViewById(id);
                    if (searchHeader != null) {
                        id = R.id.search_input;
                        StatisticalEditText searchInput = (StatisticalEditText) view.findViewById(id);
                        if (searchInput != null) {
                            id = R.id.swipeRefreshLayout;
                            WbSwipeRefreshLayout swipeRefreshLayout = (WbSwipeRefreshLayout) view.findViewById(id);
                            if (swipeRefreshLayout != null) {
                                id = R.id.tv_cancel;
                                TalvidorTextView tvCancel = (TalvidorTextView) view.findViewById(id);
                                if (tvCancel != null) {
                                    // If the layout's root is not a LinearLayout, this cast throws
                                    // ClassCastException even when every child was found.
                                    return new RecurringTradeSearchBinding((LinearLayout) view, llEdtext, recyclerView, searchClear, searchHeader, searchInput, swipeRefreshLayout, tvCancel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if ll_edtext and recyclerView are found but search_clear is not, id still
        // equals R.id.search_clear here. getResourceName turns it into a package:type/entry name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
