package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;

/**
 * A link pasted into a post, as the server read it: its uuid, title, summary, picture, site and
 * source.
 */
public class UrlParseResponse implements Serializable {
    public String uuid;
    public String title;
    public String summary;
    public String titleImageUrl;
    public String site;
    public String source;
}
