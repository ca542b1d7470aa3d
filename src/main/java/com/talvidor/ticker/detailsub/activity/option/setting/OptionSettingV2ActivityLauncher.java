package com.talvidor.ticker.detailsub.activity.option.setting;

import android.content.Context;
import android.content.Intent;

/**
 * Static helpers that build or start the intent for OptionSettingV2Activity. The intent carries no
 * extras.
 */
public final class OptionSettingV2ActivityLauncher {
	
	/**
	* Get the intent with {@code activityClass} is {@link OptionSettingV2Activity}.
	*/
	public static Intent getIntentFrom(Context context) {
		return new Intent(context, OptionSettingV2Activity.class);
	}
	
	/**
	* Start the {@link OptionSettingV2Activity}
	*/
	public static void startActivity(Context context) {
		// A null context is ignored instead of throwing.
		if (context == null) {
			return;
		}
		context.startActivity(getIntentFrom(context));
	}
	
	/**
	 * Does nothing, because there are no extras to read.
	 */
	public static void bind(OptionSettingV2Activity activity) {}
}
