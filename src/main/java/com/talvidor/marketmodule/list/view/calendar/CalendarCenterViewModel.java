/*
 * Holds the data for a calendar card and its rows. The card model keeps its region as an int, and
 * nested row models for earnings, dividends, stock splits and IPOs each hold a quote plus display
 * strings. Every constructor sets a distinct viewType number, and 56, 57 and 58 are the same
 * numbers CalendarTabAdapter branches on when binding rows.
 */
package com.talvidor.marketmodule.list.view.calendar;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;

public class CalendarCenterViewModel extends MarketBlockViewModel {
    /**
     * Kept as an int and turned into text only by getRegionId, so an unset field reads as "0"
     * there.
     */
    public int regionId;
    public CalendarCenterViewModel(String id) {
        super(id);
        this.viewType = 55;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRegionId() {
        return String.valueOf(regionId);
    }

    /**
     * Shared base for the four row types. MarketCalendarCenterConvertUtils passes the tab name in
     * as title, and CalendarTabAdapter later sends that title with click tracking.
     */
    public static class CalendarItemViewModel extends CommonBaseMarketViewModel {
        public TickerQuote tickerTupleV5;
        public String title;

        public CalendarItemViewModel(String id, String title) {
            super(id);
            this.title = title;
        }
    }

    public static class EarningsViewModel extends CalendarItemViewModel {
        public String releaseDate;
        public String epsEstimate;
        public String qualifier;
        public boolean isLive;
        public String eps;
        public String year;
        public String quarter;
        public String lastReleaseDate;
        public String lastEps;
        public String lastYear;
        public String lastQuarter;

        public EarningsViewModel(String id, String title) {
            super(id, title);
            this.viewType = 56;
        }
    }

    public static class DividendViewModel extends CalendarItemViewModel {
        public String declarationDate;
        public String payDate;
        public String exDivDate;
        public String dividend;
        public String yield;
        public String grossDividend;

        public DividendViewModel(String id, String title) {
            super(id, title);
            this.viewType = 57;
        }
    }

    public static class StockSplitViewModel extends CalendarItemViewModel {
        public String declarationDate;
        public String exDivDate;
        public String splitRatio;

        public StockSplitViewModel(String id, String title) {
            super(id, title);
            this.viewType = 58;
        }
    }

    public static class IpoViewModel extends CalendarItemViewModel {
        public String releaseDate;

        public IpoViewModel(String id, String title) {
            super(id, title);
            // 101 stands apart from the 56 to 58 run used by the other row types, and it is not
            // one of the ids CalendarTabAdapter.getItemLayout maps to a calendar layout.
            this.viewType = 101;
        }
    }
}
