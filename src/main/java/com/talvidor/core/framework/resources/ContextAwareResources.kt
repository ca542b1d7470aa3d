/*
 * Wraps a real Resources object and passes each call through to it, adding behaviour in a few
 * places. String lookups first ask StringResourceManager for an override keyed by the resource's
 * entry name, then fall back to the real value. In string debug mode, getString also takes a
 * translation from the weakly held context when one exists, and records every lookup in the
 * context's store model. Many getters catch failures and return 0, null, "" or an empty array.
 * Reading display metrics re-applies DisplayScaler adaptation whenever the real metrics change.
 */
package com.talvidor.core.framework.resources

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.Movie
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import androidx.annotation.RequiresApi
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.StringResourceManager
import com.talvidor.core.framework.resources.model.ResString
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.framework.resources.model.getStoreModel
import com.talvidor.core.framework.resources.model.lookupTranslation
import com.talvidor.core.ktx.cast.toWeakReference
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.DisplayScaler
import java.io.IOException
import java.io.InputStream

/**
 * The base class gets the real object's assets, metrics and configuration, so state that is not
 * overridden here starts out matching the wrapped resources.
 */
internal class ContextAwareResources(context: Context, private val realResources: Resources) :
    Resources(realResources.assets, realResources.displayMetrics, realResources.configuration) {
    /**
     * Held weakly, so translation, recording and display refresh quietly skip their work once the
     * context is gone.
     */
    private val contextRef = context.toWeakReference()

    @Suppress("DEPRECATION")
    override fun getText(id: Int): CharSequence {
        // The real getText, which can return styled text, is used only when there is no override
        // and debug mode is off; otherwise the result comes from getString as a plain String.
        if (lookupOverrideString(id).isNullOrEmpty() && !isStringDebugEnabled()) {
            try {
                return realResources.getText(id)
            } catch (e: Exception) {
                // Falls through to getString, which yields "" for a missing resource.
            }
        }
        return getString(id)
    }

    override fun getString(id: Int): String {
        // Falls back to "" when the entry name cannot be resolved, and this value becomes the key
        // for both translation and recording.
        val enName = getResourceEntryName(id) ?: ""
        // Already holds the override or the real value, so when debug mode is off it is returned
        // as is.
        var res = getStringSafe(id)
        if (!isStringDebugEnabled()) {
            return res
        }
        // In string debug mode, prefer a translated value and record every lookup in the store model
        var translateRes: Pair<String, ResTranslateState>? = null
        val context = contextRef.get()
        if (context != null) {
            // Gives a pair of translated text and state, or null when no translation applies.
            translateRes = context.lookupTranslation(enName)
        }

        val model = contextRef.get()?.getStoreModel()
        // With a translation, the record keeps the translated text, the untranslated res and the
        // state, and the translation is what gets returned. Without one, the same value is stored
        // twice, marked ResOriginal.
        if (translateRes != null) {
            model?.putStringRes(
                ResString(
                    enName,
                    translateRes.first,
                    res,
                    translateRes.second,
                )
            )
            res = translateRes.first
        } else {
            model?.putStringRes(
                ResString(
                    enName,
                    res,
                    res,
                    ResTranslateState.ResOriginal,
                )
            )
        }
        return res
    }

    /**
     * Empty and null overrides count as absent. Example: no override and an unknown id make
     * realResources throw, so the result is "", logged only on an emulator.
     */
    fun getStringSafe(id: Int): String {
        var res = lookupOverrideString(id)
        if (res.isNullOrEmpty()) {
            res = try {
                realResources.getString(id)
            } catch (e: Exception) {
                if (BaseApplication.instance.isEmulator()) {
                    Log.e("WBResources", "getString: ${getResourceEntryName(id)}")
                    e.printStackTrace()
                }
                ""
            }
        }
        return res
    }

    override fun getString(id: Int, vararg formatArgs: Any?): String {
        // Without format arguments, the call goes to the one-argument getString, so debug
        // translation and recording happen only on that path.
        if (formatArgs.isEmpty()) {
            return this.getString(id)
        }
        val lookupString = lookupOverrideString(id)
        // Built as a lambda, so the real lookup runs only when the override is missing or cannot
        // be formatted.
        val fallback = {
            try {
                realResources.getString(id, *formatArgs)
            } catch (e: Exception) {
                ""
            }
        }
        val res = if (lookupString.isNullOrEmpty()) {
            fallback()
        } else {
            try {
                // Uses the default locale. Example: an override "%d items" given a String argument
                // throws, so the real formatted string is used instead.
                String.format(lookupString, *formatArgs)
            } catch (e: Exception) {
                if (BaseApplication.instance.isEmulator()) {
                    e.printStackTrace()
                }
                fallback()
            }
        }
        return res.orEmpty()
    }

    // Looks up a replacement string by the resource's entry name
    fun lookupOverrideString(id: Int): String? {
        // Any failure, a blank entry name, or a null from the manager means there is no override.
        return try {
            val name = realResources.getResourceEntryName(id)
            if (name.isNullOrEmpty()) {
                null
            } else {
                StringResourceManager.getInstance().getString(name)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * On failure this returns null rather than def.
     */
    override fun getText(id: Int, def: CharSequence?): CharSequence? = try {
        realResources.getText(id, def)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    override fun getTextArray(id: Int): Array<CharSequence?> = realResources.getTextArray(id)

    /**
     * A missing array gives an empty array, so callers never receive null.
     */
    override fun getStringArray(id: Int): Array<String> {
        val res = try {
            realResources.getStringArray(id)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }

        return res ?: arrayOf()
    }

    override fun getQuantityText(id: Int, quantity: Int): CharSequence =
        realResources.getQuantityText(id, quantity)

    override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String =
        realResources.getQuantityString(id, quantity, *formatArgs)

    override fun getQuantityString(id: Int, quantity: Int): String =
        realResources.getQuantityString(id, quantity)

    override fun getIntArray(id: Int): IntArray = realResources.getIntArray(id)

    override fun obtainTypedArray(id: Int): TypedArray = realResources.obtainTypedArray(id)

    /**
     * Failures in the three dimension getters return 0 pixels.
     */
    override fun getDimension(id: Int): Float = try {
        realResources.getDimension(id)
    } catch (t: Throwable) {
        t.printStackTrace()
        0f
    }

    override fun getDimensionPixelOffset(id: Int): Int = try {
        realResources.getDimensionPixelOffset(id)
    } catch (t: Throwable) {
        t.printStackTrace()
        0
    }

    override fun getDimensionPixelSize(id: Int): Int = try {
        realResources.getDimensionPixelSize(id)
    } catch (t: Throwable) {
        t.printStackTrace()
        0
    }

    override fun getFraction(id: Int, base: Int, pbase: Int): Float =
        realResources.getFraction(id, base, pbase)

    @Suppress("DEPRECATION")
    override fun getDrawable(id: Int): Drawable? {
        return try {
            realResources.getDrawable(id)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    @RequiresApi(21)
    override fun getDrawable(id: Int, theme: Theme?): Drawable? {
        return try {
            realResources.getDrawable(id, theme)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    @RequiresApi(15)
    override fun getDrawableForDensity(id: Int, density: Int): Drawable? {
        return realResources.getDrawableForDensity(id, density)
    }

    @RequiresApi(21)
    override fun getDrawableForDensity(id: Int, density: Int, theme: Theme?): Drawable? {
        return realResources.getDrawableForDensity(id, density, theme)
    }

    override fun getMovie(id: Int): Movie? = realResources.getMovie(id)

    @Suppress("DEPRECATION")
    override fun getColor(id: Int): Int {
        return try {
            // On failure this returns 0, which as an ARGB value is fully transparent.
            realResources.getColor(id)
        } catch (t: Throwable) {
            t.printStackTrace()
            0
        }
    }

    @RequiresApi(23)
    override fun getColor(id: Int, theme: Theme?): Int {
        return try {
            realResources.getColor(id, theme)
        } catch (t: Throwable) {
            t.printStackTrace()
            0
        }
    }

    @Suppress("DEPRECATION")
    override fun getColorStateList(id: Int): ColorStateList =
        realResources.getColorStateList(id)

    @RequiresApi(23)
    override fun getColorStateList(id: Int, theme: Theme?): ColorStateList =
        realResources.getColorStateList(id, theme)

    override fun getBoolean(id: Int): Boolean = realResources.getBoolean(id)

    override fun getInteger(id: Int): Int =
        try {
            realResources.getInteger(id)
        } catch (t: Throwable) {
            t.printStackTrace()
            0
        }

    override fun getFloat(id: Int): Float = realResources.getFloat(id)

    @RequiresApi(26)
    override fun getFont(id: Int): Typeface = realResources.getFont(id)

    @Throws(NotFoundException::class)
    override fun getLayout(id: Int): XmlResourceParser = realResources.getLayout(id)

    @Throws(NotFoundException::class)
    override fun getAnimation(id: Int): XmlResourceParser = realResources.getAnimation(id)

    @Throws(NotFoundException::class)
    override fun getXml(id: Int): XmlResourceParser = realResources.getXml(id)

    override fun openRawResource(id: Int): InputStream {
        return realResources.openRawResource(id)
    }

    @Suppress("DEPRECATION")
    override fun openRawResource(id: Int, value: TypedValue?): InputStream {
        return realResources.openRawResource(id, value)
    }

    @RequiresApi(13)
    @Throws(NotFoundException::class)
    override fun openRawResourceFd(id: Int): AssetFileDescriptor? {
        return realResources.openRawResourceFd(id)
    }

    override fun getValue(id: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        realResources.getValue(id, outValue, resolveRefs)
    }

    @RequiresApi(15)
    override fun getValueForDensity(
        id: Int,
        density: Int,
        outValue: TypedValue?,
        resolveRefs: Boolean
    ) {
        realResources.getValueForDensity(id, density, outValue, resolveRefs)
    }

    @RequiresApi(29)
    override fun getValue(name: String?, outValue: TypedValue?, resolveRefs: Boolean) {
        realResources.getValue(name, outValue, resolveRefs)
    }

    override fun obtainAttributes(set: AttributeSet?, attrs: IntArray?): TypedArray? = try {
        realResources.obtainAttributes(set, attrs)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    /**
     * Only the real resources are updated. getConfiguration and getDisplayMetrics read from that
     * object, so they pick up the change.
     */
    override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) {
        try {
            realResources.updateConfiguration(config, metrics)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Read live from the real resources, not from the configuration the base class captured at
     * construction.
     */
    override fun getConfiguration(): Configuration = realResources.configuration

    /**
     * Hash of the metrics last adapted, starting at 0. A different hash triggers adaptation again.
     */
    private var lastDensityHash = 0

    // Re-applies the display adaptation whenever the real display metrics have changed
    fun refreshDisplayMetrics() {
        try {
            // Needs a live context that resolves to an activity with an application; if any of
            // these is missing, nothing happens.
            val context = contextRef.get()
            if (context != null) {
                val activity = context.findActivity()
                if (activity != null) {
                    val metrics = realResources.displayMetrics
                    // The hash is saved before adaptation runs, so if applyFallbackAdaptation
                    // throws, it is not retried for the same metrics.
                    if (metrics == null || lastDensityHash != metrics.hashCode()) {
                        val application = activity.application
                        if (application != null) {
                            lastDensityHash = realResources.displayMetrics?.hashCode() ?: 0
                            DisplayScaler.applyFallbackAdaptation(activity, application)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun getDisplayMetrics(): DisplayMetrics? {
        // Each read of display metrics may first apply adaptation, so the returned metrics reflect
        // any adjustment it made.
        refreshDisplayMetrics()
        return try {
            realResources.displayMetrics
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    @SuppressLint("DiscouragedApi")
    override fun getIdentifier(name: String?, defType: String?, defPackage: String?): Int =
        realResources.getIdentifier(name, defType, defPackage)

    override fun getResourceName(resid: Int): String? = try {
        realResources.getResourceName(resid)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    override fun getResourcePackageName(resid: Int): String? = try {
        realResources.getResourcePackageName(resid)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    override fun getResourceTypeName(resid: Int): String? = try {
        realResources.getResourceTypeName(resid)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    /**
     * Gives null on failure. getString turns this into an empty key, while lookupOverrideString
     * reads the real resources directly under its own catch.
     */
    override fun getResourceEntryName(resid: Int): String? = try {
        realResources.getResourceEntryName(resid)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    @RequiresApi(14)
    @Throws(IOException::class)
    override fun parseBundleExtras(parser: XmlResourceParser?, outBundle: Bundle?) {
        // Parse errors are swallowed, so outBundle may be left partly filled.
        try {
            realResources.parseBundleExtras(parser, outBundle)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @RequiresApi(14)
    @Throws(IOException::class)
    override fun parseBundleExtra(tagName: String?, attrs: AttributeSet?, outBundle: Bundle?) {
        try {
            realResources.parseBundleExtra(tagName, attrs, outBundle)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
