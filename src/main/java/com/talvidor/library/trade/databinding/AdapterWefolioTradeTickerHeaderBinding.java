/*
 * Binds a second layout with a FrameLayout root, a divider and a LinearLayout container, using the
 * same inflate-then-bind path as the row binding above it. bind checks both children in order and
 * throws with the name of the first one that is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class AdapterWefolioTradeTickerHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemContainer;

  private AdapterWefolioTradeTickerHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull View divider, @NonNull LinearLayout itemContainer) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemContainer = itemContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWefolioTradeTickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWefolioTradeTickerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params; addView below attaches the view when
    // asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_wefolio_trade_ticker_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWefolioTradeTickerHeaderBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands on the error path, with id set
    // to the lookup that failed.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      LinearLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's root is any
      // other type.
      return new AdapterWefolioTradeTickerHeaderBinding((FrameLayout) rootView, divider,
          itemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
