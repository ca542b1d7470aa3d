/*
 * Describes one event card: text, identifiers, a link, a publisher, numeric type codes and the
 * users who joined. Raw integer codes are kept privately. Two getters turn them into typed values
 * through extension functions, so callers can ask for either form. A helper turns the joined users
 * into a list of avatar addresses for display.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ComponentType
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectType
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.coverPostComponentType
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.coverPostSubjectType
import java.io.Serializable

class TickerEventCard : Serializable {
    fun getTopOrder(): String? = topOrder

    /**
     * Declared as a val with the value -1, so getComponentType and getPostComponentType both start
     * from -1.
     */
    private val componentType = -1

    val txt: String = ""

    val uuid: String = ""

    val desc: String = ""

    val actionUrl: String = ""

    fun getPublisher(): PublisherBean? = publisher

    private var subjectType = 0

    private var publisher: PublisherBean? = null

    private var topOrder: String? = null

    fun getSourceType(): Int = sourceType

    private var sourceType = 0

    fun getSubjectType(): Int = subjectType

    fun getCreateTime(): Long = createTime

    private var createTime: Long = 0

    /**
     * Passes the raw integer code to coverPostComponentType; the result is nullable, so callers
     * must handle a null.
     */
    fun getPostComponentType(): ComponentType? = getComponentType().coverPostComponentType()

    fun getPostSubjectType(): SubjectType? = getSubjectType().coverPostSubjectType()

    fun getComponentType(): Int {
        return componentType
    }

    /**
     * Builds a new list on each call, with avatar URLs in the same order as joinUsers. If there
     * are no joined users, it returns an empty list.
     */
    fun getPeopleUrlList(): List<String> {
        val result = ArrayList<String>()
        val publisherBeanArrayList = joinUsers
        for (publisherBean in publisherBeanArrayList) {
            result.add(publisherBean.avatarUrl)
        }
        return result
    }

    val joinUsers: ArrayList<PublisherBean> = ArrayList<PublisherBean>()

    companion object {
        const val TRADE_DEFAULT_CARD = 0
        const val TRADE_NEW_CARD = 1
    }
}
