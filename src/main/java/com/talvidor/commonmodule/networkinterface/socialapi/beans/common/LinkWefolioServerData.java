package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * A wefolio linked from a post.
 */
public class LinkWefolioServerData implements Serializable {
    public String uuid;

    public String getUuid() {
        return uuid;
    }
}
