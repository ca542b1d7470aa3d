package com.talvidor.core.networkapi.netstatus;

import com.talvidor.core.net.monitor.NetworkListener;
import com.talvidor.core.net.monitor.NetworkMonitor;
import com.talvidor.core.net.monitor.NetworkState;
import com.talvidor.core.net.monitor.NetworkType;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners, on the main thread, when the device goes offline or comes back online;
 * a change between Wi-Fi and mobile data is not a change of status.
 */
public final class NetStatusManager {
    public static final int STATUS_DISCONNECTED = 2;
    public static final int STATUS_CONNECTED = 1;

    private static volatile NetStatusManager instance;

    private final CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int status = STATUS_CONNECTED;
    private boolean watching;

    private final NetworkListener monitorListener = new NetworkListener() {
        @Override
        public void onNetworkChanged(NetworkState netInfo) {
            int next = netInfo.getType() == NetworkType.NONE ? STATUS_DISCONNECTED : STATUS_CONNECTED;
            if (next == status) {
                return;
            }
            status = next;
            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkChange(next);
            }
        }
    };

    private NetStatusManager() {
    }

    public static NetStatusManager getInstance() {
        if (instance == null) {
            synchronized (NetStatusManager.class) {
                if (instance == null) {
                    instance = new NetStatusManager();
                }
            }
        }
        return instance;
    }

    private synchronized void watch() {
        if (!watching) {
            watching = true;
            NetworkMonitor monitor = NetworkMonitor.Companion.getInstance();
            status = monitor.getNetworkType() == NetworkType.NONE ? STATUS_DISCONNECTED : STATUS_CONNECTED;
            monitor.addListener(monitorListener);
        }
    }

    /**
     * Starts watching the network, so that the status is known before the first listener comes.
     */
    public void register() {
        watch();
    }

    /**
     * Adds the listener and returns the current status.
     */
    public int addListener(NetworkChangeListener listener) {
        watch();
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return status;
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The tip bar a screen adds while the network is unavailable.
     */
    public android.view.View createNetErrorView(android.content.Context context) {
        return NetStatusTipsManager.getInstance().getTipsView(context);
    }

    public boolean isConnected() {
        watch();
        return status == STATUS_CONNECTED;
    }

    public boolean isDisconnected() {
        return !isConnected();
    }
}
