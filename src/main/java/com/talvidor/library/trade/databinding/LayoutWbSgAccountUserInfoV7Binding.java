/*
 * Wraps an account user-info layout whose root must be a LinearLayout, and exposes its five
 * MenuItemView rows as final fields. Both inflate overloads inflate a detached root, attach it
 * only on request, and pass it to bind. bind resolves all five ids in order before it builds the
 * binding, so a binding never exists with a child missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.library.trade.R;

public final class LayoutWbSgAccountUserInfoV7Binding implements ViewBinding {
  private final LinearLayout rootView;

  public final MenuItemView accoutType;

  public final MenuItemView agreementLayout;

  public final MenuItemView deleteLayout;

  public final MenuItemView openaccountProfile;

  public final MenuItemView tradeBusiness;

  private LayoutWbSgAccountUserInfoV7Binding(LinearLayout rootView, MenuItemView accoutType,
      MenuItemView agreementLayout, MenuItemView deleteLayout, MenuItemView openaccountProfile,
      MenuItemView tradeBusiness) {
    this.rootView = rootView;
    this.accoutType = accoutType;
    this.agreementLayout = agreementLayout;
    this.deleteLayout = deleteLayout;
    this.openaccountProfile = openaccountProfile;
    this.tradeBusiness = tradeBusiness;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbSgAccountUserInfoV7Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and has no parent-generated
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWbSgAccountUserInfoV7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so that bind receives the
    // inflated root; the root is then attached by hand with addView.
    View root = inflater.inflate(R.layout.layout_wb_sg_account_user_info_v7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWbSgAccountUserInfoV7Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each missing view breaks out of the labeled block with id still naming the lookup that
    // failed. Falling through to the return means all five were found.
    missingId: {
      id = R.id.accoutType;
      MenuItemView accoutType = rootView.findViewById(id);
      if (accoutType == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      MenuItemView agreementLayout = rootView.findViewById(id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.delete_layout;
      MenuItemView deleteLayout = rootView.findViewById(id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.openaccount_profile;
      MenuItemView openaccountProfile = rootView.findViewById(id);
      if (openaccountProfile == null) {
        break missingId;
      }

      id = R.id.tradeBusiness;
      MenuItemView tradeBusiness = rootView.findViewById(id);
      if (tradeBusiness == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise,
      // after all five lookups have already succeeded.
      return new LayoutWbSgAccountUserInfoV7Binding((LinearLayout) rootView, accoutType,
          agreementLayout, deleteLayout, openaccountProfile, tradeBusiness);
    }
    // Example: with accoutType absent, the first check fails, id stays R.id.accoutType, and the
    // message ends in id/accoutType whether or not the later views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
