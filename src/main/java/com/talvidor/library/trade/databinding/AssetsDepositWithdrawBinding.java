/*
 * Binds a pair of SubmitButtons, one for deposit and one for withdraw, that are inflated straight
 * into a required parent, which then serves as the binding's root. bind finds the deposit button
 * first and then the withdraw button, throwing with the name of whichever is missing first.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class AssetsDepositWithdrawBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SubmitButton depositBtn;

  @NonNull
  public final SubmitButton withdrawBtn;

  private AssetsDepositWithdrawBinding(@NonNull View rootView, @NonNull SubmitButton depositBtn,
      @NonNull SubmitButton withdrawBtn) {
    this.rootView = rootView;
    this.depositBtn = depositBtn;
    this.withdrawBtn = withdrawBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsDepositWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views under parent right away; bind searches from parent, so both
    // buttons must end up inside it.
    inflater.inflate(R.layout.assets_deposit_withdraw, parent);
    return bind(parent);
  }

  @NonNull
  public static AssetsDepositWithdrawBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.depositBtn;
      SubmitButton depositBtn = rootView.findViewById(id);
      if (depositBtn == null) {
        break missingId;
      }

      id = R.id.withdrawBtn;
      SubmitButton withdrawBtn = rootView.findViewById(id);
      if (withdrawBtn == null) {
        break missingId;
      }

      // Both lookups succeeded by this point, so the returned binding never holds a null button.
      return new AssetsDepositWithdrawBinding(rootView, depositBtn, withdrawBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
