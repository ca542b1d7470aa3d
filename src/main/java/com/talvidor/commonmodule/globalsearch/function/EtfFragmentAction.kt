/*
 * Click handler that jumps to the fragment named "EtfIndexFragment" from the host fragment
 * supplied by the FragmentHost service. If the service or its fragment is null, nothing happens.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.service.services.fragment.FragmentHost
import com.talvidor.core.ktx.app.service.getService

object EtfFragmentAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        getService(FragmentHost::class.java)?.fragment?.let {
            FragmentJump.jumpToFragment(context, v, it, "EtfIndexFragment")
        }
    }
}
