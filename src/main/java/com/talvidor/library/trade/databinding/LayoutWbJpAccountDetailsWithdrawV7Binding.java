/*
 * Binds two MenuItemView rows and two TalvidorTextView views, a title and the withdraw_layout
 * view, from a layout inflated straight into a caller's container. inflate attaches the children
 * to parent and binds against it, so parent is the root. bind resolves the four IDs in a fixed
 * order and throws, naming the first missing one.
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

public final class LayoutWbJpAccountDetailsWithdrawV7Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView jpyLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final MenuItemView usdLayout;

  /**
   * A TalvidorTextView, not a MenuItemView, even though its name ends in Layout; a view of another
   * type under this ID makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TalvidorTextView withdrawLayout;

  private LayoutWbJpAccountDetailsWithdrawV7Binding(@NonNull View rootView,
      @NonNull MenuItemView jpyLayout, @NonNull TalvidorTextView tvTitle,
      @NonNull MenuItemView usdLayout, @NonNull TalvidorTextView withdrawLayout) {
    this.rootView = rootView;
    this.jpyLayout = jpyLayout;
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
  public static LayoutWbJpAccountDetailsWithdrawV7Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because parent is both the inflation target and the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_wb_jp_account_details_withdraw_v7, parent);
    return LayoutWbJpAccountDetailsWithdrawV7Binding.bind(parent);
  }

  @NonNull
  public static LayoutWbJpAccountDetailsWithdrawV7Binding bind(@NonNull View rootView) {
    // id holds the current lookup's ID, so a break leaves the missing one in it.
    int id;
    missingId: {
      id = R.id.jpyLayout;
      MenuItemView jpyLayout = rootView.findViewById(id);
      if (jpyLayout == null) {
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
      TalvidorTextView withdrawLayout = rootView.findViewById(id);
      if (withdrawLayout == null) {
        break missingId;
      }

      // All four views were found; the root stays the plain View passed in, with no cast.
      return new LayoutWbJpAccountDetailsWithdrawV7Binding(rootView, jpyLayout, tvTitle, usdLayout,
          withdrawLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
