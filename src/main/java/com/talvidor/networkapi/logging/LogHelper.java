package com.talvidor.networkapi.logging;

/**
 * Logger2's log calls under the name some callers use.
 */
public class LogHelper extends Logger2 {
}
