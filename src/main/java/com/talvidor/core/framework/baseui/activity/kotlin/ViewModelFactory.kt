/*
 * Creates view models by reflection through their public no-argument constructor, wrapping
 * instantiation or access failures in a RuntimeException that names the class.
 */
package com.talvidor.core.framework.baseui.activity.kotlin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            // Fails for view models whose only constructors take arguments.
            return modelClass.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
