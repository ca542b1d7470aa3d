/*
 * Binds a LinearLayout root holding five MenuItemView rows and exposes each one as a final field.
 * The inflate overloads create the layout, add it to a parent if asked, and hand the root to bind.
 * bind finds every row by ID in a fixed order and throws, naming the first missing one.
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

public final class LayoutWbAuAccountUserInfoV7Binding implements ViewBinding {
  /**
   * Always the view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuItemView aboutFees;

  @NonNull
  public final MenuItemView agreementLayout;

  @NonNull
  public final MenuItemView deleteLayout;

  @NonNull
  public final MenuItemView openaccountProfile;

  @NonNull
  public final MenuItemView tradeBusiness;

  private LayoutWbAuAccountUserInfoV7Binding(@NonNull LinearLayout rootView,
      @NonNull MenuItemView aboutFees, @NonNull MenuItemView agreementLayout,
      @NonNull MenuItemView deleteLayout, @NonNull MenuItemView openaccountProfile,
      @NonNull MenuItemView tradeBusiness) {
    this.rootView = rootView;
    this.aboutFees = aboutFees;
    this.agreementLayout = agreementLayout;
    this.deleteLayout = deleteLayout;
    this.openaccountProfile = openaccountProfile;
    this.tradeBusiness = tradeBusiness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWbAuAccountUserInfoV7Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWbAuAccountUserInfoV7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the root is added only once,
    // by the addView call below.
    View root = inflater.inflate(R.layout.layout_wb_au_account_user_info_v7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWbAuAccountUserInfoV7Binding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the error after the block can name it.
    int id;
    missingId: {
      id = R.id.aboutFees;
      MenuItemView aboutFees = rootView.findViewById(id);
      if (aboutFees == null) {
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

      // Built only after all five rows were found; the LinearLayout cast is the last check and
      // throws ClassCastException for any other root type.
      return new LayoutWbAuAccountUserInfoV7Binding((LinearLayout) rootView, aboutFees,
          agreementLayout, deleteLayout, openaccountProfile, tradeBusiness);
    }
    // Reached only through a break, with id set to the first ID that findViewById could not
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
