/*
 * Binds the views of the view_finance_chart_group layout, whose children are inflated directly
 * into a caller-supplied parent rather than under a root of their own. inflate adds those children
 * to the parent and then binds the parent itself, so getRoot returns the caller's container. bind
 * resolves the six children in a fixed order and throws on the first one that is absent, so an
 * instance exists only with all fields non-null.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.FinanceChartViewV8;
import com.talvidor.ticker.detail.tab.stock.reportv8.view.seekbar.FinanceRangeSeekBar;

import java.util.Objects;

public final class ViewFinanceChartGroupBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever was passed to bind; from inflate, that is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout chartErrorLayout;

  @NonNull
  public final StateFrameLayout chartLoadingBorderLayout;

  @NonNull
  public final LoadingLayoutV2 chartLoadingLayout;

  @NonNull
  public final FinanceChartViewV8 financeCombinedChart;

  @NonNull
  public final FinanceRangeSeekBar financeRangeSeekBar;

  @NonNull
  public final AppCompatImageView ivErrorRefresh;

  private ViewFinanceChartGroupBinding(@NonNull View rootView,
      @NonNull LinearLayout chartErrorLayout,
      @NonNull StateFrameLayout chartLoadingBorderLayout,
      @NonNull LoadingLayoutV2 chartLoadingLayout,
      @NonNull FinanceChartViewV8 financeCombinedChart,
      @NonNull FinanceRangeSeekBar financeRangeSeekBar,
      @NonNull AppCompatImageView ivErrorRefresh) {
    this.rootView = rootView;
    this.chartErrorLayout = chartErrorLayout;
    this.chartLoadingBorderLayout = chartLoadingBorderLayout;
    this.chartLoadingLayout = chartLoadingLayout;
    this.financeCombinedChart = financeCombinedChart;
    this.financeRangeSeekBar = financeRangeSeekBar;
    this.ivErrorRefresh = ivErrorRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinanceChartGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because nothing else can hold the inflated children, so null fails at
    // once with a NullPointerException whose message is parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to the parent, so no addView step follows, and
    // this method has no detached form.
    inflater.inflate(R.layout.view_finance_chart_group, parent);
    // Binds the parent rather than the inflater's result, so the lookups search the whole parent;
    // a view with a matching ID that the parent already held could be found first.
    return bind(parent);
  }

  @NonNull
  public static ViewFinanceChartGroupBinding bind(@NonNull View rootView) {
    int id;
    // The block is left on the first missing child, and the ID assigned last identifies that child
    // in the exception below.
    missingId: {
      id = R.id.chartErrorLayout;
      LinearLayout chartErrorLayout = rootView.findViewById(id);
      if (chartErrorLayout == null) {
        break missingId;
      }

      id = R.id.chartLoadingBorderLayout;
      StateFrameLayout chartLoadingBorderLayout = rootView.findViewById(id);
      if (chartLoadingBorderLayout == null) {
        break missingId;
      }

      id = R.id.chartLoadingLayout;
      LoadingLayoutV2 chartLoadingLayout = rootView.findViewById(id);
      if (chartLoadingLayout == null) {
        break missingId;
      }

      id = R.id.financeCombinedChart;
      FinanceChartViewV8 financeCombinedChart = rootView.findViewById(id);
      if (financeCombinedChart == null) {
        break missingId;
      }

      id = R.id.financeRangeSeekBar;
      FinanceRangeSeekBar financeRangeSeekBar = rootView.findViewById(id);
      if (financeRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.ivErrorRefresh;
      AppCompatImageView ivErrorRefresh = rootView.findViewById(id);
      if (ivErrorRefresh == null) {
        break missingId;
      }

      return new ViewFinanceChartGroupBinding(rootView, chartErrorLayout, chartLoadingBorderLayout,
          chartLoadingLayout, financeCombinedChart, financeRangeSeekBar, ivErrorRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
