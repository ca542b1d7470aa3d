/*
 * Adapts a plain View.OnClickListener to bindClick, tagging each click with the given action
 * description and the subscription module name.
 */
@file:JvmName("ViewExtensionsKt")

package com.talvidor.subscription.view2

import android.view.View
import com.talvidor.commonmodule.support.bindClick

fun View.setActionClick(actionDesc: String, onClick: View.OnClickListener) =
    bindClick(this, actionDesc, moduleName = "subscription") {
        onClick.onClick(it)
    }
