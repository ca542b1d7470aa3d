/*
 * Holds typed references to the two child views of the technical detail list layout, a
 * RecyclerView and a TalvidorTableView, under a ConstraintLayout root. inflate builds the tree
 * from R.layout.fragment_market_technical_detail_list and calls bind, which finds both by id in
 * that order, fails with the first absent id, and only then constructs the binding.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentMarketTechnicalDetailListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final TalvidorTableView talvidorTableView;

  private FragmentMarketTechnicalDetailListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView tabRecyclerView, @NonNull TalvidorTableView talvidorTableView) {
    this.rootView = rootView;
    this.tabRecyclerView = tabRecyclerView;
    this.talvidorTableView = talvidorTableView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketTechnicalDetailListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketTechnicalDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root, not parent, is returned and passed to bind;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_market_technical_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketTechnicalDetailListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tabRecyclerView;
      RecyclerView tabRecyclerView = rootView.findViewById(id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      // Reached only if tabRecyclerView was found, so a layout lacking both views reports
      // R.id.tabRecyclerView.
      id = R.id.talvidorTableView;
      TalvidorTableView talvidorTableView = rootView.findViewById(id);
      if (talvidorTableView == null) {
        break missingId;
      }

      // The root cast runs after both lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentMarketTechnicalDetailListBinding((ConstraintLayout) rootView,
          tabRecyclerView, talvidorTableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
