/*
 * Creates TickerOptionStrikesDialogFragment instances that carry an isAsFragment argument, and
 * bind writes that argument back into the package-private asFragment field.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.os.Bundle;

public final class TickerOptionStrikesDialogFragmentLauncher {
  /**
   * Must run after the arguments are set. newInstance alone leaves asFragment false, and a bundle
   * without the key leaves the field unchanged. The no-argument factory and the empty bundle carry
   * no flag.
   */
  public static void bind(final TickerOptionStrikesDialogFragment fragment) {
    final Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      return;
    }
    if (arguments.containsKey(IS_AS_FRAGMENT_INTENT_KEY)) {
      fragment.asFragment = arguments.getBoolean(IS_AS_FRAGMENT_INTENT_KEY);
    }
  }

  public static final String IS_AS_FRAGMENT_INTENT_KEY = "isAsFragment";

  public static TickerOptionStrikesDialogFragment newInstance(final boolean isAsFragment) {
    final TickerOptionStrikesDialogFragment fragment = new TickerOptionStrikesDialogFragment();
    fragment.setArguments(getBundleFrom(isAsFragment));
    return fragment;
  }

  public static Bundle getBundleFrom(final boolean isAsFragment) {
    final Bundle bundle = new Bundle();
    bundle.putBoolean(IS_AS_FRAGMENT_INTENT_KEY, isAsFragment);
    return bundle;
  }

  public static TickerOptionStrikesDialogFragment newInstance() {
    return new TickerOptionStrikesDialogFragment();
  }

  public static Bundle getBundleFrom() {
    return new Bundle();
  }
}
