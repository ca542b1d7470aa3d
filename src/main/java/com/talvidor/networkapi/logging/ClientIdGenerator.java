package com.talvidor.networkapi.logging;

import java.util.UUID;

public final class ClientIdGenerator {

    private ClientIdGenerator() {
    }

    /**
     * A new random client id of 32 hex digits.
     */
    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
