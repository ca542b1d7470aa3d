/*
 * Holds typed references to every view of the deposit_record_pending_view layout: a
 * ConstraintLayout root plus 47 views found by ID beneath it. Both inflate overloads inflate the
 * layout detached, optionally add it to the parent, and pass it to bind. bind looks up the IDs one
 * at a time in a fixed order. It stops at the first missing one and throws a NullPointerException
 * naming it. Only when every lookup succeeds does it call the private constructor, which stores
 * each reference in a final field. No lookup is repeated later, so the fields keep the views found
 * at bind time.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.DepositTradeGuideView;
import com.talvidor.library.trade.R;

public final class DepositRecordPendingViewBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, unlike the public view fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView accountText;

  /**
   * A ConstraintLayout Group draws nothing and holds no children. Changing its visibility or
   * elevation applies to the views it references.
   */
  @NonNull
  public final Group arriveGroup;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View arriveLine;

  @NonNull
  public final View arriveLine2;

  @NonNull
  public final TalvidorTextView arriveTimeTitle;

  /**
   * A nested ConstraintLayout inside the root, bound from the resource ID button_layout.
   */
  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final TalvidorTextView cancelDeposit;

  @NonNull
  public final LinearLayout cancelDepositLl;

  @NonNull
  public final View cancelLine;

  /**
   * cancelingGroup, arriveGroup and estimatedGroup are separate Groups, so each toggles only the
   * views it references.
   */
  @NonNull
  public final Group cancelingGroup;

  @NonNull
  public final TalvidorTextView cancelingTitle;

  @NonNull
  public final TalvidorTextView contributionTimeLabel;

  @NonNull
  public final TalvidorTextView contributionTypeLabel;

  @NonNull
  public final TalvidorTextView depositApplyTitle;

  /**
   * A custom view from the broker module; this binding locates it but calls none of its methods.
   */
  @NonNull
  public final DepositTradeGuideView depositTradeView;

  @NonNull
  public final View divider;

  @NonNull
  public final TalvidorTextView estimatedCreditUpdateTimeTitle;

  @NonNull
  public final Group estimatedGroup;

  @NonNull
  public final IconFontTextView estimatedHelp;

  @NonNull
  public final IconFontTextView iconEnter;

  @NonNull
  public final IconFontTextView iconStatus;

  /**
   * Bound from the resource ID iv_cancel.
   */
  @NonNull
  public final AppCompatImageView ivCancel;

  /**
   * A Guideline is an invisible ConstraintLayout helper that serves only as a positioning anchor.
   * leftLine and rightLine are Guidelines, while arriveLine, arriveLine2, cancelLine, powerLine
   * and divider are ordinary Views.
   */
  @NonNull
  public final Guideline leftLine;

  @NonNull
  public final View powerLine;

  @NonNull
  public final IconFontTextView receiveHelp;

  @NonNull
  public final Guideline rightLine;

  /**
   * Despite the rl prefix, rlCommission, rlIRAReason and rlIRAYear are Groups, not layouts, so
   * they have no children to add or query.
   */
  @NonNull
  public final Group rlCommission;

  @NonNull
  public final Group rlIRAReason;

  @NonNull
  public final Group rlIRAYear;

  /**
   * tag1 to tag4 share one type and are told apart only by resource ID, so swapping two of them
   * anywhere still compiles.
   */
  @NonNull
  public final IconFontTextView tag1;

  @NonNull
  public final IconFontTextView tag2;

  @NonNull
  public final IconFontTextView tag3;

  @NonNull
  public final IconFontTextView tag4;

  @NonNull
  public final TalvidorTextView tvAmount;

  @NonNull
  public final TalvidorTextView tvAmountTitle;

  @NonNull
  public final TalvidorTextView tvCommission;

  @NonNull
  public final TalvidorTextView tvCommissionLabel;

  /**
   * StateTextView, not TalvidorTextView, as is tvTransferType.
   */
  @NonNull
  public final StateTextView tvConfirmAndExit;

  /**
   * A SubmitButton despite the tv prefix, bound from the resource ID tv_continue_deposit.
   */
  @NonNull
  public final SubmitButton tvContinueDeposit;

  @NonNull
  public final TalvidorTextView tvCreateDate;

  @NonNull
  public final TalvidorTextView tvIRAReason;

  @NonNull
  public final TalvidorTextView tvIRAYear;

  @NonNull
  public final TalvidorTextView tvReceiveDate;

  /**
   * The only auto-resizing text view in this binding; every other text field is a
   * TalvidorTextView, IconFontTextView or StateTextView.
   */
  @NonNull
  public final TalvidorAutoResizeTextView tvStatus;

  /**
   * Bound from the resource ID tv_tips.
   */
  @NonNull
  public final TalvidorTextView tvTips;

  @NonNull
  public final StateTextView tvTransferType;

  @NonNull
  public final TalvidorTextView tvUpdateDate;

  /**
   * Only bind calls this. It stores each reference unchanged and does no checks of its own,
   * relying on bind having rejected every null beforehand.
   */
  private DepositRecordPendingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView accountText, @NonNull Group arriveGroup, @NonNull View arriveLine,
      @NonNull View arriveLine2, @NonNull TalvidorTextView arriveTimeTitle,
      @NonNull ConstraintLayout buttonLayout, @NonNull TalvidorTextView cancelDeposit,
      @NonNull LinearLayout cancelDepositLl, @NonNull View cancelLine,
      @NonNull Group cancelingGroup, @NonNull TalvidorTextView cancelingTitle,
      @NonNull TalvidorTextView contributionTimeLabel, @NonNull TalvidorTextView contributionTypeLabel,
      @NonNull TalvidorTextView depositApplyTitle, @NonNull DepositTradeGuideView depositTradeView,
      @NonNull View divider, @NonNull TalvidorTextView estimatedCreditUpdateTimeTitle,
      @NonNull Group estimatedGroup, @NonNull IconFontTextView estimatedHelp,
      @NonNull IconFontTextView iconEnter, @NonNull IconFontTextView iconStatus,
      @NonNull AppCompatImageView ivCancel, @NonNull Guideline leftLine, @NonNull View powerLine,
      @NonNull IconFontTextView receiveHelp, @NonNull Guideline rightLine,
      @NonNull Group rlCommission, @NonNull Group rlIRAReason, @NonNull Group rlIRAYear,
      @NonNull IconFontTextView tag1, @NonNull IconFontTextView tag2,
      @NonNull IconFontTextView tag3, @NonNull IconFontTextView tag4,
      @NonNull TalvidorTextView tvAmount, @NonNull TalvidorTextView tvAmountTitle,
      @NonNull TalvidorTextView tvCommission, @NonNull TalvidorTextView tvCommissionLabel,
      @NonNull StateTextView tvConfirmAndExit, @NonNull SubmitButton tvContinueDeposit,
      @NonNull TalvidorTextView tvCreateDate, @NonNull TalvidorTextView tvIRAReason,
      @NonNull TalvidorTextView tvIRAYear, @NonNull TalvidorTextView tvReceiveDate,
      @NonNull TalvidorAutoResizeTextView tvStatus, @NonNull TalvidorTextView tvTips,
      @NonNull StateTextView tvTransferType, @NonNull TalvidorTextView tvUpdateDate) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.arriveGroup = arriveGroup;
    this.arriveLine = arriveLine;
    this.arriveLine2 = arriveLine2;
    this.arriveTimeTitle = arriveTimeTitle;
    this.buttonLayout = buttonLayout;
    this.cancelDeposit = cancelDeposit;
    this.cancelDepositLl = cancelDepositLl;
    this.cancelLine = cancelLine;
    this.cancelingGroup = cancelingGroup;
    this.cancelingTitle = cancelingTitle;
    this.contributionTimeLabel = contributionTimeLabel;
    this.contributionTypeLabel = contributionTypeLabel;
    this.depositApplyTitle = depositApplyTitle;
    this.depositTradeView = depositTradeView;
    this.divider = divider;
    this.estimatedCreditUpdateTimeTitle = estimatedCreditUpdateTimeTitle;
    this.estimatedGroup = estimatedGroup;
    this.estimatedHelp = estimatedHelp;
    this.iconEnter = iconEnter;
    this.iconStatus = iconStatus;
    this.ivCancel = ivCancel;
    this.leftLine = leftLine;
    this.powerLine = powerLine;
    this.receiveHelp = receiveHelp;
    this.rightLine = rightLine;
    this.rlCommission = rlCommission;
    this.rlIRAReason = rlIRAReason;
    this.rlIRAYear = rlIRAYear;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.tag4 = tag4;
    this.tvAmount = tvAmount;
    this.tvAmountTitle = tvAmountTitle;
    this.tvCommission = tvCommission;
    this.tvCommissionLabel = tvCommissionLabel;
    this.tvConfirmAndExit = tvConfirmAndExit;
    this.tvContinueDeposit = tvContinueDeposit;
    this.tvCreateDate = tvCreateDate;
    this.tvIRAReason = tvIRAReason;
    this.tvIRAYear = tvIRAYear;
    this.tvReceiveDate = tvReceiveDate;
    this.tvStatus = tvStatus;
    this.tvTips = tvTips;
    this.tvTransferType = tvTransferType;
    this.tvUpdateDate = tvUpdateDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, typed as ConstraintLayout by the cast in bind.
    return rootView;
  }

  @NonNull
  public static DepositRecordPendingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout_* attributes are not applied as layout params, and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositRecordPendingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached and attaching happens by hand afterwards, so bind runs on the
    // same view in both cases. attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.deposit_record_pending_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws while the view is already attached to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static DepositRecordPendingViewBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it holds the ID that was not found.
    int id;
    // Any break leaves the labeled block and falls through to the throw below; the only normal
    // exit is the return at the end of the block.
    missingId: {
      id = R.id.accountText;
      // findViewById checks the root and all its descendants and returns null when no view has the
      // ID. The result is cast to the declared type, so a view of another type throws
      // ClassCastException instead of the missing-ID exception.
      TalvidorTextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      // Lookups run in field order. If several IDs are missing, only the first in this order is
      // reported, and the others surface one at a time on later runs.
      id = R.id.arriveGroup;
      Group arriveGroup = rootView.findViewById(id);
      if (arriveGroup == null) {
        break missingId;
      }

      id = R.id.arriveLine;
      View arriveLine = rootView.findViewById(id);
      if (arriveLine == null) {
        break missingId;
      }

      id = R.id.arriveLine2;
      View arriveLine2 = rootView.findViewById(id);
      if (arriveLine2 == null) {
        break missingId;
      }

      id = R.id.arriveTimeTitle;
      TalvidorTextView arriveTimeTitle = rootView.findViewById(id);
      if (arriveTimeTitle == null) {
        break missingId;
      }

      // The snake_case resource IDs in this binding are button_layout, iv_cancel,
      // tv_continue_deposit and tv_tips; the rest match their field names. Renaming an ID in the
      // layout requires the matching R.id reference here to change.
      id = R.id.button_layout;
      ConstraintLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cancelDeposit;
      TalvidorTextView cancelDeposit = rootView.findViewById(id);
      if (cancelDeposit == null) {
        break missingId;
      }

      id = R.id.cancelDepositLl;
      LinearLayout cancelDepositLl = rootView.findViewById(id);
      if (cancelDepositLl == null) {
        break missingId;
      }

      id = R.id.cancelLine;
      View cancelLine = rootView.findViewById(id);
      if (cancelLine == null) {
        break missingId;
      }

      id = R.id.cancelingGroup;
      Group cancelingGroup = rootView.findViewById(id);
      if (cancelingGroup == null) {
        break missingId;
      }

      id = R.id.cancelingTitle;
      TalvidorTextView cancelingTitle = rootView.findViewById(id);
      if (cancelingTitle == null) {
        break missingId;
      }

      id = R.id.contributionTimeLabel;
      TalvidorTextView contributionTimeLabel = rootView.findViewById(id);
      if (contributionTimeLabel == null) {
        break missingId;
      }

      id = R.id.contributionTypeLabel;
      TalvidorTextView contributionTypeLabel = rootView.findViewById(id);
      if (contributionTypeLabel == null) {
        break missingId;
      }

      id = R.id.depositApplyTitle;
      TalvidorTextView depositApplyTitle = rootView.findViewById(id);
      if (depositApplyTitle == null) {
        break missingId;
      }

      // Only the outer custom view is located; its internal views are not bound here.
      id = R.id.depositTradeView;
      DepositTradeGuideView depositTradeView = rootView.findViewById(id);
      if (depositTradeView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.estimatedCreditUpdateTimeTitle;
      TalvidorTextView estimatedCreditUpdateTimeTitle = rootView.findViewById(id);
      if (estimatedCreditUpdateTimeTitle == null) {
        break missingId;
      }

      id = R.id.estimatedGroup;
      Group estimatedGroup = rootView.findViewById(id);
      if (estimatedGroup == null) {
        break missingId;
      }

      id = R.id.estimatedHelp;
      IconFontTextView estimatedHelp = rootView.findViewById(id);
      if (estimatedHelp == null) {
        break missingId;
      }

      id = R.id.iconEnter;
      IconFontTextView iconEnter = rootView.findViewById(id);
      if (iconEnter == null) {
        break missingId;
      }

      id = R.id.iconStatus;
      IconFontTextView iconStatus = rootView.findViewById(id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      // Guidelines are real views in the hierarchy, so findViewById finds them like any other
      // view, and a missing one aborts binding just the same.
      id = R.id.leftLine;
      Guideline leftLine = rootView.findViewById(id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.powerLine;
      View powerLine = rootView.findViewById(id);
      if (powerLine == null) {
        break missingId;
      }

      id = R.id.receiveHelp;
      IconFontTextView receiveHelp = rootView.findViewById(id);
      if (receiveHelp == null) {
        break missingId;
      }

      id = R.id.rightLine;
      Guideline rightLine = rootView.findViewById(id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.rlCommission;
      Group rlCommission = rootView.findViewById(id);
      if (rlCommission == null) {
        break missingId;
      }

      id = R.id.rlIRAReason;
      Group rlIRAReason = rootView.findViewById(id);
      if (rlIRAReason == null) {
        break missingId;
      }

      id = R.id.rlIRAYear;
      Group rlIRAYear = rootView.findViewById(id);
      if (rlIRAYear == null) {
        break missingId;
      }

      id = R.id.tag1;
      IconFontTextView tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tag2;
      IconFontTextView tag2 = rootView.findViewById(id);
      if (tag2 == null) {
        break missingId;
      }

      id = R.id.tag3;
      IconFontTextView tag3 = rootView.findViewById(id);
      if (tag3 == null) {
        break missingId;
      }

      id = R.id.tag4;
      IconFontTextView tag4 = rootView.findViewById(id);
      if (tag4 == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TalvidorTextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountTitle;
      TalvidorTextView tvAmountTitle = rootView.findViewById(id);
      if (tvAmountTitle == null) {
        break missingId;
      }

      id = R.id.tvCommission;
      TalvidorTextView tvCommission = rootView.findViewById(id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tvCommissionLabel;
      TalvidorTextView tvCommissionLabel = rootView.findViewById(id);
      if (tvCommissionLabel == null) {
        break missingId;
      }

      // A view of the expected ID but declared in the layout as a different text view class fails
      // the cast on this assignment.
      id = R.id.tvConfirmAndExit;
      StateTextView tvConfirmAndExit = rootView.findViewById(id);
      if (tvConfirmAndExit == null) {
        break missingId;
      }

      id = R.id.tv_continue_deposit;
      SubmitButton tvContinueDeposit = rootView.findViewById(id);
      if (tvContinueDeposit == null) {
        break missingId;
      }

      id = R.id.tvCreateDate;
      TalvidorTextView tvCreateDate = rootView.findViewById(id);
      if (tvCreateDate == null) {
        break missingId;
      }

      id = R.id.tvIRAReason;
      TalvidorTextView tvIRAReason = rootView.findViewById(id);
      if (tvIRAReason == null) {
        break missingId;
      }

      id = R.id.tvIRAYear;
      TalvidorTextView tvIRAYear = rootView.findViewById(id);
      if (tvIRAYear == null) {
        break missingId;
      }

      id = R.id.tvReceiveDate;
      TalvidorTextView tvReceiveDate = rootView.findViewById(id);
      if (tvReceiveDate == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TalvidorAutoResizeTextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TalvidorTextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTransferType;
      StateTextView tvTransferType = rootView.findViewById(id);
      if (tvTransferType == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 47 views were found.
      id = R.id.tvUpdateDate;
      TalvidorTextView tvUpdateDate = rootView.findViewById(id);
      if (tvUpdateDate == null) {
        break missingId;
      }

      // Arguments must line up with the constructor parameters one for one. Many neighbours share
      // a type (TalvidorTextView, Group, View, IconFontTextView), so a swapped pair still compiles
      // but binds the wrong view.
      return new DepositRecordPendingViewBinding((ConstraintLayout) rootView, accountText, arriveGroup, arriveLine, arriveLine2, arriveTimeTitle, buttonLayout, cancelDeposit, cancelDepositLl, cancelLine, cancelingGroup, cancelingTitle, contributionTimeLabel, contributionTypeLabel, depositApplyTitle, depositTradeView, divider, estimatedCreditUpdateTimeTitle, estimatedGroup, estimatedHelp, iconEnter, iconStatus, ivCancel, leftLine, powerLine, receiveHelp, rightLine, rlCommission, rlIRAReason, rlIRAYear, tag1, tag2, tag3, tag4, tvAmount, tvAmountTitle, tvCommission, tvCommissionLabel, tvConfirmAndExit, tvContinueDeposit, tvCreateDate, tvIRAReason, tvIRAYear, tvReceiveDate, tvStatus, tvTips, tvTransferType, tvUpdateDate);
    }
    // getResourceName returns the full package:type/entry form of the ID, and it throws
    // Resources.NotFoundException if the ID is absent from the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
