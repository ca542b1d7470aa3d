package com.talvidor.financechats.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the chart bottom bars that follow chart-screen events. A bar registers when it is set up
 * and unregisters when it is released.
 */
public class ChartEventManager {

    /**
     * A chart bottom bar that shows or hides its quick trade panel on request: the one
     * callback the bottom bars that register here have in common.
     */
    public interface Observer {
        void toggleQuickTrade();
    }

    private static final ChartEventManager INSTANCE = new ChartEventManager();

    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    private ChartEventManager() {
    }

    public static ChartEventManager getInstance() {
        return INSTANCE;
    }

    public void register(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(Observer observer) {
        observers.remove(observer);
    }
}
