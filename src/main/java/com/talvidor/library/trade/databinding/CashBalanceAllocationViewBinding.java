/*
 * Binds the cash_balance_allocation_view layout, whose views are inflated directly into a
 * container supplied by the caller instead of under a root of their own. The container then serves
 * as the binding root. Callers reach six MenuItemView rows, an exchange text view and a title
 * through typed fields. bind fails with the name of the first missing id, checked in a fixed
 * order.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class CashBalanceAllocationViewBinding implements ViewBinding {
  /**
   * Holds the container passed to inflate or bind, not a view from the layout. It is typed View
   * because bind stores its argument without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView audLayout;

  @NonNull
  public final MenuItemView cnhLayout;

  @NonNull
  public final MenuItemView cnyLayout;

  @NonNull
  public final MenuItemView hkdLayout;

  @NonNull
  public final TalvidorTextView mExchangeLayout;

  @NonNull
  public final MenuItemView sgdLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final MenuItemView usdLayout;

  private CashBalanceAllocationViewBinding(@NonNull View rootView, @NonNull MenuItemView audLayout,
      @NonNull MenuItemView cnhLayout, @NonNull MenuItemView cnyLayout,
      @NonNull MenuItemView hkdLayout, @NonNull TalvidorTextView mExchangeLayout,
      @NonNull MenuItemView sgdLayout, @NonNull TalvidorTextView tvTitle,
      @NonNull MenuItemView usdLayout) {
    this.rootView = rootView;
    this.audLayout = audLayout;
    this.cnhLayout = cnhLayout;
    this.cnyLayout = cnyLayout;
    this.hkdLayout = hkdLayout;
    this.mExchangeLayout = mExchangeLayout;
    this.sgdLayout = sgdLayout;
    this.tvTitle = tvTitle;
    this.usdLayout = usdLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because this layout can only be inflated into an
   * existing container.
   */
  @NonNull
  public static CashBalanceAllocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", before inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. bind(parent) then searches
    // the parent's whole tree. If parent already holds views with any of these ids, findViewById
    // returns the first match in its depth-first search, which may be an earlier child rather than
    // one just added.
    inflater.inflate(R.layout.cash_balance_allocation_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CashBalanceAllocationViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.audLayout;
      MenuItemView audLayout = rootView.findViewById(id);
      if (audLayout == null) {
        break missingId;
      }

      id = R.id.cnhLayout;
      MenuItemView cnhLayout = rootView.findViewById(id);
      if (cnhLayout == null) {
        break missingId;
      }

      id = R.id.cnyLayout;
      MenuItemView cnyLayout = rootView.findViewById(id);
      if (cnyLayout == null) {
        break missingId;
      }

      id = R.id.hkdLayout;
      MenuItemView hkdLayout = rootView.findViewById(id);
      if (hkdLayout == null) {
        break missingId;
      }

      // This view is a TalvidorTextView, unlike the MenuItemView fields around it.
      id = R.id.mExchangeLayout;
      TalvidorTextView mExchangeLayout = rootView.findViewById(id);
      if (mExchangeLayout == null) {
        break missingId;
      }

      id = R.id.sgdLayout;
      MenuItemView sgdLayout = rootView.findViewById(id);
      if (sgdLayout == null) {
        break missingId;
      }

      // The field is named tvTitle but is looked up by R.id.tv_title; renaming that id in the
      // layout requires changing this lookup.
      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.usdLayout;
      MenuItemView usdLayout = rootView.findViewById(id);
      if (usdLayout == null) {
        break missingId;
      }

      // No cast is applied here, so any View, including a plain container, is accepted as the
      // root.
      return new CashBalanceAllocationViewBinding(rootView, audLayout, cnhLayout, cnyLayout,
          hkdLayout, mExchangeLayout, sgdLayout, tvTitle, usdLayout);
    }
    // For example, if audLayout through hkdLayout are found but mExchangeLayout is not, id holds
    // R.id.mExchangeLayout, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
