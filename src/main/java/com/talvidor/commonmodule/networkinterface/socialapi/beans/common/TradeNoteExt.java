package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * The extra text (extTxt, JSON) of a trade note from a paper trading contest: the contest's year
 * and its round number.
 */
public class TradeNoteExt implements Serializable {
    private int year;
    private int roundNum;

    public int getYear() {
        return year;
    }

    public int getRoundNum() {
        return roundNum;
    }
}
