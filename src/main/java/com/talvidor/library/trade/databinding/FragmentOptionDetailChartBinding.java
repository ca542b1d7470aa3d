/*
 * Binds the option detail chart layout: a scrolling root holding frame containers, a quote view,
 * two custom option views, a hint text and plain divider views. Both inflate overloads create the
 * tree and pass it to bind, and bind can also be given an existing tree. bind resolves each child
 * by ID in a fixed order and throws, naming the first one missing; otherwise it returns an
 * instance whose final fields point into that tree. The root is also stored as
 * optionDetailChartScrollLayout, so that field and getRoot return the same object.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.scollable.v2.BanDownNestedScrollViewV2;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailGreeksView;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailRiskView;
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewV2;
import com.talvidor.library.trade.R;

public final class FragmentOptionDetailChartBinding implements ViewBinding {
  @NonNull
  private final BanDownNestedScrollViewV2 rootView;

  @NonNull
  public final FrameLayout chartContent;

  @NonNull
  public final FrameLayout flTransactionDetails;

  @NonNull
  public final OptionNbboViewV2 optionBboView;

  /**
   * Same reference as rootView, because bind assigns the root rather than searching for it.
   */
  @NonNull
  public final BanDownNestedScrollViewV2 optionDetailChartScrollLayout;

  @NonNull
  public final TalvidorTextView tvGreeksHint;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final OptionDetailGreeksView viewGreeks;

  @NonNull
  public final View viewLineGreeks;

  @NonNull
  public final OptionDetailRiskView viewRisk;

  private FragmentOptionDetailChartBinding(@NonNull BanDownNestedScrollViewV2 rootView,
      @NonNull FrameLayout chartContent, @NonNull FrameLayout flTransactionDetails,
      @NonNull OptionNbboViewV2 optionBboView,
      @NonNull BanDownNestedScrollViewV2 optionDetailChartScrollLayout,
      @NonNull TalvidorTextView tvGreeksHint, @NonNull View viewDivider1,
      @NonNull OptionDetailGreeksView viewGreeks, @NonNull View viewLineGreeks,
      @NonNull OptionDetailRiskView viewRisk) {
    this.rootView = rootView;
    this.chartContent = chartContent;
    this.flTransactionDetails = flTransactionDetails;
    this.optionBboView = optionBboView;
    this.optionDetailChartScrollLayout = optionDetailChartScrollLayout;
    this.tvGreeksHint = tvGreeksHint;
    this.viewDivider1 = viewDivider1;
    this.viewGreeks = viewGreeks;
    this.viewLineGreeks = viewLineGreeks;
    this.viewRisk = viewRisk;
  }

  @Override
  @NonNull
  public BanDownNestedScrollViewV2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionDetailChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionDetailChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. The parent, when given, only shapes the layout params until addView
    // below attaches the root; that step requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_option_detail_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionDetailChartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the last attempted lookup, so the first null breaks out with that ID ready for the
    // error message.
    missingId: {
      id = R.id.chartContent;
      FrameLayout chartContent = rootView.findViewById(id);
      if (chartContent == null) {
        break missingId;
      }

      id = R.id.flTransactionDetails;
      FrameLayout flTransactionDetails = rootView.findViewById(id);
      if (flTransactionDetails == null) {
        break missingId;
      }

      id = R.id.optionBboView;
      OptionNbboViewV2 optionBboView = rootView.findViewById(id);
      if (optionBboView == null) {
        break missingId;
      }

      // The scroll layout is the root, so it is never missing. A root of another type throws
      // ClassCastException here instead of the missing-view error.
      BanDownNestedScrollViewV2 optionDetailChartScrollLayout = (BanDownNestedScrollViewV2) rootView;

      id = R.id.tvGreeksHint;
      TalvidorTextView tvGreeksHint = rootView.findViewById(id);
      if (tvGreeksHint == null) {
        break missingId;
      }

      // The layout uses underscore IDs such as view_divider_1 while the fields are camel case such
      // as viewDivider1. Renaming an ID in the layout means changing this lookup too.
      id = R.id.view_divider_1;
      View viewDivider1 = rootView.findViewById(id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_greeks;
      OptionDetailGreeksView viewGreeks = rootView.findViewById(id);
      if (viewGreeks == null) {
        break missingId;
      }

      id = R.id.view_line_greeks;
      // Typed as plain View, so any view class carrying this ID satisfies the lookup.
      View viewLineGreeks = rootView.findViewById(id);
      if (viewLineGreeks == null) {
        break missingId;
      }

      id = R.id.view_risk;
      OptionDetailRiskView viewRisk = rootView.findViewById(id);
      if (viewRisk == null) {
        break missingId;
      }

      return new FragmentOptionDetailChartBinding((BanDownNestedScrollViewV2) rootView, chartContent,
          flTransactionDetails, optionBboView, optionDetailChartScrollLayout, tvGreeksHint,
          viewDivider1, viewGreeks, viewLineGreeks, viewRisk);
    }
    // Example: if view_greeks is absent, id equals R.id.view_greeks, and the exception text ends
    // with its resource name in the form package:id/view_greeks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
