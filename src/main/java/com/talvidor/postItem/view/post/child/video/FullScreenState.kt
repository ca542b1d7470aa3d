/*
 * Holds a single full-screen flag, fixed at construction and read through isFullScreen.
 */
package com.talvidor.postItem.view.post.child.video

class FullScreenState(private var fullScreen: Boolean) {

    fun isFullScreen(): Boolean {
        return fullScreen
    }
}
