/*
 * Binds fragment_share_detail_list, whose root is a WbSwipeRefreshLayout holding a loading layout,
 * a content frame, a scrollable layout, a tab list and a table. Both inflate overloads end in
 * bind, which looks up five children by id in a fixed order and constructs the binding only when
 * all are present. The root fills two fields, rootView and wbSwipeRefreshLayout, so refresh
 * handling done through the field acts on the root itself. If any lookup returns null, a
 * NullPointerException names the id that failed.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentShareDetailListBinding implements ViewBinding {
    @NonNull
    public final LoadingLayout customLoadingLayout;

    @NonNull
    public final FrameLayout flContentLayout;

    @NonNull
    public final ScrollableLayout scrollableLayout;

    @NonNull
    public final RecyclerView tabRecyclerView;

    @NonNull
    public final TalvidorTableView talvidorTableView;

    @NonNull
    public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

    @NonNull
    private final WbSwipeRefreshLayout rootView;

    /**
     * The first and sixth arguments share the WbSwipeRefreshLayout type, and bind passes the same
     * object to both. A reordering that swaps other same-typed slots would still compile, because
     * the types alone would not catch it.
     */
    private FragmentShareDetailListBinding(@NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout, @NonNull LoadingLayout loadingLayout, @NonNull FrameLayout frameLayout, @NonNull ScrollableLayout scrollableLayout2, @NonNull RecyclerView recyclerView, @NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout2, @NonNull TalvidorTableView talvidorTableView2) {
        this.rootView = wbSwipeRefreshLayout;
        this.customLoadingLayout = loadingLayout;
        this.flContentLayout = frameLayout;
        this.scrollableLayout = scrollableLayout2;
        this.tabRecyclerView = recyclerView;
        this.wbSwipeRefreshLayout = wbSwipeRefreshLayout2;
        this.talvidorTableView = talvidorTableView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public WbSwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentShareDetailListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentShareDetailListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_share_detail_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentShareDetailListBinding bind(@NonNull View view) {
        // Lookups run in the order customLoadingLayout, flContentLayout, scrollableLayout,
        // tabRecyclerView, talvidorTableView. id always holds the one just tried, so the first
        // absent view in that order is the one reported.
        int id = R.id.customLoadingLayout;
        LoadingLayout loadingLayout = (LoadingLayout) view.findViewById(id);
        if (loadingLayout != null) {
            id = R.id.flContentLayout;
            FrameLayout frameLayout = (FrameLayout) view.findViewById(id);
            if (frameLayout != null) {
                id = R.id.scrollableLayout;
                ScrollableLayout scrollableLayout2 = (ScrollableLayout) view.findViewById(id);
                if (scrollableLayout2 != null) {
                    id = R.id.tabRecyclerView;
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
                    if (recyclerView != null) {
                        // The root is cast between the tabRecyclerView and talvidorTableView
                        // lookups. If the first four children exist but the root is another type,
                        // ClassCastException is thrown before talvidorTableView is checked.
                        // wbSwipeRefreshLayout comes from the root, not from an id lookup.
                        WbSwipeRefreshLayout wbSwipeRefreshLayout2 = (WbSwipeRefreshLayout) view;
                        id = R.id.talvidorTableView;
                        TalvidorTableView talvidorTableView2 = (TalvidorTableView) view.findViewById(id);
                        if (talvidorTableView2 != null) {
                            // wbSwipeRefreshLayout2 is passed twice, becoming both rootView and
                            // the public wbSwipeRefreshLayout field.
                            return new FragmentShareDetailListBinding(wbSwipeRefreshLayout2, loadingLayout, frameLayout, scrollableLayout2, recyclerView, wbSwipeRefreshLayout2, talvidorTableView2);
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into a name of the form package:id/entry. For example,
        // a missing tabRecyclerView gives a message ending in id/tabRecyclerView.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
