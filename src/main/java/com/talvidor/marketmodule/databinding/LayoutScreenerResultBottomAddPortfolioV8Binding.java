/*
 * Binds the screener-result bottom bar for adding to a portfolio. Its root must be a
 * RelativeLayout holding a select-all row, a check icon, a label and a submit button. The inflate
 * overloads create the root unattached, add it to the parent only when asked, then bind it. bind
 * checks the four ids in order and throws a NullPointerException naming the first one missing.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.marketmodule.R;

public final class LayoutScreenerResultBottomAddPortfolioV8Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout selectAllLayout;

  @NonNull
  public final StateIconFontTextView tvChecked;

  @NonNull
  public final TalvidorTextView tvSelectAll;

  @NonNull
  public final SubmitButton tvSubmitAddPortfolio;

  private LayoutScreenerResultBottomAddPortfolioV8Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout selectAllLayout, @NonNull StateIconFontTextView tvChecked,
      @NonNull TalvidorTextView tvSelectAll, @NonNull SubmitButton tvSubmitAddPortfolio) {
    this.rootView = rootView;
    this.selectAllLayout = selectAllLayout;
    this.tvChecked = tvChecked;
    this.tvSelectAll = tvSelectAll;
    this.tvSubmitAddPortfolio = tvSubmitAddPortfolio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScreenerResultBottomAddPortfolioV8Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached form: with a null parent, the root gets no layout params generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScreenerResultBottomAddPortfolioV8Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; attaching happens only through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_screener_result_bottom_add_portfolio_v8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScreenerResultBottomAddPortfolioV8Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selectAllLayout;
      LinearLayout selectAllLayout = rootView.findViewById(id);
      if (selectAllLayout == null) {
        break missingId;
      }

      id = R.id.tvChecked;
      StateIconFontTextView tvChecked = rootView.findViewById(id);
      if (tvChecked == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TalvidorTextView tvSelectAll = rootView.findViewById(id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvSubmitAddPortfolio;
      SubmitButton tvSubmitAddPortfolio = rootView.findViewById(id);
      if (tvSubmitAddPortfolio == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root of the wrong class
      // fails with ClassCastException rather than the missing-id error.
      return new LayoutScreenerResultBottomAddPortfolioV8Binding((RelativeLayout) rootView,
          selectAllLayout, tvChecked, tvSelectAll, tvSubmitAddPortfolio);
    }
    // Builds the message from the id left by the failed lookup, for example tvSelectAll if
    // selectAllLayout and tvChecked were found but it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
