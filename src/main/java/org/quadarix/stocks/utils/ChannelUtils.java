/*
 * Reads the channel name from the manifest meta-data once and caches it in a static field.
 * isDirectChannel compares that name with the website channel, while isChinaChannel asks the
 * application's flavor instead.
 */
package org.quadarix.stocks.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvidor.core.framework.BaseApplication;

/**
 * The distribution channel of this build, read from the manifest's "CHANNEL" meta-data.
 */
public class ChannelUtils {

    private static final String CHANNEL_KEY = "CHANNEL";
    private static final String DEFAULT_CHANNEL = "google_play";
    /**
     * Builds downloaded from the website update themselves from the server's link.
     */
    private static final String DIRECT_CHANNEL = "official";

    /**
     * Filled on the first getChannelName call and never reset; empty means not read yet.
     */
    private static String channelName;

    public static String getChannelName(Context context) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                channel = metaData.getString(CHANNEL_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No meta-data, no CHANNEL key or an empty value all give google_play, which is cached as
        // well.
        channelName = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        return channelName;
    }

    public static boolean isChinaChannel() {
        return BaseApplication.instance.isCnFlavor();
    }

    public static boolean isDirectChannel() {
        return DIRECT_CHANNEL.equals(getChannelName(BaseApplication.instance));
    }
}
