/*
 * Abstract base for dismissible recurring-investment guide banners: it inflates the shared layout,
 * picks an icon for the theme and, at construction, hides itself if the Boolean flag under the
 * subclass's key in the `appConfig` store is true. `dismiss` writes true under that key, hides the
 * view and notifies the close callback. Subclasses supply only the key and any extra styling.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.views.CloseCallback
import com.talvidor.commonmodule.views.CloseCallbackOwner
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringInvestmentsGuideBinding
import kotlinx.coroutines.runBlocking

abstract class RecurringInvestmentsGuideBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), CloseCallbackOwner {

    protected val binding by lazy {
        RecurringInvestmentsGuideBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Lazy, so the abstract `getKey` is first called when `init` reads it; that happens before
     * subclass initialisers, so `getKey` must not use subclass state.
     */
    private val storeKey by lazy { getKey() }

    private var closeCallback: CloseCallback? = null

    abstract fun getKey(): String


    init {
        binding.closeView.setOnClickListener { onCloseClick() }

        binding.icon.setImageResource(
            if (ThemeUtils.isDefaultThemeActive()) {
                R.drawable.recurring_img_dark
            } else if (ThemeUtils.isBlackThemeActive()) {
                R.drawable.recurring_img_black
            } else {
                R.drawable.recurring_img_light
            }
        )
        // `runBlocking` holds the constructing thread until the store read finishes; any exception
        // counts as not closed, so the banner stays visible.
        val hasClose = runBlocking {
            try {
                PreferenceStoreRegistry.getStore("appConfig")
                    .get(storeKey, Boolean::class.javaObjectType, false) { } ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } ?: false
        if (hasClose) {
            visibility = View.GONE
        }
        // Adds an icon glyph after the text, tinted with the text's current colour.
        FontUtils.appendIconFontColored(
            binding.textView3,
            com.talvidor.core.R.string.icon_xiaojiantou,
            binding.textView3.currentTextColor
        )
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * Open so subclasses can extend dismissal, while `put` writes true under the same key name
     * that `init` checks.
     */
    open fun dismiss() {
        put(getKey(), true)
        visibility = GONE
        closeCallback?.onClose()
    }

    override fun setCloseCallback(closeCallback: CloseCallback) {
        this.closeCallback = closeCallback
    }
}
