/*
 * Carries a LiveEndInfo into LiveEndActivity as a serializable extra. startActivity and
 * getIntentFrom write it under LIVE_END_INFO_INTENT_KEY, and bind, called with the activity, reads
 * it back and hands it to setLiveEndInfo.
 */
package com.talvidor.dynamicmodule.live.activity;

import android.content.Context;
import android.content.Intent;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveEndInfo;

/**
 * Builds and reads the extras of LiveEndActivity: the ended live's host and state.
 */
public final class LiveEndActivityLauncher {
    public static final String LIVE_END_INFO_INTENT_KEY = "live_end_info";

    public static void bind(LiveEndActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        // Without the extra, setLiveEndInfo is not called and the activity keeps the value it
        // already holds.
        if (intent != null && intent.getSerializableExtra(LIVE_END_INFO_INTENT_KEY) != null) {
            target.setLiveEndInfo((LiveEndInfo) intent.getSerializableExtra(LIVE_END_INFO_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, LiveEndInfo info) {
        Intent intent = new Intent(context, LiveEndActivity.class);
        // A null info leaves the extra out, which bind then treats as absent.
        if (info != null) {
            intent.putExtra(LIVE_END_INFO_INTENT_KEY, info);
        }
        return intent;
    }

    /**
     * Does nothing without a context.
     */
    public static void startActivity(Context context, LiveEndInfo info) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, info));
    }
}
