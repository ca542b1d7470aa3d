/*
 * Wraps the views of the view_finance_cash_flow_v8 layout so callers reach each child through a
 * typed public field instead of repeated lookups. The inflate methods build the view tree and pass
 * its root to bind. bind resolves every child by resource ID, turns the empty-state subtree into
 * its own nested binding, and only then calls the private constructor. An instance is therefore
 * either complete, with every field non-null, or never created, because the first absent child
 * aborts bind with an exception.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.talvidor.commonmodule.views.flow.FlowLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceCartTitleViewV8;
import com.talvidor.views.RectTagView;

/**
 * Implements the ViewBinding contract through getRoot; every other member is a final reference to
 * a view inside that root.
 */
public final class ViewFinanceCashFlowV8Binding implements ViewBinding {
  /**
   * Root of the tree that each child field below was found in; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RectTagView actualView;

  @NonNull
  public final FinanceCartTitleViewV8 financeCardTitleView;

  @NonNull
  public final FlowLayout financeCashFlowLabelLayout;

  /**
   * Unlike the other fields, this holds a binding and not a view: the included empty-state layout
   * is wrapped by its own binding class, so its children are reached through this nested object.
   */
  @NonNull
  public final LayoutFinanceEmptyViewBinding financeEmptyView;

  @NonNull
  public final RelativeLayout financeLabelLayout;

  @NonNull
  public final IconFontTextView financeTabArrow;

  @NonNull
  public final StateLinearLayout financeTypeLayout;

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
  public final RectTagView forecastView;

  @NonNull
  public final LinearLayout frameContent;

  @NonNull
  public final FinanceChartGroupViewV8 mainIndexChartView;

  @NonNull
  public final TalvidorTextView tvActual;

  @NonNull
  public final TalvidorTextView tvFinanceType;

  @NonNull
  public final TalvidorTextView yoyTv;

  /**
   * Private so that bind is the only way to get an instance, which means every argument has
   * already passed its null check.
   */
  private ViewFinanceCashFlowV8Binding(@NonNull LinearLayout rootView,
      @NonNull RectTagView actualView, @NonNull FinanceCartTitleViewV8 financeCardTitleView,
      @NonNull FlowLayout financeCashFlowLabelLayout,
      @NonNull LayoutFinanceEmptyViewBinding financeEmptyView,
      @NonNull RelativeLayout financeLabelLayout, @NonNull IconFontTextView financeTabArrow,
      @NonNull StateLinearLayout financeTypeLayout,
      @NonNull TalvidorTextView floatingFinanceTimeLabel,
      @NonNull TalvidorTextView floatingLabel1, @NonNull TalvidorTextView floatingLabel1Value,
      @NonNull LinearLayout floatingLabelLayout1, @NonNull RectTagView floatingLabelPoint1,
      @NonNull FlexboxLayout floatingLayout, @NonNull TalvidorTextView floatingYoYLabel,
      @NonNull RectTagView floatingYoYLabelPoint, @NonNull LinearLayout floatingYoYLayout,
      @NonNull TalvidorTextView floatingYoYValue, @NonNull RectTagView forecastView,
      @NonNull LinearLayout frameContent, @NonNull FinanceChartGroupViewV8 mainIndexChartView,
      @NonNull TalvidorTextView tvActual, @NonNull TalvidorTextView tvFinanceType,
      @NonNull TalvidorTextView yoyTv) {
    this.rootView = rootView;
    this.actualView = actualView;
    this.financeCardTitleView = financeCardTitleView;
    this.financeCashFlowLabelLayout = financeCashFlowLabelLayout;
    this.financeEmptyView = financeEmptyView;
    this.financeLabelLayout = financeLabelLayout;
    this.financeTabArrow = financeTabArrow;
    this.financeTypeLayout = financeTypeLayout;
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
    this.forecastView = forecastView;
    this.frameContent = frameContent;
    this.mainIndexChartView = mainIndexChartView;
    this.tvActual = tvActual;
    this.tvFinanceType = tvFinanceType;
    this.yoyTv = yoyTv;
  }

