package com.talvidor.library.base.push;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order state change as pushed by the order push stream (the payload's JSON).
 */
public class AccountStateEvent implements Serializable {

    /**
     * Read from "secAccountId" or "accountId", as in PositionInfo.
     */
    @JSONField(name = "secAccountId", alternateNames = "accountId")
    @SerializedName(value = "secAccountId", alternate = "accountId")
    public long secAccountId;

    public String orderId;

    public String tickerId;

    /**
     * Order status, e.g. "Submitted", "PendingSubmit", "Filled".
     */
    public String status;

}
