/*
 * Binds the item_fund_order_details layout: a LinearLayout root with four text views and two plain
 * View children, all looked up by ID. inflate hands the new tree to bind, and bind builds the
 * immutable binding only after every lookup succeeds.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ItemFundOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvKey;

  @NonNull
  public final TalvidorTextView tvSubKey;

  @NonNull
  public final TalvidorTextView tvSubValue;

  @NonNull
  public final TalvidorTextView tvValue;

  @NonNull
  public final View viewHeightSplit;

  @NonNull
  public final View viewSplit;

  private ItemFundOrderDetailsBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView tvKey,
      @NonNull TalvidorTextView tvSubKey, @NonNull TalvidorTextView tvSubValue,
      @NonNull TalvidorTextView tvValue, @NonNull View viewHeightSplit, @NonNull View viewSplit) {
    this.rootView = rootView;
    this.tvKey = tvKey;
    this.tvSubKey = tvSubKey;
    this.tvSubValue = tvSubValue;
    this.tvValue = tvValue;
    this.viewHeightSplit = viewHeightSplit;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFundOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and adding afterwards lets the parent supply the root's
   * layout params while the flag alone decides attachment; a null parent with the flag set throws
   * at addView.
   */
  @NonNull
  public static ItemFundOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fund_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFundOrderDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.tvKey;
      TalvidorTextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tvSubKey;
      TalvidorTextView tvSubKey = rootView.findViewById(id);
      if (tvSubKey == null) {
        break missingId;
      }

      id = R.id.tvSubValue;
      TalvidorTextView tvSubValue = rootView.findViewById(id);
      if (tvSubValue == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TalvidorTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The two split views are typed as plain View, so any view class carrying these IDs is
      // accepted.
      id = R.id.view_height_split;
      View viewHeightSplit = rootView.findViewById(id);
      if (viewHeightSplit == null) {
        break missingId;
      }

      id = R.id.view_split;
      View viewSplit = rootView.findViewById(id);
      if (viewSplit == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all lookups, so a wrong root type is
      // reported only when every child exists.
      return new ItemFundOrderDetailsBinding((LinearLayout) rootView, tvKey, tvSubKey, tvSubValue,
          tvValue, viewHeightSplit, viewSplit);
    }
    // Lookups run in field order, so if tvSubKey and tvValue were both missing, only tvSubKey is
    // named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
