package com.talvidor.core.framework.service.services.route;

import android.content.Context;
import android.view.View;

import com.talvidor.core.framework.service.BaseService;

/**
 * The URL scheme map: opens a link of the app's own scheme (talvidor://talvidor/&lt;path&gt;) by the
 * handler of its path, which builds the route that JumpRouter opens.
 */
public interface SchemeLinkService extends BaseService {
    /**
     * @return true when a handler took the link
     */
    boolean navigate(View view, Context context, String url, String sourcePage);
}
