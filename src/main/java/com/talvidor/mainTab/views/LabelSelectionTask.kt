/*
 * Holds a label list and a callback and, when run, passes the data value current at that moment to
 * the callback.
 */
package com.talvidor.mainTab.views

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse

class LabelSelectionTask(
    var data: List<UserSelectedLabelResponse>?,
    private var runCall: ((List<UserSelectedLabelResponse>?) -> Unit)
) : Runnable {
    override fun run() {
        runCall(data)
    }
}
