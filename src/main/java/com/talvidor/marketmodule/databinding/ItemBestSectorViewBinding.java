/*
 * Binds the item_best_sector_view layout: a LinearLayout root with five required children, exposed
 * as final fields. The children are a rounded image, an auto-resizing text view and three
 * TalvidorTextView labels. Both inflate overloads end in bind, which finds each child by ID in
 * field order and constructs the binding only when all five are present. Otherwise it throws a
 * NullPointerException naming the first missing resource.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.marketmodule.R;

public final class ItemBestSectorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView sectorChangeRatioTv;

  @NonNull
  public final RoundedImageView sectorCountryIv;

  /**
   * This is the only child of type TalvidorAutoResizeTextView, so the view with this ID must be of
   * that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TalvidorAutoResizeTextView sectorHeadTickerChangeTv;

  @NonNull
  public final TalvidorTextView sectorHeadTickerNameTv;

  @NonNull
  public final TalvidorTextView sectorNameTv;

  /**
   * Three of the five view parameters are TalvidorTextView, so a swap among them in bind compiles
   * but binds the wrong views. Keep the order matching the fields.
   */
  private ItemBestSectorViewBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView sectorChangeRatioTv, @NonNull RoundedImageView sectorCountryIv,
      @NonNull TalvidorAutoResizeTextView sectorHeadTickerChangeTv,
      @NonNull TalvidorTextView sectorHeadTickerNameTv, @NonNull TalvidorTextView sectorNameTv) {
    this.rootView = rootView;
    this.sectorChangeRatioTv = sectorChangeRatioTv;
    this.sectorCountryIv = sectorCountryIv;
    this.sectorHeadTickerChangeTv = sectorHeadTickerChangeTv;
    this.sectorHeadTickerNameTv = sectorHeadTickerNameTv;
    this.sectorNameTv = sectorNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBestSectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated detached and with no parent, so its layout_ attributes are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBestSectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_best_sector_view, parent, false);
    // addView runs before bind, so if a view is missing the root stays attached to parent when the
    // exception propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBestSectorViewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in field order. If only sectorNameTv is missing, four lookups succeed and the
      // break happens with id equal to R.id.sectorNameTv.
      id = R.id.sectorChangeRatioTv;
      TalvidorTextView sectorChangeRatioTv = rootView.findViewById(id);
      if (sectorChangeRatioTv == null) {
        break missingId;
      }

      id = R.id.sectorCountryIv;
      RoundedImageView sectorCountryIv = rootView.findViewById(id);
      if (sectorCountryIv == null) {
        break missingId;
      }

      id = R.id.sectorHeadTickerChangeTv;
      TalvidorAutoResizeTextView sectorHeadTickerChangeTv = rootView.findViewById(id);
      if (sectorHeadTickerChangeTv == null) {
        break missingId;
      }

      id = R.id.sectorHeadTickerNameTv;
      TalvidorTextView sectorHeadTickerNameTv = rootView.findViewById(id);
      if (sectorHeadTickerNameTv == null) {
        break missingId;
      }

      id = R.id.sectorNameTv;
      TalvidorTextView sectorNameTv = rootView.findViewById(id);
      if (sectorNameTv == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five lookups succeed.
      return new ItemBestSectorViewBinding((LinearLayout) rootView, sectorChangeRatioTv,
          sectorCountryIv, sectorHeadTickerChangeTv, sectorHeadTickerNameTv, sectorNameTv);
    }
    // getResourceName resolves the ID through the root's Resources, so the message shows the entry
    // name rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
