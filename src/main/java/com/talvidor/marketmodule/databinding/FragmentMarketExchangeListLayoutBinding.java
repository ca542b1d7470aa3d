/*
 * Binds the market exchange list layout, a ConstraintLayout root holding a RecyclerView and a
 * TalvidorTableView. Both inflate overloads delegate to bind. bind looks up the two children by id
 * and builds an instance only if both are found; otherwise it throws with the missing view's
 * resource name.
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

/**
 * 交易所-列表 binding
 */
public final class FragmentMarketExchangeListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final TalvidorTableView talvidorTableView;

  private FragmentMarketExchangeListLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentMarketExchangeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent so the inflater can build LayoutParams from it, but never lets the inflater
   * attach, so bind receives the layout root; attachToParent true needs a non-null parent for the
   * addView below.
   */
  @NonNull
  public static FragmentMarketExchangeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_market_exchange_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketExchangeListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // tabRecyclerView is checked before talvidorTableView; if both are missing, id still holds
    // tabRecyclerView's id at the break, and only that view is reported.
    missingId: {
      id = R.id.tabRecyclerView;
      RecyclerView tabRecyclerView = rootView.findViewById(id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.talvidorTableView;
      TalvidorTableView talvidorTableView = rootView.findViewById(id);
      if (talvidorTableView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's root is not a ConstraintLayout, even when
      // both children were found.
      return new FragmentMarketExchangeListLayoutBinding((ConstraintLayout) rootView,
          tabRecyclerView, talvidorTableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
