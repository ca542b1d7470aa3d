/*
 * Creates ShowHandConfirmDialog with a coin name, a CryptoTransferRequest and a currency id in its
 * arguments, and copies them back through setters. The coin name goes to setCurrencyCode and the
 * request goes to setOrderInfo. The key strings have the same text as those in
 * TransferFeesChangedConfirmDialogLauncher, but each dialog reads only its own Bundle, so they do
 * not clash.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog;

import android.os.Bundle;

import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferRequest;

public final class ShowHandConfirmDialogLauncher {
	public static final String COIN_NAME_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.dialog" +
			".coinNameIntentKey";

	public static final String COIN_FEES_DATA_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui" +
			".dialog.coinFeesDataIntentKey";

	public static final String CURRENCY_ID_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us" +
			".ui.dialog.currencyIdIntentKey";

	public static ShowHandConfirmDialog newInstance(
			String coinName,
			CryptoTransferRequest coinFeesData,
			int currencyId
	) {
		ShowHandConfirmDialog fragment =
				new ShowHandConfirmDialog();
		Bundle args = getBundleFrom(
				coinName,
				coinFeesData,
				currencyId
		);
		fragment.setArguments(args);

		return fragment;
	}


	public static Bundle getBundleFrom(
		String coinName,
		CryptoTransferRequest coinFeesData,
		int currencyId
	) {
		Bundle bundle = new Bundle();
		if (coinName != null) {
			bundle.putString(COIN_NAME_INTENT_KEY, coinName);
		}
		if (coinFeesData != null) {
			bundle.putSerializable(COIN_FEES_DATA_INTENT_KEY, coinFeesData);
		}
		// The int is stored every time, so a Bundle from getBundleFrom always holds this key, and
		// bind passes it on even when it is 0.
		bundle.putInt(CURRENCY_ID_INTENT_KEY, currencyId);
		return bundle;
	}


	public static void bind(ShowHandConfirmDialog fragment) {
		Bundle bundle = fragment.getArguments();
		if (bundle == null) return;
		// The coin name is handed to setCurrencyCode, not to a setter named after the name.
		if (bundle.containsKey(COIN_NAME_INTENT_KEY)
				&& bundle.getString(COIN_NAME_INTENT_KEY) != null
		) {
            fragment.setCurrencyCode(
					bundle.getString(COIN_NAME_INTENT_KEY)
			);
		}
		// The request is read with getSerializable and cast to CryptoTransferRequest; a null value
		// skips setOrderInfo.
		if (bundle.containsKey(COIN_FEES_DATA_INTENT_KEY)
				&& bundle.getSerializable(COIN_FEES_DATA_INTENT_KEY) != null
		) {
            fragment.setOrderInfo(
					(CryptoTransferRequest) bundle.getSerializable(COIN_FEES_DATA_INTENT_KEY)
			);
		}
		// A containsKey check is enough here, because getInt returns a primitive and can never be
		// null.
		if (bundle.containsKey(CURRENCY_ID_INTENT_KEY)) {
            fragment.setCurrencyId(
					bundle.getInt(CURRENCY_ID_INTENT_KEY)
			);
		}
	}
}
