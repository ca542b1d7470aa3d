/*
 * A serializable payload for a position push event, parsed by fastjson or Gson.
 */
package com.talvidor.library.base.push;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PositionInfo implements Serializable {

    public String tickerId;

    public String positionId;

    /**
     * Both parsers accept either "secAccountId" or "accountId" for this field.
     */
    @JSONField(name = "secAccountId", alternateNames = "accountId")
    @SerializedName(value = "secAccountId", alternate = "accountId")
    public long secAccountId;

    public String status;

    public String requestId;

}
