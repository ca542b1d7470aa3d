/*
 * Binds the views of the fragment_option_statistic_layout resource to typed, non-null fields so
 * callers can reach them without repeated lookups. Both inflate overloads create the tree and end
 * in bind. Callers can also pass an already inflated root straight to bind. bind looks up each
 * required child by ID in a fixed order and fails on the first one it cannot find, so a
 * constructed instance holds every view. The root is a ScrollableLayout and is exposed both
 * through getRoot and through the scrollableLayout field.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.financechats.globalchart.FMPieChart;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.tickbytick.moneyflow.OrderFlowVolView;

/**
 * Every field is final and set once by the private constructor, which only bind calls after
 * checking each view for null.
 */
public final class FragmentOptionStatisticLayoutBinding implements ViewBinding {
  /**
   * Same object as scrollableLayout, because bind fills both from the one root view it is given.
   */
  @NonNull
  private final ScrollableLayout rootView;

  @NonNull
  public final TalvidorTextView inflowCount;

  @NonNull
  public final TalvidorTextView inflowLabel;

  @NonNull
  public final FrameLayout layoutPeichart;

  @NonNull
  public final LinearLayout llCallAndPutProfile;

  @NonNull
  public final GradientLinearLayout llDataLayout;

  @NonNull
  public final LinearLayout llInflowlayout;

  @NonNull
  public final LinearLayout llOutflowlayout;

  @NonNull
  public final LinearLayout llOverviewLayout;

  @NonNull
  public final LinearLayout llTodayTitle;

  @NonNull
  public final LinearLayout moneyflowSubtile;

  @NonNull
  public final OrderFlowVolView newOrderFlowVol;

  @NonNull
  public final TalvidorTextView outflowCount;

  @NonNull
  public final TalvidorTextView outflowLabel;

  @NonNull
  public final FMPieChart pieChart;

  @NonNull
  public final RecyclerView profileRecyclerView;

  /**
   * Not looked up by ID: bind fills it with the root itself cast to ScrollableLayout, so it equals
   * getRoot().
   */
  @NonNull
  public final ScrollableLayout scrollableLayout;

  /**
   * One of four HeaderSortView headers (strikesHeader, tvHeaderCalls, tvHeaderPut,
   * tvHeaderTotalVolume); tvHeaderRatio beside them is a plain TalvidorTextView.
   */
  @NonNull
  public final HeaderSortView strikesHeader;

  @NonNull
  public final TalvidorTextView tvDate;

  @NonNull
  public final HeaderSortView tvHeaderCalls;

  @NonNull
  public final HeaderSortView tvHeaderPut;

  @NonNull
  public final TalvidorTextView tvHeaderRatio;

  @NonNull
  public final HeaderSortView tvHeaderTotalVolume;

  @NonNull
  public final TalvidorTextView tvOptionTotalOpenInterest;

  @NonNull
  public final TalvidorTextView tvOptionTotalVolume;

