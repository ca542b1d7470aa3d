/*
 * Turns an error code and a server message into the text to show. Each public method ends in
 * getErrorMessage: the other names and the NetworkError overloads only forward to it, and
 * findString looks up a string resource whose name is built at runtime.
 */
package com.talvidor.networkapi.http;

import android.content.Context;
import android.text.TextUtils;

/**
 * The text shown for a failed call: the app's string for the error code (resource
 * "Android_error_code_" + code with '.' as '_'), else the server's message, else the network
 * error text.
 */
public class ErrorMessageUtils {

    private static final String PREFIX = "Android_error_code_";

    public static String getErrorMessage(String code, String msg, Context context) {
        String text = findString(context, code);
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        // Last resort is the resource for "network.error"; a missing one becomes "", so the result
        // is never null.
        text = findString(context, "network.error");
        return text == null ? "" : text;
    }

    public static String getErrorMsg(String code, String msg, Context context) {
        return getErrorMessage(code, msg, context);
    }

    public static String getErrorMsg(NetworkError error, Context context) {
        // A null error counts as no code and no message, which leads to the network error text.
        return error == null ? getErrorMessage(null, null, context) : getErrorMessage(error.code, error.msg, context);
    }

    public static String format(String code, String msg, Context context) {
        return getErrorMessage(code, msg, context);
    }

    public static String format(NetworkError error, Context context) {
        return getErrorMsg(error, context);
    }

    private static String findString(Context context, String code) {
        if (context == null || TextUtils.isEmpty(code)) {
            return null;
        }
        // Both '.' and '-' become '_', so code "user.domain.change" looks up
        // Android_error_code_user_domain_change.
        int id = context.getResources().getIdentifier(PREFIX + code.replace('.', '_').replace('-', '_'), "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
