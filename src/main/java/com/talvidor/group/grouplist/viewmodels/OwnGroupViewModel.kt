/*
 * Wraps a paged group request model for one user and publishes each loaded page of groups, plus
 * the first page's total count, as observable data. The lazily built model's success callback
 * detects the end of paging, appends trailing list items, clears hasMore and then posts the list.
 * refreshList and loadMore only delegate to the model, so groups and totalCount change only
 * through that callback.
 */
package com.talvidor.group.grouplist.viewmodels

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.grouplist.models.OwnGroupModel

class OwnGroupViewModel(
    /**用户id*/
    val userUuid: String = "",
    /**是否屏蔽状态*/
    val isBlocked: Boolean = false,
    failure: (errCode: Int, errMsg: String) -> Unit = { _, _ -> }
) : AppViewModel<Int>() {

    /**是否展示创建圈子入口*/
    var showCreateEntry = false

    val model: OwnGroupModel by lazy {
        OwnGroupModel(userUuid, isBlocked, page = 20, success = {
            val list = it.data?.subjects.orEmpty()
            // 没有更多数据时, 在列表末尾追加创建入口(-1)和底部项(-2)
            if ((list.isNullOrEmpty() && !isFirstPage()) ||
                (isFirstPage() && !list.isNullOrEmpty() && list.size == it.data?.count)
            ) {
                if (showCreateEntry && !isBlocked) {
                    list.add(GroupBean(viewType = -1))
                }
                list.add(GroupBean(viewType = -2))
                model.hasMore = false
            }
            groups.value = it.data?.subjects
            if (isFirstPage()) {
                // Later pages keep the count from the first page.
                totalCount.value = it.data?.count
            }
        }, failure = failure)
    }

    var groups = ObservableData<List<GroupBean>>()

    val totalCount = ObservableData(0)

    fun isFirstPage(): Boolean {
        return model.isFirstPage()
    }

    fun hasMore() = model.hasMore

    fun refreshList() {
        model.refresh()
    }

    fun loadMore() {
        model.loadNextPage()
    }
}
