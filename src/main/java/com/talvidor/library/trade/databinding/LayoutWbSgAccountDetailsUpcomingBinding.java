/*
 * Binds a layout whose children are inflated straight into a caller-supplied parent, and exposes a
 * MenuItemView row and a title TalvidorTextView. inflate attaches the layout to parent and then
 * binds parent itself, so getRoot returns that parent rather than a separate root view. bind can
 * also be called on any view that already contains both ids.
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

public final class LayoutWbSgAccountDetailsUpcomingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView intersetPayableLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  private LayoutWbSgAccountDetailsUpcomingBinding(@NonNull View rootView,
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
  public static LayoutWbSgAccountDetailsUpcomingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated into it and parent becomes the binding's
    // root. A null parent fails here with the message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the new children end up inside it and the
    // returned view is not needed.
    inflater.inflate(R.layout.layout_wb_sg_account_details_upcoming, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutWbSgAccountDetailsUpcomingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // This lookup runs before the one for tv_title, so if both views are missing the message
      // names interset_payable_layout.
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

      return new LayoutWbSgAccountDetailsUpcomingBinding(rootView, intersetPayableLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
