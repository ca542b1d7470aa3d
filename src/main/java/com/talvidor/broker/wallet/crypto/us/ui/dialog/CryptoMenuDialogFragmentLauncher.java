/*
 * Builds CryptoMenuDialogFragment with a TickerBase and an AccountInfo stored in its arguments as
 * Serializable values. Later, bind hands them to setTicker and setAccount on the same fragment.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog;

import android.os.Bundle;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class CryptoMenuDialogFragmentLauncher {
	public static final String TICKER_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.dialog.tickerInfoIntentKey";
	public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.dialog.accountInfoIntentKey";

	/**
	 * Either argument may be null; it is simply not stored.
	 */
	public static CryptoMenuDialogFragment newInstance(
			TickerBase ticker,
			AccountInfo accountInfo
	) {
		CryptoMenuDialogFragment fragment =
				new CryptoMenuDialogFragment();
		Bundle args = getBundleFrom( ticker, accountInfo);
		fragment.setArguments(args);

		return fragment;
	}


	/**
	 * Both objects go in with putSerializable under their own keys, and bind reads them back with
	 * the same keys.
	 */
	public static Bundle getBundleFrom(
		TickerBase ticker,
		AccountInfo accountInfo
	) {
		Bundle bundle = new Bundle();
		if (ticker != null) {
			bundle.putSerializable(TICKER_INFO_INTENT_KEY, ticker);
		}
		if (accountInfo != null) {
			bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
		}
		return bundle;
	}


	/**
	 * Each value is read with getSerializable and cast back; a missing or null value leaves its
	 * setter uncalled.
	 */
	public static void bind(CryptoMenuDialogFragment fragment) {
		Bundle bundle = fragment.getArguments();
		// With no arguments there is nothing to bind.
		if (bundle == null) return;
		if (bundle.containsKey(TICKER_INFO_INTENT_KEY)
				&& bundle.getSerializable(TICKER_INFO_INTENT_KEY) != null
		) {
			fragment.setTicker(
					(TickerBase) bundle.getSerializable(TICKER_INFO_INTENT_KEY)
			);
		}
		if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY)
				&& bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null
		) {
			fragment.setAccount(
					(AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY)
			);
		}
	}
}
