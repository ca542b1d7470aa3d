/*
 * Declares do and undo operations on an id and param, each answering through a success-and-message
 * callback.
 */
package com.talvidor.postItem.action

interface PostActionService {
    fun doAction(id: String?, param: String?, callback: (success: Boolean, message: String?) -> Unit)

    fun undoAction(id: String?, param: String?, callback: (success: Boolean, message: String?) -> Unit)
}
