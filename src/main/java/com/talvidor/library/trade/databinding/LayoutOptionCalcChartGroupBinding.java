/*
 * Inflates a chart group into a supplied parent and exposes seven views as typed fields: an
 * OptionCalcChart, an OptionCalcChartCrossView, a StateLinearLayout, two date text views, a
 * FrameLayout and one more text view. inflate checks parent, attaches the layout to it and passes
 * parent to bind, so getRoot returns the caller's container. bind looks up each view in field
 * order and throws a NullPointerException naming the first id with no view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.broker.talvidor.option.calc.chart.OptionCalcChart;
import com.talvidor.library.broker.talvidor.option.calc.chart.OptionCalcChartCrossView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutOptionCalcChartGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Named exactly after the id R.id.OptionCalcChartView, upper-case first letter included, so
   * callers must use that spelling.
   */
  @NonNull
  public final OptionCalcChart OptionCalcChartView;

  @NonNull
  public final StateLinearLayout bottomProgressLayout;

  @NonNull
  public final OptionCalcChartCrossView optionCalcChartCrossView;

  @NonNull
  public final TalvidorTextView optionCalcChartEndDate;

  @NonNull
  public final TalvidorTextView optionCalcChartStartDate;

  @NonNull
  public final FrameLayout remainDayLayout;

  @NonNull
  public final TalvidorTextView tvRemainDay;

  private LayoutOptionCalcChartGroupBinding(@NonNull View rootView,
      @NonNull OptionCalcChart OptionCalcChartView,
      @NonNull StateLinearLayout bottomProgressLayout,
      @NonNull OptionCalcChartCrossView optionCalcChartCrossView,
      @NonNull TalvidorTextView optionCalcChartEndDate,
      @NonNull TalvidorTextView optionCalcChartStartDate, @NonNull FrameLayout remainDayLayout,
      @NonNull TalvidorTextView tvRemainDay) {
    this.rootView = rootView;
    this.OptionCalcChartView = OptionCalcChartView;
    this.bottomProgressLayout = bottomProgressLayout;
    this.optionCalcChartCrossView = optionCalcChartCrossView;
    this.optionCalcChartEndDate = optionCalcChartEndDate;
    this.optionCalcChartStartDate = optionCalcChartStartDate;
    this.remainDayLayout = remainDayLayout;
    this.tvRemainDay = tvRemainDay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptionCalcChartGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here, before any view is created.
    Objects.requireNonNull(parent, "parent");
    // Inflating with a non-null root attaches the chart views to parent. bind then searches from
    // parent, so parent becomes the binding's root.
    inflater.inflate(R.layout.layout_option_calc_chart_group, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutOptionCalcChartGroupBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup being tried, so a break leaves it on the first absent view. For
    // example, a layout without tvRemainDay passes the first six checks and reports
    // R.id.tvRemainDay.
    missingId: {
      id = R.id.OptionCalcChartView;
      // A view under this id that is not an OptionCalcChart throws ClassCastException at this
      // assignment instead of reaching the missing-id path.
      OptionCalcChart OptionCalcChartView = rootView.findViewById(id);
      if (OptionCalcChartView == null) {
        break missingId;
      }

      id = R.id.bottomProgressLayout;
      StateLinearLayout bottomProgressLayout = rootView.findViewById(id);
      if (bottomProgressLayout == null) {
        break missingId;
      }

      id = R.id.optionCalcChartCrossView;
      OptionCalcChartCrossView optionCalcChartCrossView = rootView.findViewById(id);
      if (optionCalcChartCrossView == null) {
        break missingId;
      }

      id = R.id.optionCalcChartEndDate;
      TalvidorTextView optionCalcChartEndDate = rootView.findViewById(id);
      if (optionCalcChartEndDate == null) {
        break missingId;
      }

      id = R.id.optionCalcChartStartDate;
      TalvidorTextView optionCalcChartStartDate = rootView.findViewById(id);
      if (optionCalcChartStartDate == null) {
        break missingId;
      }

      id = R.id.remainDayLayout;
      FrameLayout remainDayLayout = rootView.findViewById(id);
      if (remainDayLayout == null) {
        break missingId;
      }

      id = R.id.tvRemainDay;
      TalvidorTextView tvRemainDay = rootView.findViewById(id);
      if (tvRemainDay == null) {
        break missingId;
      }

      // All seven references are non-null at this point, which the constructor's NonNull
      // parameters rely on.
      return new LayoutOptionCalcChartGroupBinding(rootView, OptionCalcChartView,
          bottomProgressLayout, optionCalcChartCrossView, optionCalcChartEndDate,
          optionCalcChartStartDate, remainDayLayout, tvRemainDay);
    }
    // The message is the fixed prefix followed by the package:type/name of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
