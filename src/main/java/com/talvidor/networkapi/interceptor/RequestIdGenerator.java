/*
 * Produces each request id as the hex string of a newly created SerialIdGenerator.
 */
package com.talvidor.networkapi.interceptor;

import com.talvidor.networkapi.logging.SerialIdGenerator;

public class RequestIdGenerator {

    public static String generateRequestId() {
        SerialIdGenerator generator = new SerialIdGenerator();
        return generator.toHexString();
    }

}
