/*
 * Attaches a WBLayoutInflaterFactory to a context's inflater, using the activity's own inflater
 * for activities. An empty slot is filled directly. A different existing factory is wrapped as the
 * delegate by writing mFactory2, because setFactory2 rejects a second factory. An existing
 * WBLayoutInflaterFactory is left alone. For an Application, it also repeats this for each
 * activity created.
 */
@file:JvmName("LayoutFactoryInstaller")

package com.talvidor.core.framework.resources

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import com.talvidor.core.ktx.reflect.setFieldValue
import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener

/**
 * LayoutInflater创建时, 调用此方法
 */
fun Context.installLayoutFactory() {
    val layoutInflater = if (this is Activity) this.layoutInflater else LayoutInflater.from(this)
    if (layoutInflater.factory2 == null) {
        layoutInflater.factory2 = WBLayoutInflaterFactory(this)
    } else if (layoutInflater.factory2 !is WBLayoutInflaterFactory) {
        val existFactory2 = layoutInflater.factory2
        layoutInflater.setFieldValue("mFactory2", WBLayoutInflaterFactory(this, existFactory2))
    }
    if (this is Application) {
        this.registerActivityLifecycleCallbacks(ActivityLifecycleListener(onCreate = {
            it.installLayoutFactory()
        }))
    }
}
