package com.talvidor.core.framework.service.services.refresh;

import com.talvidor.core.framework.service.BaseService;

/**
 * Reloads the watchlist data the home page shows when the user asks for it again.
 */
public interface RefreshService extends BaseService {
    void refresh();
}
