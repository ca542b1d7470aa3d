/*
 * Binds a LinearLayout root that contains a LinearLayout legend container, a
 * ProfitLossRatePieChartView, and a TalvidorTextView title, and keeps each as a final field. The
 * inflate overloads create the layout, add it to a parent only on request, and pass the new root
 * to bind. bind finds the three children by ID in a fixed order and throws, naming the first
 * missing one.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.account.views.ProfitLossRatePieChartView;
import com.talvidor.library.trade.R;

public final class LayoutWbHkMarketPlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout legendContent;

  @NonNull
  public final ProfitLossRatePieChartView pieChartView;

  @NonNull
  public final TalvidorTextView tvPlComponentsPieTitle;

  private LayoutWbHkMarketPlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout legendContent, @NonNull ProfitLossRatePieChartView pieChartView,
      @NonNull TalvidorTextView tvPlComponentsPieTitle) {
    this.rootView = rootView;
    this.legendContent = legendContent;
    this.pieChartView = pieChartView;
    this.tvPlComponentsPieTitle = tvPlComponentsPieTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbHkMarketPlBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWbHkMarketPlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build the root's layout params
    // from it, while attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.layout_wb_hk_market_pl, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWbHkMarketPlBinding bind(@NonNull View rootView) {
    // id carries the current lookup's ID past the break to the error message.
    int id;
    missingId: {
      id = R.id.legend_content;
      LinearLayout legendContent = rootView.findViewById(id);
      if (legendContent == null) {
        break missingId;
      }

      id = R.id.pie_chart_view;
      ProfitLossRatePieChartView pieChartView = rootView.findViewById(id);
      if (pieChartView == null) {
        break missingId;
      }

      id = R.id.tv_pl_components_pie_title;
      TalvidorTextView tvPlComponentsPieTitle = rootView.findViewById(id);
      if (tvPlComponentsPieTitle == null) {
        break missingId;
      }

      // Because the cast comes last, a root that is not a LinearLayout throws ClassCastException
      // only after all three IDs were found.
      return new LayoutWbHkMarketPlBinding((LinearLayout) rootView, legendContent, pieChartView,
          tvPlComponentsPieTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
