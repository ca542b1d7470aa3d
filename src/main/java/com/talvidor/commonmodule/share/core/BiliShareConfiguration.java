package com.talvidor.commonmodule.share.core;

import android.content.Context;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the share handlers: the developer keys of each channel (e.g. Twitter's "app_id")
 * and the default channel name. Built with {@link a_2}: {@code new a_2(context).f("generic").a()}.
 */
public class BiliShareConfiguration {

    private final Context context;
    private final String defaultChannel;
    private final PlatformConfig platformConfig;

    private BiliShareConfiguration(a_2 builder) {
        this.context = builder.context;
        this.defaultChannel = builder.defaultChannel;
        this.platformConfig = builder.platformConfig;
    }

    public Context getContext() {
        return context;
    }

    public String getDefaultChannel() {
        return defaultChannel;
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    /** The developer keys per channel. */
    public static class PlatformConfig {
        private final Map<ShareChannel, Map<String, String>> devInfo = new EnumMap<>(ShareChannel.class);

        /** The keys of a channel; null when none were set. */
        public Map<String, String> getPlatformDevInfo(ShareChannel channel) {
            return devInfo.get(channel);
        }

        public PlatformConfig addPlatformDevInfo(ShareChannel channel, String key, String value) {
            Map<String, String> map = devInfo.get(channel);
            if (map == null) {
                map = new HashMap<>();
                devInfo.put(channel, map);
            }
            map.put(key, value);
            return this;
        }
    }

    /** Builder. */
    public static class a_2 {
        private final Context context;
        private String defaultChannel = "generic";
        private final PlatformConfig platformConfig = new PlatformConfig();

        public a_2(Context context) {
            this.context = context == null ? null : context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        /** Sets the default channel name. */
        public a_2 f(String channel) {
            this.defaultChannel = channel;
            return this;
        }

        /** Adds a developer key of a channel. */
        public a_2 devInfo(ShareChannel channel, String key, String value) {
            platformConfig.addPlatformDevInfo(channel, key, value);
            return this;
        }

        /** Builds the configuration. */
        public BiliShareConfiguration a() {
            return new BiliShareConfiguration(this);
        }
    }
}
