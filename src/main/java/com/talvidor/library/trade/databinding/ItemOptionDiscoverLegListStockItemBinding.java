/*
 * Binds the item_option_discover_leg_list_stock_item layout, a ConstraintLayout root with two
 * required views, ivFirstChart and tvItemTitleTv; inflate delegates to bind, which checks both
 * before building the binding.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class ItemOptionDiscoverLegListStockItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivFirstChart;

  @NonNull
  public final TalvidorTextView tvItemTitleTv;

  /**
   * Only bind calls this, after both lookups returned non-null views.
   */
  private ItemOptionDiscoverLegListStockItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivFirstChart, @NonNull TalvidorTextView tvItemTitleTv) {
    this.rootView = rootView;
    this.ivFirstChart = ivFirstChart;
    this.tvItemTitleTv = tvItemTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionDiscoverLegListStockItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent only when attachToParent is true; parent
   * must then be non-null or addView throws.
   */
  @NonNull
  public static ItemOptionDiscoverLegListStockItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_option_discover_leg_list_stock_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionDiscoverLegListStockItemBinding bind(@NonNull View rootView) {
    int id;
    // ivFirstChart is searched first, so if both views are absent the exception names
    // R.id.ivFirstChart.
    missingId: {
      id = R.id.ivFirstChart;
      RoundedImageView ivFirstChart = rootView.findViewById(id);
      if (ivFirstChart == null) {
        break missingId;
      }

      id = R.id.tvItemTitleTv;
      TalvidorTextView tvItemTitleTv = rootView.findViewById(id);
      if (tvItemTitleTv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after both lookups, so a wrong root type surfaces as
      // ClassCastException only when the children exist.
      return new ItemOptionDiscoverLegListStockItemBinding((ConstraintLayout) rootView,
          ivFirstChart, tvItemTitleTv);
    }
    // getResourceName expands the failing numeric ID into its full package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
