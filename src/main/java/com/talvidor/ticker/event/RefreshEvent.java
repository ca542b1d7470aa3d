package com.talvidor.ticker.event;

/**
 * Asks the ticker page to reload. Has no fields; only the type carries meaning.
 */
public class RefreshEvent {
}
