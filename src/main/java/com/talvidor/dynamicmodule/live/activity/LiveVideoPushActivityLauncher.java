package com.talvidor.dynamicmodule.live.activity;

import android.content.Context;
import android.content.Intent;

import com.pedro.encoder.input.video.CameraHelper;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveStartResponse;

/**
 * Builds the intent of the camera push page: the camera facing and the started live. The push
 * page itself (LiveVideoPushActivity) is not in the source; the intent names it by class name.
 */
public final class LiveVideoPushActivityLauncher {
    public static final String CAMERA_FACING_INTENT_KEY = "camera_facing";
    public static final String LIVE_START_INTENT_KEY = "live_start_response";
    private static final String TARGET = "com.talvidor.dynamicmodule.live.activity.LiveVideoPushActivity";

    public static Intent getIntentFrom(Context context, CameraHelper.Facing facing, LiveStartResponse response) {
        Intent intent = new Intent();
        intent.setClassName(context, TARGET);
        if (facing != null) {
            intent.putExtra(CAMERA_FACING_INTENT_KEY, facing.name());
        }
        if (response != null) {
            intent.putExtra(LIVE_START_INTENT_KEY, response);
        }
        return intent;
    }

    /**
     * Does nothing without a context.
     */
    public static void startActivity(Context context, CameraHelper.Facing facing, LiveStartResponse response) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, facing, response));
    }
}
