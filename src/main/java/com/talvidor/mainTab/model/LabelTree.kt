/*
 * Sorts a flat list of first-level labels into one system label (isSysSubscriptions 0) and the
 * community labels (isSysSubscriptions 1) that have a code. Community labels are kept in arrival
 * order in labels. They are also chained backwards as LabelNodes whose head is the last one added.
 * Each second-level child code is mapped to its parent's code in labelMap. Afterwards, labelMap
 * answers child-to-parent lookups and finds a community label by code.
 */
package com.talvidor.mainTab.model

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubSysFirstLabelResponse

class LabelTree(data: List<SubSysFirstLabelResponse>?) {
    val labels = mutableListOf<SubSysFirstLabelResponse>()
    val labelMap = LabelMap()
    /**
     * If several entries have isSysSubscriptions 0, the last one wins; entries with any other
     * value are ignored.
     */
    var systemLabel: SubSysFirstLabelResponse? = null
        private set

    init {
        // Each community label links back to the one added before it
        var head: LabelMap.LabelNode? = null
        data?.forEachIndexed { i, v ->
            when (v.isSysSubscriptions) {
                0 -> {
                    systemLabel = v
                }

                1 -> {
                    val parentCode = v.code
                    if (parentCode != null) {
                        this@LabelTree.labels.add(v)
                        head = LabelMap.LabelNode(head, v)
                        v.subSysSecondLabels?.forEachIndexed { i, child ->
                            val childCode = child.code
                            if (childCode != null) {
                                // A child code listed under two parents maps to the later parent.
                                labelMap.addMapping(childCode, parentCode)
                            }
                        }
                    }
                }
            }
        }
        labelMap.setHead(head)
    }

    val systemLabelCodes: List<String>
        get() {
            // TextUtils.isEmpty is true for null, so the filter drops null and empty codes and the
            // !! below never sees null.
            return systemLabel?.subSysSecondLabels.orEmpty()
                .filter { !TextUtils.isEmpty(it.code) }
                .map { it.code!! }
        }

    class LabelMap {
        private val parentMap = mutableMapOf<String, String>()
        private var head: LabelNode? = null

        fun setHead(head: LabelNode?) {
            this.head = head
        }

        fun addMapping(childCode: String, parentCode: String) {
            parentMap[childCode] = parentCode
        }

        fun getParentCode(childCode: String): String? {
            return parentMap[childCode]
        }

        /**
         * Walks from the newest node back to the first, one step per community label; returns null
         * when nothing matches or no labels were added.
         */
        fun findNode(code: String?, node: LabelNode? = head): LabelNode? {
            if (node == null) return null
            return if (TextUtils.equals(code, node.currentData.code)) {
                node
            } else {
                findNode(code, node.parent)
            }
        }

        class LabelNode(val parent: LabelNode?, val currentData: SubSysFirstLabelResponse)
    }
}
