/*
 * Binds a layout whose root is itself an AssetsDepositWithdrawView and has no child lookups at
 * all. The root and depositWithdrawStub fields both end up pointing at that same view, so either
 * one reaches it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.broker.common.home.page.fragment.assets.view.AssetsDepositWithdrawView;
import com.talvidor.library.trade.R;

public final class AssetsDepositWithdrawLayoutBinding implements ViewBinding {
  @NonNull
  private final AssetsDepositWithdrawView rootView;

  @NonNull
  public final AssetsDepositWithdrawView depositWithdrawStub;

  private AssetsDepositWithdrawLayoutBinding(@NonNull AssetsDepositWithdrawView rootView,
      @NonNull AssetsDepositWithdrawView depositWithdrawStub) {
    this.rootView = rootView;
    this.depositWithdrawStub = depositWithdrawStub;
  }

  @Override
  @NonNull
  public AssetsDepositWithdrawView getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsDepositWithdrawLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetsDepositWithdrawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only contributes layout params; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.assets_deposit_withdraw_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetsDepositWithdrawLayoutBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, despite the annotation, with a message that names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an AssetsDepositWithdrawView throws ClassCastException here; the same
    // object becomes both fields.
    AssetsDepositWithdrawView view = (AssetsDepositWithdrawView) rootView;
    return new AssetsDepositWithdrawLayoutBinding((AssetsDepositWithdrawView) rootView, view);
  }
}
