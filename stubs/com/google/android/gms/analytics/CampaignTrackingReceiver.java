/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics; the classes live
 * in play-services-analytics-impl, which is not served), written from the app's calls. Nothing is
 * sent to Google: the install referrer is handed to zza, which logs it and which the app extends.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the com.android.vending.INSTALL_REFERRER broadcast that the store sends after an
 * install, and passes its campaign referrer on.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    private static final String TAG = "GAv4";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (intent == null || !"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())
                || referrer == null) {
            Log.w(TAG, "CampaignTrackingReceiver received unexpected intent without referrer extra");
            return;
        }
        zza(context, referrer);
    }

    /**
     * Handles one campaign referrer.
     */
    protected void zza(Context context, String referrer) {
        Log.d(TAG, "Campaign referrer: " + referrer);
    }
}
