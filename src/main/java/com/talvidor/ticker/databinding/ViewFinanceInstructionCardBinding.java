/*
 * Binds the instruction card layout to six required child views held in final fields: one
 * comparison view and five text views. inflate produces a root that is either detached or added to
 * a parent and passes it to bind. bind resolves each id in order and builds the holder only when
 * all six are present; otherwise it throws with the first missing id.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceIndustryComparisonView;

public final class ViewFinanceInstructionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView calculationMethod;

  @NonNull
  public final TalvidorTextView calculationMethodSummary;

  @NonNull
  public final TalvidorTextView cardTitle;

  @NonNull
  public final FinanceIndustryComparisonView financeIndustryComparisonView;

  @NonNull
  public final TalvidorTextView industryComparisonLabel;

  @NonNull
  public final TalvidorTextView summary;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private ViewFinanceInstructionCardBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView calculationMethod,
      @NonNull TalvidorTextView calculationMethodSummary, @NonNull TalvidorTextView cardTitle,
      @NonNull FinanceIndustryComparisonView financeIndustryComparisonView,
      @NonNull TalvidorTextView industryComparisonLabel, @NonNull TalvidorTextView summary) {
    this.rootView = rootView;
    this.calculationMethod = calculationMethod;
    this.calculationMethodSummary = calculationMethodSummary;
    this.cardTitle = cardTitle;
    this.financeIndustryComparisonView = financeIndustryComparisonView;
    this.industryComparisonLabel = industryComparisonLabel;
    this.summary = summary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinanceInstructionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must place the returned root in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFinanceInstructionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the returned view is the
    // card's own root and never the parent. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_finance_instruction_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run top to bottom, and the first null leaves the block with id set to that view's
   * id.
   */
  @NonNull
  public static ViewFinanceInstructionCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.calculationMethod;
      TalvidorTextView calculationMethod = rootView.findViewById(id);
      if (calculationMethod == null) {
        break missingId;
      }

      id = R.id.calculationMethodSummary;
      TalvidorTextView calculationMethodSummary = rootView.findViewById(id);
      if (calculationMethodSummary == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TalvidorTextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.financeIndustryComparisonView;
      FinanceIndustryComparisonView financeIndustryComparisonView = rootView.findViewById(id);
      if (financeIndustryComparisonView == null) {
        break missingId;
      }

      id = R.id.industryComparisonLabel;
      TalvidorTextView industryComparisonLabel = rootView.findViewById(id);
      if (industryComparisonLabel == null) {
        break missingId;
      }

      id = R.id.summary;
      TalvidorTextView summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException after all the
      // lookups have passed.
      return new ViewFinanceInstructionCardBinding((LinearLayout) rootView, calculationMethod,
          calculationMethodSummary, cardTitle, financeIndustryComparisonView, industryComparisonLabel,
          summary);
    }
    // For example, if summary is the only view missing, the five earlier checks pass and the
    // message names the summary id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
