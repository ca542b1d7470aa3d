/*
 * Reports emptiness from a post-rank LiveData field and counts it as empty until that field is
 * assigned.
 */
package com.talvidor.group.feeds.viewmodels

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.group.feeds.bean.GroupPostRankViewModel

class TickerGroupViewModel : AppViewModel<Int>() {
    private lateinit var postListLiveData: LiveData<List<GroupPostRankViewModel>>

    override fun isEmpty(): Boolean {
        // Reading an unassigned lateinit field would throw.
        if (!::postListLiveData.isInitialized) return true
        return postListLiveData.value.orEmpty().isEmpty()
    }
}
