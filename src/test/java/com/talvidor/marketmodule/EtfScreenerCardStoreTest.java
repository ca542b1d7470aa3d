/*
 * Feeds one store two card responses in turn and checks which tab it keeps selected after the
 * second. The helpers only assemble data. The order matters: the selection is set after the first
 * response and before the second, so the second response arrives with a selection already in
 * place.
 */
package com.talvidor.marketmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talvidor.etf.card.screener.data.ETFCardScreenerStore;
import com.talvidor.etf.network.pojo.ETFCardResponse;
import com.talvidor.etf.network.pojo.ETFCardTab;
import com.talvidor.etf.network.pojo.ETFCardTicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The ETF zone's screener card (job 8) follows the tabs of the newest card response. */
@RunWith(RobolectricTestRunner.class)
public class EtfScreenerCardStoreTest {

    /**
     * The id doubles as the name, so the id and the name assertions can both expect "low_fee". The
     * one ticker gives each tab a non-empty list.
     */
    private static ETFCardTab tab(String id) {
        ETFCardTab tab = new ETFCardTab();
        tab.setId(id);
        tab.setName(id);
        tab.setData(Collections.singletonList(new ETFCardTicker()));
        return tab;
    }

    private static ETFCardResponse response(ETFCardTab... tabs) {
        ETFCardResponse response = new ETFCardResponse();
        response.setData(Arrays.asList(tabs));
        return response;
    }

    @Test
    public void aSelectedTabThatIsGoneGivesWayToTheFirstTab() {
        ETFCardScreenerStore store = new ETFCardScreenerStore();
        store.setCardResponse(response(tab("low_fee"), tab("dividend")));
        store.setSelectedTabId("dividend");

        // This response keeps "low_fee" first but drops "dividend", so the selected tab no longer
        // exists.
        store.setCardResponse(response(tab("low_fee"), tab("growth")));

        assertEquals("low_fee", store.getSelectedTabId());
        assertEquals("low_fee", store.getSelectedTabName());
        // assertSame requires the very list stored under "low_fee", not an equal copy.
        assertSame(store.getTickerListsByTab().get("low_fee"), store.getSelectedTickers());
    }
}
