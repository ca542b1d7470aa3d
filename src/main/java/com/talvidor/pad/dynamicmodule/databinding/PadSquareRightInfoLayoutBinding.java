/*
 * Gives typed access to the four child views of the right info layout resource. Either inflate
 * overload inflates that resource and passes the root to bind. bind finds a loading layout, a
 * RecyclerView, a swipe refresh view and a toolbar by id, and then stores them with the root. Once
 * built, the binding never changes, and every lookup happens once, inside bind. Callers read the
 * public fields, and getRoot returns the root as a ConstraintLayout.
 */
package com.talvidor.pad.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.mainTab.views.CommunityToolBar;
import com.talvidor.pad.dynamicmodule.R;

public final class PadSquareRightInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingLayoutV2 infoLoadingLayout;

  @NonNull
  public final RecyclerView infoRecyclerView;

  @NonNull
  public final WbSwipeRefreshLayout infoSwipeView;

  @NonNull
  public final CommunityToolBar infoToolBar;

  private PadSquareRightInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingLayoutV2 infoLoadingLayout, @NonNull RecyclerView infoRecyclerView,
      @NonNull WbSwipeRefreshLayout infoSwipeView, @NonNull CommunityToolBar infoToolBar) {
    this.rootView = rootView;
    this.infoLoadingLayout = infoLoadingLayout;
    this.infoRecyclerView = infoRecyclerView;
    this.infoSwipeView = infoSwipeView;
    this.infoToolBar = infoToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadSquareRightInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach, so the result is
    // not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadSquareRightInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here. Attaching is done only by the explicit addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pad_square_right_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadSquareRightInfoLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so a break leaves it on the first child that was not found.
    // Later lookups are skipped.
    missingId: {
      id = R.id.infoLoadingLayout;
      LoadingLayoutV2 infoLoadingLayout = rootView.findViewById(id);
      if (infoLoadingLayout == null) {
        break missingId;
      }

      id = R.id.infoRecyclerView;
      RecyclerView infoRecyclerView = rootView.findViewById(id);
      if (infoRecyclerView == null) {
        break missingId;
      }

      id = R.id.infoSwipeView;
      WbSwipeRefreshLayout infoSwipeView = rootView.findViewById(id);
      if (infoSwipeView == null) {
        break missingId;
      }

      id = R.id.infoToolBar;
      CommunityToolBar infoToolBar = rootView.findViewById(id);
      if (infoToolBar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast requires the layout's root element to
      // be a ConstraintLayout.
      return new PadSquareRightInfoLayoutBinding((ConstraintLayout) rootView, infoLoadingLayout,
          infoRecyclerView, infoSwipeView, infoToolBar);
    }
    // The resource name, not the raw int id, goes into the exception message, to help find which
    // view is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
