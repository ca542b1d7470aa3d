/*
 * Wraps the first-level label list; outside code can read it but cannot assign it.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

public class AllFeedChannelsResponse : Serializable {

    // 一级标签
    public var subSysFirstLabel: List<SubSysFirstLabelResponse>? = null
        private set
}
