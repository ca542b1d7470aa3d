/*
 * Binds the item_market_index_add_layout item, a LinearLayout root containing one
 * TalvidorTextView. Each inflate overload creates the root and passes it to bind. bind finds the
 * text view by ID and constructs the binding, or throws a NullPointerException naming the ID when
 * the view is absent.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemMarketIndexAddLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvAddCondition;

  /**
   * Private, so the text view is always checked for null in bind before an instance exists.
   */
  private ItemMarketIndexAddLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tvAddCondition) {
    this.rootView = rootView;
    this.tvAddCondition = tvAddCondition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketIndexAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketIndexAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root instead of the parent, while a given parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_market_index_add_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketIndexAddLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup so the throw below can name it; with one child, it can only be
    // R.id.tvAddCondition.
    int id;
    missingId: {
      id = R.id.tvAddCondition;
      TalvidorTextView tvAddCondition = rootView.findViewById(id);
      if (tvAddCondition == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ItemMarketIndexAddLayoutBinding((LinearLayout) rootView, tvAddCondition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
