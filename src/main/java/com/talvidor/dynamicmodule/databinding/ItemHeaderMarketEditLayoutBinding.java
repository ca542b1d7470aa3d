/*
 * Wraps the item_header_market_edit_layout layout, which binds no child views, so inflating and
 * binding reduce to building the tree and holding its FrameLayout root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class ItemHeaderMarketEditLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemHeaderMarketEditLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderMarketEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderMarketEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so it can be bound directly; with attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.item_header_market_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderMarketEditLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check and the FrameLayout cast are bind's only
    // checks; any other root type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemHeaderMarketEditLayoutBinding((FrameLayout) rootView);
  }
}
