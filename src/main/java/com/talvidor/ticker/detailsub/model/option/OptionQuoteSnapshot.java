/*
 * Carries one option strategy row's quote as ready-to-show strings plus two int change types. The
 * background computation fills it through setters, and the row reads it through getters. Apart
 * from getDirectionText, every accessor only stores or returns its field, with no check or
 * conversion. So each text appears exactly as it was set.
 */
package com.talvidor.ticker.detailsub.model.option;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

import java.util.List;

/**
 * The quote of one option strategy row, computed from its legs in the background: each column's
 * text as shown ("--" when there is no value), the change colour types and the direction. key
 * names the legs it was computed for, so a row shows only the snapshot of its current legs.
 */
public class OptionQuoteSnapshot {
    /**
     * Null until setKey is called, so a freshly built snapshot carries no key.
     */
    private String key;
    /**
     * The legs and strategy name the values were computed from, stored through setters alongside
     * the key.
     */
    private List<OptionLeg> optionLegList;
    private String strategy;
    private String direction;
    /**
     * Both start at 0 until set. They carry the colour types of change and changeRatio separately
     * from those texts.
     */
    private int changeType;
    private int changeRatioType;
    /**
     * Every String field from here on starts null. Only getDirectionText supplies "--" itself; the
     * other getters return whatever text their setter was given, null included.
     */
    private String volume;
    private String midPrice;
    private String askPrice;
    private String bidPrice;
    private String close;
    private String change;
    private String changeRatio;
    private String open;
    private String high;
    private String low;
    private String impVol;
    /**
     * openIntChange is kept beside openInterest as its own text and is not derived from it here.
     */
    private String openIntChange;
    private String openInterest;
    /**
     * breakEven and breakEvenPrecent are two separate texts; neither is computed from the other or
     * from the prices in this class.
     */
    private String breakEven;
    private String breakEvenPrecent;
    private String itm;
    private String otm;
    /**
     * The Greeks, each held as display text like the columns above.
     */
    private String delta;
    private String theta;
    private String gamma;
    private String vega;
    private String rho;
    private String askVolume;
    private String bidVolume;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOptionLegList(List<OptionLeg> optionLegList) {
        this.optionLegList = optionLegList;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * "Call" or "Put" for the tag, from the direction "call" or "put".
     */
    public String getDirectionText() {
        // A null or empty direction gives "--". This also keeps substring(0, 1) below from running
        // on an empty string, where it would throw.
        if (direction == null || direction.isEmpty()) {
            return "--";
        }
        // Upper-cases the first character and lower-cases the rest: "put" gives "Put", "CALL"
        // gives "Call", and "c" gives "C" because substring(1) is empty.
        return direction.substring(0, 1).toUpperCase() + direction.substring(1).toLowerCase();
    }

    /**
     * Returns 0 when setChangeType was never called.
     */
    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getChangeRatioType() {
        return changeRatioType;
    }

    public void setChangeRatioType(int changeRatioType) {
        this.changeRatioType = changeRatioType;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getMidPrice() {
        return midPrice;
    }

    public void setMidPrice(String midPrice) {
        this.midPrice = midPrice;
    }

    public String getAskPrice() {
        return askPrice;
    }

    public void setAskPrice(String askPrice) {
        this.askPrice = askPrice;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangeRatio() {
        return changeRatio;
    }

    public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getImpVol() {
        return impVol;
    }

    public void setImpVol(String impVol) {
        this.impVol = impVol;
    }

    public String getOpenIntChange() {
        return openIntChange;
    }

    public void setOpenIntChange(String openIntChange) {
        this.openIntChange = openIntChange;
    }

    public String getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public String getBreakEven() {
        return breakEven;
    }

    public void setBreakEven(String breakEven) {
        this.breakEven = breakEven;
    }

    public String getBreakEvenPrecent() {
        return breakEvenPrecent;
    }

    public void setBreakEvenPrecent(String breakEvenPrecent) {
        this.breakEvenPrecent = breakEvenPrecent;
    }

    public String getItm() {
        return itm;
    }

    public void setItm(String itm) {
        this.itm = itm;
    }

    public String getOtm() {
        return otm;
    }

    public void setOtm(String otm) {
        this.otm = otm;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getTheta() {
        return theta;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public String getGamma() {
        return gamma;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public String getVega() {
        return vega;
    }

    public void setVega(String vega) {
        this.vega = vega;
    }

    public String getRho() {
        return rho;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }

    public String getAskVolume() {
        return askVolume;
    }

    public void setAskVolume(String askVolume) {
        this.askVolume = askVolume;
    }

    public String getBidVolume() {
        return bidVolume;
    }

    /**
     * Like every setter here, it stores the value unchecked, so a null passes straight through to
     * getBidVolume.
     */
    public void setBidVolume(String bidVolume) {
        this.bidVolume = bidVolume;
    }
}
