/*
 * Builds TickerOptionSortDialogFragment instances that carry an isAsFragment argument, and bind
 * copies that argument back into the package-private asFragment field.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.os.Bundle;

public final class TickerOptionSortDialogFragmentLauncher {
  /**
   * newInstance stores the flag only in the arguments, so asFragment stays false until bind runs.
   * If there are no arguments or the key is absent, the field keeps its current value.
   */
  public static void bind(final TickerOptionSortDialogFragment fragment) {
    final Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      return;
    }
    if (arguments.containsKey(IS_AS_FRAGMENT_INTENT_KEY)) {
      fragment.asFragment = arguments.getBoolean(IS_AS_FRAGMENT_INTENT_KEY);
    }
  }

  public static final String IS_AS_FRAGMENT_INTENT_KEY = "isAsFragment";

  public static TickerOptionSortDialogFragment newInstance(final boolean isAsFragment) {
    final TickerOptionSortDialogFragment fragment = new TickerOptionSortDialogFragment();
    fragment.setArguments(getBundleFrom(isAsFragment));
    return fragment;
  }

  public static Bundle getBundleFrom(final boolean isAsFragment) {
    final Bundle bundle = new Bundle();
    bundle.putBoolean(IS_AS_FRAGMENT_INTENT_KEY, isAsFragment);
    return bundle;
  }

  public static TickerOptionSortDialogFragment newInstance() {
    return new TickerOptionSortDialogFragment();
  }

  public static Bundle getBundleFrom() {
    return new Bundle();
  }
}
