package com.talvidor.core.framework.jump;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses jump urls without opening them.
 */
public class JumpRouter2 {

    /**
     * @param source who parses the url, kept in the result
     * @param url    "talvidor://talvidor/&lt;route&gt;?a=b" or "&lt;route&gt;?a=b"
     * @return the route as target and the url-decoded query as params; never null
     */
    public static JumpAction parse(String source, String url) {
        Map<String, Object> params = new HashMap<>(JumpRouter.getQuery(url));
        return new JumpAction(source, JumpRouter.getRoute(url), params);
    }
}
