/*
 * Receives FCM messages and token changes. A data message is handled only when a PreferenceService
 * exists and reports notifications opened. In that case its fmData JSON is parsed into a
 * PushMessage and shown as a notification, then the unread count is refetched and a receive event
 * is reported. Sound, channel and body come from the message's notification part when it has one.
 * A new non-empty token is handed to FcmTokenUploader.
 */
package com.talvidor.productapi.fcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talvidor.accountmodule.message.ui.MessageRedPointManager;
import com.talvidor.commonmodule.notification.PushNotifier;
import com.talvidor.commonmodule.notification.WarningPushNotifier;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.alert2.TickerWarningData;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import org.quadarix.stocks.push.model.PushMessage;
import org.quadarix.stocks.push.parser.PushMessageParser;

public class FCMPushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);
        // A missing PreferenceService counts as disabled, so every incoming message is dropped
        // with only an error log.
        boolean isNotificationEnable = (preferenceService != null && preferenceService.isOpened());
        if (isNotificationEnable) {
            // When getData() is empty, the message is only logged. fmData is null if the map has no
            // "fmData" key.
            if (remoteMessage.getData().size() > 0) {
                String fmData = remoteMessage.getData().get("fmData");
                Logger2.debug("FCMLogTag", "onMessageReceived : " + fmData);

                FcmHealthChecker.onMessageReceived(remoteMessage);

                // These stay empty strings when getNotification() returns null, and are passed through
                // unchanged.
                String soundId = "";
                String channelId = "";
                String content = "";
                boolean isSendNotification = remoteMessage.getNotification() != null ;
                if (isSendNotification){
                    soundId = remoteMessage.getNotification().getSound();
                    channelId = remoteMessage.getNotification().getChannelId();
                    content = remoteMessage.getNotification().getBody();
                    Logger2.debug("FCMLogTag", "sound == " + soundId + ", channelId == " + channelId + ", body == "
                            + content + ".");
                } else {
                    Logger2.warn("FCMLogTag", "isSendNotification == null");
                }

                // fmData is parsed on its own here and again in reportPushMessage. Each path
                // null-checks its parsed result separately, so a null result logs a warning in
                // both.
                takeActionForPushMessage(this, fmData,soundId,channelId,content);

                MessageRedPointManager.fetchUnreadCount();
                reportPushMessage(fmData);
            } else {
                Logger2.warn("FCMLogTag", "onMessageReceived get remote message failed.");
            }

        } else {
            Logger2.error("FCMLogTag", "onMessageReceived isNotificationEnable == false");
        }
    }

    /**
     * Reports a receive event stamped with the current time. It carries the message id, title,
     * type and batch id together with the fixed arguments 1 and "GA".
     */
    private void reportPushMessage(String fmData) {
        PushMessage message = JsonUtils.fromJson(fmData, PushMessage.class);
        if (message != null) {
            TalvidorReportManager.reportMessageEvent(message.messageId, message.messageTitle, message.type,
                    System.currentTimeMillis(),
                    1, "GA",
                    message.batchId);
        } else {
            Logger2.warn("FCMLogTag", "onMessageReceived report fmData == null");
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("FCMLogTag", "onNewFCMT: " + token);
        // Null or empty tokens are ignored; any other token is passed to uploadIfDue with true.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        FcmTokenUploader.INSTANCE.uploadIfDue(true, token);
    }

    /**
     * Type 2 messages carry TickerWarningData JSON in message.data. They are shown through
     * WarningPushNotifier, using the notification body as their text. Every other type uses
     * PushNotifier with the message's own content and is then dispatched to PushMessageParser.
     * Static, so it needs only a Context and not a running service.
     */
    public static void takeActionForPushMessage(Context context, String fmData,String soundId,String channelId,String content) {
        Logger2.info("FCMLogTag", "FCMPushMessagingService takeActionForPushMessage");
        PushMessage message = JsonUtils.fromJson(fmData, PushMessage.class);
        if (null != message) {
            if (2 == message.type) {
                // When this parse yields null, no notification is shown at all for the warning
                // message.
                TickerWarningData warningData = JsonUtils.getGson().fromJson(message.data, TickerWarningData.class);
                if (warningData != null) {
                    WarningPushNotifier.showNotification(context, message.messageTitle, soundId,channelId, content, fmData, warningData, String.valueOf(message.messageId));
                } else {
                    Logger2.warn("FCMLogTag", "takeActionForPushMessage warningData == null");
                }
            } else {
                PushNotifier.showNotification(context, message.messageTitle, soundId,channelId, message.messageContent, fmData,  String.valueOf(message.messageId));

                PushMessageParser.dispatchMessage(context, message);
            }

        } else {
            Logger2.warn("FCMLogTag", "takeActionForPushMessage warningData == null");
        }
    }

}
