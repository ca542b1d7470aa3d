/*
 * Creates TransferFeesChangedConfirmDialog with a coin name, a CryptoTransferEstimate and a
 * currency id in its arguments, and copies them back through setCoinName, setFeeData and
 * setCurrencyId. The key strings match those of ShowHandConfirmDialogLauncher character for
 * character, but each dialog gets its own Bundle, so they do not clash.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog;

import android.os.Bundle;

import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate;

public final class TransferFeesChangedConfirmDialogLauncher {
	public static final String COIN_NAME_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.dialog" +
			".coinNameIntentKey";


	public static final String COIN_FEES_DATA_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us" +
			".ui.dialog.coinFeesDataIntentKey";

	public static final String CURRENCY_ID_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us" +
			".ui.dialog.currencyIdIntentKey";

	public static TransferFeesChangedConfirmDialog newInstance(
			String coinName,
			CryptoTransferEstimate feeData,
			int currencyId
	) {
		TransferFeesChangedConfirmDialog fragment =
				new TransferFeesChangedConfirmDialog();
		Bundle args = getBundleFrom( coinName, feeData, currencyId);
		fragment.setArguments(args);

		return fragment;
	}


	public static Bundle getBundleFrom(
		String coinName,
		CryptoTransferEstimate feeData,
		int currencyId
	) {
		Bundle bundle = new Bundle();
		if (coinName != null) {
			bundle.putString(COIN_NAME_INTENT_KEY, coinName);
		}
		// A null estimate is left out, so bind then never calls setFeeData.
		if (feeData != null) {
			bundle.putSerializable(COIN_FEES_DATA_INTENT_KEY, feeData);
		}
		// The currency id is always stored, so bind always calls setCurrencyId, passing 0 if that
		// is the value given.
		bundle.putInt(CURRENCY_ID_INTENT_KEY, currencyId);
		return bundle;
	}


	public static void bind(TransferFeesChangedConfirmDialog fragment) {
		Bundle bundle = fragment.getArguments();
		if (bundle == null) return;
		if (bundle.containsKey(COIN_NAME_INTENT_KEY)
				&& bundle.getString(COIN_NAME_INTENT_KEY) != null
		) {
			fragment.setCoinName(
					bundle.getString(COIN_NAME_INTENT_KEY)
			);
		}
		// The estimate is read with getSerializable and cast to CryptoTransferEstimate.
		if (bundle.containsKey(COIN_FEES_DATA_INTENT_KEY)
				&& bundle.getSerializable(COIN_FEES_DATA_INTENT_KEY) != null
		) {
			fragment.setFeeData(
					(CryptoTransferEstimate) bundle.getSerializable(COIN_FEES_DATA_INTENT_KEY)
			);
		}
		// Only containsKey guards this value, because getInt returns a primitive that cannot be
		// null.
		if (bundle.containsKey(CURRENCY_ID_INTENT_KEY)) {
            fragment.setCurrencyId(
					bundle.getInt(CURRENCY_ID_INTENT_KEY)
			);
		}
	}
}
