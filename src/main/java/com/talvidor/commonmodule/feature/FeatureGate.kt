/*
 * True only for the isCnFlavor build when the user is not a US cross-package user.
 */
package com.talvidor.commonmodule.feature

import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.core.framework.BaseApplication

object FeatureGate {
    fun isEnabled(): Boolean = BaseApplication.instance.isCnFlavor && !RegionManager.getInstance().isUsCrossPackageUser()
}