  /**
   * Private so that instances only come from bind; the parameter order matches the field order and
   * the argument list at the end of bind.
   */
  private FragmentOptionStatisticLayoutBinding(@NonNull ScrollableLayout rootView,
      @NonNull TalvidorTextView inflowCount, @NonNull TalvidorTextView inflowLabel,
      @NonNull FrameLayout layoutPeichart, @NonNull LinearLayout llCallAndPutProfile,
      @NonNull GradientLinearLayout llDataLayout, @NonNull LinearLayout llInflowlayout,
      @NonNull LinearLayout llOutflowlayout, @NonNull LinearLayout llOverviewLayout,
      @NonNull LinearLayout llTodayTitle, @NonNull LinearLayout moneyflowSubtile,
      @NonNull OrderFlowVolView newOrderFlowVol, @NonNull TalvidorTextView outflowCount,
      @NonNull TalvidorTextView outflowLabel, @NonNull FMPieChart pieChart,
      @NonNull RecyclerView profileRecyclerView, @NonNull ScrollableLayout scrollableLayout,
      @NonNull HeaderSortView strikesHeader, @NonNull TalvidorTextView tvDate,
      @NonNull HeaderSortView tvHeaderCalls, @NonNull HeaderSortView tvHeaderPut,
      @NonNull TalvidorTextView tvHeaderRatio, @NonNull HeaderSortView tvHeaderTotalVolume,
      @NonNull TalvidorTextView tvOptionTotalOpenInterest,
      @NonNull TalvidorTextView tvOptionTotalVolume) {
    this.rootView = rootView;
    this.inflowCount = inflowCount;
    this.inflowLabel = inflowLabel;
    this.layoutPeichart = layoutPeichart;
    this.llCallAndPutProfile = llCallAndPutProfile;
    this.llDataLayout = llDataLayout;
    this.llInflowlayout = llInflowlayout;
    this.llOutflowlayout = llOutflowlayout;
    this.llOverviewLayout = llOverviewLayout;
    this.llTodayTitle = llTodayTitle;
    this.moneyflowSubtile = moneyflowSubtile;
    this.newOrderFlowVol = newOrderFlowVol;
    this.outflowCount = outflowCount;
    this.outflowLabel = outflowLabel;
    this.pieChart = pieChart;
    this.profileRecyclerView = profileRecyclerView;
    this.scrollableLayout = scrollableLayout;
    this.strikesHeader = strikesHeader;
    this.tvDate = tvDate;
    this.tvHeaderCalls = tvHeaderCalls;
    this.tvHeaderPut = tvHeaderPut;
    this.tvHeaderRatio = tvHeaderRatio;
    this.tvHeaderTotalVolume = tvHeaderTotalVolume;
    this.tvOptionTotalOpenInterest = tvOptionTotalOpenInterest;
    this.tvOptionTotalVolume = tvOptionTotalVolume;
  }

  /**
   * Narrows the ViewBinding return type to ScrollableLayout, so callers can use the root without a
   * cast.
   */
  @Override
  @NonNull
  public ScrollableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params are applied and the root stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentOptionStatisticLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because addView is then called on
   * it directly.
   */
  @NonNull
  public static FragmentOptionStatisticLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false for attaching lets it build layout params from the
    // parent without adding the view, so the addView below attaches it exactly once.
    View root = inflater.inflate(R.layout.fragment_option_statistic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so a layout missing any required view throws instead of
    // returning a partial binding.
    return bind(root);
  }

