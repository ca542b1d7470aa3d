/*
 * Holds an error's code, message, raw data and parsed token info, as filled in by
 * TradeResponseHandler.
 */
package com.talvidor.library.tradenetwork;

import com.google.gson.JsonObject;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;

import java.io.Serializable;

public class ErrorResponse  implements Serializable{
    public String msg;
    public String code;
    public Object data;
    public SecurityTokenInfo pwdResult;

    @Override
    public String toString() {
        // Leaves out data and pwdResult.
        return "ErrorResponse{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    /**
     * Returns null unless data is a JsonObject whose key holds a primitive. A missing key or a
     * non-primitive value throws inside the try, is printed, and yields null.
     */
    public String getValueByKey(String key) {
        if(data instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject)data;
            try {
                return jsonObject.get(key).getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
