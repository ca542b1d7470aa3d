/*
 * Binds the item_best_sector_box_view layout, whose root is itself a BestSectorView and which has
 * no child fields. bind skips ID lookups entirely and only null-checks and casts the root.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.bestsector.BestSectorView;

public final class ItemBestSectorBoxViewBinding implements ViewBinding {
  @NonNull
  private final BestSectorView rootView;

  private ItemBestSectorBoxViewBinding(@NonNull BestSectorView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BestSectorView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBestSectorBoxViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBestSectorBoxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the BestSectorView root rather than the parent,
    // which is what the cast in bind requires.
    View root = inflater.inflate(R.layout.item_best_sector_box_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBestSectorBoxViewBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException with the message rootView when a null gets
    // past the @NonNull annotation, which is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a BestSectorView throws ClassCastException here; this cast is the only
    // check made on the layout.
    return new ItemBestSectorBoxViewBinding((BestSectorView) rootView);
  }
}
