/*
 * Callback that gets an alert and its display label when it is chosen.
 */
package com.talvidor.accountmodule.alert.adapter

import com.talvidor.core.framework.service.services.alert2.AlertItem

interface ItemSelectListener {
    fun onAlertSelected(item: AlertItem, title: String)
}
