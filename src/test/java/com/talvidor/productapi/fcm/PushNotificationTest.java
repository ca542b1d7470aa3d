package com.talvidor.productapi.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.talvidor.accountmodule.message.conversation.MessageConversationActivity;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.marketmodule.list.view.calendar.details.MarketCalendarActivity;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.detail.TickerActivityV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.splash.SplashActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Push notifications (job 23), handed to the app as Firebase Cloud Messaging hands them: a price-alert push (type 2)
 * for AAPL shows a notification whose tap opens AAPL's ticker page; when Firebase shows the push itself (the app in
 * the background), its tap opens the launcher screen with the push's fmData, which goes on to the same page; a push of
 * another type shows a notification whose tap opens the page of the push's link, PushMessageParser's target; a
 * system push without a link opens the system messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class PushNotificationTest {

    private static final String ALERT = "{\"type\":2,\"messageId\":501,\"messageTitle\":\"AAPL price alert\","
            + "\"data\":{\"tickerId\":10001,\"symbol\":\"AAPL\",\"disSymbol\":\"AAPL\",\"name\":\"Apple Inc\","
            + "\"exchangeCode\":\"NAS\",\"disExchangeCode\":\"NASDAQ\",\"type\":2,\"regionId\":6}}";
    private static final String CALENDAR = "{\"type\":4,\"messageId\":502,\"messageTitle\":\"Earnings this week\","
            + "\"messageContent\":\"See who reports\",\"messageProtocolUri\":\"talvidor://talvidor/financialCalendar\"}";
    private static final String SYSTEM = "{\"type\":1,\"action\":3,\"messageId\":503,\"messageTitle\":\"Service notice\","
            + "\"messageContent\":\"Read the notice\"}";

    private Application app;

    @Before
    public void startTheApp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aPriceAlertOpensItsTickerPage() {
        Notification shown = receive(ALERT, "AAPL rose above 190");
        assertEquals("AAPL price alert", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTickerPage(tap(shown));

        // Firebase's own notification of the push: its tap opens the launcher screen with the push's data.
        Intent tapOnFirebasesNotification = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("fmData", ALERT);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tapOnFirebasesNotification).create().get();
        assertTickerPage(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPushOfAnotherTypeOpensItsLink() {
        Notification shown = receive(CALENDAR, "See who reports");
        assertEquals("Earnings this week", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MarketCalendarActivity.class.getName(), tap(shown).getComponent().getClassName());
    }

    @Test
    public void aSystemPushWithoutALinkOpensTheSystemMessages() throws InterruptedException {
        Intent tapOnFirebasesNotification = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("fmData", SYSTEM);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tapOnFirebasesNotification).create().get();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(MessageConversationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("key_message_type"));
        // The launcher's app-open runs on the app's background thread: it ends before the next test's app starts.
        CountDownLatch appOpened = new CountDownLatch(1);
        ThreadUtils.postImmediate(appOpened::countDown);
        assertTrue(appOpened.await(30, TimeUnit.SECONDS));
    }

    /** Firebase hands a message that carries a notification and the app's data to the app's messaging service. */
    private Notification receive(String fmData, String body) {
        Bundle message = new Bundle();
        message.putString("fmData", fmData);
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.body", body);
        FCMPushMessagingService service = Robolectric.setupService(FCMPushMessagingService.class);
        service.onMessageReceived(new RemoteMessage(message));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        return notifications.get(notifications.size() - 1);
    }

    /** The screen that a tap on the notification opens. */
    private Intent tap(Notification notification) {
        try {
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertTickerPage(Intent page) {
        assertEquals(TickerActivityV3.class.getName(), page.getComponent().getClassName());
        assertEquals("10001", page.getStringExtra("key_ticker_id"));
    }
}
