/*
 * Carries an optional AccountInfo into PositionSettingActivity as an Intent extra. startActivity
 * builds the Intent with getIntentFrom, and bind reads the extra back from the activity's own
 * Intent and passes it to setAccountInfo.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class PositionSettingActivityLauncher {
    /**
     * The methods below repeat this key as a literal with the same value, so any change must be
     * made in each place.
     */
    public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.mAccountInfoIntentKey";

    /**
     * A null activity is ignored. Without the extra, or with a null value, the account is left as
     * it was.
     */
    public static void bind(PositionSettingActivity positionSettingActivity) {
        if (positionSettingActivity == null) {
            return;
        }
        Intent intent = positionSettingActivity.getIntent();
        if (intent.hasExtra("com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.mAccountInfoIntentKey") && intent.getSerializableExtra("com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.mAccountInfoIntentKey") != null) {
            positionSettingActivity.setAccountInfo((AccountInfo) intent.getSerializableExtra("com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.mAccountInfoIntentKey"));
        }
    }

    /**
     * A null account adds no extra, which makes bind skip setAccountInfo.
     */
    public static Intent getIntentFrom(Context context, AccountInfo accountInfo) {
        Intent intent = new Intent(context, PositionSettingActivity.class);
        if (accountInfo != null) {
            intent.putExtra("com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.mAccountInfoIntentKey", accountInfo);
        }
        return intent;
    }

    /**
     * A null context starts nothing.
     */
    public static void startActivity(Context context, AccountInfo accountInfo) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, accountInfo));
    }
}
