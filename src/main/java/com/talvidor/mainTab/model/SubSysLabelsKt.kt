package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubSysFirstLabelResponse

/**
 * Wraps the list as is into a LabelTree.
 */
fun List<SubSysFirstLabelResponse>.toLabelList() : LabelTree {
    return LabelTree(this)
}
