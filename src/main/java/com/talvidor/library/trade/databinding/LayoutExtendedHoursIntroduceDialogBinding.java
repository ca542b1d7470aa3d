/*
 * Binds the extended hours introduce dialog layout, whose root is a RelativeLayout, to nine typed
 * child references: two image views, two LinearLayouts, two nested RelativeLayouts and three text
 * views. Both inflate overloads funnel into bind, which resolves the children in a fixed order and
 * throws on the first one it cannot find. As a result, the private constructor only ever receives
 * non-null views. The fields are final and are set once, so later access needs no further lookups.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class LayoutExtendedHoursIntroduceDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivExtendedHours;

  @NonNull
  public final AppCompatImageView ivIntraday;

  @NonNull
  public final LinearLayout llExtendedHours;

  @NonNull
  public final LinearLayout llIntraday;

  @NonNull
  public final RelativeLayout rlExtendedHours;

  @NonNull
  public final RelativeLayout rlIntraday;

  @NonNull
  public final TalvidorTextView tvExtendedHoursTitle;

  @NonNull
  public final TalvidorTextView tvIntradayTitle;

  @NonNull
  public final TalvidorTextView tvLearnMore;

  private LayoutExtendedHoursIntroduceDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivExtendedHours, @NonNull AppCompatImageView ivIntraday,
      @NonNull LinearLayout llExtendedHours, @NonNull LinearLayout llIntraday,
      @NonNull RelativeLayout rlExtendedHours, @NonNull RelativeLayout rlIntraday,
      @NonNull TalvidorTextView tvExtendedHoursTitle, @NonNull TalvidorTextView tvIntradayTitle,
      @NonNull TalvidorTextView tvLearnMore) {
    this.rootView = rootView;
    this.ivExtendedHours = ivExtendedHours;
    this.ivIntraday = ivIntraday;
    this.llExtendedHours = llExtendedHours;
    this.llIntraday = llIntraday;
    this.rlExtendedHours = rlExtendedHours;
    this.rlIntraday = rlIntraday;
    this.tvExtendedHoursTitle = tvExtendedHoursTitle;
    this.tvIntradayTitle = tvIntradayTitle;
    this.tvLearnMore = tvLearnMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtendedHoursIntroduceDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML are dropped until some container adds
    // the view with its own LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtendedHoursIntroduceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams. Attaching happens below so that
    // the inflated root, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.layout_extended_hours_introduce_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtendedHoursIntroduceDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // When several views are missing, the exception names the one checked earliest in this
    // sequence. For example, if both iv_intraday and tv_learn_more are absent, iv_intraday is
    // reported.
    missingId: {
      id = R.id.iv_extended_hours;
      AppCompatImageView ivExtendedHours = rootView.findViewById(id);
      if (ivExtendedHours == null) {
        break missingId;
      }

      id = R.id.iv_intraday;
      AppCompatImageView ivIntraday = rootView.findViewById(id);
      if (ivIntraday == null) {
        break missingId;
      }

      id = R.id.ll_extended_hours;
      LinearLayout llExtendedHours = rootView.findViewById(id);
      if (llExtendedHours == null) {
        break missingId;
      }

      id = R.id.ll_intraday;
      LinearLayout llIntraday = rootView.findViewById(id);
      if (llIntraday == null) {
        break missingId;
      }

      id = R.id.rl_extended_hours;
      // findViewById searches the whole tree under rootView, so a view counts as found even when
      // it is nested inside another layout rather than being a direct child of the root.
      RelativeLayout rlExtendedHours = rootView.findViewById(id);
      if (rlExtendedHours == null) {
        break missingId;
      }

      id = R.id.rl_intraday;
      RelativeLayout rlIntraday = rootView.findViewById(id);
      if (rlIntraday == null) {
        break missingId;
      }

      id = R.id.tv_extended_hours_title;
      TalvidorTextView tvExtendedHoursTitle = rootView.findViewById(id);
      if (tvExtendedHoursTitle == null) {
        break missingId;
      }

      id = R.id.tv_intraday_title;
      TalvidorTextView tvIntradayTitle = rootView.findViewById(id);
      if (tvIntradayTitle == null) {
        break missingId;
      }

      id = R.id.tv_learn_more;
      TalvidorTextView tvLearnMore = rootView.findViewById(id);
      if (tvLearnMore == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even after all
      // nine children were found.
      return new LayoutExtendedHoursIntroduceDialogBinding((RelativeLayout) rootView,
          ivExtendedHours, ivIntraday, llExtendedHours, llIntraday, rlExtendedHours, rlIntraday,
          tvExtendedHoursTitle, tvIntradayTitle, tvLearnMore);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. It throws
    // Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
