/*
 * Queues guide callbacks by group and shows one guide at a time. advance runs after each add and
 * each guide dialog close. It first retries the last shown group, or else scans the groups in
 * order until a callback returns true. That guide then blocks all others until advance(true).
 */
package com.talvidor.commonmodule.guide.manager

import com.talvidor.core.ktx.shell.ErrorReporter
import java.util.concurrent.CopyOnWriteArrayList

object GuideManager2 {
    private val groups = CopyOnWriteArrayList<GuideGroup>()

    // 当前展示的引导 group to key
    private var activeGuide: Pair<String, String> = "" to ""

    // 展示中、等待关闭后移除的引导
    private var pendingGuide: Pair<String, String> = "" to ""

    /**
     * @return 是否添加成功
     */
    fun addGuide(group: String, key: String, loop: (String, String) -> Boolean): Boolean {
        // The group is created before the duplicate check, so a rejected add can leave an empty
        // group until the next advance removes it.
        val guide = groups.firstOrNull { it.group == group } ?: GuideGroup(group, mutableMapOf()).also {
            groups.add(it)
        }
        val nonContains = !guide.callbacks.containsKey(key)
        val notCurrent = !(activeGuide.first == group && activeGuide.second == key)
        if (nonContains && notCurrent) {
            guide.callbacks[key] = loop
            advance(false)
            return true
        } else {
            ErrorReporter.report(RuntimeException("已添加当前引导，请删除后再添加"))
            return false
        }
    }

    /**
     * @param key 如果为空则表示删除整个group
     */
    fun removeGuide(group: String, key: String) {
        if (key.isNotEmpty()) {
            groups.firstOrNull { it.group == group }?.callbacks?.remove(key)
        } else {
            groups.removeAll { it.group == group }
            if (activeGuide.first == group) {
                activeGuide = "" to ""
            }
        }
    }

    fun advance(consume: Boolean) {
        groups.removeAll { it.callbacks.isEmpty() }

        if (consume) {
            removeGuide(pendingGuide.first, pendingGuide.second)
            pendingGuide = "" to ""
        }

        if (pendingGuide.first.isNotEmpty()) {
            return
        }

        // Sticks with the last shown group: if group home had keys a and b, only b is tried after
        // a closes, and other groups wait even if b declines.
        var activeGroup = groups.firstOrNull { it.group.isNotEmpty() && it.group == activeGuide.first }
        if (activeGroup?.callbacks.orEmpty().isEmpty()) {
            groups.removeAll { it.group == activeGuide.first }
            activeGroup = null
        }

        if (activeGroup != null) {
            tryShowGuide(activeGroup)
            return
        }

        groups.forEach {
            if (tryShowGuide(it)) {
                return
            }
        }
    }

    private fun tryShowGuide(guide: GuideGroup): Boolean {
        var activeGuide: Pair<String, String>? = null
        // Callbacks run in insertion order and receive the previous active group and key; the
        // first to return true is taken as shown.
        for (loop in guide.callbacks.entries) {
            if (loop.value(this.activeGuide.first, this.activeGuide.second)) {
                activeGuide = guide.group to loop.key
                break
            }
        }
        if (activeGuide != null) {
            pendingGuide = activeGuide
            this.activeGuide = activeGuide
            // Removed right away, so each callback is shown at most once.
            guide.callbacks.remove(activeGuide.second)
        }
        return activeGuide != null
    }
}
