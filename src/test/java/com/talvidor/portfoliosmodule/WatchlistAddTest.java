/*
 * Exercises the watchlist-adding helper and the new-watchlist name field against the device's own
 * watchlists, with no server. Setup registers the portfolio module and empties the first
 * watchlist, so each test starts from zero tickers. The add tests then read results back through
 * PortfolioService and through the shadow of the activity that made the call.
 */
package com.talvidor.portfoliosmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper;
import com.talvidor.commonmodule.utils.addPortfolio.SelectPortfolioActivity;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.portfoliosmodule.component.PortfolioComponent;
import com.talvidor.portfoliosmodule.list.activity.PortfolioItemEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Adding a ticker to the watchlist: with one watchlist it goes straight in; once held, the selector opens instead, whose save button keeps the ticks.
 * A new watchlist's name holds at most 24 characters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WatchlistAddTest {

    /**
     * Looked up in setup, after the module has registered its service.
     */
    private PortfolioService watchlists;

    @Before
    public void registerTheWatchlistModule() {
        // The registry lookup below relies on settings being initialised and the component
        // pre-initialised first.
        AppSettings.init(RuntimeEnvironment.getApplication());
        new PortfolioComponent().preInit();
        watchlists = ServiceRegistry.getInstance().getService(PortfolioService.class);
        // Removes every ticker the first watchlist holds, so the counts asserted in each test
        // start from zero.
        int only = watchlists.getPortfolios().get(0).getId();
        for (PortfolioTicker ticker : watchlists.getPortfolioTickers(only)) {
            watchlists.removePortfolioTicker(only, ticker.getTickerId());
        }
    }

    @Test
    public void aTickerGoesIntoTheOnlyWatchlistThenOpensTheSelector() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        int only = watchlists.getPortfolios().get(0).getId();

        AddPortfolioHelper.addTicker(screen, new TickerKey("913256135"), 0, false);

        List<PortfolioTicker> held = watchlists.getPortfolioTickers(only);
        assertEquals(1, held.size());
        assertEquals("913256135", held.get(0).getTickerId());
        assertEquals("0", held.get(0).getListStatus());
        // With one watchlist, the first add of a new ticker starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Adding the same ticker again keeps a single entry and opens the selector instead.
        AddPortfolioHelper.addTicker(screen, new TickerKey("913256135"), 0, false);

        assertEquals(1, watchlists.getPortfolioTickers(only).size());
        Intent selector = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPortfolioActivity.class.getName(), selector.getComponent().getClassName());

        // Unticked in the selector and saved, the ticker leaves the watchlist.
        SelectPortfolioActivity select = Robolectric.buildActivity(SelectPortfolioActivity.class, selector).setup().get();
        ((RecyclerView) select.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The first row was tapped above to untick it; the button must have a label and a width,
        // so it is drawn and can take the click.
        SubmitButton save = select.findViewById(R.id.saveBtn);
        assertTrue(save.getText().length() > 0 && save.getWidth() > 0);
        save.performClick();
        // Saving with the watchlist unticked removes the ticker and closes the selector.
        assertTrue(watchlists.getPortfolioTickers(only).isEmpty());
        assertTrue(select.isFinishing());
    }

    @Test
    public void theTotalCapCountsOnlyNewTickers() {
        int only = watchlists.getPortfolios().get(0).getId();
        // Fills the watchlist with 1000 tickers, ids 5000 to 5999, saved straight through the
        // service.
        for (int i = 0; i < 1000; i++) {
            TickerKey key = new TickerKey(String.valueOf(5000 + i));
            PortfolioTicker position = key.getPosition();
            position.setPortfolioId(only);
            watchlists.savePortfolioTicker(position, false);
        }
        // With 1000 held, a new id reports full while 5000, already held, does not, so only new
        // tickers count toward the cap.
        assertTrue(AddPortfolioHelper.isPortfolioFull(watchlists, new TickerKey("913256135")));
        assertFalse(AddPortfolioHelper.isPortfolioFull(watchlists, new TickerKey("5000")));
    }

    @Test
    public void aNewWatchlistTakesNoNameLongerThanTwentyFourCharacters() {
        PortfolioItemEditActivity page = Robolectric.buildActivity(PortfolioItemEditActivity.class).setup().get();
        EditText name = page.findViewById(R.id.portfolio_rename_name);
        name.setText("Semiconductors and chip equipment");
        // The name has 33 characters, more than 24, and the field ends empty: the whole text is
        // refused rather than cut to 24.
        assertEquals("", name.getText().toString());
    }
}
