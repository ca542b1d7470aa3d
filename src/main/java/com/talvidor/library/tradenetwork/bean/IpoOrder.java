/*
 * Holds an IPO subscription order with its amounts, price range details, permissions and status,
 * and decides whether that status is final. The nested IpoDetail carries the price range, listing
 * dates and optional warrant information.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;

public class IpoOrder implements Serializable {

    public String id;
    public String requestAmount;
    public String allocateAmount;
    /**
     * Both the fastjson and Gson annotations accept "allocateQty" as an alias, so either parser
     * fills this field from either key.
     */
    @JSONField(name = "allocateQuantity", alternateNames = "allocateQty")
    @SerializedName(value = "allocateQuantity", alternate = "allocateQty")
    public String allocateQuantity;
    public String strikePrice;
    public String currencyCode;
    public String status;
    public String statusName;
    public String placeTime;
    public String currency;
    public IpoDetail ipoInfo;
    public String minExpectQuantity;
    public String maxExpectQuantity;
    public String charge;
    public boolean canOperate;
    public boolean canCancel;
    public boolean canModify;
    public String cancelReason;
    public String reconfirmReason;
    public String reconfirmDeadline;
    public String availableAmount;
    public Ticker ticker;
    public String tickerId;
    public String source;
    public String ipoType;

    /**
     * Omits canCancel, canModify, currency, tickerId, source and ipoType, so the output does not
     * show those fields.
     */
    @Override
    public String toString() {
        return "IPOOrder{" +
                "id='" + id + '\'' +
                ", requestAmount='" + requestAmount + '\'' +
                ", allocateAmount='" + allocateAmount + '\'' +
                ", allocateQuantity='" + allocateQuantity + '\'' +
                ", strikePrice='" + strikePrice + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", status='" + status + '\'' +
                ", statusName='" + statusName + '\'' +
                ", placeTime='" + placeTime + '\'' +
                ", ipoInfo=" + ipoInfo +
                ", minExpectQuantity='" + minExpectQuantity + '\'' +
                ", maxExpectQuantity='" + maxExpectQuantity + '\'' +
                ", charge='" + charge + '\'' +
                ", canOperate=" + canOperate +
                ", cancelReason='" + cancelReason + '\'' +
                ", reconfirmReason='" + reconfirmReason + '\'' +
                ", reconfirmDeadline='" + reconfirmDeadline + '\'' +
                ", availableAmount='" + availableAmount + '\'' +
                ", ticker=" + ticker +
                '}';
    }

    public static class IpoDetail implements Serializable {

        public String minPrice;
        public String maxPrice;
        /**
         * 调整后下限
         */
        public String oldMinPrice;
        /**
         * 调整后上限
         */
        public String oldMaxPrice;
        public String listDate;
        /**
         * 调整后 上市时间
         */
        public String oldListDate;
        public String closeDate;
        /**
         * 包含权证 1:是 0:否
         */
        public int includeWarrant;
        public WarrantInfo warrantInfo;

        /**
         * Only the value 1 counts as including a warrant; 0 or any other number returns false.
         */
        public boolean isIncludeWarrant() {
            return includeWarrant == 1;
        }
    }


    public boolean isFinalState() {
        // This check runs before the switch, which would throw a NullPointerException on a null
        // status.
        if (CollectionUtils.isEmpty(this.status)) {
            return false;
        }

        switch (this.status) {
            // Matching is case-sensitive; for example, "FILLED" returns true but "filled" falls to
            // default and returns false.
            case "FILLED":
            case "CANCELLED":
            case "UNFILLED":
            case "REJECTED":
                return true;
            default:
                return false;
        }
    }
}
