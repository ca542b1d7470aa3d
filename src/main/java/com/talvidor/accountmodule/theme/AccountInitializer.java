package com.talvidor.accountmodule.theme;

import android.content.Context;
import android.os.Build;

import com.talvidor.accountmodule.settings.prefs.NotificationSoundPlayer;
import com.talvidor.core.framework.notification.NotificationUtils;

/**
 * Sets up the account's notification sound and vibration. It runs on the first foreground and
 * again after each login; the sound screens call it after a change.
 */
public class AccountInitializer {
    private static AccountInitializer instance;
    private boolean initialized;
    /**
     * The sound picked below Android 8, where a notification takes its sound itself.
     */
    private String soundName;

    public static synchronized AccountInitializer getInstance() {
        if (instance == null) {
            instance = new AccountInitializer();
        }
        return instance;
    }

    private AccountInitializer() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context) {
        initialized = true;
        applyNotificationSettings(context);
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    /**
     * From Android 8 the push channel carries the stored ringtone and vibration; below it the
     * picked sound becomes the stored ringtone.
     */
    public void applyNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        SettingManager settings = SettingManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.getDefaultChannelId(context, settings.getRingtone(), settings.isNotificationVibrate());
        } else if (soundName != null) {
            settings.setRingtone(NotificationSoundPlayer.getSoundUriByName(context, soundName));
        }
    }
}
