/*
 * Binds the item_fund_list layout, a LinearLayout row, to eleven child views: a
 * TickerMicroTrendView, a LinearLayout and nine text views, five of which are separate numbered
 * tag fields. inflate builds the row and hands its root to bind. bind looks up each resource id in
 * the order the fields are declared and returns a binding only when all eleven are found.
 * Otherwise it throws a NullPointerException naming the first id that found nothing. The resource
 * ids here are snake_case while the fields are camelCase, so a renamed id must change in both
 * places.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemFundListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TickerMicroTrendView, so the view found under chart_view_fund_list_item must be of
   * that class or a subclass.
   */
  @NonNull
  public final TickerMicroTrendView chartViewFundListItem;

  /**
   * A plain LinearLayout, the same type as the root. findViewById also checks the root itself, so
   * only the ids tell the two apart.
   */
  @NonNull
  public final LinearLayout llFundItemTag;

  @NonNull
  public final TalvidorTextView tvFundItemName;

  @NonNull
  public final TalvidorTextView tvFundItemRatio;

  /**
   * The five tag fields are each required on their own; none of them may be absent from the
   * layout.
   */
  @NonNull
  public final TalvidorTextView tvFundItemTag1;

  @NonNull
  public final TalvidorTextView tvFundItemTag2;

  @NonNull
  public final TalvidorTextView tvFundItemTag3;

  @NonNull
  public final TalvidorTextView tvFundItemTag4;

  @NonNull
  public final TalvidorTextView tvFundItemTag5;

  @NonNull
  public final TalvidorTextView tvFundItemValue;

  @NonNull
  public final TalvidorTextView tvFundItemValueTitle;

  private ItemFundListBinding(@NonNull LinearLayout rootView,
      @NonNull TickerMicroTrendView chartViewFundListItem, @NonNull LinearLayout llFundItemTag,
      @NonNull TalvidorTextView tvFundItemName, @NonNull TalvidorTextView tvFundItemRatio,
      @NonNull TalvidorTextView tvFundItemTag1, @NonNull TalvidorTextView tvFundItemTag2,
      @NonNull TalvidorTextView tvFundItemTag3, @NonNull TalvidorTextView tvFundItemTag4,
      @NonNull TalvidorTextView tvFundItemTag5, @NonNull TalvidorTextView tvFundItemValue,
      @NonNull TalvidorTextView tvFundItemValueTitle) {
    this.rootView = rootView;
    this.chartViewFundListItem = chartViewFundListItem;
    this.llFundItemTag = llFundItemTag;
    this.tvFundItemName = tvFundItemName;
    this.tvFundItemRatio = tvFundItemRatio;
    this.tvFundItemTag1 = tvFundItemTag1;
    this.tvFundItemTag2 = tvFundItemTag2;
    this.tvFundItemTag3 = tvFundItemTag3;
    this.tvFundItemTag4 = tvFundItemTag4;
    this.tvFundItemTag5 = tvFundItemTag5;
    this.tvFundItemValue = tvFundItemValue;
    this.tvFundItemValueTitle = tvFundItemValueTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFundListBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching, leaving the root detached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the row root. A true flag
    // would return the parent, and the LinearLayout cast in bind would then depend on the parent's
    // type.
    View root = inflater.inflate(R.layout.item_fund_list, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFundListBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // Each snake_case id fills the matching camelCase field; for example R.id.tv_fund_item_tag3
    // fills tvFundItemTag3. The exception reports the snake_case resource name.
    missingId: {
      id = R.id.chart_view_fund_list_item;
      TickerMicroTrendView chartViewFundListItem = rootView.findViewById(id);
      if (chartViewFundListItem == null) {
        break missingId;
      }

      id = R.id.ll_fund_item_tag;
      LinearLayout llFundItemTag = rootView.findViewById(id);
      if (llFundItemTag == null) {
        break missingId;
      }

      id = R.id.tv_fund_item_name;
      TalvidorTextView tvFundItemName = rootView.findViewById(id);
      if (tvFundItemName == null) {
        break missingId;
      }

      id = R.id.tv_fund_item_ratio;
      TalvidorTextView tvFundItemRatio = rootView.findViewById(id);
      if (tvFundItemRatio == null) {
        break missingId;
      }

      // A layout with only three tag views would pass the first three tag lookups, then stop here
      // at R.id.tv_fund_item_tag4, and tag5, value and value title would never be searched.
      id = R.id.tv_fund_item_tag1;
      TalvidorTextView tvFundItemTag1 = rootView.findViewById(id);
      if (tvFundItemTag1 == null) {
        break missingId;
      }

      id = R.id.tv_fund_item_tag2;
      TalvidorTextView tvFundItemTag2 = rootView.findViewById(id);
      if (tvFundItemTag2 == null) {
        break missingId;
      }

      id = R.id.tv_fund_item_tag3;
      TalvidorTextView tvFundItemTag3 = rootView.findViewById(id);
      if (tvFundItemTag3 == null) {
        break missingId;
      }

      id = R.id.tv_fund_item_tag4;
      TalvidorTextView tvFundItemTag4 = rootView.findViewById(id);
      if (tvFundItemTag4 == null) {
        break missingId;
      }

      id = R.id.tv_fund_item_tag5;
      TalvidorTextView tvFundItemTag5 = rootView.findViewById(id);
      if (tvFundItemTag5 == null) {
        break missingId;
      }

      // The value and value-title lookups come last, so a missing one is reported only after all
      // five tags have been found.
      id = R.id.tv_fund_item_value;
      TalvidorTextView tvFundItemValue = rootView.findViewById(id);
      if (tvFundItemValue == null) {
        break missingId;
      }

      id = R.id.tv_fund_item_value_title;
      TalvidorTextView tvFundItemValueTitle = rootView.findViewById(id);
      if (tvFundItemValueTitle == null) {
        break missingId;
      }

      // Eleven lookups have succeeded at this point. The root is cast to LinearLayout, so bind
      // must receive this layout's root.
      return new ItemFundListBinding((LinearLayout) rootView, chartViewFundListItem, llFundItemTag,
          tvFundItemName, tvFundItemRatio, tvFundItemTag1, tvFundItemTag2, tvFundItemTag3,
          tvFundItemTag4, tvFundItemTag5, tvFundItemValue, tvFundItemValueTitle);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the
    // missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
