package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * A wefolio linked from a post: its id, its author and its counts.
 */
public class LinkWefolioServerData implements Serializable {
    public String uuid;
    public PublisherBean publisher;
    public WefolioContent content;

    public LinkWefolioServerData() {
    }

    public LinkWefolioServerData(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public static class WefolioContent implements Serializable {
        /** How many users follow the wefolio. */
        public int followers;
    }
}
