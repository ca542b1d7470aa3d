/*
 * Wraps a FrameLayout-rooted item layout holding a linear container and two state text views,
 * giving callers typed access to them. inflate creates the tree and delegates to bind. bind looks
 * up stockChangeRatioTv, stockContainerView and stockNameTv in that order and builds the holder
 * only if all three exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemTopNewsStockLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StateTextView stockChangeRatioTv;

  @NonNull
  public final StateLinearLayout stockContainerView;

  @NonNull
  public final StateTextView stockNameTv;

  /**
   * Private constructor; its only caller, bind, has already null-checked every argument.
   */
  private ItemTopNewsStockLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull StateTextView stockChangeRatioTv, @NonNull StateLinearLayout stockContainerView,
      @NonNull StateTextView stockNameTv) {
    this.rootView = rootView;
    this.stockChangeRatioTv = stockChangeRatioTv;
    this.stockContainerView = stockContainerView;
    this.stockNameTv = stockNameTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopNewsStockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopNewsStockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params for
    // the root while still returning the root itself to bind.
    View root = inflater.inflate(R.layout.item_top_news_stock_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopNewsStockLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // On a break, control skips the return and reaches the throw with id set to the last lookup
    // tried; lookups after the failed one never run.
    missingId: {
      id = R.id.stockChangeRatioTv;
      StateTextView stockChangeRatioTv = rootView.findViewById(id);
      if (stockChangeRatioTv == null) {
        break missingId;
      }

      id = R.id.stockContainerView;
      StateLinearLayout stockContainerView = rootView.findViewById(id);
      if (stockContainerView == null) {
        break missingId;
      }

      id = R.id.stockNameTv;
      StateTextView stockNameTv = rootView.findViewById(id);
      if (stockNameTv == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemTopNewsStockLayoutBinding((FrameLayout) rootView, stockChangeRatioTv,
          stockContainerView, stockNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
