/*
 * Binds the fragment_top_news layout into an object exposing its FrameLayout root, a
 * LoadingLayoutV2, a RecyclerView and a WbSwipeRefreshLayout. Each inflate overload passes the
 * inflated root to bind. bind finds the three children by id in order and either builds the
 * instance or throws a NullPointerException naming the first id it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.dynamicmodule.R;

public final class FragmentTopNewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingLayoutV2 loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WbSwipeRefreshLayout refresh;

  private FragmentTopNewsBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingLayoutV2 loadingView, @NonNull RecyclerView recyclerView,
      @NonNull WbSwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout is inflated unattached, and no container applies its layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value as the layout's own root, which bind searches and
    // casts.
    View root = inflater.inflate(R.layout.fragment_top_news, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loadingView;
      LoadingLayoutV2 loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      WbSwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a FrameLayout.
      return new FragmentTopNewsBinding((FrameLayout) rootView, loadingView, recyclerView, refresh);
    }
    // Example: if loadingView and recyclerView are found but refresh is not, id equals
    // R.id.refresh, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
