package com.talvidor.commonmodule.share.event;

/**
 * Posted on the EventBus when a new share image has been written, so an open share page reloads
 * it.
 */
public class ShareEvent {
}
