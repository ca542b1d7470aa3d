/*
 * Gives typed access to the item_option_strategy layout, whose root is a StateFrameLayout holding
 * a StateAutoFitTextView. The inflate overloads create the tree and pass it to bind, which casts
 * the root, finds tvValue and throws, naming the ID, if it is absent.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.state.StateAutoFitTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;

public final class ItemOptionStrategyBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final StateFrameLayout itemRootView;

  @NonNull
  public final StateAutoFitTextView tvValue;

  private ItemOptionStrategyBinding(@NonNull StateFrameLayout rootView,
      @NonNull StateFrameLayout itemRootView, @NonNull StateAutoFitTextView tvValue) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOptionStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_option_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionStrategyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException at
      // once instead of the missing-view error.
      StateFrameLayout sflRoot = (StateFrameLayout) rootView;

      id = R.id.tvValue;
      StateAutoFitTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot() and itemRootView always refer to the same view.
      return new ItemOptionStrategyBinding(sflRoot, sflRoot, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
