package com.talvidor.networkapi.http;

/**
 * MediaTypes under the name some callers use for its ParamHashMap.
 */
public class RequestParams extends MediaTypes {
}
