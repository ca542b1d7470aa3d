/*
 * Binds the option_discover_summary_bottom_info_dialog layout, whose root is a RelativeLayout, to
 * final fields. The fields hold plain views, a RecyclerView, a PieChart from MPAndroidChart, a
 * SubmitButton and text views. The class follows the same inflate-then-bind path as the
 * click-order bindings: inflate builds the tree and may attach it, and bind finds each id in a
 * fixed order. bind builds the object only when no id is missing; otherwise it throws a
 * NullPointerException naming the first missing id. The class only holds references and sets no
 * adapter, chart data or text.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class OptionDiscoverSummaryBottomInfoDialogBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final IconFontTextView itvTips;

  /**
   * Bound as found; no adapter is set on it here.
   */
  @NonNull
  public final RecyclerView legList;

  /**
   * Typed as plain View, so any view class at the line id is accepted and only absence, not type,
   * can make this lookup fail; the same holds for lineSecond.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View lineSecond;

  @NonNull
  public final PieChart pieChartProbability;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final TalvidorTextView tvBenefit;

  @NonNull
  public final TalvidorTextView tvBenefitDescription;

  @NonNull
  public final TalvidorTextView tvBriefDescription;

  @NonNull
  public final TalvidorTextView tvProbability;

  @NonNull
  public final TalvidorTextView tvProbabilityDescription;

  @NonNull
  public final TalvidorTextView tvReminder;

  @NonNull
  public final TalvidorTextView tvReminderContent;

  @NonNull
  public final TalvidorTextView tvRisk;

  @NonNull
  public final TalvidorTextView tvRiskDescription;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Called only from bind once all seventeen children are found. The TalvidorTextView parameters
   * share one type, so their order must match bind's call or views land in the wrong fields.
   */
  private OptionDiscoverSummaryBottomInfoDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomBtnLayout, @NonNull IconFontTextView itvTips,
      @NonNull RecyclerView legList, @NonNull View line, @NonNull View lineSecond,
      @NonNull PieChart pieChartProbability, @NonNull SubmitButton submitButton,
      @NonNull TalvidorTextView tvBenefit, @NonNull TalvidorTextView tvBenefitDescription,
      @NonNull TalvidorTextView tvBriefDescription, @NonNull TalvidorTextView tvProbability,
      @NonNull TalvidorTextView tvProbabilityDescription, @NonNull TalvidorTextView tvReminder,
      @NonNull TalvidorTextView tvReminderContent, @NonNull TalvidorTextView tvRisk,
      @NonNull TalvidorTextView tvRiskDescription, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.bottomBtnLayout = bottomBtnLayout;
    this.itvTips = itvTips;
    this.legList = legList;
    this.line = line;
    this.lineSecond = lineSecond;
    this.pieChartProbability = pieChartProbability;
    this.submitButton = submitButton;
    this.tvBenefit = tvBenefit;
    this.tvBenefitDescription = tvBenefitDescription;
    this.tvBriefDescription = tvBriefDescription;
    this.tvProbability = tvProbability;
    this.tvProbabilityDescription = tvProbabilityDescription;
    this.tvReminder = tvReminder;
    this.tvReminderContent = tvReminderContent;
    this.tvRisk = tvRisk;
    this.tvRiskDescription = tvRiskDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to add getRoot() to a container.
   */
  @NonNull
  public static OptionDiscoverSummaryBottomInfoDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionDiscoverSummaryBottomInfoDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to LayoutInflater with attachToRoot false so the layout parameters fit it, while
    // adding waits for the next step.
    View root = inflater.inflate(R.layout.option_discover_summary_bottom_info_dialog, parent, false);
    // parent must be non-null when attachToParent is true. Since the root is added before bind, a
    // bind failure leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a RelativeLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static OptionDiscoverSummaryBottomInfoDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups run in this order, and each typed local casts the found view. A missing id breaks
      // out with id set, while a view of the wrong class throws ClassCastException instead.
      id = R.id.bottom_btn_layout;
      LinearLayout bottomBtnLayout = rootView.findViewById(id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.itvTips;
      IconFontTextView itvTips = rootView.findViewById(id);
      if (itvTips == null) {
        break missingId;
      }

      id = R.id.legList;
      RecyclerView legList = rootView.findViewById(id);
      if (legList == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lineSecond;
      View lineSecond = rootView.findViewById(id);
      if (lineSecond == null) {
        break missingId;
      }

      id = R.id.pieChartProbability;
      PieChart pieChartProbability = rootView.findViewById(id);
      if (pieChartProbability == null) {
        break missingId;
      }

      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tvBenefit;
      TalvidorTextView tvBenefit = rootView.findViewById(id);
      if (tvBenefit == null) {
        break missingId;
      }

      id = R.id.tvBenefitDescription;
      TalvidorTextView tvBenefitDescription = rootView.findViewById(id);
      if (tvBenefitDescription == null) {
        break missingId;
      }

      id = R.id.tvBriefDescription;
      TalvidorTextView tvBriefDescription = rootView.findViewById(id);
      if (tvBriefDescription == null) {
        break missingId;
      }

      id = R.id.tvProbability;
      TalvidorTextView tvProbability = rootView.findViewById(id);
      if (tvProbability == null) {
        break missingId;
      }

      id = R.id.tvProbabilityDescription;
      TalvidorTextView tvProbabilityDescription = rootView.findViewById(id);
      if (tvProbabilityDescription == null) {
        break missingId;
      }

      id = R.id.tvReminder;
      TalvidorTextView tvReminder = rootView.findViewById(id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tvReminderContent;
      TalvidorTextView tvReminderContent = rootView.findViewById(id);
      if (tvReminderContent == null) {
        break missingId;
      }

      id = R.id.tvRisk;
      TalvidorTextView tvRisk = rootView.findViewById(id);
      if (tvRisk == null) {
        break missingId;
      }

      id = R.id.tvRiskDescription;
      TalvidorTextView tvRiskDescription = rootView.findViewById(id);
      if (tvRiskDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above has found its view, so no field of the result is
      // null.
      return new OptionDiscoverSummaryBottomInfoDialogBinding((RelativeLayout) rootView,
          bottomBtnLayout, itvTips, legList, line, lineSecond, pieChartProbability, submitButton,
          tvBenefit, tvBenefitDescription, tvBriefDescription, tvProbability,
          tvProbabilityDescription, tvReminder, tvReminderContent, tvRisk, tvRiskDescription,
          tvTitle);
    }
    // For example, if only tvTitle is absent, all sixteen earlier lookups pass and id still equals
    // R.id.tvTitle here, so the message ends in a name of the form package:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
