/*
 * Service contract exposing a Fragment, whether it is visible, and a way to show it for a context
 * and id.
 */
package com.talvidor.core.framework.service.services.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.service.BaseService

interface FragmentHost : BaseService {

    val fragment: Fragment

    fun show(context: Context, id: Int)

    val isVisible: Boolean

}
