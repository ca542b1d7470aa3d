/*
 * Binds the fragment_search_tab_learn layout to typed fields: a WbSwipeRefreshLayout, a
 * RecyclerView, and an included empty-state layout wrapped in an IncludeSearchEmptyLayoutBinding.
 * bind resolves the children by ID in that order and binds the included layout in between. It then
 * constructs the instance on the FrameLayout root, or throws with the name of the first ID not
 * found.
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

public final class FragmentSearchTabLearnBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WbSwipeRefreshLayout SwipeRefreshLayout;

    /**
     * Held as the include's own binding rather than as a View, so its inner views are reached
     * through that object's fields.
     */
    @NonNull
    public final IncludeSearchEmptyLayoutBinding emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentSearchTabLearnBinding(@NonNull FrameLayout rootView,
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
    public static FragmentSearchTabLearnBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchTabLearnBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used for layout parameters only. The actual attach happens through addView
      // when attachToParent is true, which requires that parent to be non-null.
      View root = inflater.inflate(R.layout.fragment_search_tab_learn, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentSearchTabLearnBinding bind(@NonNull View rootView) {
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
        // Binding the include here means an exception raised inside
        // IncludeSearchEmptyLayoutBinding.bind escapes from this line, and recyclerView is never
        // checked.
        IncludeSearchEmptyLayoutBinding binding_emptyView = IncludeSearchEmptyLayoutBinding.bind(emptyView);

        id = R.id.recyclerView;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
          break missingId;
        }

        return new FragmentSearchTabLearnBinding((FrameLayout) rootView, SwipeRefreshLayout,
            binding_emptyView, recyclerView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
