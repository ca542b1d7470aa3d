/*
 * Builds push and widget-refresh notifications and manages the Android 8+ channels they are posted
 * on. buildPushNotification reads the sound and vibration settings from PreferenceService and
 * picks a channel through ensureChannel or getDefaultChannelId. Below Android 8 it instead copies
 * sound, vibration and light settings onto the Notification itself. Default push channels use
 * numeric ids stored in AppSettings under key_channel_id: createChannelId increments that number
 * and creates the channel, then cleanupChannels deletes numbered channels at least three behind
 * the newest that have no active notifications.
 */
package com.talvidor.core.framework.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

public class NotificationUtils {
    /**
     * Returns null when no PreferenceService is registered. defaultResName is used directly as the
     * title text. An empty resName means the saved sound uri from getText is used; otherwise
     * resName is resolved to a string.
     */
    public static Notification buildPushNotification(Context context, String defaultResName, String resName,
                                                     String channelId, String content, PendingIntent pendingIntent) {
        PreferenceService settingService = ServiceRegistry.getInstance()
                .getService(PreferenceService.class);
        if (settingService == null) {
            Logger2.warn("sendNotification", "setting service is null");
            return null;
        }
        // May end up null, in which case the pre-8.0 path sets no sound.
        String notificationUri;
        if (TextUtils.isEmpty(resName)) {
            notificationUri = settingService.getText();
        } else {
            notificationUri = settingService.resolveString(context, resName);
        }
        Logger2.debug("NotificationUtils", "makePushNotification notification uri ===> " + notificationUri);
        boolean notificationVibrateEnable = settingService.isSelected();
        Logger2.debug("NotificationUtils", "makePushNotification notificationVibrateEnable ===> " + notificationVibrateEnable);
        NotificationCompat.Builder MaterialNotificationBuilder;
        // From API 26 the builder needs a channel: an empty channelId falls back to the numbered
        // default channel, and any other id is created if it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String currentChannelId;
            if (TextUtils.isEmpty(channelId)) {
                currentChannelId = getDefaultChannelId(context, notificationUri, notificationVibrateEnable);
            } else {
                currentChannelId = ensureChannel(context, channelId, notificationUri, notificationVibrateEnable);
            }

            Logger2.debug("NotificationUtils", "makePushNotification notification newChannelId ===>" + currentChannelId);
            MaterialNotificationBuilder = new NotificationCompat.Builder(context, currentChannelId);
        } else {
            MaterialNotificationBuilder = new NotificationCompat.Builder(context);
        }
        MaterialNotificationBuilder.setSmallIcon(R.drawable.push_icon_32);
        MaterialNotificationBuilder.setColor(context.getResources().getColor(com.talvidor.resource.R.color.icon_color));
        // The launcher bitmap is set as the large icon only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MaterialNotificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher));
        }
        // Auto-cancel removes the notification when tapped, and the timestamp is the build time.
        Notification notification = MaterialNotificationBuilder.setContentTitle(defaultResName)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis()).build();

        // Must follow build() because it edits public fields of the built Notification; on API 26+
        // it changes nothing, since the channel carries these settings.
        setNotificationBelow8(notification, notificationUri, notificationVibrateEnable);
        Logger2.debug("NotificationUtils", "makeMessageNotification final notification == " + notification);

        return notification;
    }

    //--系统版本低于Android8.0，使用原始通知栏音频/震动/呼吸灯方式--
    private static void setNotificationBelow8(Notification notification, String resName, boolean vibrate) {
        // Legacy pattern alternates off and on in milliseconds: wait 0, vibrate 100, pause 200,
        // vibrate 300.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            //震动
            if (vibrate) {
                long[] vibrates = {0, 100, 200, 300};
                notification.vibrate = vibrates;
            }

            //声音
            if (null != resName) {
                Uri mUri = Uri.parse(resName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (resName.startsWith("file://")) {
                        mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    }
                }
                Logger2.debug("NotificationUtils", "makePushNotification setNotificationBelow8 mUri==>" + mUri + "\tprocess name ==>" + BaseApplication.getProcessName(BaseApplication.instance));
                notification.sound = mUri;
            }
            //呼吸灯
            notification.ledARGB = Color.GREEN;
            notification.ledOnMS = 300;    //闪烁时间间隔
            notification.ledOffMS = 1000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        }
    }

    /**
     * Creates the channel only when no existing channel has this id; an existing channel keeps its
     * own sound and vibration, so uri and vibrate matter only on first creation. The id is
     * returned unchanged on every path, including below API 26.
     */
    public static String ensureChannel(Context context, String channelId, String uri, boolean vibrate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> channelList = manager.getNotificationChannels();
            boolean isExist = false;
            for (NotificationChannel channel : channelList) {
                if (TextUtils.equals(channel.getId(), channelId)) {
                    isExist = true;
                    break;
                }
            }
            Logger2.debug("NotificationUtils", "makePushNotification channelId isExist ==>" + isExist);
            if (!isExist) {
                Logger2.debug("NotificationUtils", "makePushNotification getOrCreateChannel create new channelID.");
                manager.createNotificationChannel(NotificationUtils.createChannel(channelId, ResourceKt.getFormattedString(R.string.Android_push_channel_name, new Object[0]), uri, vibrate));
            }

            return channelId;
        }
        return channelId;
    }

    /**
     * The first call ever sets the flag and creates a fresh numbered channel; for example, with
     * nothing stored, createChannelId saves 1 and returns "1". Later calls return the stored
     * number as a string without checking that the channel still exists.
     */
    public static String getDefaultChannelId(Context context, String uri, boolean vibrate) {
        String newChannelId;
        if (AppSettings.getInstance().getBoolean("key_is_set_channel_id", false)) {
            int channelId = AppSettings.getInstance().getInt("key_channel_id", 0);
            Logger2.debug("NotificationUtils", "makePushNotification hasChannelDefaultId id==>" + channelId);
            newChannelId = String.valueOf(channelId);

        } else {
            AppSettings.getInstance().putBoolean("key_is_set_channel_id", true);
            Logger2.debug("NotificationUtils", "makePushNotification createDefaultNotificationChannel");
            newChannelId = NotificationUtils.createChannelId(context, uri, vibrate);
        }

        return newChannelId;
    }


    /**
     * Uses the fixed widget channel on API 26+, or a channel-less builder when none is available.
     */
    public static Notification buildRefreshNotification(Context context) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NotificationUtils.createWidgetChannel(context);
            if (channelId != null) {
                builder = new NotificationCompat.Builder(context, channelId);
            } else {
                builder = new NotificationCompat.Builder(context);
            }
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.drawable.notify_icon)
                .setContentTitle(ResourceKt.getFormattedString(R.string.Android_widget_refresh_title, new Object[0]))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        return builder.build();
    }


    /**
     * Example: with key_channel_id at 4, a missing NotificationManager returns "4" without
     * creating anything; otherwise 5 is saved, channel "5" is created, older channels are cleaned
     * up, and "5" is returned. Below API 26 it returns null.
     */
    public static String createChannelId(Context context, String resName, boolean vibrate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int channelId = AppSettings.getInstance().getInt("key_channel_id", 0);
            String oldChannelId = String.valueOf(channelId);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return oldChannelId;
            }
            channelId += 1;
            AppSettings.getInstance().putInt("key_channel_id", channelId);
            String newChannelId = String.valueOf(channelId);
            NotificationChannel channel = NotificationUtils.createChannel(newChannelId, ResourceKt.getFormattedString(R.string.Android_push_channel_name, new Object[0]), resName, vibrate);
            manager.createNotificationChannel(channel);
            // An empty prefix makes every channel a candidate; non-numeric ids such as "widget"
            // fail to parse and are skipped.
            cleanupChannels(manager, "", newChannelId);
            return newChannelId;
        }
        return null;
    }


    public static NotificationChannel createChannel(String channelId, String channelName, String resName, boolean vibrate) {
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_HIGH);
        Logger2.debug("NotificationUtils", "createNotificationChannel     uri==>" + resName + "\tprocess name ==>" + BaseApplication.getProcessName(BaseApplication.instance));

        if (!TextUtils.isEmpty(resName)) {
            Logger2.debug("NotificationUtils", "8.0通知铃声：" + resName);
            Uri mUri = Uri.parse(resName);
            if (resName.startsWith("file://")) {
                mUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            }
            mChannel.setSound(mUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        } else {
            mChannel.setSound(null, null);
        }
        Logger2.debug("NotificationUtils", "8.0是否开启振动：" + vibrate);
        // Lights are always on; vibration uses the 100/200/300 pattern when enabled, or a single
        // zero entry when disabled.
        mChannel.enableLights(true);
        if (vibrate) {
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300});
        } else {
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
        }

        return mChannel;
    }

    /**
     * Does nothing with fewer than 5 channels. Otherwise, an id that contains the prefix and is
     * not prefix+newId is deleted only when its numeric suffix is at least 3 below newId and it
     * has no active notifications. Example: newId 7 with channels 3 to 7 and "widget": channels 3
     * and 4 (differences 4 and 3) are deleted if idle, 5 and 6 are kept, and "widget" is skipped
     * on parse failure.
     */
    public static void cleanupChannels(NotificationManager manager, String prefix, String newId) {
        List<NotificationChannel> channelList = manager.getNotificationChannels();
        if (CollectionUtils.isEmpty(channelList)) {
            return;
        }
        if (channelList.size() < 5) {
            return;
        }
        for (NotificationChannel channel : channelList) {
            String channelId = channel.getId();
            if (channelId != null && channelId.contains(prefix) && !channelId.equals(prefix + newId)) {
                try {
                    int tag = Integer.parseInt(channelId.replace(prefix, ""));
                    // A non-numeric newId also throws here, so that channel is skipped rather than
                    // deleted.
                    int diff = Integer.valueOf(Integer.parseInt(newId)) - tag;
                    // 只清理比最新渠道早 3 个及以上的旧渠道
                    if (diff < 3) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // A result of -1, which means there was no manager or the id was empty, never
                // equals 0, so such a channel is kept.
                int notificationNumbers = countActiveNotifications(manager, channelId);
                Logger2.debug("NotificationUtils", "notificationNumbers: " + notificationNumbers + " channelId:" + channelId);

                if (notificationNumbers == 0) {
                    Logger2.debug("NotificationUtils", "deleteNoNumberNotification: " + channelId);
                    manager.deleteNotificationChannel(channelId);
                }
            }
        }
    }


    /**
     * Counts the currently shown notifications whose channel id matches; returns -1 for a null
     * manager or an empty id.
     */
    private static int countActiveNotifications(NotificationManager manager, String targetChannelId) {
        if (manager == null || TextUtils.isEmpty(targetChannelId)) {
            return -1;
        }
        int count = 0;
        StatusBarNotification[] statusBarNotifications = manager.getActiveNotifications();
        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            Notification notification = statusBarNotification.getNotification();
            if (notification != null) {
                String channelId = notification.getChannelId();
                if (targetChannelId.equals(channelId)) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Uses the fixed id "widget" with default importance and no sound, lights or vibration, so
     * repeated calls reuse the same channel instead of adding new ones. Below API 26 it returns
     * null.
     */
    public static String createWidgetChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "widget";
            NotificationChannel channel = new NotificationChannel(channelId, ResourceKt.getFormattedString(R.string.Android_widget_channel_name, new Object[0]), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(channel);
            return channelId;
        }
        return null;
    }
}
