/*
 * Carries one group's listing data (content, counters, observer, publisher and post counts) on top
 * of SubjectBean's fields.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class HotGroupBean :SubjectBean(), Serializable {
    var allowPost: Boolean = false
    var content: HotGroupContent? = null
    var counter: CounterBean? = null
    var observer: HotGroupObserverBean? = null
    var publisher: PublisherBean? = null
    var unReadPosts: Int = 0
    var userCount: Int = 0
    /**
     * groupPolicy and groupStatus start at 1, and allowPost starts at false.
     */
    var groupPolicy: Int = 1
    var groupStatus: Int = 1
}
