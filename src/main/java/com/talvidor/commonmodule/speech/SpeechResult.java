package com.talvidor.commonmodule.speech;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

/**
 * The server's reading of a spoken sentence (FastjsonQuoteGwInterface.parseSpeechResultCount).
 */
public class SpeechResult implements Serializable {

    /**
     * What the sentence asks for: the name of one of the CommandCode values.
     */
    public String commandCode;

    public Parameters parameters;

    public enum CommandCode {
        /** Show a stock's quote page. */
        STOCK_QUOTES_001
    }

    /**
     * The parts of the sentence the command acts on.
     */
    public static class Parameters implements Serializable {
        public TickerBase tickerInfo;
    }
}
