/*
 * View model holding two observable orientation values, both -1 until the lazily created
 * DeviceOrientationListener reports one. The listener's first lambda writes displayOrientation and
 * its second writes orientation.
 */
package com.talvidor.core.observer

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

class DeviceOrientationModel : AppViewModel<String>() {
    val orientation = ObservableData(-1)
    val displayOrientation = ObservableData(-1)
    val orientationListener by lazy {
        DeviceOrientationListener({ displayOrientation.value = it }, { orientation.value = it })
    }
}
