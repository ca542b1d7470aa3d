/*
 * Gives typed access to three AccountSettingMenu rows in the fragment_trade_pwd_setting_layout
 * layout, whose root is itself a WbSwipeRefreshLayout. The inflate methods inflate the layout and
 * pass the root to bind. bind finds the three menus by id, throwing with the first missing id, and
 * reuses the root as the refresh layout rather than searching for it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu;
import com.talvidor.library.trade.R;

public final class FragmentTradePwdSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final AccountSettingMenu changePasswordLayout;

  @NonNull
  public final AccountSettingMenu fingerPrintLayout;

  @NonNull
  public final AccountSettingMenu periodLayout;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  private FragmentTradePwdSettingLayoutBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull AccountSettingMenu changePasswordLayout,
      @NonNull AccountSettingMenu fingerPrintLayout, @NonNull AccountSettingMenu periodLayout,
      @NonNull WbSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.changePasswordLayout = changePasswordLayout;
    this.fingerPrintLayout = fingerPrintLayout;
    this.periodLayout = periodLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradePwdSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradePwdSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trade_pwd_setting_layout, parent, false);
    // Calling this with attachToParent true and a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradePwdSettingLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id keeps the value set before the failing lookup; if change_password_layout is found but
    // finger_print_layout is not, the message names finger_print_layout and period_layout is never
    // searched.
    missingId: {
      id = R.id.change_password_layout;
      AccountSettingMenu changePasswordLayout = rootView.findViewById(id);
      if (changePasswordLayout == null) {
        break missingId;
      }

      id = R.id.finger_print_layout;
      AccountSettingMenu fingerPrintLayout = rootView.findViewById(id);
      if (fingerPrintLayout == null) {
        break missingId;
      }

      id = R.id.period_layout;
      AccountSettingMenu periodLayout = rootView.findViewById(id);
      if (periodLayout == null) {
        break missingId;
      }

      // No lookup is needed because the refresh layout is the root view itself, so this step
      // cannot trigger the missing-view error.
      WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

      return new FragmentTradePwdSettingLayoutBinding((WbSwipeRefreshLayout) rootView,
          changePasswordLayout, fingerPrintLayout, periodLayout, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
