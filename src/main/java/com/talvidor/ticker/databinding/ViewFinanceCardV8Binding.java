/*
 * Gives typed, final references to the views of the view_finance_card_v8 layout. Each inflate
 * overload builds the tree and hands its root to bind, which finds every required child by id in a
 * fixed order and constructs the binding only when all are present. The first missing child raises
 * a NullPointerException naming its resource id. The child with id financeEmptyView is wrapped in
 * its own LayoutFinanceEmptyViewBinding, and the root must be a LinearLayout because bind casts
 * it. Beside the chart and a single floating label row, this layout carries a grid, RectTagViews
 * under actual_view and forecast_view, and the text views tvActual and yoy_tv.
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
import com.talvidor.commonmodule.views.FixGridView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartGroupViewV8;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceCartTitleViewV8;
import com.talvidor.views.RectTagView;

/**
 * Holds nothing beyond the view references, so one binding belongs to one inflated tree.
 */
public final class ViewFinanceCardV8Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camelCase forms of the layout ids, so this one comes from id actual_view;
   * forecastView and yoyTv likewise map to forecast_view and yoy_tv.
   */
  @NonNull
  public final RectTagView actualView;

  @NonNull
  public final FinanceCartTitleViewV8 financeCardTitleView;

  /**
   * Holds the nested binding built from the financeEmptyView child, not the child view itself.
   */
  @NonNull
  public final LayoutFinanceEmptyViewBinding financeEmptyView;

  @NonNull
  public final RelativeLayout financeLabelLayout;

  /**
   * Looked up with the declared type FixGridView, so a view of another class under
   * financeMainIndexGrid makes bind throw ClassCastException.
   */
  @NonNull
  public final FixGridView financeMainIndexGrid;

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
   * Only bind calls this, once every lookup has returned a view. Arguments are positional and many
   * share a type, so the order here and in bind's call must stay in step.
   */
  private ViewFinanceCardV8Binding(@NonNull LinearLayout rootView, @NonNull RectTagView actualView,
      @NonNull FinanceCartTitleViewV8 financeCardTitleView,
      @NonNull LayoutFinanceEmptyViewBinding financeEmptyView,
      @NonNull RelativeLayout financeLabelLayout, @NonNull FixGridView financeMainIndexGrid,
      @NonNull IconFontTextView financeTabArrow, @NonNull StateLinearLayout financeTypeLayout,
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
    this.financeLabelLayout = financeLabelLayout;
    this.financeMainIndexGrid = financeMainIndexGrid;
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
   * Returns the root given to bind; nothing is looked up again.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinanceCardV8Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFinanceCardV8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and the parent only lends
    // layout params.
    View root = inflater.inflate(R.layout.view_finance_card_v8, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: a tree missing forecast_view passes the seventeen lookups before it, plus the
   * nested bind. It then sets id to R.id.forecast_view, gets null and breaks, so the message names
   * forecast_view even if frameContent or later views are also missing.
   */
  @NonNull
  public static ViewFinanceCardV8Binding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing id is reported below.
    int id;
    // break leaves this labeled block and skips the return, landing at the resource-name lookup
    // with id set to the failing id.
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
      // Fetched as a plain View because only the nested binding built from it is kept.
      View financeEmptyView = rootView.findViewById(id);
      if (financeEmptyView == null) {
        break missingId;
      }
      // The nested bind runs here, before the later lookups; an exception from it leaves bind
      // immediately, and no missing-id message is built.
      LayoutFinanceEmptyViewBinding binding_financeEmptyView = LayoutFinanceEmptyViewBinding.bind(financeEmptyView);

      id = R.id.financeLabelLayout;
      RelativeLayout financeLabelLayout = rootView.findViewById(id);
      if (financeLabelLayout == null) {
        break missingId;
      }

      id = R.id.financeMainIndexGrid;
      FixGridView financeMainIndexGrid = rootView.findViewById(id);
      if (financeMainIndexGrid == null) {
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

      // yoy_tv is the last lookup, so passing it means every required view was found.
      id = R.id.yoy_tv;
      TalvidorTextView yoyTv = rootView.findViewById(id);
      if (yoyTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here,
      // even though every child was found.
      return new ViewFinanceCardV8Binding((LinearLayout) rootView, actualView, financeCardTitleView,
          binding_financeEmptyView, financeLabelLayout, financeMainIndexGrid, financeTabArrow,
          financeTypeLayout, floatingFinanceTimeLabel, floatingLabel1, floatingLabel1Value,
          floatingLabelLayout1, floatingLabelPoint1, floatingLayout, floatingYoYLabel,
          floatingYoYLabelPoint, floatingYoYLayout, floatingYoYValue, forecastView, frameContent,
          mainIndexChartView, tvActual, tvFinanceType, yoyTv);
    }
    // Reached only via a break; getResourceName gives the readable package:type/entry name for id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding never has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
