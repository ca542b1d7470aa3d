package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The bullish/bearish guess of a ticker: whether a guess runs (guessFlag), its round (guessNo, shown
 * as guessDisNo), the bull and bear shares in percent, whether and how the user voted (userVote 1
 * bull, -1 bear), the points at stake, the close shown, the hot tickers of the guess and the user's
 * record.
 */
public class GuessTickerInfo implements Serializable {
    public boolean guessFlag;
    public int tickerId;
    public String disSymbol;
    public TickerBase tickerBase;
    public String guessNo;
    public String guessDisNo;
    public BigDecimal bullPct;
    public BigDecimal bearPct;
    public boolean voteFlag;
    public int userVote;
    public int maxVoteTicker;
    public int pointNum;
    public String disClose;
    public GuessTickerCountInfo guessCountInfo;
    public List<TickerBase> guessHotList;
    public GuessTickerPreInfo guessPreInfo;
    public GuessUserPreResult guessUserPreResult;
    public UserTickerGuessInfo userTickerGuessVo;

    /**
     * The user's guessing record on this ticker: the share of right guesses in percent.
     */
    public static class UserTickerGuessInfo implements Serializable {
        public BigDecimal successPct;
    }
}
