/*
 * Handles broadcasts whose extras hold a non-empty "broadcast_data" value: it passes that string
 * to PushMessageParser.actionForFmData with false and then calls
 * MessageRedPointManager.markMessageRead("90"). A null intent, missing extras or blank data make
 * it do nothing.
 */
package org.quadarix.stocks.push.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvidor.accountmodule.message.ui.MessageRedPointManager;
import com.talvidor.networkapi.logging.Logger2;

import org.quadarix.stocks.push.parser.PushMessageParser;

public class InternalPushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // Any extra type passes through its toString form, unlike getStringExtra; messageId is
            // read only for the log.
            if (intent.getExtras().get("broadcast_data") != null && !TextUtils.isEmpty(intent.getExtras().get("broadcast_data").toString())) {
                Logger2.debug("FCMLogTag", "InternalPushBroadcastReceiver jump ticker from FCM, messageId ==> " + intent.getStringExtra("messageId"));
                String data = intent.getExtras().get("broadcast_data").toString();
                PushMessageParser.actionForFmData(context, data, false);
                MessageRedPointManager.markMessageRead("90");
            }
        }
    }
}
