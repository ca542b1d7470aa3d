/*
 * Holds a group's state as a serializable, cloneable subject bean and converts it to and from
 * LinkGroupData. The two conversions copy different sets of fields, so a round trip does not keep
 * every value; for example, groupPolicy and groupStatus are read in but never written out.
 */
package com.talvidor.group.bean

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.CounterBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.GroupContent
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.GroupCounter
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.GroupObserver
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectBean
import com.talvidor.group.grouplist.model.GroupCategory
import java.io.Serializable
import java.util.ArrayList

class GroupBean @JvmOverloads constructor(
    var allowPost: Boolean = false,
    var groupPolicy: Int? = null,
    var groupStatus: Int = 1,
    var category: GroupCategory = GroupCategory(),
    var content: GroupContent = GroupContent(),
    var publisher: PublisherBean = PublisherBean(),
    var joinUsers: ArrayList<GroupMemberBean> = arrayListOf(),
    var observer: GroupObserver = GroupObserver(),
    var counter: CounterBean = CounterBean(),
    var unReadPosts: Int = 0,
    var viewType: Int = 0,
    var relationGroupType: String? = null,
    var isAutoRelation: Boolean = false
) : SubjectBean(), Serializable, Cloneable {
    companion object {
        /**
         * content and observer are shared by reference with the source, while counter is a new
         * CounterBean carrying only joiners; followers and other counter fields keep their
         * defaults.
         */
        fun fromLinkGroupData(data: LinkGroupData): GroupBean {
            val group = GroupBean()
            group.uuid = data.uuid
            group.allowPost = data.allowPost
            group.groupPolicy = data.groupPolicy
            group.groupStatus = data.groupStatus
            group.content = data.content
            group.observer = data.observer
            val bean = CounterBean()
            bean.joiners = data.counter.joiners
            group.counter = bean
            return group
        }
    }

    public override fun clone(): GroupBean {
        try {
            // The copy comes from super.clone; if that throws, the catch falls through and this
            // same instance is returned instead of a new object.
            return super.clone() as GroupBean
        } catch (exception: Exception) {
            exception.fillInStackTrace()
        }
        return this
    }

    fun convertToLinkGroupData(): LinkGroupData {
        val data = LinkGroupData()
        // A null uuid becomes an empty string here.
        data.uuid = uuid ?: ""
        data.content = content
        data.allowPost = allowPost
        data.counter = GroupCounter(joiners = counter.joiners, followers = counter.followers)
        // Only groupIdentity is carried into a fresh observer; any other observer fields stay at
        // GroupObserver defaults.
        data.observer = GroupObserver().also { it.groupIdentity = observer.groupIdentity }
        data.unReadPosts = unReadPosts
        return data
    }
}
