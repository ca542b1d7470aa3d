/*
 * A Gson deserializer that builds an ApiResponse2 field by field from a JSON object, copying
 * success, code, msg and message when they are present.
 */
package com.talvidor.library.tradenetwork;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;

import java.lang.reflect.Type;

public class ResponseDeserializer implements JsonDeserializer {
    /**
     * typeOfT and context are not used, so the result is a raw ApiResponse2 whatever generic type
     * was requested.
     */
    @Override public Object deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {

        return parseResponse(json, typeOfT, context);
    }

    public ApiResponse2 parseResponse(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        ApiResponse2 apiResponse = new ApiResponse2();
        // A null element yields an ApiResponse2 with default fields. A non-object element, such as
        // an array, makes getAsJsonObject throw IllegalStateException.
        if(json!=null){
            JsonObject jsonObject = json.getAsJsonObject();

            JsonElement success = jsonObject.get("success");
            if(success != null && !success.isJsonNull()) {
                apiResponse.success = success.getAsBoolean();
            }

            JsonElement code = jsonObject.get("code");
            if(code != null && !code.isJsonNull()) {
                apiResponse.code = code.getAsString();
            }

            JsonElement msg = jsonObject.get("msg");
            if(msg != null && !msg.isJsonNull()) {
                apiResponse.msg = msg.getAsString();
            }

            // msg wins when both fields are present; message fills msg only when msg is missing or
            // empty. For example, {"msg":"","message":"Timeout"} gives msg "Timeout".
            JsonElement message = jsonObject.get("message");
            if(message != null && !message.isJsonNull()){
                apiResponse.message = message.getAsString();
                if(TextUtils.isEmpty(apiResponse.msg)){
                    apiResponse.msg = apiResponse.message;
                }
            }

            // Kept as the JsonElement itself, or null when absent, for callers to convert.
            apiResponse.data = jsonObject.get("data");
        }
        return apiResponse;
    }
}
