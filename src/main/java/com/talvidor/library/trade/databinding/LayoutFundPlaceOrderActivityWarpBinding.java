/*
 * Wraps a layout whose root FrameLayout is itself the fragment container, so both fields hold the
 * same view. bind here does no id lookup. It only checks for null and casts, reached directly or
 * through either inflate overload.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class LayoutFundPlaceOrderActivityWarpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private LayoutFundPlaceOrderActivityWarpBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFundPlaceOrderActivityWarpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFundPlaceOrderActivityWarpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fund_place_order_activity_warp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFundPlaceOrderActivityWarpBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is caught here and reported as
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id is checked: any FrameLayout is accepted as the container, and a view of another type
    // throws ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new LayoutFundPlaceOrderActivityWarpBinding((FrameLayout) rootView, fragmentContainer);
  }
}
