package com.talvidor.core.framework.service.services.trade;

import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

import java.util.List;

/**
 * The user's brokerage accounts as other modules see them.
 */
public interface AccountService extends BaseService {

    /**
     * Told when the signed-in user's accounts change.
     */
    interface UserListener {
    }

    void addUserListener(UserListener listener);

    /**
     * The tickers held in the user's accounts.
     */
    List<PortfolioTicker> getAccountTickers();
}
