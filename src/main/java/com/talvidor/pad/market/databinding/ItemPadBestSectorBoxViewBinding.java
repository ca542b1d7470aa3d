/*
 * Wraps the best-sector box layout, whose root is itself a PadBestSectorView, so binding has no
 * children to look up and simply casts the inflated root.
 */
package com.talvidor.pad.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.pad.market.R;
import com.talvidor.pad.market.item.bestsector.PadBestSectorView;

public final class ItemPadBestSectorBoxViewBinding implements ViewBinding {
  @NonNull
  private final PadBestSectorView rootView;

  private ItemPadBestSectorBoxViewBinding(@NonNull PadBestSectorView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PadBestSectorView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPadBestSectorBoxViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPadBestSectorBoxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pad_best_sector_box_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPadBestSectorBoxViewBinding bind(@NonNull View rootView) {
    // Explicit check despite the @NonNull annotation, so a null passed by a caller fails here with
    // the message rootView rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a PadBestSectorView throws ClassCastException.
    return new ItemPadBestSectorBoxViewBinding((PadBestSectorView) rootView);
  }
}
