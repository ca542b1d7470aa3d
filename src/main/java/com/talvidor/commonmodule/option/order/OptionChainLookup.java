package com.talvidor.commonmodule.option.order;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.option.provider.StrategyDataSource;
import com.talvidor.core.framework.bean.TickerQuote;

import java.util.List;

/**
 * What a strategy asks the option chain while it builds or moves its legs: the strikes of an
 * expiration and their neighbours, the contract at a strike, and where to send the legs it made.
 * The strategy chart presenter answers it from its cached expiration lists.
 */
public interface OptionChainLookup {

    /**
     * Loads quotes for the legs of strategy name and hands them to listener once they are in.
     */
    void addOptionLegs(String name, List<OptionLeg> legList, LegUpdateTask.LegTaskListener listener);

    /**
     * The strike next to the leg's, above when ascending, below otherwise; null when none.
     */
    String formatStrikePrice(OptionLeg leg, boolean isAscending);

    /**
     * The distance from the leg's strike to the next one in that direction; 0 when none.
     */
    float getStrikeDiff(OptionLeg leg, boolean isAscending);

    /**
     * Whether the chain holds a contract for the leg's expiration, strike and side.
     */
    boolean hasTickerOption(OptionLeg leg);

    OptionStrikePriceListData getStrikePriceData(String tickerId, String date);

    /**
     * The contract at price (a strike text) on date, null when the chain has none there.
     */
    TickerOptionBean findTickerOption(String tickerId, String date, String price, String symbol);

    String getAdjacentStrikePrice(String date, float price, boolean isAscending);

    /**
     * The strike text equal to price on date, null when the chain has no such strike.
     */
    String getStrikePriceAt(String date, float price);

    /**
     * Chart entries of one greek over the strategy's legs; null while they are being computed.
     */
    List<Entry> getGreekEntries(int greekType);

    String getChartTickerId();

    /**
     * The underlying's quote.
     */
    TickerQuote getChartParams();

    StrategyDataSource getDataSource();

    /**
     * Prices of the order being placed that the strategy chart shows.
     */
    interface PriceProvider {
        String getCostPrice();

        String getLastPrice();

        String getOrderType();
    }
}
