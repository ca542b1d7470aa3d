/*
 * Binds the adapter_wefolio_detail_ticker_row layout, a FrameLayout root with one required child,
 * cancelView. inflate inflates the layout and passes its root to bind. bind finds cancelView by id
 * and either builds the binding or throws with the missing id's resource name.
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

public final class AdapterWefolioDetailTickerRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View cancelView;

  private AdapterWefolioDetailTickerRowBinding(@NonNull FrameLayout rootView,
      @NonNull View cancelView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWefolioDetailTickerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWefolioDetailTickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and addView below does the attaching. That call needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_wefolio_detail_ticker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWefolioDetailTickerRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the exit below can name it. With a single lookup, it is
    // always R.id.cancelView when the error is thrown.
    int id;
    missingId: {
      id = R.id.cancelView;
      View cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException, even though
      // cancelView was found.
      return new AdapterWefolioDetailTickerRowBinding((FrameLayout) rootView, cancelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
