/*
 * Binds a layout inflated directly into a caller's parent and exposes six MenuItemView rows plus
 * two TalvidorTextViews, tvTitle and withdrawLayout. inflate adds the layout's children to parent
 * and binds parent, so parent becomes the root that getRoot returns. bind can also be used on any
 * view that already holds all eight ids. It checks them in the written order and throws for the
 * first one it cannot find.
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

public final class LayoutWbSgAccountDetailsWithdrawV7Binding implements ViewBinding {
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
  public final MenuItemView sgdLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final MenuItemView usdLayout;

  @NonNull
  public final TalvidorTextView withdrawLayout;

  private LayoutWbSgAccountDetailsWithdrawV7Binding(@NonNull View rootView,
      @NonNull MenuItemView audLayout, @NonNull MenuItemView cnhLayout,
      @NonNull MenuItemView cnyLayout, @NonNull MenuItemView hkdLayout,
      @NonNull MenuItemView sgdLayout, @NonNull TalvidorTextView tvTitle,
      @NonNull MenuItemView usdLayout, @NonNull TalvidorTextView withdrawLayout) {
    this.rootView = rootView;
    this.audLayout = audLayout;
    this.cnhLayout = cnhLayout;
    this.cnyLayout = cnyLayout;
    this.hkdLayout = hkdLayout;
    this.sgdLayout = sgdLayout;
    this.tvTitle = tvTitle;
    this.usdLayout = usdLayout;
    this.withdrawLayout = withdrawLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbSgAccountDetailsWithdrawV7Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent stops here with a NullPointerException whose message is "parent", before any
    // inflation happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_wb_sg_account_details_withdraw_v7, parent);
    // Binding parent rather than a fresh root means getRoot hands back the same container the
    // caller passed in.
    return bind(parent);
  }

  @NonNull
  public static LayoutWbSgAccountDetailsWithdrawV7Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the lookup that failed and skips the constructor. Only a pass
    // through all eight checks creates the binding.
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

      id = R.id.sgdLayout;
      MenuItemView sgdLayout = rootView.findViewById(id);
      if (sgdLayout == null) {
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

      id = R.id.withdraw_layout;
      // withdrawLayout is assigned as a TalvidorTextView, not a MenuItemView, so the view with id
      // withdraw_layout must be of that type or the assignment throws ClassCastException.
      TalvidorTextView withdrawLayout = rootView.findViewById(id);
      if (withdrawLayout == null) {
        break missingId;
      }

      return new LayoutWbSgAccountDetailsWithdrawV7Binding(rootView, audLayout, cnhLayout, cnyLayout,
          hkdLayout, sgdLayout, tvTitle, usdLayout, withdrawLayout);
    }
    // Example: if audLayout through sgdLayout are found but tv_title is absent, id is
    // R.id.tv_title and the exception message ends in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
