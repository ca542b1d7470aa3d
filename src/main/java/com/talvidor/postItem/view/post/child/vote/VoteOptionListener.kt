/*
 * Receives the adapter position of a tapped vote option row.
 */
package com.talvidor.postItem.view.post.child.vote

interface VoteOptionListener {
    fun onOptionClick(position: Int)
}
