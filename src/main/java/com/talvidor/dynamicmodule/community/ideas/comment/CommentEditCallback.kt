/*
 * Status callback that also receives requests to open the text full screen.
 */
package com.talvidor.dynamicmodule.community.ideas.comment

import com.talvidor.core.framework.service.services.session.StatusCallback

interface CommentEditCallback : StatusCallback {
    fun onFullScreenRequested(content: String)
}
