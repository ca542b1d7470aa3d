/*
 * Wraps the income statement layout's view tree in one object that exposes twenty-two required
 * child views and one nested binding as typed final fields. Callers either use inflate, which
 * builds the tree from the layout resource, may add it to a parent and then calls bind, or they
 * call bind directly on a root they already hold. bind looks up each child by id in a fixed order
 * and passes them all to the private constructor only if every lookup succeeds. Otherwise it
 * throws before any instance exists, so a returned binding never holds a null field.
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

public final class ViewFinanceIncomeStatementBinding implements ViewBinding {
  /**
   * The view that bind was given, narrowed to LinearLayout by the cast in bind; getRoot returns
   * this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RectTagView actualView;

  @NonNull
  public final FinanceCartTitleViewV8 financeCardTitleView;

  /**
   * Holds a nested binding rather than a view. The empty-state view itself is reached through that
   * binding's getRoot, and its own children were resolved when bind called the nested bind.
   */
  @NonNull
  public final LayoutFinanceEmptyViewBinding financeEmptyView;

  @NonNull
  public final FlowLayout financeIncomeStatementLabelLayout;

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
   * Private so that instances come only from bind, after every lookup has returned non-null; it
   * stores the references and does no checking of its own.
   */
  private ViewFinanceIncomeStatementBinding(@NonNull LinearLayout rootView,
      @NonNull RectTagView actualView, @NonNull FinanceCartTitleViewV8 financeCardTitleView,
      @NonNull LayoutFinanceEmptyViewBinding financeEmptyView,
      @NonNull FlowLayout financeIncomeStatementLabelLayout,
      @NonNull RelativeLayout financeLabelLayout, @NonNull IconFontTextView financeTabArrow,
      @NonNull StateLinearLayout financeTypeLayout,
      @NonNull TalvidorTextView floatingFinanceTimeLabel, @NonNull TalvidorTextView floatingLabel1,
      @NonNull TalvidorTextView floatingLabel1Value, @NonNull LinearLayout floatingLabelLayout1,
      @NonNull RectTagView floatingLabelPoint1, @NonNull FlexboxLayout floatingLayout,
      @NonNull TalvidorTextView floatingYoYLabel, @NonNull RectTagView floatingYoYLabelPoint,
      @NonNull LinearLayout floatingYoYLayout, @NonNull TalvidorTextView floatingYoYValue,
      @NonNull RectTagView forecastView, @NonNull LinearLayout frameContent,
      @NonNull FinanceChartGroupViewV8 mainIndexChartView, @NonNull TalvidorTextView tvActual,
      @NonNull TalvidorTextView tvFinanceType, @NonNull TalvidorTextView yoyTv) {
    this.rootView = rootView;
    this.actualView = actualView;
    this.financeCardTitleView = financeCardTitleView;
    this.financeEmptyView = financeEmptyView;
    this.financeIncomeStatementLabelLayout = financeIncomeStatementLabelLayout;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no layout params are built for the root from its layout
   * attributes; the caller places the returned root in a hierarchy itself.
   */
  @NonNull
  public static ViewFinanceIncomeStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ViewFinanceIncomeStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent without adding the view yet. It also makes inflate return the layout's own root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.view_finance_income_statement, parent, false);
    // Adding the root after inflation means bind works on the inflated root in both cases. For
    // example, inflate(inflater, list, true) adds the root as the last child of list and still
    // binds against that root rather than against list.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required id beneath rootView in a fixed order and keeps the id being tried in
   * id so that a failure can report it. findViewById checks rootView itself and then searches its
   * whole subtree, so each id must be unique there for the intended view to be picked.
   */
  @NonNull
  public static ViewFinanceIncomeStatementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.financeEmptyView;
      View financeEmptyView = rootView.findViewById(id);
      if (financeEmptyView == null) {
        break missingId;
      }
      // Delegates the inner layout to its own bind. Anything that call throws propagates straight
      // out, so the later lookups in this method are not reached.
      LayoutFinanceEmptyViewBinding binding_financeEmptyView = LayoutFinanceEmptyViewBinding.bind(financeEmptyView);

      id = R.id.financeIncomeStatementLabelLayout;
      FlowLayout financeIncomeStatementLabelLayout = rootView.findViewById(id);
      if (financeIncomeStatementLabelLayout == null) {
        break missingId;
      }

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

      // The cast needs rootView to be a LinearLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new ViewFinanceIncomeStatementBinding((LinearLayout) rootView, actualView,
          financeCardTitleView, binding_financeEmptyView, financeIncomeStatementLabelLayout,
          financeLabelLayout, financeTabArrow, financeTypeLayout, floatingFinanceTimeLabel,
          floatingLabel1, floatingLabel1Value, floatingLabelLayout1, floatingLabelPoint1,
          floatingLayout, floatingYoYLabel, floatingYoYLabelPoint, floatingYoYLayout,
          floatingYoYValue, forecastView, frameContent, mainIndexChartView, tvActual, tvFinanceType,
          yoyTv);
    }
    // Reached only through a break, so id still holds the lookup that failed. With floatingLabel1
    // and yoy_tv both absent, the message names only floatingLabel1, because it is checked first.
    // getResourceName gives the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
