/*
 * Describes rates from one source currency to each target, with the available balance. The field
 * aliases let both fastjson and Gson read either naming.
 */
package com.talvidor.library.broker.wbhk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ExchangeRate2 implements Serializable {
    /**
     * Accepts either "source" or "fromCurrency" in JSON, for both parsers.
     */
    @JSONField(name = "source", alternateNames = {"fromCurrency"})
    @SerializedName(value = "source", alternate = {"fromCurrency"})
    public String source;

    public String availableBalance;
    public List<RatePair> ratePairs;

    /**
     * Matches by target code only and returns the first matching pair's minAmount. It returns null
     * when the list is empty, the argument is null or nothing matches; two null targets count as
     * equal under TextUtils.equals.
     */
    public String getMinAmount(RatePair targetRatePair) {
        if (CollectionUtils.isEmpty(ratePairs) || targetRatePair == null) return null;
        for (RatePair ratePair : ratePairs) {
            if (TextUtils.equals(targetRatePair.target, ratePair.target)) {
                return ratePair.minAmount;
            }
        }
        return null;
    }

    public static class RatePair implements Serializable {
        @JSONField(name = "target", alternateNames = {"toCurrency"})
        @SerializedName(value = "target", alternate = {"toCurrency"})
        public String target;

        public String minAmount;

        public String rate;
        public String signature;

        public long maxExpireSecond;
        public long expireIntervalSecond;
    }
}
