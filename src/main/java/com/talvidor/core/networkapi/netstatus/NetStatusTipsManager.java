package com.talvidor.core.networkapi.netstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvidor.core.R;

/**
 * The tip bar that a screen shows while the network is unavailable.
 */
public final class NetStatusTipsManager {

    private static final NetStatusTipsManager INSTANCE = new NetStatusTipsManager();

    private NetStatusTipsManager() {
    }

    public static NetStatusTipsManager getInstance() {
        return INSTANCE;
    }

    public View getTipsView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_network_error, null);
    }
}
