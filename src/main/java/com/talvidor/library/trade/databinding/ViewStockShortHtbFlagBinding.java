/*
 * Binds a layout made of a single StateTextView with no children, so rootView and htbFlag are the
 * same view and bind does no ID lookups.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class ViewStockShortHtbFlagBinding implements ViewBinding {
  @NonNull
  private final StateTextView rootView;

  @NonNull
  public final StateTextView htbFlag;

  private ViewStockShortHtbFlagBinding(@NonNull StateTextView rootView,
      @NonNull StateTextView htbFlag) {
    this.rootView = rootView;
    this.htbFlag = htbFlag;
  }

  @Override
  @NonNull
  public StateTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockShortHtbFlagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the text view detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStockShortHtbFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView attaches it when requested and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_stock_short_htb_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStockShortHtbFlagBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would flow through both
    // casts and produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException; there are no child IDs that
    // could be missing.
    StateTextView htbFlag = (StateTextView) rootView;

    return new ViewStockShortHtbFlagBinding((StateTextView) rootView, htbFlag);
  }
}
