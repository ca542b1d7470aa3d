package org.quadarix.stocks.widget.service;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.talvidor.core.framework.notification.NotificationUtils;

import org.quadarix.stocks.widget.data.WidgetDataManager;
import org.quadarix.stocks.widget.provider.StocksAppWidgetProvider;

/**
 * Refreshes the portfolio page widgets: the one widget named by an ACTION_SINGLE_SYNC_WIDGET intent (its sync
 * button), or all of them when started without one. It runs as a queued job (JobIntentService.enqueueWork) or, from the
 * sync button, as a service started in the foreground.
 */
public class StocksAppWidgetService extends JobIntentService {

    public static final String ACTION_SINGLE_SYNC_WIDGET = "org.quadarix.stocks.action.ACTION_SINGLE_SYNC_WIDGET";

    private static final int NOTIFICATION_ID = 10001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * From Android O, JobIntentService leaves a started service's intent to JobScheduler; the sync button starts this
     * service in the foreground, so it shows the widget refresh notification and does the work itself.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return super.onStartCommand(intent, flags, startId);
        }
        startForeground(NOTIFICATION_ID, NotificationUtils.buildRefreshNotification(this));
        onHandleWork(intent != null ? intent : new Intent());
        stopForeground(true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        final int[] appWidgetIds = ACTION_SINGLE_SYNC_WIDGET.equals(intent.getAction()) && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID
                ? new int[]{appWidgetId}
                : WidgetDataManager.getWidgetIds(getApplicationContext(), StocksAppWidgetProvider.class);
        // The quote models report on the main thread, so the refresh starts there.
        mainHandler.post(() -> {
            for (int id : appWidgetIds) {
                WidgetDataManager.syncWidget(getApplicationContext(), id);
            }
        });
    }
}
