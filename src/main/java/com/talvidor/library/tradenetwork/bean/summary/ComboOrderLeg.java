/*
 * Holds one leg of a combination order and turns it into display text and option-chain objects.
 * getTitle and getSubTitle build the leg's two text lines. The two fixData overloads copy the
 * contract into a TickerOptionBean and size an OptionLeg. getUnSymbol is shared by the title and
 * the bean. The fields are plain public values filled from JSON, and none of the methods change
 * them.
 */
package com.talvidor.library.tradenetwork.bean.summary;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.FrameworkConstants;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.CurrencyUtils;

import java.io.Serializable;

/**
 * One leg of a combination (option strategy) order as the trade API sends it: an option or the
 * stock leg. Titles follow commonmodule's OptionOrder.
 */
public class ComboOrderLeg implements Serializable {
    public String orderId;
    public String mlegId;
    public TickerBase ticker;
    public String tickerId;
    public String belongTickerId;
    public String tickerType;
    public String symbol;
    public String underlyingSymbol;
    public String action;
    public String quantity;
    public String totalQuantity;
    public String position;
    public String filledQuantity;
    public String avgFilledPrice;
    public String filledTime;
    public String status;
    public String statusStr;
    public String currency;
    public String expirationType;
    public String optionCategory;
    public String optionContractDeliverable;
    public String optionContractMultiplier;
    public int optionCycle;
    public String optionExercisePrice;
    public String optionExpireDate;
    public String optionType;

    /**
     * True for an option leg ("OPTION"); the stock leg is "EQUITY".
     */
    public boolean isOptionType() {
        return "OPTION".equalsIgnoreCase(tickerType);
    }

    public String getTitle() {
        // The strike is formatted to the number of decimal digits that
        // CurrencyUtils.getDecimalDigits returns for this leg's currency.
        return String.format("%s %s",
                getUnSymbol(),
                NumberUtils.formatPrice(optionExercisePrice,
                        CurrencyUtils.getDecimalDigits(currency, CurrencyUtils.DEFAULT_FORMAT)));
    }

    public String getSubTitle() {
        // The pair comes from the multiplier and the deliverable, in that order, and ends the
        // subtitle.
        String deliverableRatio = OptionChainBuilder.formatSymbolPair(optionContractMultiplier, optionContractDeliverable);
        // When isSpecialStatus(optionCycle) holds, "(W)" follows the date. Any optionType other
        // than "call" (case ignored), including null, reads as Put.
        return String.format(FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(optionCycle) ? "%s (W) %s %s" : "%s %s %s",
                DateUtils2.formatExpireDate(optionExpireDate),
                "call".equalsIgnoreCase(optionType) ? "Call" : "Put",
                deliverableRatio);
    }

    /**
     * True only when expirationType is the string "1"; a null type gives false.
     */
    public boolean isShowAmFlag() {
        return TextUtils.equals(expirationType, String.valueOf(1));
    }

    public String getUnSymbol() {
        // Falls back to symbol when underlyingSymbol is null or empty.
        if (TextUtils.isEmpty(underlyingSymbol)) {
            return symbol;
        }
        return underlyingSymbol;
    }

    public void fixData(TickerOptionBean optionBean) {
        if (optionBean == null) {
            return;
        }
        optionBean.setTickerId(tickerId);
        // The underlying's id and display symbol come from ticker when it is present; otherwise
        // from belongTickerId and symbol.
        if (ticker != null) {
            optionBean.setBelongTickerId(ticker.getTickerId());
            optionBean.setStockSymbol(ticker.getDisSymbol());
        } else {
            optionBean.setBelongTickerId(belongTickerId);
            optionBean.setStockSymbol(symbol);
        }
        // Anything that is not "call" becomes "put", so the bean always gets one of the two
        // directions.
        optionBean.setDirection("call".equalsIgnoreCase(optionType) ? "call" : "put");
        optionBean.setQuoteMultiplier(optionContractMultiplier);
        optionBean.setStrikePrice(optionExercisePrice);
        optionBean.setExpireDate(optionExpireDate);
        optionBean.setUnSymbol(getUnSymbol());
        // Uses the same optionCycle check as the subtitle's "(W)" mark, so the two always agree.
        optionBean.setWeekly(FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(optionCycle) ? "1" : "0");
    }

    /**
     * Fills the order leg built from this combo leg: its gravity is this leg's quantity per unit of
     * the combo (comboQuantity). A stock leg also takes the option legs' lot size and multiplier and
     * counts its gravity in lots, as the legs built from positions do.
     */
    public void fixData(OptionLeg leg, int comboQuantity, int lotSize, String multiplier) {
        // The quantity is parsed as a double, cut toward zero and its sign dropped; a missing or
        // unparsable quantity gives 0. For example, "-4" gives 4.
        int legQuantity = Math.abs(NumberUtils.parseDouble(quantity, 0.0).intValue());
        // Integer division, so a remainder is lost: a leg of 4 in a combo of 2 gives 2, and a leg
        // of 5 also gives 2. A combo quantity of 0 keeps the leg quantity instead of dividing.
        int gravity = comboQuantity != 0 ? legQuantity / comboQuantity : legQuantity;
        if (!isOptionType()) {
            // A lot size of 0 would divide by zero below, so it falls back to 100. Negative values
            // pass through unchanged.
            if (lotSize == 0) {
                lotSize = 100;
            }
            leg.setQuoteLotSize(String.valueOf(lotSize));
            leg.setQuoteMultiplier(multiplier);
            // Counts in lots: 200 shares per combo unit with a lot of 100 gives 2. Fewer shares
            // than one lot gives 0.
            gravity = gravity / lotSize;
        }
        leg.setGravity(gravity);
    }
}
