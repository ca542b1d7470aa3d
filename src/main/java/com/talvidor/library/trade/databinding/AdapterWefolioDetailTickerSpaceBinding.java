/*
 * Wraps the adapter_wefolio_detail_ticker_space layout, which exposes no child views, so the
 * binding keeps only its root. inflate inflates the layout and optionally attaches it to parent.
 * bind wraps the view without any lookup or cast.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class AdapterWefolioDetailTickerSpaceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AdapterWefolioDetailTickerSpaceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWefolioDetailTickerSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWefolioDetailTickerSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. With attachToParent true, a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.adapter_wefolio_detail_ticker_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWefolioDetailTickerSpaceBinding bind(@NonNull View rootView) {
    // This is the only check in bind. The root stays a plain View, so any non-null view is
    // accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterWefolioDetailTickerSpaceBinding(rootView);
  }
}
