/*
 * Finds six views, five MenuItemView rows and a TalvidorTextView title, in a layout inflated
 * straight into a caller's container, and holds them as final fields. inflate adds the layout's
 * children to the given parent and then calls bind on that parent, so the parent itself becomes
 * the root. bind looks each view up by ID in a fixed order and throws at the first one it cannot
 * find.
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

public final class LayoutWbAccountDetailsUpcomingBinding implements ViewBinding {
  /**
   * The container that bind searched; after inflate this is the caller's parent, not a view of the
   * binding's own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView dividendsPayableLayout;

  @NonNull
  public final MenuItemView dividendsReceivablesLayout;

  @NonNull
  public final MenuItemView incomingLayout;

  @NonNull
  public final MenuItemView intersetPayableLayout;

  @NonNull
  public final MenuItemView intersetReceivablesLayout;

  @NonNull
  public final TalvidorTextView tvTitle;

  private LayoutWbAccountDetailsUpcomingBinding(@NonNull View rootView,
      @NonNull MenuItemView dividendsPayableLayout,
      @NonNull MenuItemView dividendsReceivablesLayout, @NonNull MenuItemView incomingLayout,
      @NonNull MenuItemView intersetPayableLayout,
      @NonNull MenuItemView intersetReceivablesLayout, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.dividendsPayableLayout = dividendsPayableLayout;
    this.dividendsReceivablesLayout = dividendsReceivablesLayout;
    this.incomingLayout = incomingLayout;
    this.intersetPayableLayout = intersetPayableLayout;
    this.intersetReceivablesLayout = intersetReceivablesLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent because the layout has no root of its own to return: its views are
   * attached to parent, and parent serves as the binding's root.
   */
  @NonNull
  public static LayoutWbAccountDetailsUpcomingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent because parent is non-null,
    // so bind can find them from parent next.
    inflater.inflate(R.layout.layout_wb_account_details_upcoming, parent);
    return LayoutWbAccountDetailsUpcomingBinding.bind(parent);
  }

  @NonNull
  public static LayoutWbAccountDetailsUpcomingBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.dividends_payable_layout;
      MenuItemView dividendsPayableLayout = rootView.findViewById(id);
      // Lookups run in declaration order and stop at the first null, so if several IDs are absent
      // only the earliest one is reported.
      if (dividendsPayableLayout == null) {
        break missingId;
      }

      id = R.id.dividends_receivables_layout;
      MenuItemView dividendsReceivablesLayout = rootView.findViewById(id);
      if (dividendsReceivablesLayout == null) {
        break missingId;
      }

      id = R.id.incoming_layout;
      MenuItemView incomingLayout = rootView.findViewById(id);
      if (incomingLayout == null) {
        break missingId;
      }

      id = R.id.interset_payable_layout;
      MenuItemView intersetPayableLayout = rootView.findViewById(id);
      if (intersetPayableLayout == null) {
        break missingId;
      }

      id = R.id.interset_receivables_layout;
      MenuItemView intersetReceivablesLayout = rootView.findViewById(id);
      if (intersetReceivablesLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new LayoutWbAccountDetailsUpcomingBinding(rootView, dividendsPayableLayout,
          dividendsReceivablesLayout, incomingLayout, intersetPayableLayout,
          intersetReceivablesLayout, tvTitle);
    }
    // Turns the integer ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
