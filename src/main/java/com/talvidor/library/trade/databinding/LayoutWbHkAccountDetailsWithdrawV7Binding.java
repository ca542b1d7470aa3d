/*
 * Binds three MenuItemView currency rows, a title, and a withdraw text view from a layout inflated
 * directly into a caller's container. inflate attaches the children to parent and binds against
 * parent, so parent becomes the root. bind resolves each of the five IDs in order and throws,
 * naming the first one not found.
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

public final class LayoutWbHkAccountDetailsWithdrawV7Binding implements ViewBinding {
  /**
   * The container that bind searched; after inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView tvCnValue;

  @NonNull
  public final MenuItemView tvHkValue;

  @NonNull
  public final TalvidorTextView tvTitle;

  @NonNull
  public final MenuItemView tvUsValue;

  /**
   * Unlike the currency rows, withdrawLayout is a TalvidorTextView. A MenuItemView with this ID
   * would fail the assignment in bind.
   */
  @NonNull
  public final TalvidorTextView withdrawLayout;

  private LayoutWbHkAccountDetailsWithdrawV7Binding(@NonNull View rootView,
      @NonNull MenuItemView tvCnValue, @NonNull MenuItemView tvHkValue,
      @NonNull TalvidorTextView tvTitle, @NonNull MenuItemView tvUsValue,
      @NonNull TalvidorTextView withdrawLayout) {
    this.rootView = rootView;
    this.tvCnValue = tvCnValue;
    this.tvHkValue = tvHkValue;
    this.tvTitle = tvTitle;
    this.tvUsValue = tvUsValue;
    this.withdrawLayout = withdrawLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbHkAccountDetailsWithdrawV7Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, because the views are attached to it and it serves as the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_wb_hk_account_details_withdraw_v7, parent);
    // bind searches all of parent, including any children it held before this inflate.
    return LayoutWbHkAccountDetailsWithdrawV7Binding.bind(parent);
  }

  @NonNull
  public static LayoutWbHkAccountDetailsWithdrawV7Binding bind(@NonNull View rootView) {
    // id keeps the ID of the current lookup so the message after the block names the missing view.
    int id;
    missingId: {
      id = R.id.tv_cn_value;
      MenuItemView tvCnValue = rootView.findViewById(id);
      if (tvCnValue == null) {
        break missingId;
      }

      id = R.id.tv_hk_value;
      MenuItemView tvHkValue = rootView.findViewById(id);
      if (tvHkValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_us_value;
      MenuItemView tvUsValue = rootView.findViewById(id);
      if (tvUsValue == null) {
        break missingId;
      }

      id = R.id.withdraw_layout;
      TalvidorTextView withdrawLayout = rootView.findViewById(id);
      if (withdrawLayout == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new LayoutWbHkAccountDetailsWithdrawV7Binding(rootView, tvCnValue, tvHkValue, tvTitle,
          tvUsValue, withdrawLayout);
    }
    // Builds the message from the resource name of the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
