/*
 * Binds the item_option_discover_leg_list_option_item layout: a ConstraintLayout root with nine
 * required child views, mostly TalvidorTextView instances plus one IconFontTextView and one
 * RoundedImageView. Both inflate overloads funnel into bind. bind searches for the nine IDs in
 * field order, stops at the first absent one and reports it, and otherwise hands all views to the
 * private constructor. Instances are immutable holders, so reading a field needs no further
 * lookup.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class ItemOptionDiscoverLegListOptionItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its ConstraintLayout type depends on the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView itvTips;

  @NonNull
  public final RoundedImageView ivFirstChart;

  @NonNull
  public final TalvidorTextView tvExpirationDate;

  @NonNull
  public final TalvidorTextView tvExpirationDateTitle;

  @NonNull
  public final TalvidorTextView tvItemTitleTv;

  @NonNull
  public final TalvidorTextView tvLimitPrice;

  @NonNull
  public final TalvidorTextView tvLimitPriceTitle;

  @NonNull
  public final TalvidorTextView tvStrikePrivce;

  @NonNull
  public final TalvidorTextView tvStrikePrivceTitle;

  /**
   * Private, so bind, which has checked all nine views for null, is the only way to create an
   * instance.
   */
  private ItemOptionDiscoverLegListOptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView itvTips, @NonNull RoundedImageView ivFirstChart,
      @NonNull TalvidorTextView tvExpirationDate, @NonNull TalvidorTextView tvExpirationDateTitle,
      @NonNull TalvidorTextView tvItemTitleTv, @NonNull TalvidorTextView tvLimitPrice,
      @NonNull TalvidorTextView tvLimitPriceTitle, @NonNull TalvidorTextView tvStrikePrivce,
      @NonNull TalvidorTextView tvStrikePrivceTitle) {
    this.rootView = rootView;
    this.itvTips = itvTips;
    this.ivFirstChart = ivFirstChart;
    this.tvExpirationDate = tvExpirationDate;
    this.tvExpirationDateTitle = tvExpirationDateTitle;
    this.tvItemTitleTv = tvItemTitleTv;
    this.tvLimitPrice = tvLimitPrice;
    this.tvLimitPriceTitle = tvLimitPriceTitle;
    this.tvStrikePrivce = tvStrikePrivce;
    this.tvStrikePrivceTitle = tvStrikePrivceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root carries no layout params from a
   * container.
   */
  @NonNull
  public static ItemOptionDiscoverLegListOptionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, letting the parent generate layout params, then attaches
   * manually only when asked; attachToParent true with a null parent throws NullPointerException
   * at addView.
   */
  @NonNull
  public static ItemOptionDiscoverLegListOptionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_option_discover_leg_list_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionDiscoverLegListOptionItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.itvTips;
      IconFontTextView itvTips = rootView.findViewById(id);
      if (itvTips == null) {
        break missingId;
      }

      id = R.id.ivFirstChart;
      RoundedImageView ivFirstChart = rootView.findViewById(id);
      if (ivFirstChart == null) {
        break missingId;
      }

      id = R.id.tvExpirationDate;
      TalvidorTextView tvExpirationDate = rootView.findViewById(id);
      if (tvExpirationDate == null) {
        break missingId;
      }

      id = R.id.tvExpirationDateTitle;
      TalvidorTextView tvExpirationDateTitle = rootView.findViewById(id);
      if (tvExpirationDateTitle == null) {
        break missingId;
      }

      id = R.id.tvItemTitleTv;
      TalvidorTextView tvItemTitleTv = rootView.findViewById(id);
      if (tvItemTitleTv == null) {
        break missingId;
      }

      id = R.id.tvLimitPrice;
      TalvidorTextView tvLimitPrice = rootView.findViewById(id);
      if (tvLimitPrice == null) {
        break missingId;
      }

      id = R.id.tvLimitPriceTitle;
      TalvidorTextView tvLimitPriceTitle = rootView.findViewById(id);
      if (tvLimitPriceTitle == null) {
        break missingId;
      }

      // The views must carry R.id.tvStrikePrivce and R.id.tvStrikePrivceTitle exactly as spelled,
      // since bind looks them up by these constants.
      id = R.id.tvStrikePrivce;
      TalvidorTextView tvStrikePrivce = rootView.findViewById(id);
      if (tvStrikePrivce == null) {
        break missingId;
      }

      id = R.id.tvStrikePrivceTitle;
      TalvidorTextView tvStrikePrivceTitle = rootView.findViewById(id);
      if (tvStrikePrivceTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemOptionDiscoverLegListOptionItemBinding((ConstraintLayout) rootView, itvTips,
          ivFirstChart, tvExpirationDate, tvExpirationDateTitle, tvItemTitleTv, tvLimitPrice,
          tvLimitPriceTitle, tvStrikePrivce, tvStrikePrivceTitle);
    }
    // Example: with the first six views present and tvLimitPriceTitle absent, id ends as
    // R.id.tvLimitPriceTitle, the six found views are dropped, and the exception names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
