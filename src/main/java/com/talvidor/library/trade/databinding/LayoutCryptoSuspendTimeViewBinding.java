/*
 * Binds a layout holding a single WaringTipsView. inflate inflates layout_crypto_suspend_time_view
 * into the required parent and binds against that parent. bind returns the binding only if
 * tips_view is found, and otherwise throws with its resource name.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutCryptoSuspendTimeViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WaringTipsView tipsView;

  private LayoutCryptoSuspendTimeViewBinding(@NonNull View rootView,
      @NonNull WaringTipsView tipsView) {
    this.rootView = rootView;
    this.tipsView = tipsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCryptoSuspendTimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The inflater attaches the content to parent, so getRoot later returns parent rather than a
    // newly inflated view.
    inflater.inflate(R.layout.layout_crypto_suspend_time_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCryptoSuspendTimeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tips_view;
      WaringTipsView tipsView = rootView.findViewById(id);
      if (tipsView == null) {
        break missingId;
      }

      return new LayoutCryptoSuspendTimeViewBinding(rootView, tipsView);
    }
    // tips_view is the only lookup, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
