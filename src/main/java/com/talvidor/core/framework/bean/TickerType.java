package com.talvidor.core.framework.bean;

/**
 * The page templates of tickers, by the names the quote servers use in "template".
 */
public enum TickerType {
    stock,
    etf,
    index,
    option,
    crypto,
    mutf,
    mutf_trade,
    fut,
    futEod,
    idxFut,
    idxFutEod
}
