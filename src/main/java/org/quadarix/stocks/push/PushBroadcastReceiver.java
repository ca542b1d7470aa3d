/*
 * Forwards the fmDataStr JSON extra of a broadcast to PushMessageParser by action: ACTIONFORFMDATA
 * runs tap handling with fromActivity false, ISNEEDOPENMESSAGEDIALOG tries to show the in-app
 * message popup, and any other action is only logged.
 */
package org.quadarix.stocks.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvidor.networkapi.logging.Logger2;

import org.quadarix.stocks.push.parser.PushMessageParser;

public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info("FCMLogTag", "PushBroadcastReceiver onReceive");
        String stringExtra = intent.getStringExtra("fmDataStr");
        if ("org.quadarix.stocks.action.ACTIONFORFMDATA".equals(intent.getAction())) {
            PushMessageParser.actionForFmData(context, stringExtra, false);
        } else if ("org.quadarix.stocks.action.ISNEEDOPENMESSAGEDIALOG".equals(intent.getAction())) {
            PushMessageParser.showMessageDialog(context, stringExtra);
        }
    }
}
