package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * A wefolio shown in the feed's hot wefolio card: its title and return rate, and its author.
 */
public class HotWeFolioBean extends SubjectBean {
    public WeFolioContent content;
    public PublisherBean publisher;

    public static class WeFolioContent implements Serializable {
        public String title;
        public String rate;
    }
}
