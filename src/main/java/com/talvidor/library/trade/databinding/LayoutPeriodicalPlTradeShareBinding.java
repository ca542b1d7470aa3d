/*
 * Binds the four views of the periodical share layout, under a LinearLayout root, to final public
 * fields. The inflate overloads load the layout and defer to bind, which checks dateSelectLayout,
 * dateSelectTv, monthView and yearLayout in that order. It builds the holder only when all are
 * present; otherwise it throws with the resource name of the first absent one.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.MonthPLShareView;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.year.NgYearShareLayout;
import com.talvidor.library.trade.R;

public final class LayoutPeriodicalPlTradeShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dateSelectLayout;

  @NonNull
  public final TalvidorAutoResizeTextView dateSelectTv;

  @NonNull
  public final MonthPLShareView monthView;

  @NonNull
  public final NgYearShareLayout yearLayout;

  private LayoutPeriodicalPlTradeShareBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dateSelectLayout, @NonNull TalvidorAutoResizeTextView dateSelectTv,
      @NonNull MonthPLShareView monthView, @NonNull NgYearShareLayout yearLayout) {
    this.rootView = rootView;
    this.dateSelectLayout = dateSelectLayout;
    this.dateSelectTv = dateSelectTv;
    this.monthView = monthView;
    this.yearLayout = yearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPeriodicalPlTradeShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPeriodicalPlTradeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true the view is added
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_periodical_pl_trade_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPeriodicalPlTradeShareBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // For example, if the root holds dateSelectLayout, dateSelectTv and monthView but not
    // yearLayout, the last check breaks with id equal to R.id.yearLayout, and that is the id named
    // in the exception.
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

      id = R.id.monthView;
      MonthPLShareView monthView = rootView.findViewById(id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.yearLayout;
      NgYearShareLayout yearLayout = rootView.findViewById(id);
      if (yearLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type raises
      // ClassCastException instead of the missing-view error.
      return new LayoutPeriodicalPlTradeShareBinding((LinearLayout) rootView, dateSelectLayout,
          dateSelectTv, monthView, yearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
