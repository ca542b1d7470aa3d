/*
 * Holds a parsed jump's source, target route and parameters in final fields.
 */
package com.talvidor.core.framework.jump;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed jump url: its target route and its query parameters.
 */
public class JumpAction {
    private final String source;
    private final String target;
    private final Map<String, Object> params;

    public JumpAction(String source, String target, Map<String, Object> params) {
        this.source = source;
        this.target = target;
        // A null map becomes an empty HashMap, so getParams never returns null; a given map is
        // kept, not copied.
        this.params = params == null ? new HashMap<>() : params;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
