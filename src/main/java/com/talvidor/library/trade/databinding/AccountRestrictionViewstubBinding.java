/*
 * Binds the account_restriction_viewstub layout, whose root is itself an
 * AssetsAccountRestrictionView, so the binding keeps only that root and no child views. Both
 * inflate overloads end in bind, which checks for null and casts the root.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.page.fragment.assets.view.AssetsAccountRestrictionView;
import com.talvidor.library.trade.R;

public final class AccountRestrictionViewstubBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  private final AssetsAccountRestrictionView rootView;

  private AccountRestrictionViewstubBinding(@NonNull AssetsAccountRestrictionView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AssetsAccountRestrictionView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRestrictionViewstubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRestrictionViewstubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params, and attaching
    // happens separately below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.account_restriction_viewstub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRestrictionViewstubBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an AssetsAccountRestrictionView.
    return new AccountRestrictionViewstubBinding((AssetsAccountRestrictionView) rootView);
  }
}
