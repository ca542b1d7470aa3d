/*
 * Moves IPOConfirmParams into and out of the argument Bundle of IPOCreateConfirmDialog under one
 * fixed key: newInstance stores the params, and bind copies them back onto the dialog.
 */
package com.talvidor.library.broker.talvidor.ipo.dialog;

import android.os.Bundle;

public final class IPOCreateConfirmDialogLauncher {
	public static final String PARAMS_INTENT_KEY = "com.talvidor.library.broker.talvidor.ipo.dialog.paramsIntentKey";

	/**
	 * Does nothing when the dialog has no arguments or the stored value is null, so setParams is
	 * then never called.
	 */
	public static void bind( IPOCreateConfirmDialog t ) {
		Bundle bundle = t.getArguments();
		if( bundle == null ) return;
		if( bundle.containsKey( PARAMS_INTENT_KEY ) ) {
			if( bundle.getSerializable( PARAMS_INTENT_KEY ) != null ) {
				t.setParams( ( IPOConfirmParams )bundle.getSerializable( PARAMS_INTENT_KEY ));
			}
		}
	}

	public static IPOCreateConfirmDialog newInstance( IPOConfirmParams paramsIntent ) {
		IPOCreateConfirmDialog dialog = new IPOCreateConfirmDialog();
		final Bundle bundle = getBundleFrom( paramsIntent );
		dialog.setArguments( bundle );
		return dialog;
	}

	public static Bundle getBundleFrom( IPOConfirmParams paramsIntent ) {
		Bundle bundle = new Bundle();
		// Null params give an empty bundle, which bind then ignores.
		if( paramsIntent != null ) {
			bundle.putSerializable( PARAMS_INTENT_KEY , paramsIntent );
		}
		return bundle;
	}
}
