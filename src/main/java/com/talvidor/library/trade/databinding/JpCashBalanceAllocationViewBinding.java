/*
 * Binds the views of jp_cash_balance_allocation_view that sit inside a container supplied by the
 * caller, rather than under a root of their own. The only inflate overload adds the layout's views
 * straight into parent and then binds parent itself, so getRoot returns that container. bind looks
 * up four children by id and throws on the first one missing.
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

import java.util.Objects;

public final class JpCashBalanceAllocationViewBinding implements ViewBinding {
  /**
   * Typed as a plain View and never cast, so any view that contains the four ids can be bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView jpyLayout;

  @NonNull
  public final TalvidorTextView mExchangeLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final MenuItemView usdLayout;

  private JpCashBalanceAllocationViewBinding(@NonNull View rootView,
      @NonNull MenuItemView jpyLayout, @NonNull TalvidorTextView mExchangeLayout,
      @NonNull TalvidorTextView tvTitle, @NonNull MenuItemView usdLayout) {
    this.rootView = rootView;
    this.jpyLayout = jpyLayout;
    this.mExchangeLayout = mExchangeLayout;
    this.tvTitle = tvTitle;
    this.usdLayout = usdLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JpCashBalanceAllocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a NullPointerException whose message is "parent", since the inflated views
    // have no other place to go.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.jp_cash_balance_allocation_view, parent);
    // parent, not the inflated result, is bound, because the four views now live under it; any
    // other children of parent are ignored.
    return bind(parent);
  }

  @NonNull
  public static JpCashBalanceAllocationViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the throw below can name the view that was not found.
    missingId: {
      id = R.id.jpyLayout;
      MenuItemView jpyLayout = rootView.findViewById(id);
      if (jpyLayout == null) {
        break missingId;
      }

      id = R.id.mExchangeLayout;
      TalvidorTextView mExchangeLayout = rootView.findViewById(id);
      if (mExchangeLayout == null) {
        break missingId;
      }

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

      return new JpCashBalanceAllocationViewBinding(rootView, jpyLayout, mExchangeLayout, tvTitle,
          usdLayout);
    }
    // The name has package:type/entry form; for example, a missing usdLayout gives a message
    // ending in id/usdLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
