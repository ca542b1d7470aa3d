/*
 * Plain data holder for one bullish/bearish guess row in a list.
 * BullishBearishModel.buildGuessInfo fills it field by field from a GuessTickerInfo response and
 * adds the two computed ProportionItem bars. Fields are public and set directly, and nothing here
 * checks them.
 */
package com.talvidor.tickerTab.bullishbearish;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.GuessTickerCountInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GuessTickerInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GuessTickerPreInfo;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GuessUserPreResult;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerBase;

import java.math.BigDecimal;
import java.util.List;

public class BullishBearishInfo extends ListItem {

    public boolean guessFlag;
    public int tickerId;
    public String disSymbol;
    public String disExchangeCode;
    public String guessNo;
    public String guessDisNo;
    /**
     * Never null when built by buildGuessInfo, which puts 50 in place of a missing value; the same
     * holds for bearPct.
     */
    public BigDecimal bullPct;
    public BigDecimal bearPct;
    public boolean voteFlag;
    /**
     * buildGuessInfo treats 1 as a bullish vote and -1 as a bearish one.
     */
    public int userVote;
    public int maxVoteTicker;
    public int pointNum;
    public String disClose;
    public GuessTickerCountInfo guessCountInfo;
    public GuessUserPreResult guessUserPreResult;
    public GuessTickerPreInfo guessPreInfo;
    public TickerBase tickerBase;

    public List<ProportionItem> totalPdata;
    public List<ProportionItem> lastPdata;
    public List<ProportionItem> currentPdata;

    public List<TickerBase> guessHotList;
    public GuessTickerInfo.UserTickerGuessInfo userTickerGuessVo;

}
