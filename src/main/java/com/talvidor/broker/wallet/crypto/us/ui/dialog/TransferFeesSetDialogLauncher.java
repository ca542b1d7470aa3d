/*
 * Creates TransferFeesSetDialog with an optional selected percent in its arguments and later
 * passes that percent to setSelectedPercent.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog;

import android.os.Bundle;

public final class TransferFeesSetDialogLauncher {
	public static final String CURRENT_SELECT_PERCENT_INTENT_KEY =
	        "com.talvidor.broker.wallet.crypto.us.ui.dialog.currentSelectPercentIntentKey";

	public static TransferFeesSetDialog newInstance(
			Integer currentSelectPercent
	) {
		TransferFeesSetDialog fragment =
				new TransferFeesSetDialog();
		Bundle args = getBundleFrom( currentSelectPercent);
		fragment.setArguments(args);

		return fragment;
	}


	public static Bundle getBundleFrom(
			Integer currentSelectPercent
	) {
		Bundle bundle = new Bundle();
		if (currentSelectPercent != null) {
			// The boxed Integer is stored with putSerializable, so a null percent leaves the key
			// out entirely rather than turning into 0.
			bundle.putSerializable(CURRENT_SELECT_PERCENT_INTENT_KEY, currentSelectPercent);
		}
		return bundle;
	}

	/**
	 * A fragment with no arguments, or with a null or absent percent, never gets
	 * setSelectedPercent called.
	 */
	public static void bind(TransferFeesSetDialog fragment) {
		Bundle bundle = fragment.getArguments();
		if (bundle == null) return;
		if (bundle.containsKey(CURRENT_SELECT_PERCENT_INTENT_KEY)
				&& bundle.getSerializable(CURRENT_SELECT_PERCENT_INTENT_KEY) != null
		) {
			fragment.setSelectedPercent(
					(Integer) bundle.getSerializable(CURRENT_SELECT_PERCENT_INTENT_KEY)
			);
		}
	}
}