  /**
   * Works on any view tree carrying the required IDs, whatever created it; the root must also be a
   * ScrollableLayout or the cast inside throws.
   */
  @NonNull
  public static FragmentOptionStatisticLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a failed lookup it names the missing view
    // for the error message.
    int id;
    // Each failed null check breaks out of this labelled block, skipping the return and falling
    // through to the throw; the block only ends normally by returning.
    missingId: {
      // findViewById searches the root and its descendants and returns null when nothing carries
      // the ID; lookups run in field order and stop at the first miss.
      id = R.id.inflow_count;
      TalvidorTextView inflowCount = rootView.findViewById(id);
      if (inflowCount == null) {
        break missingId;
      }

      id = R.id.inflow_label;
      TalvidorTextView inflowLabel = rootView.findViewById(id);
      if (inflowLabel == null) {
        break missingId;
      }

      id = R.id.layout_peichart;
      FrameLayout layoutPeichart = rootView.findViewById(id);
      if (layoutPeichart == null) {
        break missingId;
      }

      id = R.id.llCallAndPutProfile;
      LinearLayout llCallAndPutProfile = rootView.findViewById(id);
      if (llCallAndPutProfile == null) {
        break missingId;
      }

      id = R.id.llDataLayout;
      // Assigning the generic findViewById result casts it, so a view with this ID but of another
      // type throws ClassCastException rather than taking the missing-ID path.
      GradientLinearLayout llDataLayout = rootView.findViewById(id);
      if (llDataLayout == null) {
        break missingId;
      }

      id = R.id.llInflowlayout;
      LinearLayout llInflowlayout = rootView.findViewById(id);
      if (llInflowlayout == null) {
        break missingId;
      }

      id = R.id.llOutflowlayout;
      LinearLayout llOutflowlayout = rootView.findViewById(id);
      if (llOutflowlayout == null) {
        break missingId;
      }

      id = R.id.ll_overview_layout;
      LinearLayout llOverviewLayout = rootView.findViewById(id);
      if (llOverviewLayout == null) {
        break missingId;
      }

      id = R.id.llTodayTitle;
      LinearLayout llTodayTitle = rootView.findViewById(id);
      if (llTodayTitle == null) {
        break missingId;
      }

      id = R.id.moneyflow_subtile;
      LinearLayout moneyflowSubtile = rootView.findViewById(id);
      if (moneyflowSubtile == null) {
        break missingId;
      }

      id = R.id.new_order_flow_vol;
      OrderFlowVolView newOrderFlowVol = rootView.findViewById(id);
      if (newOrderFlowVol == null) {
        break missingId;
      }

      id = R.id.outflow_count;
      TalvidorTextView outflowCount = rootView.findViewById(id);
      if (outflowCount == null) {
        break missingId;
      }

      id = R.id.outflow_label;
      TalvidorTextView outflowLabel = rootView.findViewById(id);
      if (outflowLabel == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      FMPieChart pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.profileRecyclerView;
      RecyclerView profileRecyclerView = rootView.findViewById(id);
      if (profileRecyclerView == null) {
        break missingId;
      }

      // Taken from the root rather than by lookup, and placed between lookups, so a root that is
      // not a ScrollableLayout throws ClassCastException here before strikesHeader and the later
      // IDs are checked.
      ScrollableLayout scrollableLayout = (ScrollableLayout) rootView;

      id = R.id.strikesHeader;
      HeaderSortView strikesHeader = rootView.findViewById(id);
      if (strikesHeader == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TalvidorTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvHeaderCalls;
      HeaderSortView tvHeaderCalls = rootView.findViewById(id);
      if (tvHeaderCalls == null) {
        break missingId;
      }

      id = R.id.tvHeaderPut;
      HeaderSortView tvHeaderPut = rootView.findViewById(id);
      if (tvHeaderPut == null) {
        break missingId;
      }

      id = R.id.tvHeaderRatio;
      TalvidorTextView tvHeaderRatio = rootView.findViewById(id);
      if (tvHeaderRatio == null) {
        break missingId;
      }

      id = R.id.tvHeaderTotalVolume;
      HeaderSortView tvHeaderTotalVolume = rootView.findViewById(id);
      if (tvHeaderTotalVolume == null) {
        break missingId;
      }

      id = R.id.tvOptionTotalOpenInterest;
      TalvidorTextView tvOptionTotalOpenInterest = rootView.findViewById(id);
      if (tvOptionTotalOpenInterest == null) {
        break missingId;
      }

      id = R.id.tvOptionTotalVolume;
      TalvidorTextView tvOptionTotalVolume = rootView.findViewById(id);
      if (tvOptionTotalVolume == null) {
        break missingId;
      }

      return new FragmentOptionStatisticLayoutBinding((ScrollableLayout) rootView, inflowCount,
          inflowLabel, layoutPeichart, llCallAndPutProfile, llDataLayout, llInflowlayout,
          llOutflowlayout, llOverviewLayout, llTodayTitle, moneyflowSubtile, newOrderFlowVol,
          outflowCount, outflowLabel, pieChart, profileRecyclerView, scrollableLayout,
          strikesHeader, tvDate, tvHeaderCalls, tvHeaderPut, tvHeaderRatio, tvHeaderTotalVolume,
          tvOptionTotalOpenInterest, tvOptionTotalVolume);
    }
    // Example: if every view up to llTodayTitle is found but moneyflow_subtile is not, id still
    // holds R.id.moneyflow_subtile and getResourceName yields its name in package:type/entry form,
    // ending in id/moneyflow_subtile.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the non-null contract of bind: callers never
    // receive an instance with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
