/*
 * Wraps a one-view layout whose root is an ImageView and which has no child lookups. Inflation
 * passes through bind, which only checks for null and casts.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;

public final class ViewMarketGlobalTopBgLigthBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewMarketGlobalTopBgLigthBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarketGlobalTopBgLigthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarketGlobalTopBgLigthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent's type shape the root's layout params
    // without adding the root. With attachToParent true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.view_market_global_top_bg_ligth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarketGlobalTopBgLigthBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and give a binding whose getRoot returns
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewMarketGlobalTopBgLigthBinding((ImageView) rootView);
  }
}
