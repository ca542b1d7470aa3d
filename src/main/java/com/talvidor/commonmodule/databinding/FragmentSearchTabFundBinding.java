/*
 * Binds the fragment_search_tab_fund layout to typed fields: a WbSwipeRefreshLayout, a
 * RecyclerView, and an included empty-state layout exposed as its own
 * IncludeSearchEmptyLayoutBinding. bind looks the children up by ID in that order and binds the
 * included view's children as it goes. It then either constructs the instance on the FrameLayout
 * root or throws, naming the first missing ID.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;

public final class FragmentSearchTabFundBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WbSwipeRefreshLayout SwipeRefreshLayout;

    /**
     * A nested binding rather than a plain View, so the included layout's children are reached
     * through this object's fields.
     */
    @NonNull
    public final IncludeSearchEmptyLayoutBinding emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentSearchTabFundBinding(@NonNull FrameLayout rootView,
        @NonNull WbSwipeRefreshLayout SwipeRefreshLayout,
        @NonNull IncludeSearchEmptyLayoutBinding emptyView, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.SwipeRefreshLayout = SwipeRefreshLayout;
      this.emptyView = emptyView;
      this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentSearchTabFundBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchTabFundBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // A given parent only supplies layout parameters here. Attaching is left to addView, so it
      // happens only when attachToParent is true, and that case needs a non-null parent.
      View root = inflater.inflate(R.layout.fragment_search_tab_fund, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentSearchTabFundBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block so its ID can be reported.
      int id;
      missingId: {
        id = R.id.SwipeRefreshLayout;
        WbSwipeRefreshLayout SwipeRefreshLayout = rootView.findViewById(id);
        if (SwipeRefreshLayout == null) {
          break missingId;
        }

        id = R.id.emptyView;
        View emptyView = rootView.findViewById(id);
        if (emptyView == null) {
          break missingId;
        }
        // The include is bound as soon as its root is found, so any failure inside
        // IncludeSearchEmptyLayoutBinding.bind propagates from this call before recyclerView is
        // looked up.
        IncludeSearchEmptyLayoutBinding binding_emptyView = IncludeSearchEmptyLayoutBinding.bind(emptyView);

        id = R.id.recyclerView;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
          break missingId;
        }

        return new FragmentSearchTabFundBinding((FrameLayout) rootView, SwipeRefreshLayout,
            binding_emptyView, recyclerView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
