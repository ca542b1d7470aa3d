/*
 * Loads a comment's saved draft from CommentStorage and branches on whether that draft holds a
 * local image URL, choosing between two caller-supplied navigation actions.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.utils

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.dynamicmodule.comment.draft.CommentDraft
import com.talvidor.dynamicmodule.comment.draft.CommentStorage

class CommentUtils {
    companion object {
        fun hasLocalImage(commentId: String?): Boolean {
            // The draft key is the id's hashCode, passed both as Int and as Long; a null id uses 0
            // for both, so every null id shares one key.
            val draft = CommentStorage.loadDraft(
                commentId?.hashCode() ?: 0,
                commentId?.hashCode()?.toLong() ?: 0L
            )
            // A draft with a null or empty uploadLocalImageUrl gives false; when no draft exists,
            // the fallback false is used.
            return orElse(
                draft?.let { 
                    it.uploadLocalImageUrl?.isNotEmpty() == true 
                },
                false
            )
        }

        fun branchOnLocalImage(commentId: String?, gotoCommentEditDialog: () -> Unit, gotoPost: () -> Unit) {
            if (!hasLocalImage(commentId)) {
                gotoCommentEditDialog()
            } else {
                gotoPost()
            }
        }

        /**
         * Uses the same hashCode key as hasLocalImage, so both look up the same draft for a given
         * id.
         */
        fun lookupRecord(commentId: String?): CommentDraft? {
            return CommentStorage.loadDraft(
                commentId?.hashCode() ?: 0,
                commentId?.hashCode()?.toLong() ?: 0L
            )
        }
    }
}
