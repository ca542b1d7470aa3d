/*
 * Sort orders for a group's post list, each carrying the string sent as sortType.
 */
package com.talvidor.group.groupdetail.models

enum class PostSortType(val value: String) {
    HOT("hot"),
    TIME("time")
}
