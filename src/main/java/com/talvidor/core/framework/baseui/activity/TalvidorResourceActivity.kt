/*
 * Base activity that serves either the platform Resources or a lazily built ContextAwareResources
 * wrapping them. The choice is made by useSystemResources, which defaults to the wrapper and which
 * subclasses may override. On a configuration change, orientation and screen size are copied into
 * the wrapper's configuration; DisplayScaler also applies fallback adaptation when system
 * resources are in use. A debug key event opens the store model's popup through
 * CommunityUiService.
 */
package com.talvidor.core.framework.baseui.activity

import android.content.res.Configuration
import android.content.res.Resources
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.talvidor.core.framework.resources.ContextAwareResources
import com.talvidor.core.framework.resources.isDebugKeyEvent
import com.talvidor.core.framework.resources.model.getStoreModel
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.DisplayScaler

open class TalvidorResourceActivity : AppCompatActivity() {
    /**
     * Calling the overridden getResources here would re-enter this lazy during its own
     * initialisation, so the parent's resources are taken instead.
     */
    private val resourcesLazy: Lazy<ContextAwareResources> =
        lazy { ContextAwareResources(this, super.getResources()) }

    /**
     * Returns the wrapper, creating it on the first call.
     */
    private fun onDeleteSuccess(): ContextAwareResources {
        return resourcesLazy.value
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val config: Configuration? = onDeleteSuccess().configuration
        config?.apply {
            orientation = newConfig.orientation
            screenHeightDp = newConfig.screenHeightDp
            screenWidthDp = newConfig.screenWidthDp
        }
        if (useSystemResources()) {
            DisplayScaler.instance.applyFallbackAdaptation(this, application)
        }
    }

    override fun getResources(): Resources {
        return if (useSystemResources()) {
            super.getResources()
        } else {
            // Display metrics are refreshed before each return, so callers see current values.
            onDeleteSuccess().apply { refreshDisplayMetrics() }
        }
    }

    /**
     * Always returns the unwrapped platform Resources, whatever useSystemResources says.
     */
    fun getSystemResources(): Resources {
        return super.getResources()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.isDebugKeyEvent()) {
            getService(CommunityUiService::class.java)?.showPopup(this, getStoreModel()?.popupWindow, null)
            // Returning true consumes the key, so normal dispatch never sees it.
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    protected open fun useSystemResources(): Boolean {
        return false
    }
}
