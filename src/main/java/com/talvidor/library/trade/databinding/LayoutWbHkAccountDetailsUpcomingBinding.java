/*
 * Binds three views, two MenuItemView rows and a TalvidorTextView title, from a layout whose
 * children are inflated straight into a caller's container. inflate attaches the layout to parent
 * and binds against parent, so getRoot returns that container. bind finds each view by ID in order
 * and throws at the first missing one.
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

public final class LayoutWbHkAccountDetailsUpcomingBinding implements ViewBinding {
  /**
   * Holds the parent passed through inflate, or whatever view bind was called with.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView inTransitLayout;

  @NonNull
  public final MenuItemView intersetPayableLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  private LayoutWbHkAccountDetailsUpcomingBinding(@NonNull View rootView,
      @NonNull MenuItemView inTransitLayout, @NonNull MenuItemView intersetPayableLayout,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.inTransitLayout = inTransitLayout;
    this.intersetPayableLayout = intersetPayableLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbHkAccountDetailsUpcomingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, before inflation, because the binding has no root except the
    // parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this overload attaches the inflated children to it.
    inflater.inflate(R.layout.layout_wb_hk_account_details_upcoming, parent);
    return LayoutWbHkAccountDetailsUpcomingBinding.bind(parent);
  }

  @NonNull
  public static LayoutWbHkAccountDetailsUpcomingBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress, so a break leaves the missing ID in it.
    int id;
    missingId: {
      id = R.id.in_transit_layout;
      MenuItemView inTransitLayout = rootView.findViewById(id);
      if (inTransitLayout == null) {
        break missingId;
      }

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

      return new LayoutWbHkAccountDetailsUpcomingBinding(rootView, inTransitLayout,
          intersetPayableLayout, tvTitle);
    }
    // Resolves the integer ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
