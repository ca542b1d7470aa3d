/*
 * Gives typed access to the views of the activity_follow_list_item layout, a LinearLayout root
 * holding a search row, a swipe-refresh wrapper, a RecyclerView and a divider. Either inflate
 * overload builds the tree and passes it to bind; bind can also be called on a tree inflated
 * elsewhere. bind looks up all eight child IDs in a fixed order and returns an instance only when
 * every one is found, otherwise it throws. Every reference is final, so an instance stays tied to
 * one view tree.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TintableImageView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.dynamicmodule.R;

public final class ActivityFollowListItemBinding implements ViewBinding {
    public final AppCompatImageView activitySearchBackId;
    public final TintableImageView clear;
    public final TalvidorEditTextView etSearch;
    public final LinearLayout llEditLayout;
    public final LinearLayout llEdtext;
    /**
     * Kept private and exposed through getRoot; bind casts the view it receives to LinearLayout,
     * so the layout's top element must be of that type.
     */
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final WbSwipeRefreshLayout refreshLayout;
    /**
     * Typed as plain View, so whatever widget carries R.id.split satisfies the lookup.
     */
    public final View split;

    private ActivityFollowListItemBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, TintableImageView tintableImageView, TalvidorEditTextView talvidorEditTextView, LinearLayout linearLayout2, LinearLayout linearLayout3, RecyclerView recyclerView, WbSwipeRefreshLayout wbSwipeRefreshLayout, View view) {
        this.rootView = linearLayout;
        this.activitySearchBackId = appCompatImageView;
        this.clear = tintableImageView;
        this.etSearch = talvidorEditTextView;
        this.llEditLayout = linearLayout2;
        this.llEdtext = linearLayout3;
        this.recyclerView = recyclerView;
        this.refreshLayout = wbSwipeRefreshLayout;
        this.split = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityFollowListItemBinding inflate(LayoutInflater layoutInflater) {
        // A null parent with attach false yields a detached root whose layout params do not come
        // from any container; the caller must add it to a hierarchy.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityFollowListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false even when z is true, so inflate returns the layout's own root
        // rather than the parent, which bind needs; the parent is still passed so the root's
        // layout attributes are resolved against it.
        View inflate = layoutInflater.inflate(R.layout.activity_follow_list_item, viewGroup, false);
        if (z) {
            // When z is true, viewGroup must be non-null because addView is called on it directly.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityFollowListItemBinding bind(View view) {
        // i is reset before each lookup, so when a check fails it still holds that ID; if
        // et_search is absent, i equals R.id.et_search when the throw is reached.
        int i = R.id.activity_search_back_id;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
        if (appCompatImageView != null) {
            i = R.id.clear;
            TintableImageView tintableImageView = (TintableImageView) view.findViewById(i);
            if (tintableImageView != null) {
                i = R.id.et_search;
                TalvidorEditTextView talvidorEditTextView = (TalvidorEditTextView) view.findViewById(i);
                if (talvidorEditTextView != null) {
                    i = R.id.ll_edit_layout;
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
                    if (linearLayout != null) {
                        i = R.id.ll_edtext;
                        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(i);
                        if (linearLayout2 != null) {
                            i = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) view.findViewById(i);
                            if (recyclerView != null) {
                                i = R.id.refresh_layout;
                                WbSwipeRefreshLayout wbSwipeRefreshLayout = (WbSwipeRefreshLayout) view.findViewById(i);
                                if (wbSwipeRefreshLayout != null) {
                                    i = R.id.split;
                                    View findViewById = view.findViewById(i);
                                    if (findViewById != null) {
                                        // The root is cast rather than looked up, so a root of the
                                        // wrong type fails here with ClassCastException instead of
                                        // the NullPointerException below.
                                        return new ActivityFollowListItemBinding((LinearLayout) view, appCompatImageView, tintableImageView, talvidorEditTextView, linearLayout, linearLayout2, recyclerView, wbSwipeRefreshLayout, findViewById);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the failing ID into its
        // package:id/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
