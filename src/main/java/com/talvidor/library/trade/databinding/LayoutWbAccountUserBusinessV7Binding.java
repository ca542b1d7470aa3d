/*
 * Binds a LinearLayout-rooted layout of seven MenuItemView rows and keeps the root and each row as
 * final fields. Either inflate overload creates the layout, adds it to a parent if asked, and
 * passes the new root to bind. bind can also be called on its own with a view tree inflated
 * elsewhere. It looks up each row by ID in a fixed order, throws on the first one that is missing,
 * and only then casts the root to LinearLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.library.trade.R;

public final class LayoutWbAccountUserBusinessV7Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuItemView aShareLayout;

  @NonNull
  public final MenuItemView cryptoTrade;

  @NonNull
  public final MenuItemView etfLayout;

  @NonNull
  public final MenuItemView optionTrade;

  @NonNull
  public final MenuItemView stockLendingIncome;

  @NonNull
  public final MenuItemView usFracLayout;

  @NonNull
  public final MenuItemView usShareLayout;

  private LayoutWbAccountUserBusinessV7Binding(@NonNull LinearLayout rootView,
      @NonNull MenuItemView aShareLayout, @NonNull MenuItemView cryptoTrade,
      @NonNull MenuItemView etfLayout, @NonNull MenuItemView optionTrade,
      @NonNull MenuItemView stockLendingIncome, @NonNull MenuItemView usFracLayout,
      @NonNull MenuItemView usShareLayout) {
    this.rootView = rootView;
    this.aShareLayout = aShareLayout;
    this.cryptoTrade = cryptoTrade;
    this.etfLayout = etfLayout;
    this.optionTrade = optionTrade;
    this.stockLendingIncome = stockLendingIncome;
    this.usFracLayout = usFracLayout;
    this.usShareLayout = usShareLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbAccountUserBusinessV7Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWbAccountUserBusinessV7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even though attach is false, so LayoutInflater can build layout params for
    // the root from it; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_wb_account_user_business_v7, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWbAccountUserBusinessV7Binding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; after a break it is the ID of the missing row.
    int id;
    missingId: {
      id = R.id.a_share_layout;
      MenuItemView aShareLayout = rootView.findViewById(id);
      if (aShareLayout == null) {
        break missingId;
      }

      id = R.id.cryptoTrade;
      MenuItemView cryptoTrade = rootView.findViewById(id);
      if (cryptoTrade == null) {
        break missingId;
      }

      id = R.id.etf_layout;
      MenuItemView etfLayout = rootView.findViewById(id);
      if (etfLayout == null) {
        break missingId;
      }

      id = R.id.optionTrade;
      MenuItemView optionTrade = rootView.findViewById(id);
      if (optionTrade == null) {
        break missingId;
      }

      id = R.id.stockLendingIncome;
      MenuItemView stockLendingIncome = rootView.findViewById(id);
      if (stockLendingIncome == null) {
        break missingId;
      }

      id = R.id.us_frac_layout;
      MenuItemView usFracLayout = rootView.findViewById(id);
      if (usFracLayout == null) {
        break missingId;
      }

      id = R.id.us_share_layout;
      MenuItemView usShareLayout = rootView.findViewById(id);
      if (usShareLayout == null) {
        break missingId;
      }

      // The cast comes after every lookup has succeeded, so a root that is not a LinearLayout
      // fails with ClassCastException rather than with the missing-ID message.
      return new LayoutWbAccountUserBusinessV7Binding((LinearLayout) rootView, aShareLayout,
          cryptoTrade, etfLayout, optionTrade, stockLendingIncome, usFracLayout, usShareLayout);
    }
    // getResourceName turns the stored integer ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
