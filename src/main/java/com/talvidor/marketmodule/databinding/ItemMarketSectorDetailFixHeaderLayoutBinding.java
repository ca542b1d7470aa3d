/*
 * Binds a view inflated from item_market_sector_detail_fix_header_layout. Because nothing has to
 * be found by ID, bind only checks the root for null and casts it before wrapping it.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

/**
 * The layout is a single TalvidorTextView with no bound children, so the root is the only view this
 * binding exposes.
 */
public final class ItemMarketSectorDetailFixHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final TalvidorTextView rootView;

  private ItemMarketSectorDetailFixHeaderLayoutBinding(@NonNull TalvidorTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TalvidorTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketSectorDetailFixHeaderLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketSectorDetailFixHeaderLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. The root joins parent only through
    // addView when attachToParent is true.
    View root = inflater.inflate(R.layout.item_market_sector_detail_fix_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketSectorDetailFixHeaderLayoutBinding bind(@NonNull View rootView) {
    // A null root fails here with the parameter name as the message. A root that is not a
    // TalvidorTextView passes this check and then fails the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemMarketSectorDetailFixHeaderLayoutBinding((TalvidorTextView) rootView);
  }
}
