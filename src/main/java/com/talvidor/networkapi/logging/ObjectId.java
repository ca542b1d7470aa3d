package com.talvidor.networkapi.logging;

/**
 * The serial id of SerialIdGenerator under the name some callers use.
 */
public class ObjectId extends SerialIdGenerator {
}
