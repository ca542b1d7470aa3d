/*
 * Binds the last deposit layout after its views are inflated into a caller-supplied parent, then
 * binds that parent, so getRoot returns the caller's container. bind requires a close icon and a
 * tips text and throws a NullPointerException naming whichever id it fails to find first.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ViewLastDepositLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, kept as is; on the inflate path this is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView closeIv;

  @NonNull
  public final TalvidorTextView depositTips;

  private ViewLastDepositLayoutBinding(@NonNull View rootView,
      @NonNull IconFontTextView closeIv, @NonNull TalvidorTextView depositTips) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.depositTips = depositTips;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLastDepositLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before any inflation.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent, so bind is then called on parent itself.
    inflater.inflate(R.layout.view_last_deposit_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLastDepositLayoutBinding bind(@NonNull View rootView) {
    // If closeIv is missing, id stays R.id.closeIv and depositTips is never looked up.
    int id;
    missingId: {
      id = R.id.closeIv;
      IconFontTextView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.depositTips;
      TalvidorTextView depositTips = rootView.findViewById(id);
      if (depositTips == null) {
        break missingId;
      }

      // Reached only when both lookups returned views.
      return new ViewLastDepositLayoutBinding(rootView, closeIv, depositTips);
    }
    // The failed id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
