package com.talvidor.networkapi.logging;

/**
 * CollectionUtils' emptiness checks under the name some callers use.
 */
public class StringUtils extends CollectionUtils {
}
