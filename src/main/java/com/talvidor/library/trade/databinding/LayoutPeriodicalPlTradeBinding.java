/*
 * Holds typed references to the ten views of one inflated periodical layout, plus its LinearLayout
 * root. Either inflate overload loads the layout resource and ends in bind, which looks up each
 * view under the root in a fixed order and passes them all to the private constructor. If any
 * lookup returns null, nothing is built and a NullPointerException carries that view's resource
 * name. Every field is final and assigned once, so a holder stays tied to the tree it was bound
 * from, and callers reach the views directly through the public fields.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.MonthPLView;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.year.NgYearLayout;
import com.talvidor.library.trade.R;

public final class LayoutPeriodicalPlTradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dateSelectLayout;

  @NonNull
  public final TalvidorAutoResizeTextView dateSelectTv;

  @NonNull
  public final StateLinearLayout layoutWeightedType;

  @NonNull
  public final HorizontalScrollView monthLayout;

  @NonNull
  public final MonthPLView monthView;

  @NonNull
  public final IconFontTextView plShare;

  @NonNull
  public final TalvidorTextView titleView;

  @NonNull
  public final StateTextView tvMonthSelect;

  @NonNull
  public final StateTextView tvYearSelect;

  @NonNull
  public final NgYearLayout yearLayout;

  private LayoutPeriodicalPlTradeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dateSelectLayout, @NonNull TalvidorAutoResizeTextView dateSelectTv,
      @NonNull StateLinearLayout layoutWeightedType, @NonNull HorizontalScrollView monthLayout,
      @NonNull MonthPLView monthView, @NonNull IconFontTextView plShare,
      @NonNull TalvidorTextView titleView, @NonNull StateTextView tvMonthSelect,
      @NonNull StateTextView tvYearSelect, @NonNull NgYearLayout yearLayout) {
    this.rootView = rootView;
    this.dateSelectLayout = dateSelectLayout;
    this.dateSelectTv = dateSelectTv;
    this.layoutWeightedType = layoutWeightedType;
    this.monthLayout = monthLayout;
    this.monthView = monthView;
    this.plShare = plShare;
    this.titleView = titleView;
    this.tvMonthSelect = tvMonthSelect;
    this.tvYearSelect = tvYearSelect;
    this.yearLayout = yearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPeriodicalPlTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this form for a layout that is not yet placed in a container; the caller attaches
    // getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPeriodicalPlTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params. The attach
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_periodical_pl_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPeriodicalPlTradeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the view being checked. For example, if dateSelectLayout and dateSelectTv are found but
    // layoutWeightedType is not, id equals R.id.layoutWeightedType at the break. The remaining
    // seven lookups are skipped, and the message names that id.
    missingId: {
      id = R.id.dateSelectLayout;
      LinearLayout dateSelectLayout = rootView.findViewById(id);
      if (dateSelectLayout == null) {
        break missingId;
      }

      id = R.id.dateSelectTv;
      TalvidorAutoResizeTextView dateSelectTv = rootView.findViewById(id);
      if (dateSelectTv == null) {
        break missingId;
      }

      id = R.id.layoutWeightedType;
      StateLinearLayout layoutWeightedType = rootView.findViewById(id);
      if (layoutWeightedType == null) {
        break missingId;
      }

      id = R.id.monthLayout;
      HorizontalScrollView monthLayout = rootView.findViewById(id);
      if (monthLayout == null) {
        break missingId;
      }

      id = R.id.monthView;
      MonthPLView monthView = rootView.findViewById(id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.plShare;
      IconFontTextView plShare = rootView.findViewById(id);
      if (plShare == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvMonthSelect;
      StateTextView tvMonthSelect = rootView.findViewById(id);
      if (tvMonthSelect == null) {
        break missingId;
      }

      id = R.id.tvYearSelect;
      StateTextView tvYearSelect = rootView.findViewById(id);
      if (tvYearSelect == null) {
        break missingId;
      }

      id = R.id.yearLayout;
      NgYearLayout yearLayout = rootView.findViewById(id);
      if (yearLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the root
      // passed in is not a LinearLayout.
      return new LayoutPeriodicalPlTradeBinding((LinearLayout) rootView, dateSelectLayout,
          dateSelectTv, layoutWeightedType, monthLayout, monthView, plShare, titleView,
          tvMonthSelect, tvYearSelect, yearLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
