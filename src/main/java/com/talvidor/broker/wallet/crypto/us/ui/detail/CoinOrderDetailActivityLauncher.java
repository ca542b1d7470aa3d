/*
 * Packs an order id and an AccountInfo into an Intent for CoinOrderDetailActivity, and later
 * copies them into that activity. startActivity builds the Intent through getIntentFrom and
 * launches it; bind reads the same two extras back from the activity's Intent and passes them to
 * setOrderId and setDetail.
 */
package com.talvidor.broker.wallet.crypto.us.ui.detail;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class CoinOrderDetailActivityLauncher {
	public static final String TRANSFER_ID_INTENT_KEY = "transfer_id";

	/**
	 * bind reads this extra with getSerializableExtra and casts it to AccountInfo.
	 */
	public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.detail" +
			".accountInfoIntentKey";

	/**
	 * An extra that is missing or null leaves its setter uncalled, so the activity keeps whatever
	 * value it already had.
	 */
	public static void bind(CoinOrderDetailActivity activity) {
		if (activity == null) return;
		Intent intent = activity.getIntent();
		if (intent.hasExtra(TRANSFER_ID_INTENT_KEY)
				&& intent.getStringExtra(TRANSFER_ID_INTENT_KEY) != null
		) {
			activity.setOrderId(
					intent.getStringExtra(TRANSFER_ID_INTENT_KEY)
			);
		}
		if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY)
				&& intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null
		) {
			activity.setDetail(
					(AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY)
			);
		}
	}

	public static Intent getIntentFrom(
			Context context,
			String orderId,
			AccountInfo accountInfo
	) {
		Intent intent = new Intent(context, CoinOrderDetailActivity.class);
		// A null argument adds no extra, and bind then skips that setter.
		if (orderId != null) {
			intent.putExtra(TRANSFER_ID_INTENT_KEY, orderId);
		}
		if (accountInfo != null) {
			intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
		}
		return intent;
	}


	public static void startActivity(
			Context context,
			String orderId,
			AccountInfo accountInfo
	) {
		// With a null context, nothing is launched.
		if (context == null) return;
		context.startActivity(
				getIntentFrom( context, orderId, accountInfo)
		);
	}
}
