/*
 * Binds the item_fund_add_ticker_portfolio content after it has been inflated straight into a
 * caller-supplied parent. It exposes an add button, an earnings layout with its label and value
 * texts, and name and symbol texts. inflate always attaches and then binds the parent itself, so
 * the binding's root is the parent passed in. bind looks up six ids in order and fails on the
 * first one missing.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;

import java.util.Objects;

public final class ItemFundAddTickerPortfolioBinding implements ViewBinding {
  /**
   * A plain View, not cast to any layout class, because it is the parent given to inflate or
   * whatever view bind receives.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final StateIconFontTextView btnAddStock;

  @NonNull
  public final LinearLayout earningsLayout;

  @NonNull
  public final TalvidorTextView tvEarningsYield;

  @NonNull
  public final TalvidorTextView tvEarningsYieldValue;

  @NonNull
  public final TalvidorTextView tvName;

  @NonNull
  public final TalvidorTextView tvSymbol;

  private ItemFundAddTickerPortfolioBinding(@NonNull View rootView,
      @NonNull StateIconFontTextView btnAddStock, @NonNull LinearLayout earningsLayout,
      @NonNull TalvidorTextView tvEarningsYield, @NonNull TalvidorTextView tvEarningsYieldValue,
      @NonNull TalvidorTextView tvName, @NonNull TalvidorTextView tvSymbol) {
    this.rootView = rootView;
    this.btnAddStock = btnAddStock;
    this.earningsLayout = earningsLayout;
    this.tvEarningsYield = tvEarningsYield;
    this.tvEarningsYieldValue = tvEarningsYieldValue;
    this.tvName = tvName;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload, since the content must be inflated into a parent.
   */
  @NonNull
  public static ItemFundAddTickerPortfolioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated result to parent. Its return value is
    // ignored, and the children are then found by searching parent.
    inflater.inflate(R.layout.item_fund_add_ticker_portfolio, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemFundAddTickerPortfolioBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btnAddStock;
      StateIconFontTextView btnAddStock = rootView.findViewById(id);
      if (btnAddStock == null) {
        break missingId;
      }

      id = R.id.earningsLayout;
      LinearLayout earningsLayout = rootView.findViewById(id);
      if (earningsLayout == null) {
        break missingId;
      }

      id = R.id.tvEarningsYield;
      TalvidorTextView tvEarningsYield = rootView.findViewById(id);
      if (tvEarningsYield == null) {
        break missingId;
      }

      id = R.id.tvEarningsYieldValue;
      TalvidorTextView tvEarningsYieldValue = rootView.findViewById(id);
      if (tvEarningsYieldValue == null) {
        break missingId;
      }

      id = R.id.tvName;
      TalvidorTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSymbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      // rootView is passed uncast, so any view type can serve as root as long as all six ids are
      // found within it.
      return new ItemFundAddTickerPortfolioBinding(rootView, btnAddStock, earningsLayout,
          tvEarningsYield, tvEarningsYieldValue, tvName, tvSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
