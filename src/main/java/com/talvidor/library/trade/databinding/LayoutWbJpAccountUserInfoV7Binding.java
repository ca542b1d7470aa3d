/*
 * Wraps an inflated account user-info layout whose root must be a LinearLayout, and exposes its
 * five MenuItemView rows and its AccountSettingMenu as final fields. Callers either use one of the
 * two inflate overloads or pass an already-inflated view to bind. Both routes end in bind, which
 * finds every child by id before the private constructor runs. So a binding is only ever built
 * with all six children present, and getRoot returns the same view that bind received.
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
import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu;
import com.talvidor.library.trade.R;

public final class LayoutWbJpAccountUserInfoV7Binding implements ViewBinding {
  private final LinearLayout rootView;

  public final MenuItemView agreementLayout;

  public final MenuItemView deleteLayout;

  public final MenuItemView openaccountProfile;

  public final MenuItemView specialAccountManage;

  public final MenuItemView tradeBusiness;

  public final AccountSettingMenu withdrawPwdLayout;

  private LayoutWbJpAccountUserInfoV7Binding(LinearLayout rootView, MenuItemView agreementLayout,
      MenuItemView deleteLayout, MenuItemView openaccountProfile, MenuItemView specialAccountManage,
      MenuItemView tradeBusiness, AccountSettingMenu withdrawPwdLayout) {
    this.rootView = rootView;
    this.agreementLayout = agreementLayout;
    this.deleteLayout = deleteLayout;
    this.openaccountProfile = openaccountProfile;
    this.specialAccountManage = specialAccountManage;
    this.tradeBusiness = tradeBusiness;
    this.withdrawPwdLayout = withdrawPwdLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbJpAccountUserInfoV7Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root has no container, and its layout_ attributes
    // are not turned into LayoutParams; the caller must add it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWbJpAccountUserInfoV7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets parent supply LayoutParams for the root.
    // Attaching is done separately below so that bind always gets the inflated root and never the
    // parent; inflate with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_wb_jp_account_user_info_v7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWbJpAccountUserInfoV7Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found, so the code after the block knows which one to report. Only a run that gets past
    // all six checks reaches the return.
    missingId: {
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

      id = R.id.specialAccountManage;
      MenuItemView specialAccountManage = rootView.findViewById(id);
      if (specialAccountManage == null) {
        break missingId;
      }

      id = R.id.tradeBusiness;
      MenuItemView tradeBusiness = rootView.findViewById(id);
      if (tradeBusiness == null) {
        break missingId;
      }

      id = R.id.withdrawPwdLayout;
      AccountSettingMenu withdrawPwdLayout = rootView.findViewById(id);
      if (withdrawPwdLayout == null) {
        break missingId;
      }

      // If the view passed to bind is not a LinearLayout, this cast throws ClassCastException
      // rather than the missing-view error.
      return new LayoutWbJpAccountUserInfoV7Binding((LinearLayout) rootView, agreementLayout,
          deleteLayout, openaccountProfile, specialAccountManage, tradeBusiness, withdrawPwdLayout);
    }
    // Example: if agreement_layout is found but delete_layout is not, id equals R.id.delete_layout
    // here, and the message ends in a name of the form package:id/delete_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
