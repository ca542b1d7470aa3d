/*
 * Binds the earnings reminder card, whose content is inflated directly into a parent that then
 * serves as the binding's root. bind looks up six required views in order, a plain guide view and
 * five text views. It builds the holder only when every one is found; otherwise it throws with the
 * id of the first missing view.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class ViewFinanceRemindV2Binding implements ViewBinding {
  /**
   * A plain View rather than a specific layout type, so bind needs no cast and accepts whatever
   * container it is given.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View centerGuideLine;

  @NonNull
  public final TalvidorTextView earningsRelease;

  @NonNull
  public final TalvidorTextView estimateEPS;

  @NonNull
  public final TalvidorTextView financeRemindCardTitle;

  @NonNull
  public final TalvidorTextView labelEarningsRelease;

  @NonNull
  public final TalvidorTextView labelEstimateEPS;

  private ViewFinanceRemindV2Binding(@NonNull View rootView, @NonNull View centerGuideLine,
      @NonNull TalvidorTextView earningsRelease, @NonNull TalvidorTextView estimateEPS,
      @NonNull TalvidorTextView financeRemindCardTitle, @NonNull TalvidorTextView labelEarningsRelease,
      @NonNull TalvidorTextView labelEstimateEPS) {
    this.rootView = rootView;
    this.centerGuideLine = centerGuideLine;
    this.earningsRelease = earningsRelease;
    this.estimateEPS = estimateEPS;
    this.financeRemindCardTitle = financeRemindCardTitle;
    this.labelEarningsRelease = labelEarningsRelease;
    this.labelEstimateEPS = labelEstimateEPS;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinanceRemindV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here with the message parent, instead of failing inside the inflater.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_finance_remind_v2, parent);
    // The parent is bound, not the inflated element. Lookups therefore search everything under
    // parent, and an earlier view there that shares one of these ids can be picked up instead.
    return bind(parent);
  }

  /**
   * Can also be called on an existing root without inflating, as long as all six ids are present
   * somewhere under it.
   */
  @NonNull
  public static ViewFinanceRemindV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.centerGuideLine;
      View centerGuideLine = rootView.findViewById(id);
      if (centerGuideLine == null) {
        break missingId;
      }

      id = R.id.earningsRelease;
      TalvidorTextView earningsRelease = rootView.findViewById(id);
      if (earningsRelease == null) {
        break missingId;
      }

      id = R.id.estimateEPS;
      TalvidorTextView estimateEPS = rootView.findViewById(id);
      if (estimateEPS == null) {
        break missingId;
      }

      id = R.id.financeRemindCardTitle;
      TalvidorTextView financeRemindCardTitle = rootView.findViewById(id);
      if (financeRemindCardTitle == null) {
        break missingId;
      }

      id = R.id.labelEarningsRelease;
      TalvidorTextView labelEarningsRelease = rootView.findViewById(id);
      if (labelEarningsRelease == null) {
        break missingId;
      }

      id = R.id.labelEstimateEPS;
      TalvidorTextView labelEstimateEPS = rootView.findViewById(id);
      if (labelEstimateEPS == null) {
        break missingId;
      }

      return new ViewFinanceRemindV2Binding(rootView, centerGuideLine, earningsRelease, estimateEPS,
          financeRemindCardTitle, labelEarningsRelease, labelEstimateEPS);
    }
    // id still names the lookup that failed. For example, with only labelEstimateEPS absent, the
    // five earlier checks pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
