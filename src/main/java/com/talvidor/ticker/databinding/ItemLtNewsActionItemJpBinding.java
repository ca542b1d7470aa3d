/*
 * Wraps the root of item_lt_news_action_item_jp and binds no child views, so the object carries
 * only the root ConstraintLayout; inflate inflates the layout and passes the root to bind, which
 * rejects null and casts it to ConstraintLayout.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

public final class ItemLtNewsActionItemJpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemLtNewsActionItemJpBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLtNewsActionItemJpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; otherwise the parent is used only to derive the
   * root's layout parameters.
   */
  @NonNull
  public static ItemLtNewsActionItemJpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_lt_news_action_item_jp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLtNewsActionItemJpBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only null guard before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemLtNewsActionItemJpBinding((ConstraintLayout) rootView);
  }
}
