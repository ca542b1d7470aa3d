/*
 * Binds the layout_app_home_asset_card layout, whose FrameLayout root holds a single required
 * BetterRecyclerView. The inflate overloads inflate the layout and pass the root to bind, which
 * checks for the recycler and either builds the binding or throws naming the missing id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BetterRecyclerView;
import com.talvidor.library.trade.R;

public final class LayoutAppHomeAssetCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BetterRecyclerView recyclerView;

  private LayoutAppHomeAssetCardBinding(@NonNull FrameLayout rootView,
      @NonNull BetterRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppHomeAssetCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppHomeAssetCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only supplies layout params; addView attaches it below, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_app_home_asset_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppHomeAssetCardBinding bind(@NonNull View rootView) {
    // With one lookup, no labeled block is needed; the null check throws directly.
    int id = R.id.recyclerView;
    BetterRecyclerView recyclerView = rootView.findViewById(id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Requires the layout root to be a FrameLayout, or the cast throws a ClassCastException.
    return new LayoutAppHomeAssetCardBinding((FrameLayout) rootView, recyclerView);
  }
}
