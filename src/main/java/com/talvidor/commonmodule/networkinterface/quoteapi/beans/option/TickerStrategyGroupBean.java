/*
 * Holds an option strategy's call legs and put legs as two lists and derives display strings from
 * them. When both sides have legs, call legs take precedence over put legs. The copy constructor,
 * getFirstStrikePrice, getMultiLegStrike and isValid all treat a null list the same as an empty
 * one through CollectionUtils.isEmpty.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TickerStrategyGroupBean implements Serializable {
    private List<OptionLeg> call;

    private List<OptionLeg> put;

    public TickerStrategyGroupBean(){

    }

    /**
     * Builds new lists but shares the OptionLeg elements with the source. A null or empty source
     * list leaves that field null here. Passing a null bean throws NullPointerException on the
     * field access.
     */
    public TickerStrategyGroupBean(TickerStrategyGroupBean bean){
        if (!CollectionUtils.isEmpty(bean.call)){
            call = new ArrayList<>(bean.call);
        }
        if (!CollectionUtils.isEmpty(bean.put)){
            put = new ArrayList<>(bean.put);
        }
    }


    public List<OptionLeg> getCall() {
        return call;
    }

    public void setCall(List<OptionLeg> call) {
        this.call = call;
    }

    public List<OptionLeg> getPut() {
        return put;
    }

    public void setPut(List<OptionLeg> put) {
        this.put = put;
    }


    /**
     * Returns the strike text of the first leg whose isOption is true, scanning calls before puts.
     * For example, if calls hold only non-option legs and puts are empty, the result is "".
     */
    public String getFirstStrikePrice(){
        if (!CollectionUtils.isEmpty(call)){
            for (OptionLeg leg:call){
                if (leg.isOption()){
                    return leg.getStrikePriceText();
                }
            }
        }
        if (!CollectionUtils.isEmpty(put)){
            for (OptionLeg leg:put){
                if (leg.isOption()){
                    return leg.getStrikePriceText();
                }
            }
        }
        return "";
    }

    /**
     * Formats one side only: if calls are non-empty, puts are ignored entirely, even when they
     * also hold legs.
     */
    public String getMultiLegStrike() {
        if (!CollectionUtils.isEmpty(call)) {
            return LegUtils.formatStrikes(call);
        }

        if (!CollectionUtils.isEmpty(put)) {
            return LegUtils.formatStrikes(put);
        }

        return "";
    }

    /**
     * True as soon as either side has at least one leg, whether or not that leg is an option.
     */
    public boolean isValid(){
        return !CollectionUtils.isEmpty(call) || !CollectionUtils.isEmpty(put);
    }
}
