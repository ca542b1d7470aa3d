package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;

/**
 * The answer to a post, comment or relay: the new item's uuid, the relayed post's uuid, and the
 * points earned (0 for none).
 */
public class SendPostResponse implements Serializable {
    public String uuid;
    public String relayUuid;
    public int point;
}
