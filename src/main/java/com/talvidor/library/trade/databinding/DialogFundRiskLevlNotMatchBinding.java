/*
 * Holds typed references to the views of the dialog_fund_risk_levl_not_match layout, rooted in a
 * gradient constraint layout: a gradient icon, a title and description, a gradient linear
 * container, paired level and description texts for account and ticker, and a submit button. Every
 * inflate path ends in bind, which must find all nine children before the private constructor
 * stores them, so a returned binding never holds a null view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.library.trade.R;

public final class DialogFundRiskLevlNotMatchBinding implements ViewBinding {
  /**
   * Typed as GradientConstraintLayout, the class bind casts the incoming root to; changing the
   * layout's root element to another class makes that cast throw ClassCastException.
   */
  @NonNull
  private final GradientConstraintLayout rootView;

  @NonNull
  public final GradientLinearLayout riskLayout;

  @NonNull
  public final SubmitButton submit;

  @NonNull
  public final GradientView topIcon;

  /**
   * The account and ticker texts are independent fields with nothing linking them here; any text
   * they show is set by callers after binding.
   */
  @NonNull
  public final TalvidorTextView tvAccountRiskDesc;

  @NonNull
  public final TalvidorTextView tvAccountRiskLevel;

  @NonNull
  public final TalvidorTextView tvRiskDesc;

  @NonNull
  public final TalvidorTextView tvRiskTitle;

  @NonNull
  public final TalvidorTextView tvTickerRiskDesc;

  @NonNull
  public final TalvidorTextView tvTickerRiskLevel;

  private DialogFundRiskLevlNotMatchBinding(@NonNull GradientConstraintLayout rootView,
      @NonNull GradientLinearLayout riskLayout, @NonNull SubmitButton submit,
      @NonNull GradientView topIcon, @NonNull TalvidorTextView tvAccountRiskDesc,
      @NonNull TalvidorTextView tvAccountRiskLevel, @NonNull TalvidorTextView tvRiskDesc,
      @NonNull TalvidorTextView tvRiskTitle, @NonNull TalvidorTextView tvTickerRiskDesc,
      @NonNull TalvidorTextView tvTickerRiskLevel) {
    this.rootView = rootView;
    this.riskLayout = riskLayout;
    this.submit = submit;
    this.topIcon = topIcon;
    this.tvAccountRiskDesc = tvAccountRiskDesc;
    this.tvAccountRiskLevel = tvAccountRiskLevel;
    this.tvRiskDesc = tvRiskDesc;
    this.tvRiskTitle = tvRiskTitle;
    this.tvTickerRiskDesc = tvTickerRiskDesc;
    this.tvTickerRiskLevel = tvTickerRiskLevel;
  }

  @Override
  @NonNull
  public GradientConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFundRiskLevlNotMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFundRiskLevlNotMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so inflate returns the layout root itself rather than the
    // parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.dialog_fund_risk_levl_not_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFundRiskLevlNotMatchBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, when a break leaves the labeled block, it still
    // holds the id of the first missing view.
    int id;
    missingId: {
      id = R.id.riskLayout;
      GradientLinearLayout riskLayout = rootView.findViewById(id);
      if (riskLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      SubmitButton submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvAccountRiskDesc;
      TalvidorTextView tvAccountRiskDesc = rootView.findViewById(id);
      if (tvAccountRiskDesc == null) {
        break missingId;
      }

      id = R.id.tvAccountRiskLevel;
      TalvidorTextView tvAccountRiskLevel = rootView.findViewById(id);
      if (tvAccountRiskLevel == null) {
        break missingId;
      }

      id = R.id.tvRiskDesc;
      TalvidorTextView tvRiskDesc = rootView.findViewById(id);
      if (tvRiskDesc == null) {
        break missingId;
      }

      id = R.id.tvRiskTitle;
      TalvidorTextView tvRiskTitle = rootView.findViewById(id);
      if (tvRiskTitle == null) {
        break missingId;
      }

      id = R.id.tvTickerRiskDesc;
      TalvidorTextView tvTickerRiskDesc = rootView.findViewById(id);
      if (tvTickerRiskDesc == null) {
        break missingId;
      }

      id = R.id.tvTickerRiskLevel;
      TalvidorTextView tvTickerRiskLevel = rootView.findViewById(id);
      if (tvTickerRiskLevel == null) {
        break missingId;
      }

      // Arguments follow constructor order; six of them are text views of one type, so swapping
      // two of those would still compile but bind the wrong views to the fields.
      return new DialogFundRiskLevlNotMatchBinding((GradientConstraintLayout) rootView, riskLayout,
          submit, topIcon, tvAccountRiskDesc, tvAccountRiskLevel, tvRiskDesc, tvRiskTitle,
          tvTickerRiskDesc, tvTickerRiskLevel);
    }
    // Example: if riskLayout, submit and topIcon are found but tvAccountRiskDesc is missing, id
    // equals R.id.tvAccountRiskDesc, the five later lookups never run, and getResourceName turns
    // that id into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
