/*
 * Singleton that holds process-wide comment flags and answers permission checks. isIdle is true
 * only while neither changed nor posted is set. isAuthorized asks CommentConfig whether the
 * current account's UUID has agreed to the treaty.
 */
package com.talvidor.commonmodule.comment

import com.talvidor.core.utils.AccountUtils

object CommentPermission {

    private var updating: Boolean = false

    fun setUpdating(updating: Boolean) {
        CommentPermission.updating = updating
    }

    fun isUpdating() = updating

    private var changed: Boolean = false

    fun setChanged(changed: Boolean) {
        CommentPermission.changed = changed
    }

    fun isAuthorized() = CommentConfig.getInstance().isAgreedTreaty(AccountUtils.getCurrentUuid())

    private var posted: Boolean = false

    fun setPosted(posted: Boolean) {
        CommentPermission.posted = posted
    }

    /**
     * The login check runs first, so the treaty lookup happens only when
     * AccountUtils.checkLoggedIn(false) returns true.
     */
    fun canComment() = AccountUtils.checkLoggedIn(false) && isAuthorized()

    fun isIdle() = !changed && !posted
}
