/*
 * Creates CoinAddressShareDialog with a coin symbol and an address stored in the fragment's
 * arguments, then copies them back through its setters. Android restores a fragment's arguments
 * when it recreates the fragment, so bind can find the values again after recreation.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog;

import android.os.Bundle;

public final class CoinAddressShareDialogLauncher {
	public static final String SYMBOL_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.dialog.symbolIntentKey";
	public static final String ADDRESS_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.dialog.addressIntentKey";

	public static CoinAddressShareDialog newInstance(
			String symbol,
			String address
	) {
		CoinAddressShareDialog fragment =
				new CoinAddressShareDialog();
		Bundle args = getBundleFrom( symbol, address);
		fragment.setArguments(args);

		return fragment;
	}


	public static Bundle getBundleFrom(
		String symbol,
		String address
	) {
		Bundle bundle = new Bundle();
		// A null value is left out of the Bundle rather than stored, so bind skips it.
		if (symbol != null) {
			bundle.putString(SYMBOL_INTENT_KEY, symbol);
		}
		if (address != null) {
			bundle.putString(ADDRESS_INTENT_KEY, address);
		}
		return bundle;
	}


	/**
	 * Run this after the arguments are set; a fragment without arguments is left unchanged, and a
	 * key that is absent or null skips its setter.
	 */
	public static void bind(CoinAddressShareDialog fragment) {
		Bundle bundle = fragment.getArguments();
		if (bundle == null) return;
		if (bundle.containsKey(SYMBOL_INTENT_KEY)
				&& bundle.getString(SYMBOL_INTENT_KEY) != null
		) {
			fragment.setSymbol(
				bundle.getString(SYMBOL_INTENT_KEY)
			);
		}
		if (bundle.containsKey(ADDRESS_INTENT_KEY)
				&& bundle.getString(ADDRESS_INTENT_KEY) != null
		) {
            fragment.setAddress(
				bundle.getString(ADDRESS_INTENT_KEY)
			);
		}
	}
}
