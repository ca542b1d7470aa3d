/*
 * Binds the single-view trade_account_setting_head_item layout, where the root StateTextView is
 * also the only exposed view. bind therefore does no id lookups and cannot raise a missing-view
 * exception.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class TradeAccountSettingHeadItemBinding implements ViewBinding {
  @NonNull
  private final StateTextView rootView;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final StateTextView textView;

  private TradeAccountSettingHeadItemBinding(@NonNull StateTextView rootView,
      @NonNull StateTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public StateTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeAccountSettingHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeAccountSettingHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_account_setting_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeAccountSettingHeadItemBinding bind(@NonNull View rootView) {
    // Fails with the message rootView on null, before the cast is attempted.
    Objects.requireNonNull(rootView, "rootView");
    // A root that is not a StateTextView throws ClassCastException here.
    StateTextView textView = (StateTextView) rootView;

    // Passes the root twice, so textView and getRoot() are one and the same view.
    return new TradeAccountSettingHeadItemBinding((StateTextView) rootView, textView);
  }
}
