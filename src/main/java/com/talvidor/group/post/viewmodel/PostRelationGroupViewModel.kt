/*
 * Loads the user's relation groups, showing a per-account cached copy from preferences first and
 * then refreshing it from the network. loadGroups reads the cache, stores a one-shot callback and
 * starts the model; the success handler publishes the new list and, only when its JSON differs
 * from the cache, rewrites the cache and fires the callback.
 */
package com.talvidor.group.post.viewmodel

import androidx.lifecycle.LiveData
import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.AccountUtils
import com.talvidor.group.bean.GroupTypedData
import com.talvidor.group.post.model.PostRelationGroupModel
import com.talvidor.networkapi.logging.JsonUtils

class PostRelationGroupViewModel : AppViewModel<Int>() {
    private val mutableGroups = ObservableData<List<GroupTypedData>>()
    private val groups: LiveData<List<GroupTypedData>> = mutableGroups

    private var onLoaded: ((List<GroupTypedData>) -> Unit)? = null

    private val prefName = "RelationGrouppReferences"

    private val model by lazy {
        PostRelationGroupModel({
            mutableGroups.value = it?.data.orEmpty()
            // If the fresh list serializes the same as the cache, the callback stays set and is
            // not called; when a cache existed, that copy was already delivered.
            if (JsonUtils.toJson(mutableGroups.value) != cachedJson) {
                cachedJson = JsonUtils.toJson(mutableGroups.value)
                buildCacheKey().put(cachedJson, prefName)
                onLoaded?.invoke(mutableGroups.value.orEmpty())
                onLoaded = null
            }
        }, { _, _ ->
            if (groups.value.isNullOrEmpty()) {
                mutableGroups.value = ArrayList()
            }
            // Failure drops the pending callback; an empty list is published only if nothing is
            // shown.
            onLoaded = null
        }).bindToViewModel(this)
    }

    private var cachedJson: String = ""

    private fun buildCacheKey(): String {
        return "${AccountUtils.getCurrentUuid()}:relationGroupData"
    }

    fun loadGroups(onLoaded: ((List<GroupTypedData>) -> Unit)?) {
        cachedJson = buildCacheKey().get("", prefName).toString()
        if (cachedJson != "") {
            mutableGroups.value = JsonUtils.fromJson(cachedJson, object : TypeToken<List<GroupTypedData>>() {}.type)
            onLoaded?.invoke(mutableGroups.value.orEmpty())
        }

        this.onLoaded = onLoaded
        model.load()
    }
}
