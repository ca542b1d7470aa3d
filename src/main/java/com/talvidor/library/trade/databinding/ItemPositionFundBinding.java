/*
 * Binds the item_position_fund layout, whose root is itself an ItemPositionFundLayout. The inflate
 * methods create the view, add it to a parent when asked and pass it to bind. bind exposes the
 * root under two names: getRoot and the public itemPositionFund field.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.ticker.position.view.ItemPositionFundLayout;
import com.talvidor.library.trade.R;

public final class ItemPositionFundBinding implements ViewBinding {
  @NonNull
  private final ItemPositionFundLayout rootView;

  @NonNull
  public final ItemPositionFundLayout itemPositionFund;

  private ItemPositionFundBinding(@NonNull ItemPositionFundLayout rootView,
      @NonNull ItemPositionFundLayout itemPositionFund) {
    this.rootView = rootView;
    this.itemPositionFund = itemPositionFund;
  }

  @Override
  @NonNull
  public ItemPositionFundLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPositionFundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPositionFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_position_fund, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPositionFundBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemPositionFund is the root view itself, not a child found by ID, so this field and
    // rootView always refer to the same object. The cast throws ClassCastException for any other
    // root type.
    ItemPositionFundLayout itemPositionFund = (ItemPositionFundLayout) rootView;

    return new ItemPositionFundBinding((ItemPositionFundLayout) rootView, itemPositionFund);
  }
}
