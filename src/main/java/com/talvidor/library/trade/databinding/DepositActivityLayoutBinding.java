/*
 * Wraps a layout whose only bound view is its root, an AssetsDepositActivityCard. The inflate
 * overloads inflate deposit_activity_layout and hand the result to bind. bind casts the root once
 * and stores it as both rootView and depositActivityLayout, so the two fields always refer to the
 * same object.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.page.fragment.assets.view.AssetsDepositActivityCard;
import com.talvidor.library.trade.R;

public final class DepositActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final AssetsDepositActivityCard rootView;

  @NonNull
  public final AssetsDepositActivityCard depositActivityLayout;

  private DepositActivityLayoutBinding(@NonNull AssetsDepositActivityCard rootView,
      @NonNull AssetsDepositActivityCard depositActivityLayout) {
    this.rootView = rootView;
    this.depositActivityLayout = depositActivityLayout;
  }

  @Override
  @NonNull
  public AssetsDepositActivityCard getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent, as passed by the one-argument overload, means layout_* attributes on the
    // layout's root are not turned into layout params.
    View root = inflater.inflate(R.layout.deposit_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepositActivityLayoutBinding bind(@NonNull View rootView) {
    // Nothing else in bind dereferences rootView, so null would otherwise pass silently into the
    // constructor; it is checked explicitly here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here rather than the missing-view exception
    // used by other bindings.
    AssetsDepositActivityCard depositActivityLayout = (AssetsDepositActivityCard) rootView;

    return new DepositActivityLayoutBinding((AssetsDepositActivityCard) rootView,
        depositActivityLayout);
  }
}
