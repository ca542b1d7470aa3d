/*
 * Exposes the dialog_finance_chart layout, a LinearLayout root with seventeen required
 * descendants, as typed final fields. These include the chart view, a title, two icon and label
 * pairs, and a flexbox area of floating labels and YoY views. The inflate overloads inflate the
 * layout without attaching it, optionally add it to a parent, and hand the root to bind. bind
 * looks up each descendant by id in field order and builds the binding only when all are present.
 * The first absent id ends the process with a NullPointerException naming it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8;
import com.talvidor.views.RectTagView;

public final class DialogFinanceChartBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; unlike the child views it is not looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FinanceChartGroupViewV8 dialogChart;

  @NonNull
  public final TalvidorTextView dialogTitle;

  @NonNull
  public final LinearLayout financeLabelLayout;

  @NonNull
  public final RectTagView firstIcon;

  @NonNull
  public final TalvidorTextView firstLabel;

  @NonNull
  public final TalvidorTextView floatingFinanceTimeLabel;

  @NonNull
  public final TalvidorTextView floatingLabel1;

  @NonNull
  public final TalvidorTextView floatingLabel1Value;

  @NonNull
  public final LinearLayout floatingLabelLayout1;

  @NonNull
  public final RectTagView floatingLabelPoint1;

  @NonNull
  public final FlexboxLayout floatingLayout;

  @NonNull
  public final TalvidorTextView floatingYoYLabel;

  @NonNull
  public final RectTagView floatingYoYLabelPoint;

  @NonNull
  public final LinearLayout floatingYoYLayout;

  @NonNull
  public final TalvidorTextView floatingYoYValue;

  @NonNull
  public final RectTagView secondIcon;

  @NonNull
  public final TalvidorTextView secondLabel;

  /**
   * Runs of parameters share a type (nine TalvidorTextView, four RectTagView, three LinearLayout),
   * so the positional call in bind must keep this exact order; a swap compiles but binds the wrong
   * view to a field.
   */
  private DialogFinanceChartBinding(@NonNull LinearLayout rootView,
      @NonNull FinanceChartGroupViewV8 dialogChart, @NonNull TalvidorTextView dialogTitle,
      @NonNull LinearLayout financeLabelLayout, @NonNull RectTagView firstIcon,
      @NonNull TalvidorTextView firstLabel, @NonNull TalvidorTextView floatingFinanceTimeLabel,
      @NonNull TalvidorTextView floatingLabel1, @NonNull TalvidorTextView floatingLabel1Value,
      @NonNull LinearLayout floatingLabelLayout1, @NonNull RectTagView floatingLabelPoint1,
      @NonNull FlexboxLayout floatingLayout, @NonNull TalvidorTextView floatingYoYLabel,
      @NonNull RectTagView floatingYoYLabelPoint, @NonNull LinearLayout floatingYoYLayout,
      @NonNull TalvidorTextView floatingYoYValue, @NonNull RectTagView secondIcon,
      @NonNull TalvidorTextView secondLabel) {
    this.rootView = rootView;
    this.dialogChart = dialogChart;
    this.dialogTitle = dialogTitle;
    this.financeLabelLayout = financeLabelLayout;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.floatingFinanceTimeLabel = floatingFinanceTimeLabel;
    this.floatingLabel1 = floatingLabel1;
    this.floatingLabel1Value = floatingLabel1Value;
    this.floatingLabelLayout1 = floatingLabelLayout1;
    this.floatingLabelPoint1 = floatingLabelPoint1;
    this.floatingLayout = floatingLayout;
    this.floatingYoYLabel = floatingYoYLabel;
    this.floatingYoYLabelPoint = floatingYoYLabelPoint;
    this.floatingYoYLayout = floatingYoYLayout;
    this.floatingYoYValue = floatingYoYValue;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFinanceChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; the caller attaches getRoot where
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFinanceChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the dialog's own root, which bind needs; a
    // non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_finance_chart, parent, false);
    // addView is called unguarded, so passing true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFinanceChartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Any break leaves the block with id set to the failing lookup, so the lookup order decides
    // which view is reported when several are missing.
    missingId: {
      id = R.id.dialogChart;
      // findViewById searches the root's whole subtree, so views nested inside floatingLayout or
      // the label layouts are found from the root without going through their containers.
      FinanceChartGroupViewV8 dialogChart = rootView.findViewById(id);
      if (dialogChart == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TalvidorTextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.financeLabelLayout;
      LinearLayout financeLabelLayout = rootView.findViewById(id);
      if (financeLabelLayout == null) {
        break missingId;
      }

      id = R.id.firstIcon;
      RectTagView firstIcon = rootView.findViewById(id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.firstLabel;
      TalvidorTextView firstLabel = rootView.findViewById(id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.floatingFinanceTimeLabel;
      TalvidorTextView floatingFinanceTimeLabel = rootView.findViewById(id);
      if (floatingFinanceTimeLabel == null) {
        break missingId;
      }

      id = R.id.floatingLabel1;
      TalvidorTextView floatingLabel1 = rootView.findViewById(id);
      if (floatingLabel1 == null) {
        break missingId;
      }

      id = R.id.floatingLabel1Value;
      TalvidorTextView floatingLabel1Value = rootView.findViewById(id);
      if (floatingLabel1Value == null) {
        break missingId;
      }

      id = R.id.floatingLabelLayout1;
      LinearLayout floatingLabelLayout1 = rootView.findViewById(id);
      if (floatingLabelLayout1 == null) {
        break missingId;
      }

      id = R.id.floatingLabelPoint1;
      RectTagView floatingLabelPoint1 = rootView.findViewById(id);
      if (floatingLabelPoint1 == null) {
        break missingId;
      }

      id = R.id.floatingLayout;
      // Requires the found view to be a FlexboxLayout; a different view type under this id makes
      // the assignment throw ClassCastException instead of breaking out.
      FlexboxLayout floatingLayout = rootView.findViewById(id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.floatingYoYLabel;
      TalvidorTextView floatingYoYLabel = rootView.findViewById(id);
      if (floatingYoYLabel == null) {
        break missingId;
      }

      id = R.id.floatingYoYLabelPoint;
      RectTagView floatingYoYLabelPoint = rootView.findViewById(id);
      if (floatingYoYLabelPoint == null) {
        break missingId;
      }

      id = R.id.floatingYoYLayout;
      LinearLayout floatingYoYLayout = rootView.findViewById(id);
      if (floatingYoYLayout == null) {
        break missingId;
      }

      id = R.id.floatingYoYValue;
      TalvidorTextView floatingYoYValue = rootView.findViewById(id);
      if (floatingYoYValue == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      RectTagView secondIcon = rootView.findViewById(id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TalvidorTextView secondLabel = rootView.findViewById(id);
      if (secondLabel == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seventeen lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new DialogFinanceChartBinding((LinearLayout) rootView, dialogChart, dialogTitle,
          financeLabelLayout, firstIcon, firstLabel, floatingFinanceTimeLabel, floatingLabel1,
          floatingLabel1Value, floatingLabelLayout1, floatingLabelPoint1, floatingLayout,
          floatingYoYLabel, floatingYoYLabelPoint, floatingYoYLayout, floatingYoYValue, secondIcon,
          secondLabel);
    }
    // Reached only via break; for example, if floatingYoYValue and secondLabel are both missing,
    // id still holds floatingYoYValue, which is checked first, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
