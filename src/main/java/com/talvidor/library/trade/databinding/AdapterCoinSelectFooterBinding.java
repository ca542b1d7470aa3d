/*
 * Binds the adapter_coin_select_footer layout, whose root is itself a TalvidorTextView, so bind
 * does no id lookups and only casts the view it is given. inflate inflates the layout, optionally
 * adds it to parent, and passes it to bind.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

/**
 * The footer layout is a single TalvidorTextView, so the root and footerTv are one object.
 */
public final class AdapterCoinSelectFooterBinding implements ViewBinding {
  @NonNull
  private final TalvidorTextView rootView;

  @NonNull
  public final TalvidorTextView footerTv;

  private AdapterCoinSelectFooterBinding(@NonNull TalvidorTextView rootView,
      @NonNull TalvidorTextView footerTv) {
    this.rootView = rootView;
    this.footerTv = footerTv;
  }

  @Override
  @NonNull
  public TalvidorTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCoinSelectFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCoinSelectFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.adapter_coin_select_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCoinSelectFooterBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at run time, so this check fails early with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException; there is no missing-view
    // error path in this class.
    TalvidorTextView footerTv = (TalvidorTextView) rootView;

    return new AdapterCoinSelectFooterBinding((TalvidorTextView) rootView, footerTv);
  }
}
