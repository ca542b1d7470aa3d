package com.talvidor.commonmodule.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide polling loops of the calendar cards. stop ends every loop, for all of their
 * users at once.
 */
public class PollingManager {

    private final List<LooperManager> loopers = new CopyOnWriteArrayList<>();

    private PollingManager() {
    }

    public static PollingManager getInstance() {
        return Holder.INSTANCE;
    }

    public void stop() {
        for (LooperManager looper : loopers) {
            looper.stop();
        }
        loopers.clear();
    }

    private static class Holder {
        private static final PollingManager INSTANCE = new PollingManager();
    }
}
