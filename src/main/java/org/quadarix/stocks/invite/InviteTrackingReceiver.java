/*
 * Stores the campaign referral string that the parent receiver passes to zza in AppSettings under
 * invite_tracking_receiver, and sets first_show_invite_dialog to true, after the parent's own
 * handling has run.
 */
package org.quadarix.stocks.invite;

import android.content.Context;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 渠道链接统计
 */
public class InviteTrackingReceiver extends CampaignTrackingReceiver {
    @Override
    protected void zza(Context context, String paramString) {
        super.zza(context, paramString);
        AppSettings.getInstance().putString("invite_tracking_receiver", paramString);
        AppSettings.getInstance().putBoolean("first_show_invite_dialog", true);
        Logger2.debug("InviteTrackingReceiver:", paramString);
    }
}
