/*
 * Wraps the root RelativeLayout of the item_paypal_transfer_history_heade_view layout and exposes
 * no child views. Both inflate methods end in bind, and callers can also pass an existing view to
 * bind directly. getRoot then returns that same RelativeLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class ItemPaypalTransferHistoryHeadeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemPaypalTransferHistoryHeadeViewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaypalTransferHistoryHeadeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaypalTransferHistoryHeadeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can use the parent to derive
    // layout params without attaching the view. Attaching happens below, only when asked, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.item_paypal_transfer_history_heade_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException. The single-argument inflate passes false and never reaches this
      // line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaypalTransferHistoryHeadeViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a RelativeLayout.
    return new ItemPaypalTransferHistoryHeadeViewBinding((RelativeLayout) rootView);
  }
}
