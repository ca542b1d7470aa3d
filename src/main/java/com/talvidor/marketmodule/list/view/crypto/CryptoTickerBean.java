package com.talvidor.marketmodule.list.view.crypto;

import com.talvidor.core.framework.bean.TickerQuote;

import java.io.Serializable;
import java.util.List;

/**
 * One ticker of a "listall" crypto card as the market home returns it: the quote plus its icon and
 * the background colour it takes in each theme.
 */
public class CryptoTickerBean extends TickerQuote {

    public String icon;

    public List<CryptoTheme> cryptosThemes;

    /**
     * The colour of the ticker's background in one theme.
     */
    public static class CryptoTheme implements Serializable {
        public String theme;
        public String color;
    }
}
