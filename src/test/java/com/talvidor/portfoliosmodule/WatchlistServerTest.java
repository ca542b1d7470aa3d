package com.talvidor.portfoliosmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvidor.ServedScreens;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.portfoliosmodule.component.PortfolioTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watchlist (job 19): once the demo user signs in, the watchlist tab lists the user's watchlists of the server
 * and the first one's tickers; signed out, the device's own watchlist is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class WatchlistServerTest {

    private final PortfolioService watchlists = ServiceRegistry.getInstance().getService(PortfolioService.class);

    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aSignedInUsersWatchlistsShowInTheTab() {
        ServedScreens.signIn();
        ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 2, 10);
        List<String> titles = new ArrayList<>();
        for (PortfolioInfo info : watchlists.getPortfolios()) {
            titles.add(info.getTitle());
        }
        assertEquals(Arrays.asList("Watchlist", "Chips"), titles);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<PortfolioTicker> tickers = watchlists.getPortfolioTickers(watchlists.getPortfolios().get(0).getId());
        assertEquals(4, tickers.size());
        ServedScreens.find(home.getWindow().getDecorView(), v -> v.getTag() instanceof PortfolioTab).get(0).performClick();
        ServedScreens.waitFor(() -> ServedScreens.shows(home, "Apple Inc") && ServedScreens.shows(home, "Tesla Inc"), 15);
        for (PortfolioTicker ticker : tickers) {
            assertTrue(ticker.getTickerName(), ServedScreens.shows(home, ticker.getTickerName()));
        }

        // Signed out, the device's own watchlist shows again.
        ServedScreens.signOut();
        ServedScreens.waitFor(() -> watchlists.getPortfolios().size() == 1, 10);
        assertEquals(1, watchlists.getPortfolios().size());
        assertNull(watchlists.getPortfolios().get(0).getServerId());
    }
}
