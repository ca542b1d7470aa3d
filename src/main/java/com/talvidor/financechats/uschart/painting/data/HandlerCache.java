package com.talvidor.financechats.uschart.painting.data;

import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The drawing tools of one line of drawings by key (page key plus drawing id), so a chart that
 * shows the same drawings again reuses their tools.
 */
public class HandlerCache {
    private final Map<String, IPaintingHandler> handlers = new HashMap<>();

    public synchronized IPaintingHandler get(String key) {
        return handlers.get(key);
    }

    public synchronized void put(String key, IPaintingHandler handler) {
        if (key != null && handler != null) {
            handlers.put(key, handler);
        }
    }
}
