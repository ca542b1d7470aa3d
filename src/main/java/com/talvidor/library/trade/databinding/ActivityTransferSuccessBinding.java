/*
 * Wraps one inflated activity_transfer_success layout, holding its RelativeLayout root and 23
 * child views in final fields so callers can reach them without looking them up again. Callers get
 * an instance from inflate, which inflates the layout, optionally adds it to a parent and then
 * calls bind, or from bind directly with a view tree they already have. bind finds every child by
 * ID before it calls the private constructor, so an instance exists only once all children have
 * been found. The first ID that is absent stops the process with an exception that names it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.library.trade.R;

/**
 * Implements ViewBinding, so generic code can call getRoot without knowing which children this
 * layout has.
 */
public final class ActivityTransferSuccessBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot. It is typed RelativeLayout because bind casts the
   * passed view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TalvidorTextView addressHintTv;

  @NonNull
  public final TalvidorTextView addressTv;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Typed GradientTextView, not a button class, so only that view type's API is available on it
   * without a cast.
   */
  @NonNull
  public final GradientTextView checkBtn;

  @NonNull
  public final ShadowButton completeBtn;

  @NonNull
  public final IconFontTextView copyBtn;

  /**
   * divider1 and divider2 are bound as plain View, so only base View operations such as visibility
   * changes apply without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TalvidorTextView feesApproxTv;

  @NonNull
  public final TalvidorTextView nFeesTipsTv;

  @NonNull
  public final TalvidorTextView nFeesTv;

  @NonNull
  public final TalvidorTextView quantityTotalTv;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final TalvidorTextView remarkTv;

  @NonNull
  public final TalvidorTextView sendQuantityTipsTv;

  @NonNull
  public final TalvidorTextView sendQuantityTv;

  @NonNull
  public final TalvidorTextView statusContentTv;

  @NonNull
  public final ImageView statusIv;

  @NonNull
  public final TalvidorTextView statusTitleTv;

  @NonNull
  public final TalvidorTextView totalApproxTv;

  @NonNull
  public final LinearLayout totalQuantityLayout;

  @NonNull
  public final TalvidorTextView wFeesTv;

  @NonNull
  public final LinearLayout talvidorFeesLayout;

  /**
   * Only stores references and does no null checks of its own; it relies on bind having checked
   * every argument, which is why callers cannot reach it directly.
   */
  private ActivityTransferSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull TalvidorTextView addressHintTv, @NonNull TalvidorTextView addressTv,
      @NonNull ConstraintLayout bottomLayout, @NonNull GradientTextView checkBtn,
      @NonNull ShadowButton completeBtn, @NonNull IconFontTextView copyBtn, @NonNull View divider1,
      @NonNull View divider2, @NonNull TalvidorTextView feesApproxTv,
      @NonNull TalvidorTextView nFeesTipsTv, @NonNull TalvidorTextView nFeesTv,
      @NonNull TalvidorTextView quantityTotalTv, @NonNull LinearLayout remarkLayout,
      @NonNull TalvidorTextView remarkTv, @NonNull TalvidorTextView sendQuantityTipsTv,
      @NonNull TalvidorTextView sendQuantityTv, @NonNull TalvidorTextView statusContentTv,
      @NonNull ImageView statusIv, @NonNull TalvidorTextView statusTitleTv,
      @NonNull TalvidorTextView totalApproxTv, @NonNull LinearLayout totalQuantityLayout,
      @NonNull TalvidorTextView wFeesTv, @NonNull LinearLayout talvidorFeesLayout) {
    this.rootView = rootView;
    this.addressHintTv = addressHintTv;
    this.addressTv = addressTv;
    this.bottomLayout = bottomLayout;
    this.checkBtn = checkBtn;
    this.completeBtn = completeBtn;
    this.copyBtn = copyBtn;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.feesApproxTv = feesApproxTv;
    this.nFeesTipsTv = nFeesTipsTv;
    this.nFeesTv = nFeesTv;
    this.quantityTotalTv = quantityTotalTv;
    this.remarkLayout = remarkLayout;
    this.remarkTv = remarkTv;
    this.sendQuantityTipsTv = sendQuantityTipsTv;
    this.sendQuantityTv = sendQuantityTv;
    this.statusContentTv = statusContentTv;
    this.statusIv = statusIv;
    this.statusTitleTv = statusTitleTv;
    this.totalApproxTv = totalApproxTv;
    this.totalQuantityLayout = totalQuantityLayout;
    this.wFeesTv = wFeesTv;
    this.talvidorFeesLayout = talvidorFeesLayout;
  }

  /**
   * Returns the stored root, which is the object given to bind or produced by inflate.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it to a hierarchy, for example through setContentView.
   */
  @NonNull
  public static ActivityTransferSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params of the parent's
    // type for the root without adding it. Adding it, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_transfer_success, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if an ID is missing the exception is thrown while the root
    // is already added to parent.
    return bind(root);
  }

  /**
   * Looks up each child with findViewById, which searches rootView and its descendants, in a fixed
   * order. The first null result stops the search, so if both addressTv and wFeesTv were absent,
   * only addressTv would be reported.
   */
  @NonNull
  public static ActivityTransferSuccessBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names it in the exception below.
    int id;
    missingId: {
      id = R.id.addressHintTv;
      // The found view is cast to the declared type when it is assigned. A view with this ID but
      // of another class fails with ClassCastException, not with the missing-view exception.
      TalvidorTextView addressHintTv = rootView.findViewById(id);
      if (addressHintTv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TalvidorTextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.checkBtn;
      GradientTextView checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.completeBtn;
      ShadowButton completeBtn = rootView.findViewById(id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      IconFontTextView copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.feesApproxTv;
      TalvidorTextView feesApproxTv = rootView.findViewById(id);
      if (feesApproxTv == null) {
        break missingId;
      }

      id = R.id.nFeesTipsTv;
      TalvidorTextView nFeesTipsTv = rootView.findViewById(id);
      if (nFeesTipsTv == null) {
        break missingId;
      }

      id = R.id.nFeesTv;
      TalvidorTextView nFeesTv = rootView.findViewById(id);
      if (nFeesTv == null) {
        break missingId;
      }

      id = R.id.quantityTotalTv;
      TalvidorTextView quantityTotalTv = rootView.findViewById(id);
      if (quantityTotalTv == null) {
        break missingId;
      }

      id = R.id.remarkLayout;
      LinearLayout remarkLayout = rootView.findViewById(id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.remarkTv;
      TalvidorTextView remarkTv = rootView.findViewById(id);
      if (remarkTv == null) {
        break missingId;
      }

      id = R.id.sendQuantityTipsTv;
      TalvidorTextView sendQuantityTipsTv = rootView.findViewById(id);
      if (sendQuantityTipsTv == null) {
        break missingId;
      }

      id = R.id.sendQuantityTv;
      TalvidorTextView sendQuantityTv = rootView.findViewById(id);
      if (sendQuantityTv == null) {
        break missingId;
      }

      id = R.id.statusContentTv;
      TalvidorTextView statusContentTv = rootView.findViewById(id);
      if (statusContentTv == null) {
        break missingId;
      }

      id = R.id.statusIv;
      ImageView statusIv = rootView.findViewById(id);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.statusTitleTv;
      TalvidorTextView statusTitleTv = rootView.findViewById(id);
      if (statusTitleTv == null) {
        break missingId;
      }

      id = R.id.totalApproxTv;
      TalvidorTextView totalApproxTv = rootView.findViewById(id);
      if (totalApproxTv == null) {
        break missingId;
      }

      id = R.id.totalQuantityLayout;
      LinearLayout totalQuantityLayout = rootView.findViewById(id);
      if (totalQuantityLayout == null) {
        break missingId;
      }

      id = R.id.wFeesTv;
      TalvidorTextView wFeesTv = rootView.findViewById(id);
      if (wFeesTv == null) {
        break missingId;
      }

      id = R.id.talvidorFeesLayout;
      LinearLayout talvidorFeesLayout = rootView.findViewById(id);
      if (talvidorFeesLayout == null) {
        break missingId;
      }

      // Requires rootView itself to be a RelativeLayout. Any other root type fails here with
      // ClassCastException, after all children were found.
      return new ActivityTransferSuccessBinding((RelativeLayout) rootView, addressHintTv, addressTv,
          bottomLayout, checkBtn, completeBtn, copyBtn, divider1, divider2, feesApproxTv,
          nFeesTipsTv, nFeesTv, quantityTotalTv, remarkLayout, remarkTv, sendQuantityTipsTv,
          sendQuantityTv, statusContentTv, statusIv, statusTitleTv, totalApproxTv,
          totalQuantityLayout, wFeesTv, talvidorFeesLayout);
    }
    // getResourceName gives a string of the form package:id/entry, so a missing copyBtn gives a
    // message ending in ":id/copyBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException even though the cause is a layout that lacks the view, so
    // callers that catch by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
