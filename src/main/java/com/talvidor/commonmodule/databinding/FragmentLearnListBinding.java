/*
 * Binds the fragment_learn_list layout, a FrameLayout root holding a WbSwipeRefreshLayout and a
 * RecyclerView, to typed fields. inflate creates the tree and defers to bind. bind finds each
 * child by ID in that order and either builds the instance or throws, naming the first child it
 * could not find.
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

public final class FragmentLearnListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WbSwipeRefreshLayout SwipeRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentLearnListBinding(@NonNull FrameLayout rootView,
        @NonNull WbSwipeRefreshLayout SwipeRefreshLayout, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.SwipeRefreshLayout = SwipeRefreshLayout;
      this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentLearnListBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLearnListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false and adding the view afterwards lets a non-null parent
      // supply layout parameters without attaching. Passing attachToParent true with a null parent
      // fails at addView.
      View root = inflater.inflate(R.layout.fragment_learn_list, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentLearnListBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block so its ID can be reported.
      int id;
      missingId: {
        id = R.id.SwipeRefreshLayout;
        WbSwipeRefreshLayout SwipeRefreshLayout = rootView.findViewById(id);
        if (SwipeRefreshLayout == null) {
          break missingId;
        }

        id = R.id.recyclerView;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
          break missingId;
        }

        // The root cast happens only after both lookups succeed. A layout whose root is not a
        // FrameLayout therefore fails here with a ClassCastException rather than with the
        // missing-view message.
        return new FragmentLearnListBinding((FrameLayout) rootView, SwipeRefreshLayout,
            recyclerView);
      }
      // getResourceName returns the full package:type/entry form, so the message carries the
      // qualified ID name rather than the bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
