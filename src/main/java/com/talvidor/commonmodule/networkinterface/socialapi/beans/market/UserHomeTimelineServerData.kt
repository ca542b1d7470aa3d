/*
 * Builds the flat row list for a user's message timeline. It adds an optional header row holding
 * the message count, a year row before the first message of each distinct year, and one row per
 * message. Rows go into the caller's list, or into a new one made only when there are messages.
 * Afterwards the first message row is marked TYPE_FIRST and the last row TYPE_LAST.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.market

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.service.services.session.MessageInfo
import java.io.Serializable
import java.util.Calendar

class UserHomeTimelineServerData @JvmOverloads constructor(
    var id: String? = null,
    var timelineList: List<MessageInfo>? = null
) : Serializable {

    /**
     * Returns null if timelineList is null, or if it is empty and no list was passed in; with an
     * empty message list and a given list, only a header with count 0 is added.
     */
    fun buildTimelineModel(
        paramTimeLineViewModelList: MutableList<ListItem>? = null,
        isAddShareHeader: Boolean, isAddYearItem: Boolean = true, fromPage: String = UserTimelineViewModel.FROM_PAGE_USER_HOME
    ): MutableList<ListItem>? {
        var timeLineViewModelList = paramTimeLineViewModelList
        timelineList?.let { dataList ->
            if (dataList.isNotEmpty() && timeLineViewModelList == null) {
                timeLineViewModelList = mutableListOf()
            }

            if (isAddShareHeader) {
                val model = UserTimelineHeaderViewModel().apply {
                    timelineCount = dataList.size
                }
                timeLineViewModelList?.add(model)
            }
            // 步骤1. 生成年份 2. 如果上一个item和当前的年份不同，添加一个yearItem
            val yearSet = mutableSetOf<String>()
            val calendar = Calendar.getInstance()
            // Years are kept in a set rather than compared with the previous item, so with
            // out-of-order messages a year row appears only before that year's first message.
            dataList.forEach { item ->
                calendar.timeInMillis = item.time
                if (isAddYearItem) {
                    val currentYear = calendar.get(Calendar.YEAR).toString()
                    if (!yearSet.contains(currentYear)) {
                        // 添加yearModel
                        val yearModel = UserTimelineYearViewModel().apply {
                            userTimelineVO = item
                            yearStr = currentYear
                            this.fromPage = fromPage
                            if (yearSet.isEmpty()) {
                                verticalLineType = UserTimelineViewModel.TYPE_FIRST
                            }
                        }
                        timeLineViewModelList?.add(yearModel)
                        yearSet.add(currentYear)
                    }
                }
                val model = UserTimelineViewModel().apply { userTimelineVO = item }
                timeLineViewModelList?.add(model)
            }
            if (!timeLineViewModelList.isNullOrEmpty()) {
                if (isAddShareHeader) {
                    if (timeLineViewModelList!!.size > 1) {
                        val secondIndexModel = timeLineViewModelList!![1]
                        if (secondIndexModel is UserTimelineViewModel) {
                            secondIndexModel.verticalLineType = UserTimelineViewModel.TYPE_FIRST
                        }
                    }
                } else {
                    val firstModel = timeLineViewModelList!![0]
                    if (firstModel is UserTimelineViewModel) {
                        firstModel.verticalLineType = UserTimelineViewModel.TYPE_FIRST
                    }
                }
                // Whenever messages were added, the last row is a message row, because each year
                // row is followed by its message row.
                val lastModel = timeLineViewModelList!![timeLineViewModelList!!.size - 1]
                if (lastModel is UserTimelineViewModel) {
                    lastModel.verticalLineType = UserTimelineViewModel.TYPE_LAST
                }
            }
        }
        return timeLineViewModelList
    }
}
