/*
 * Exposes the date, price, strategy, status and chart views of the event child layout as typed,
 * non-null fields. As with the other parent-backed bindings, inflate() inflates the layout
 * straight into the caller's parent and then binds that parent. bind() runs sixteen ID lookups in
 * a fixed sequence under one labeled block. The first null result stops the sequence and ends in
 * an exception naming that ID. Otherwise all sixteen views go to the private constructor together
 * with the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.chart.tcevent.view.ChartAndTcEventView;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventChartInfoLayoutFeed;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewFeedTcEventChildLayoutBinding implements ViewBinding {
  /**
   * Root of the searched hierarchy. After inflate() it is the parent argument itself, so getRoot()
   * hands back a view the caller already owns.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomline;

  @NonNull
  public final View dateLine;

  @NonNull
  public final LinearLayout datePriceLayout;

  @NonNull
  public final IconFontTextView iconStrategyB;

  @NonNull
  public final IconFontTextView iconStrategyBE;

  @NonNull
  public final LinearLayout layoutStatus;

  @NonNull
  public final LinearLayout layoutStrategyB;

  @NonNull
  public final LinearLayout layoutStrategyBE;

  @NonNull
  public final View tcEmptyView;

  @NonNull
  public final ChartAndTcEventView tcEventChartInfoLayout;

  @NonNull
  public final TcEventChartInfoLayoutFeed tcEventChartInfoView;

  @NonNull
  public final TalvidorTextView tvDate;

  @NonNull
  public final TalvidorTextView tvPrice;

  @NonNull
  public final TalvidorTextView tvStrategyB;

  @NonNull
  public final TalvidorTextView tvStrategyBE;

  @NonNull
  public final TalvidorTextView tvToday;

  /**
   * Arguments are positional, and several share a type: five TalvidorTextView, four LinearLayout,
   * three View and two IconFontTextView. Swapping two of the same type still compiles but binds
   * the wrong view, so the order must match the call in bind().
   */
  private ViewFeedTcEventChildLayoutBinding(@NonNull View rootView, @NonNull View bottomline,
      @NonNull View dateLine, @NonNull LinearLayout datePriceLayout,
      @NonNull IconFontTextView iconStrategyB, @NonNull IconFontTextView iconStrategyBE,
      @NonNull LinearLayout layoutStatus, @NonNull LinearLayout layoutStrategyB,
      @NonNull LinearLayout layoutStrategyBE, @NonNull View tcEmptyView,
      @NonNull ChartAndTcEventView tcEventChartInfoLayout,
      @NonNull TcEventChartInfoLayoutFeed tcEventChartInfoView, @NonNull TalvidorTextView tvDate,
      @NonNull TalvidorTextView tvPrice, @NonNull TalvidorTextView tvStrategyB,
      @NonNull TalvidorTextView tvStrategyBE, @NonNull TalvidorTextView tvToday) {
    this.rootView = rootView;
    this.bottomline = bottomline;
    this.dateLine = dateLine;
    this.datePriceLayout = datePriceLayout;
    this.iconStrategyB = iconStrategyB;
    this.iconStrategyBE = iconStrategyBE;
    this.layoutStatus = layoutStatus;
    this.layoutStrategyB = layoutStrategyB;
    this.layoutStrategyBE = layoutStrategyBE;
    this.tcEmptyView = tcEmptyView;
    this.tcEventChartInfoLayout = tcEventChartInfoLayout;
    this.tcEventChartInfoView = tcEventChartInfoView;
    this.tvDate = tvDate;
    this.tvPrice = tvPrice;
    this.tvStrategyB = tvStrategyB;
    this.tvStrategyBE = tvStrategyBE;
    this.tvToday = tvToday;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent must be non-null. Passing null stops at requireNonNull with the message "parent"
   * before any inflation happens.
   */
  @NonNull
  public static ViewFeedTcEventChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent and ignores the returned view, because bind() works on
    // parent directly.
    inflater.inflate(R.layout.view_feed_tc_event_child_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFeedTcEventChildLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the throw after it can still read the last ID tried.
    int id;
    // Each break jumps to the statement after this block and skips the return. Reaching the end of
    // the block normally is impossible because the block ends in a return.
    missingId: {
      // The order of the sixteen lookups decides the error message. For example, if dateLine and
      // tvToday are both absent, dateLine is checked second and reported, and tvToday is never
      // reached.
      id = R.id.bottomline;
      View bottomline = rootView.findViewById(id);
      if (bottomline == null) {
        break missingId;
      }

      id = R.id.dateLine;
      View dateLine = rootView.findViewById(id);
      if (dateLine == null) {
        break missingId;
      }

      id = R.id.datePriceLayout;
      LinearLayout datePriceLayout = rootView.findViewById(id);
      if (datePriceLayout == null) {
        break missingId;
      }

      id = R.id.icon_strategy_B;
      IconFontTextView iconStrategyB = rootView.findViewById(id);
      if (iconStrategyB == null) {
        break missingId;
      }

      id = R.id.icon_strategy_BE;
      IconFontTextView iconStrategyBE = rootView.findViewById(id);
      if (iconStrategyBE == null) {
        break missingId;
      }

      id = R.id.layout_status;
      LinearLayout layoutStatus = rootView.findViewById(id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.layout_strategy_B;
      LinearLayout layoutStrategyB = rootView.findViewById(id);
      if (layoutStrategyB == null) {
        break missingId;
      }

      id = R.id.layout_strategy_BE;
      LinearLayout layoutStrategyBE = rootView.findViewById(id);
      if (layoutStrategyBE == null) {
        break missingId;
      }

      id = R.id.tcEmptyView;
      View tcEmptyView = rootView.findViewById(id);
      if (tcEmptyView == null) {
        break missingId;
      }

      id = R.id.tcEventChartInfoLayout;
      // The declared class must match the view's class under this ID. A view of another class
      // makes the assignment throw ClassCastException, not the missing-view error below.
      ChartAndTcEventView tcEventChartInfoLayout = rootView.findViewById(id);
      if (tcEventChartInfoLayout == null) {
        break missingId;
      }

      id = R.id.tcEventChartInfoView;
      TcEventChartInfoLayoutFeed tcEventChartInfoView = rootView.findViewById(id);
      if (tcEventChartInfoView == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TalvidorTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TalvidorTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_strategy_B;
      TalvidorTextView tvStrategyB = rootView.findViewById(id);
      if (tvStrategyB == null) {
        break missingId;
      }

      id = R.id.tv_strategy_BE;
      TalvidorTextView tvStrategyBE = rootView.findViewById(id);
      if (tvStrategyBE == null) {
        break missingId;
      }

      id = R.id.tvToday;
      TalvidorTextView tvToday = rootView.findViewById(id);
      if (tvToday == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view.
      return new ViewFeedTcEventChildLayoutBinding(rootView, bottomline, dateLine, datePriceLayout,
          iconStrategyB, iconStrategyBE, layoutStatus, layoutStrategyB, layoutStrategyBE,
          tcEmptyView, tcEventChartInfoLayout, tcEventChartInfoView, tvDate, tvPrice, tvStrategyB,
          tvStrategyBE, tvToday);
    }
    // getResourceName maps the failing ID back to its name for the message. A NullPointerException
    // signals the absent view to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
