/*
 * Merges option expiration dates and company event reminders for one ticker into a single list
 * sorted by date, and hands it to an EventCallback. The presenter registers itself with both
 * models when it is built. load() resets the completion and error flags and starts both requests.
 * onLoadFinish marks whichever model replied and records any failure. Only when both have replied
 * does it report an error or rebuild the shared events list and deliver it.
 */
package com.talvidor.ticker.detailsub.presenter.option

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.EasyTickerOptionExpireDateBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventRemindChangeItem
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.ticker.detail.homepage.header.Extension.TickerEventRemindModel
import com.talvidor.ticker.detailsub.model.option.EasyTickerOptionExpireDateModel

class ExpireDateEventPresenter(private val tickerId: String) : BaseModel.ModelListener {
    interface EventCallback {
        fun onLoading()
        fun onEventsLoaded(events: MutableList<EventItem>)
        fun onLoadError(prompt: String?)
    }

    /**
     * The two completion flags belong to the current load and are cleared by load(), so results
     * from an earlier load do not count.
     */
    private var expireDateLoaded = false
    private var remindLoaded = false
    /**
     * Once either response fails, hasError stays set for the rest of this load; errorPrompt keeps
     * the latest non-null prompt from a failing response.
     */
    private var hasError = false
    private var errorPrompt: String? = null
    private var listener: EventCallback? = null
    private val expireDateModel = EasyTickerOptionExpireDateModel(tickerId)
    private val remindModel = TickerEventRemindModel(tickerId)
    /**
     * The same list is cleared and refilled on each successful load, and this instance is what
     * onEventsLoaded receives.
     */
    private val events = arrayListOf<EventItem>()

    /**
     * An entry of the event list; [type] is 0 for an option expiration date and 1 for a company event.
     */
    class EventItem(
        val date: String,
        val originDate: String,
        val expireDateEvent: EasyTickerOptionExpireDateBean?,
        val companyEvent: TickerEventRemindChangeItem?,
        val type: Int
    ) {
        // Compares all five properties, matching the fields that hashCode combines, so equal items
        // hash alike.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EventItem) return false

            if (date != other.date) return false
            if (originDate != other.originDate) return false
            if (expireDateEvent != other.expireDateEvent) return false
            if (companyEvent != other.companyEvent) return false
            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            var result = date.hashCode()
            result = 31 * result + originDate.hashCode()
            result = 31 * result + (expireDateEvent?.hashCode() ?: 0)
            result = 31 * result + (companyEvent?.hashCode() ?: 0)
            result = 31 * result + type
            return result
        }

        override fun toString(): String {
            return "Event(date=$date, originDate=$originDate, expireDateEvent=$expireDateEvent, companyEvent=$companyEvent, type=$type)"
        }

        companion object EventItemFactory {
            /**
             * Returns null for beans that fail isValid(); date is the formatted text, while
             * originDate keeps the raw expireDate that sorting uses.
             */
            fun fromExpireDate(expireEvent: EasyTickerOptionExpireDateBean): EventItem? {
                if (!expireEvent.isValid()) return null
                return EventItem(date = DateUtils2.formatOptionExpireDate(expireEvent.expireDate), originDate = expireEvent.expireDate!!,
                        expireDateEvent = expireEvent, companyEvent = null, type = 0)
            }

            /**
             * Returns null when the event should not be shown in this list; accepted items get
             * type 1 and no expiration bean.
             */
            fun fromCompanyEvent(companyEvent: TickerEventRemindChangeItem): EventItem? {
                if (!companyEvent.isNeedShowInEasyOption()) return null
                return EventItem(date = DateUtils2.formatOptionExpireDate(companyEvent.eventDate),
                        originDate = companyEvent.eventDate,
                        expireDateEvent = null, companyEvent = companyEvent, type = 1)
            }
        }
    }

    init {
        expireDateModel.register(this)
        remindModel.register(this)
    }

    fun setListener(listener: EventCallback?) {
        this.listener = listener
    }

    /**
     * Both loads are started before onLoading is signalled; the callback later fires once per
     * model.
     */
    fun load() {
        expireDateLoaded = false
        remindLoaded = false
        hasError = false
        errorPrompt = null
        expireDateModel.load()
        remindModel.load()
        listener?.onLoading()
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Any model other than the expiration-date model counts as the reminder model; only these
        // two are registered in init.
        if (model is EasyTickerOptionExpireDateModel) {
            expireDateLoaded = true
        } else {
            remindLoaded = true
        }
        // Only response code 1 counts as success; a failure from either model makes the whole
        // result an error, even if the other model succeeded.
        if (responseCode != 1) {
            hasError = true
            if (prompt != null) {
                errorPrompt = prompt
            }
        }
        // Wait until both the expire dates and the event reminders have finished loading.
        if (!remindLoaded || !expireDateLoaded) {
            return
        }
        // A null expiration list is also reported as an error, using whatever prompt was captured,
        // which may be null.
        val list = expireDateModel.getExpireDates()
        if (hasError || list == null) {
            listener?.onLoadError(errorPrompt)
            return
        }
        // Expiration dates are added first, then reminder changes, then reminder event items; null
        // collections are skipped, and entries the factories reject are dropped.
        events.clear()
        list.mapNotNull { EventItem.fromExpireDate(it) }.run {
            events.addAll(this)
        }
        remindModel.remindData?.changes?.mapNotNull { EventItem.fromCompanyEvent(it) }?.run {
            events.addAll(this)
        }
        remindModel.remindData?.eventItems?.mapNotNull { EventItem.fromCompanyEvent(it) }?.run {
            events.addAll(this)
        }
        // Sorting uses the raw originDate strings. sortWith is stable, so items with equal dates
        // keep their insertion order, with expiration dates first.
        if (events.size > 1) {
            events.sortWith(EventDateComparator())
        }
        listener?.onEventsLoaded(events)
    }

    class EventDateComparator : Comparator<EventItem> {
        override fun compare(o1: EventItem, o2: EventItem): Int {
            // Plain string comparison, so order is chronological only when dates share one
            // fixed-width year-month-day format.
            return compareValues(o1.originDate, o2.originDate)
        }
    }
}
