package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubSysFirstLabelResponse

/**
 * Wraps the list as is, null entries included, into a LabelTree.
 */
fun List<SubSysFirstLabelResponse?>.toLabelList() : LabelTree {
    return LabelTree(this)
}
