/*
 * Callback contract with a single onConfirm method for confirmation events.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog

interface DialogCallback {

    fun onConfirm()

}
