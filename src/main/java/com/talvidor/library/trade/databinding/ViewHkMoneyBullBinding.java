/*
 * Binds the layout whose root is a HKMoneyBullView, giving typed access to two Group views, an
 * icon font text, a guide image, a nested ConstraintLayout and seven text views. Both inflate
 * methods end in bind, which resolves the twelve required children in a fixed order. It builds the
 * binding only if none is missing; otherwise it throws a NullPointerException naming the first
 * absent id. getRoot returns the root in its own type, so callers can use HKMoneyBullView members
 * without a cast.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.HKMoneyBullView;
import com.talvidor.library.trade.R;

public final class ViewHkMoneyBullBinding implements ViewBinding {
  /**
   * Typed as HKMoneyBullView because bind casts the given root to it.
   */
  @NonNull
  private final HKMoneyBullView rootView;

  /**
   * A ConstraintLayout Group is a helper that sets visibility for the views it references; like
   * the other fields, it is found by id and must be present.
   */
  @NonNull
  public final Group availableGroup;

  @NonNull
  public final IconFontTextView itMore;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ConstraintLayout titleBottomContainer;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvMore;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final TalvidorTextView tvValue;

  @NonNull
  public final TalvidorTextView tvValueLabel;

  @NonNull
  public final TalvidorTextView tvlProfit;

  @NonNull
  public final TalvidorTextView tvlProfitLabel;

  @NonNull
  public final Group unavailableGroup;

  private ViewHkMoneyBullBinding(@NonNull HKMoneyBullView rootView, @NonNull Group availableGroup,
      @NonNull IconFontTextView itMore, @NonNull ImageView ivGuide,
      @NonNull ConstraintLayout titleBottomContainer, @NonNull TalvidorTextView tvDesc,
      @NonNull TalvidorTextView tvMore, @NonNull TalvidorTextView tvTitle,
      @NonNull TalvidorTextView tvValue, @NonNull TalvidorTextView tvValueLabel,
      @NonNull TalvidorTextView tvlProfit, @NonNull TalvidorTextView tvlProfitLabel,
      @NonNull Group unavailableGroup) {
    this.rootView = rootView;
    this.availableGroup = availableGroup;
    this.itMore = itMore;
    this.ivGuide = ivGuide;
    this.titleBottomContainer = titleBottomContainer;
    this.tvDesc = tvDesc;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.tvValueLabel = tvValueLabel;
    this.tvlProfit = tvlProfit;
    this.tvlProfitLabel = tvlProfitLabel;
    this.unavailableGroup = unavailableGroup;
  }

  /**
   * Narrows the ViewBinding return type to the custom root view.
   */
  @Override
  @NonNull
  public HKMoneyBullView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHkMoneyBullBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHkMoneyBullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the addView below attaches the root and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_hk_money_bull, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, and searches only the new root's subtree.
    return bind(root);
  }

  @NonNull
  public static ViewHkMoneyBullBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so on a break it identifies the view that was not found.
    int id;
    missingId: {
      // Each null result breaks to the error path after the block; later lookups are skipped.
      id = R.id.availableGroup;
      Group availableGroup = rootView.findViewById(id);
      if (availableGroup == null) {
        break missingId;
      }

      id = R.id.itMore;
      IconFontTextView itMore = rootView.findViewById(id);
      if (itMore == null) {
        break missingId;
      }

      id = R.id.ivGuide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.titleBottomContainer;
      ConstraintLayout titleBottomContainer = rootView.findViewById(id);
      if (titleBottomContainer == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TalvidorTextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TalvidorTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tvValueLabel;
      TalvidorTextView tvValueLabel = rootView.findViewById(id);
      if (tvValueLabel == null) {
        break missingId;
      }

      // Worked case: if tvlProfit is absent, id stays R.id.tvlProfit, tvlProfitLabel and
      // unavailableGroup are never checked, and the message names tvlProfit even if those two are
      // also missing.
      id = R.id.tvlProfit;
      TalvidorTextView tvlProfit = rootView.findViewById(id);
      if (tvlProfit == null) {
        break missingId;
      }

      id = R.id.tvlProfitLabel;
      TalvidorTextView tvlProfitLabel = rootView.findViewById(id);
      if (tvlProfitLabel == null) {
        break missingId;
      }

      id = R.id.unavailableGroup;
      Group unavailableGroup = rootView.findViewById(id);
      if (unavailableGroup == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after all twelve lookups have
      // passed.
      return new ViewHkMoneyBullBinding((HKMoneyBullView) rootView, availableGroup, itMore, ivGuide,
          titleBottomContainer, tvDesc, tvMore, tvTitle, tvValue, tvValueLabel, tvlProfit,
          tvlProfitLabel, unavailableGroup);
    }
    // Reached only by a break; the resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
