/*
 * Lets the editor ask a widget whether its video upload finished, and restart the upload.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

interface VideoLoadable {
    fun isLoadSucceeded(): Boolean
    fun startLoad(): Boolean
    interface VideoLoadListener: BindingWidget.DeleteListener {
        fun onVideoReady()
        fun onVideoCleared()
    }
}
