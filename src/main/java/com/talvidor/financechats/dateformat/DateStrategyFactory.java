/*
 * Turns an integer chart type code into a new DateFormatStrategy, which callers use to label axis
 * dates and to test whether two timestamps belong together. Codes are grouped by hundreds: 1xx
 * give fixed time-only or month-day labels, 2xx give period strategies, 3xx give session
 * strategies, and 6xx all give the period-end strategy. Every call builds a new object, so a
 * caller that wants to reuse one must keep it.
 */
package com.talvidor.financechats.dateformat;

import com.talvidor.financechats.dateformat.fixed.FixedDailyFormat;
import com.talvidor.financechats.dateformat.fixed.FixedHourlyFormat;
import com.talvidor.financechats.dateformat.period.PeriodCrossStrategy;
import com.talvidor.financechats.dateformat.period.PeriodEndStrategy;
import com.talvidor.financechats.dateformat.period.PeriodInclusiveStrategy;
import com.talvidor.financechats.dateformat.period.PeriodOverlapStrategy;
import com.talvidor.financechats.dateformat.period.PeriodRollingStrategy;
import com.talvidor.financechats.dateformat.period.PeriodSpanStrategy;
import com.talvidor.financechats.dateformat.period.PeriodStartStrategy;
import com.talvidor.financechats.dateformat.period.PeriodWindowStrategy;
import com.talvidor.financechats.dateformat.session.SessionBoundedStrategy;
import com.talvidor.financechats.dateformat.session.SessionCrossStrategy;
import com.talvidor.financechats.dateformat.session.SessionExcludedStrategy;
import com.talvidor.financechats.dateformat.session.SessionInclusiveStrategy;
import com.talvidor.financechats.dateformat.session.SessionOverlapStrategy;
import com.talvidor.financechats.dateformat.session.SessionRangeStrategy;
import com.talvidor.financechats.dateformat.session.SessionSpanStrategy;
import com.talvidor.financechats.dateformat.session.SessionStartExcludedStrategy;

public class DateStrategyFactory {

    // Maps a chart type code to its axis date format strategy.
    public static DateFormatStrategy createStrategy(int strategyType) {
        // Assigned exactly once by the switch; because there is a default branch, it is always set
        // before the return.
        DateFormatStrategy strategy;
        switch (strategyType) {
            // Codes 101, 103 and 104 all build FixedHourlyFormat; only 102 builds
            // FixedDailyFormat.
            case 101:
                strategy = new FixedHourlyFormat();
                break;
            case 102:
                strategy = new FixedDailyFormat();
                break;
            case 103:
                strategy = new FixedHourlyFormat();
                break;
            case 104:
                strategy = new FixedHourlyFormat();
                break;
            case 201:
                strategy = new PeriodStartStrategy();
                break;
            case 202:
                strategy = new PeriodSpanStrategy();
                break;
            case 203:
                strategy = new PeriodOverlapStrategy();
                break;
            case 204:
                strategy = new PeriodInclusiveStrategy();
                break;
            case 205:
                strategy = new PeriodCrossStrategy();
                break;
            case 206:
                strategy = new PeriodRollingStrategy();
                break;
            case 207:
                strategy = new PeriodWindowStrategy();
                break;
            case 301:
                strategy = new SessionBoundedStrategy();
                break;
            case 302:
                strategy = new SessionCrossStrategy();
                break;
            case 303:
                strategy = new SessionSpanStrategy();
                break;
            // The 31x codes form a second session group after 301 to 303; codes in between, such
            // as 304 or 310, go to the default branch.
            case 311:
                strategy = new SessionStartExcludedStrategy();
                break;
            case 312:
                strategy = new SessionExcludedStrategy();
                break;
            case 313:
                strategy = new SessionRangeStrategy();
                break;
            case 314:
                strategy = new SessionInclusiveStrategy();
                break;
            case 315:
                strategy = new SessionOverlapStrategy();
                break;
            // These four codes fall through to one branch, so each gets a PeriodEndStrategy.
            case 601:
            case 602:
            case 603:
            case 604:
                strategy = new PeriodEndStrategy();
                break;
            // Any code not listed, for example 0 or 999, gets PeriodStartStrategy, the same type
            // as 201, so an unknown code never causes a null result or an exception.
            default:
                strategy = new PeriodStartStrategy();
                break;
        }
        return strategy;
    }
}
