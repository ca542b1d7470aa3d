/*
 * Adapts two lists and two comparison lambdas to DiffUtil. itemChange decides whether two
 * positions hold the same item. contentChange decides whether that item's data is unchanged, and
 * DiffUtil asks it only for pairs that itemChange matched.
 */
package com.talvidor.core.ktx.ui.view.recycler

import androidx.recyclerview.widget.DiffUtil

/**
 * Utility class for adapter
 */
class DataDiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val itemChange: (oldItem: T, newItem: T) -> Boolean,
    private val contentChange: (oldItem: T, newItem: T) -> Boolean
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        itemChange(oldList[oldItemPosition], newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        contentChange(oldList[oldItemPosition], newList[newItemPosition])
}