  /**
   * Returns the LinearLayout given to bind, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinanceCashFlowV8Binding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is created detached and gets no layout parameters from a
    // container, so the caller must add it somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFinanceCashFlowV8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches by itself; a parent, when given, still
    // supplies the root's layout parameters from the XML attributes.
    View root = inflater.inflate(R.layout.view_finance_cash_flow_v8, parent, false);
    // Attachment is done here instead, and a true flag requires a non-null parent because addView
    // is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root rather than the parent, so the lookups search only this layout's own
    // tree.
    return bind(root);
  }

  @NonNull
  public static ViewFinanceCashFlowV8Binding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; when the labeled block is left early, it names the
    // child that was not found.
    int id;
    // Lookups run in a fixed order, and the first null result breaks out of this block, skipping
    // the constructor and falling through to the exception. For example, if both floatingLabel1
    // and tvActual were absent, only floatingLabel1's ID would be reported, because it is checked
    // earlier.
    missingId: {
      id = R.id.actual_view;
      RectTagView actualView = rootView.findViewById(id);
      if (actualView == null) {
        break missingId;
      }

      id = R.id.financeCardTitleView;
      FinanceCartTitleViewV8 financeCardTitleView = rootView.findViewById(id);
      if (financeCardTitleView == null) {
        break missingId;
      }

      id = R.id.financeCashFlowLabelLayout;
      FlowLayout financeCashFlowLabelLayout = rootView.findViewById(id);
      if (financeCashFlowLabelLayout == null) {
        break missingId;
      }

      id = R.id.financeEmptyView;
      // The included layout is first found as a plain View and null-checked like the others; only
      // then is it wrapped.
      View financeEmptyView = rootView.findViewById(id);
      if (financeEmptyView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups run; if a later child is missing,
      // it is discarded along with everything else.
      LayoutFinanceEmptyViewBinding binding_financeEmptyView = LayoutFinanceEmptyViewBinding.bind(financeEmptyView);

      id = R.id.financeLabelLayout;
      RelativeLayout financeLabelLayout = rootView.findViewById(id);
      if (financeLabelLayout == null) {
        break missingId;
      }

      id = R.id.financeTabArrow;
      IconFontTextView financeTabArrow = rootView.findViewById(id);
      if (financeTabArrow == null) {
        break missingId;
      }

      id = R.id.financeTypeLayout;
      StateLinearLayout financeTypeLayout = rootView.findViewById(id);
      if (financeTypeLayout == null) {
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

      id = R.id.forecast_view;
      RectTagView forecastView = rootView.findViewById(id);
      if (forecastView == null) {
        break missingId;
      }

      id = R.id.frameContent;
      LinearLayout frameContent = rootView.findViewById(id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.mainIndexChartView;
      FinanceChartGroupViewV8 mainIndexChartView = rootView.findViewById(id);
      if (mainIndexChartView == null) {
        break missingId;
      }

      id = R.id.tvActual;
      TalvidorTextView tvActual = rootView.findViewById(id);
      if (tvActual == null) {
        break missingId;
      }

      id = R.id.tvFinanceType;
      TalvidorTextView tvFinanceType = rootView.findViewById(id);
      if (tvFinanceType == null) {
        break missingId;
      }

      id = R.id.yoy_tv;
      TalvidorTextView yoyTv = rootView.findViewById(id);
      if (yoyTv == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast assumes the view passed to bind is a
      // LinearLayout, so a view of another type fails here with ClassCastException even though
      // every child was found.
      return new ViewFinanceCashFlowV8Binding((LinearLayout) rootView, actualView,
          financeCardTitleView, financeCashFlowLabelLayout, binding_financeEmptyView,
          financeLabelLayout, financeTabArrow, financeTypeLayout, floatingFinanceTimeLabel,
          floatingLabel1, floatingLabel1Value, floatingLabelLayout1, floatingLabelPoint1,
          floatingLayout, floatingYoYLabel, floatingYoYLabelPoint, floatingYoYLayout,
          floatingYoYValue, forecastView, frameContent, mainIndexChartView, tvActual, tvFinanceType,
          yoyTv);
    }
    // Converts the numeric ID into its full resource name, so the message identifies the missing
    // child by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that lacks a required child as an unchecked exception, so callers are not
    // forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
