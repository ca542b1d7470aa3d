/*
 * Checks the ordering and size cap of the search history singleton, using ticker quotes that carry
 * only an id. Each test first initialises the app settings store and then clears the history,
 * because the manager is a process-wide instance whose contents would otherwise carry over from
 * one test to the next.
 */
package com.talvidor.commonmodule.search;

import static org.junit.Assert.assertEquals;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The search page keeps the tickers the user opened, newest first, each once, at most 100. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchHistoryTest {

    private SearchHistoryManager history;

    /**
     * Builds a quote with only its id set, which is the only field these tests assert on.
     */
    private static TickerQuote ticker(String tickerId) {
        TickerQuote quote = new TickerQuote();
        quote.tickerId = tickerId;
        return quote;
    }

    @Before
    public void startEmpty() {
        AppSettings.init(RuntimeEnvironment.getApplication());
        history = SearchHistoryManager.getInstance();
        history.clearHistory();
    }

    @Test
    public void aTickerOpenedAgainMovesToTheFrontOnce() {
        history.addHistoryItem(ticker("913256135"));
        history.addHistoryItem(ticker("913243251"));
        // Adding the first id again moves it ahead of the second id instead of adding a third
        // entry.
        history.addHistoryItem(ticker("913256135"));

        List<TickerQuote> tickers = history.getHistoryBeans();
        assertEquals(2, tickers.size());
        assertEquals("913256135", tickers.get(0).tickerId);
        assertEquals("913243251", tickers.get(1).tickerId);
    }

    @Test
    public void theOldestGoesWhenTheHistoryIsFull() {
        // There are 101 adds, with ids 1000 to 1100. The cap of 100 drops 1000, which leaves 1100
        // first and 1001 last.
        for (int i = 0; i < 101; i++) {
            history.addHistoryItem(ticker(String.valueOf(1000 + i)));
        }
        List<TickerQuote> tickers = history.getHistoryBeans();
        assertEquals(100, tickers.size());
        assertEquals("1100", tickers.get(0).tickerId);
        assertEquals("1001", tickers.get(99).tickerId);
    }
}
