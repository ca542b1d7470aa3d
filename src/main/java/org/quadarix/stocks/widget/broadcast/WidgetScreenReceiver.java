/*
 * Reacts to screen-state broadcasts for the stock widgets: turning the screen off stops
 * TickerManager's loop, and turning it on asks WidgetDataManager to start the widget services for
 * all widgets. Null intents and any other action are ignored.
 */
package org.quadarix.stocks.widget.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvidor.networkapi.logging.Logger;
import com.talvidor.datamodule.ticker.TickerManager;
import org.quadarix.stocks.widget.data.WidgetDataManager;

public class WidgetScreenReceiver extends BroadcastReceiver {

    private final static String TAG = WidgetScreenReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Logger.d(TAG, "action: " + intent.getAction());
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // The isRunning check keeps stopLoop from being called when no loop is active.
            if (TickerManager.isRunning) {
                TickerManager.stopLoop();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            Logger.d("StocksAppWidget", "ACTION_SCREEN_ON startAllWidgetService ");
            WidgetDataManager.startAllWidgetService(context);
        }
    }

}
