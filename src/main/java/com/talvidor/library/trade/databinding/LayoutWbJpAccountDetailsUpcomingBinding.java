/*
 * Binds a MenuItemView row and a TalvidorTextView title from a layout inflated straight into a
 * caller's container. inflate attaches the children to parent and then binds against parent, so
 * getRoot returns that same container. bind finds the two IDs in order and throws, naming the
 * first one that is missing.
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

public final class LayoutWbJpAccountDetailsUpcomingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView intersetPayableLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  private LayoutWbJpAccountDetailsUpcomingBinding(@NonNull View rootView,
      @NonNull MenuItemView intersetPayableLayout, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.intersetPayableLayout = intersetPayableLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbJpAccountDetailsUpcomingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must not be null: it receives the inflated views and becomes the binding's root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_wb_jp_account_details_upcoming, parent);
    return LayoutWbJpAccountDetailsUpcomingBinding.bind(parent);
  }

  @NonNull
  public static LayoutWbJpAccountDetailsUpcomingBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so the error can name it.
    int id;
    missingId: {
      id = R.id.interset_payable_layout;
      MenuItemView intersetPayableLayout = rootView.findViewById(id);
      if (intersetPayableLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutWbJpAccountDetailsUpcomingBinding(rootView, intersetPayableLayout, tvTitle);
    }
    // Reached only when a lookup returned null and broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
