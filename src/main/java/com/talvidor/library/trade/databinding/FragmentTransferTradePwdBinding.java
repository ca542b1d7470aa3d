/*
 * Binds a layout whose root is itself a TradePwdLoginView: inflate builds the tree and passes its
 * root to bind, which casts it and stores the same object as both rootView and tradePwdView.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.view.pwd.TradePwdLoginView;
import com.talvidor.library.trade.R;

public final class FragmentTransferTradePwdBinding implements ViewBinding {
  @NonNull
  private final TradePwdLoginView rootView;

  @NonNull
  public final TradePwdLoginView tradePwdView;

  private FragmentTransferTradePwdBinding(@NonNull TradePwdLoginView rootView,
      @NonNull TradePwdLoginView tradePwdView) {
    this.rootView = rootView;
    this.tradePwdView = tradePwdView;
  }

  @Override
  @NonNull
  public TradePwdLoginView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferTradePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferTradePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, so bind gets
    // the right view; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_transfer_trade_pwd, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferTradePwdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed, and the cast throws ClassCastException if the view is not a
    // TradePwdLoginView.
    TradePwdLoginView tradePwdView = (TradePwdLoginView) rootView;

    return new FragmentTransferTradePwdBinding((TradePwdLoginView) rootView, tradePwdView);
  }
}
