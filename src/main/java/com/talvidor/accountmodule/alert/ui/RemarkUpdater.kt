/*
 * Writes a remark from the remark dialog straight onto the AlertItem it was built with, changing
 * that object in place.
 */
package com.talvidor.accountmodule.alert.ui

import com.talvidor.core.framework.service.services.alert2.AlertItem

class RemarkUpdater(private val item: AlertItem) : OnRemarkChangedListener {
    override fun onRemarkChanged(remark: String) {
        item.remark = remark
    }
}
