/*
 * Holds typed references to the views of the option screener home layout, a LinearLayout, a
 * RecyclerView and a WbSwipeRefreshLayout, under a RelativeLayout root. inflate builds the tree
 * from R.layout.fragment_option_screener_home_layout and passes the root to bind. bind finds the
 * three children by id, fails on the first one absent, and constructs the binding with the root
 * given twice, as rootView and as rlParent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.marketmodule.R;

public final class FragmentOptionScreenerHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llEmptyLayout;

  /**
   * Always the same object as rootView, so callers can reach the root through this field as well
   * as through getRoot().
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final RecyclerView stockScreenRv;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefresh;

  private FragmentOptionScreenerHomeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llEmptyLayout, @NonNull RelativeLayout rlParent,
      @NonNull RecyclerView stockScreenRv, @NonNull WbSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.llEmptyLayout = llEmptyLayout;
    this.rlParent = rlParent;
    this.stockScreenRv = stockScreenRv;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionScreenerHomeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionScreenerHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_option_screener_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionScreenerHomeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.llEmptyLayout;
      LinearLayout llEmptyLayout = rootView.findViewById(id);
      if (llEmptyLayout == null) {
        break missingId;
      }

      // No id is set and no null check runs, because the view passed in is used directly. A root
      // that is not a RelativeLayout throws ClassCastException here, after llEmptyLayout was found
      // but before stockScreenRv is looked up.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.stockScreenRv;
      RecyclerView stockScreenRv = rootView.findViewById(id);
      if (stockScreenRv == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      WbSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentOptionScreenerHomeLayoutBinding((RelativeLayout) rootView, llEmptyLayout,
          rlParent, stockScreenRv, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
