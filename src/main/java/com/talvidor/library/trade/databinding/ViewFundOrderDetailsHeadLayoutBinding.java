/*
 * Holds typed references to the views of the fund order details header, a layout with a
 * LinearLayout root containing status, ticker icon, step view and title views. Callers either
 * inflate the layout through one of the two inflate methods or pass an already inflated tree to
 * bind; both routes end in bind. bind looks up each of the twelve required children by id and
 * builds an instance only when all of them are found. The first id that cannot be found is turned
 * into its resource name and reported in a NullPointerException, so an instance never holds a null
 * view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.broker.wbhk.fund.order.view.FundOrderStepView;
import com.talvidor.library.trade.R;

public final class ViewFundOrderDetailsHeadLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; bind casts the incoming view to
   * LinearLayout, so it always has that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final IconFontTextView iconStatus;

  @NonNull
  public final RoundedImageView ivTickerIcon;

  @NonNull
  public final FundOrderStepView orderStepView;

  @NonNull
  public final ConstraintLayout rlHeaderLayout;

  @NonNull
  public final View splitAction;

  @NonNull
  public final View stepDivider;

  @NonNull
  public final TalvidorAutoResizeTextView tvStatus;

  @NonNull
  public final TalvidorTextView tvStatusLabel;

  @NonNull
  public final TalvidorTextView tvStatusStr;

  @NonNull
  public final TalvidorTextView tvSubTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private ViewFundOrderDetailsHeadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flStatus, @NonNull IconFontTextView iconStatus,
      @NonNull RoundedImageView ivTickerIcon, @NonNull FundOrderStepView orderStepView,
      @NonNull ConstraintLayout rlHeaderLayout, @NonNull View splitAction, @NonNull View stepDivider,
      @NonNull TalvidorAutoResizeTextView tvStatus, @NonNull TalvidorTextView tvStatusLabel,
      @NonNull TalvidorTextView tvStatusStr, @NonNull TalvidorTextView tvSubTitle,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.iconStatus = iconStatus;
    this.ivTickerIcon = ivTickerIcon;
    this.orderStepView = orderStepView;
    this.rlHeaderLayout = rlHeaderLayout;
    this.splitAction = splitAction;
    this.stepDivider = stepDivider;
    this.tvStatus = tvStatus;
    this.tvStatusLabel = tvStatusLabel;
    this.tvStatusStr = tvStatusStr;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no container layout params
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ViewFundOrderDetailsHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFundOrderDetailsHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed here only so the root gets layout params built from it; attaching is left
    // to the explicit addView below. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_fund_order_details_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root, so its lookups search that subtree and not the rest of the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewFundOrderDetailsHeadLayoutBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after any break it still holds the id whose view was not
    // found.
    int id;
    // Each null lookup breaks out of this labelled block to the error path below; reaching the end
    // of the block returns the binding instead.
    missingId: {
      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.icon_status;
      IconFontTextView iconStatus = rootView.findViewById(id);
      if (iconStatus == null) {
        break missingId;
      }

      // Worked case: if the other views exist but this one does not, the break leaves id equal to
      // R.id.ivTickerIcon, the exception names id/ivTickerIcon, and the nine lookups after it
      // never run.
      id = R.id.ivTickerIcon;
      RoundedImageView ivTickerIcon = rootView.findViewById(id);
      if (ivTickerIcon == null) {
        break missingId;
      }

      id = R.id.orderStepView;
      FundOrderStepView orderStepView = rootView.findViewById(id);
      if (orderStepView == null) {
        break missingId;
      }

      id = R.id.rlHeaderLayout;
      ConstraintLayout rlHeaderLayout = rootView.findViewById(id);
      if (rlHeaderLayout == null) {
        break missingId;
      }

      id = R.id.split_action;
      View splitAction = rootView.findViewById(id);
      if (splitAction == null) {
        break missingId;
      }

      id = R.id.stepDivider;
      View stepDivider = rootView.findViewById(id);
      if (stepDivider == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TalvidorAutoResizeTextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStatusLabel;
      TalvidorTextView tvStatusLabel = rootView.findViewById(id);
      if (tvStatusLabel == null) {
        break missingId;
      }

      id = R.id.tvStatusStr;
      TalvidorTextView tvStatusStr = rootView.findViewById(id);
      if (tvStatusStr == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TalvidorTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is a LinearLayout; any other root type throws
      // ClassCastException here even after all twelve lookups have succeeded.
      return new ViewFundOrderDetailsHeadLayoutBinding((LinearLayout) rootView, flStatus,
          iconStatus, ivTickerIcon, orderStepView, rlHeaderLayout, splitAction, stepDivider,
          tvStatus, tvStatusLabel, tvStatusStr, tvSubTitle, tvTitle);
    }
    // Reached only through a break; getResourceName turns the integer id into its
    // package-qualified name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
