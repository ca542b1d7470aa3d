package com.talvidor.networkapi.http;

/**
 * ErrorMessageUtils under the name some callers use.
 */
public class ResponseErrorHelper extends ErrorMessageUtils {
}
