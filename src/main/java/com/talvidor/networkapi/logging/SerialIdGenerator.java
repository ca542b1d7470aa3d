package com.talvidor.networkapi.logging;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A unique request serial id: 12 bytes made of the creation second, a random value fixed for the
 * process and a counter, written as 24 hex digits. Ids made later sort after earlier ones.
 */
public class SerialIdGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long PROCESS_RANDOM = RANDOM.nextLong() & 0xFFFFFFFFFFL;
    private static final AtomicInteger COUNTER = new AtomicInteger(RANDOM.nextInt(0xFFFFFF));

    private final int timestamp;
    private final long random;
    private final int counter;

    public SerialIdGenerator() {
        timestamp = (int) (System.currentTimeMillis() / 1000);
        random = PROCESS_RANDOM;
        counter = COUNTER.getAndIncrement() & 0xFFFFFF;
    }

    public static SerialIdGenerator get() {
        return new SerialIdGenerator();
    }

    public String toHexString() {
        return String.format("%08x%010x%06x", timestamp, random, counter);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
