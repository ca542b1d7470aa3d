/*
 * Wraps the adapter_wefolio_detail_ticker_divider layout. It exposes no child views, so the
 * binding holds only its root. inflate inflates the layout and optionally attaches it to parent.
 * bind wraps the given view without any lookup or cast.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class AdapterWefolioDetailTickerDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AdapterWefolioDetailTickerDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWefolioDetailTickerDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWefolioDetailTickerDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. With attachToParent true, a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.adapter_wefolio_detail_ticker_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWefolioDetailTickerDividerBinding bind(@NonNull View rootView) {
    // This is bind's only check. The root is kept as a plain View, so any non-null view is
    // accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterWefolioDetailTickerDividerBinding(rootView);
  }
}
