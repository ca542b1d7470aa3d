/*
 * Holds one term's reading of the event mix: bearish and bullish counts, a direction, a score and
 * a state code. The DIR_ constants are the three direction strings and the STATE_ constants are
 * the state codes. The setters store any string without checking it against them. TermSummary
 * holds one of these per horizon, and toString prints every field.
 */
package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;

public class TermInfo implements Serializable {
    public static final String DIR_BULLISH = "bullish";
    public static final String DIR_NEUTRAL = "neutral";
    public static final String DIR_BEARISH = "bearish";
    public static final String STATE_BALANCED = "balanced";
    public static final String STATE_GENERALLY_BULLISH = "generallyBullish";
    public static final String STATE_GENERALLY_BEARISH = "generallyBearish";
    public static final String STATE_EXCLUSIVELY_BULLISH = "exclusivelyBullish";
    public static final String STATE_EXCLUSIVELY_BEARISH = "exclusivelyBearish";
    public static final String STATE_PREDOMINANTLY_BEARISH = "predominantlyBearish";
    public static final String STATE_PREDOMINANTLY_BULLISH = "predominantlyBullish";
    public static final String STATE_SOLITARY_BULLISH = "solitaryBullish";
    public static final String STATE_SOLITARY_BEARISH = "solitaryBearish";
    /**
     * noEvents is one of the state codes; nothing here sets it when both counts are zero.
     */
    public static final String STATE_NO_EVENTS = "noEvents";
    /**
     * Both counts start at zero and are set independently; nothing here keeps them consistent with
     * direction, score or stateCode.
     */
    private int bearishCount = 0;
    private int bullishCount = 0;
    private String direction;
    /**
     * Defaults to 0 like the counts, so an unset score reads the same as a real zero.
     */
    private int score;
    private String stateCode;

    public int getBearishCount() {
        return bearishCount;
    }

    public void setBearishCount(int bearishCount) {
        this.bearishCount = bearishCount;
    }

    public int getBullishCount() {
        return bullishCount;
    }

    public void setBullishCount(int bullishCount) {
        this.bullishCount = bullishCount;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "TermInfo{" +
                "bearishCount=" + bearishCount +
                ", bullishCount=" + bullishCount +
                ", direction='" + direction + '\'' +
                ", score=" + score +
                ", stateCode='" + stateCode + '\'' +
                '}';
    }
}
