/*
 * An AppViewModel<Int> holding three concurrent, String-keyed collections: Long values, a set of
 * names and weak object references.
 */
package com.talvidor.core.framework.resources

import com.talvidor.core.framework.model.AppViewModel
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class WBViewCreateViewModel : AppViewModel<Int>() {

    private val viewCreateTimes = ConcurrentHashMap<String, Long>()
    private val createdViewNames = CopyOnWriteArraySet<String>()
    private val viewRefs = ConcurrentHashMap<String, WeakReference<Any>>()

}
