/*
 * A headless fragment that launches an Intent for a result and hands the result to a callback
 * typed on the host activity. register stores the callback in the instance and in a map shared by
 * all instances, keyed by the activity's class, and queues the Intent. register must run before
 * onCreate, which starts the Intent with request code Int.MAX_VALUE. The activity class is saved
 * across recreation so a new instance can still find the shared callback. onActivityResult removes
 * the fragment and its map entry before calling back.
 */
package com.talvidor.commonmodule.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.Objects

class ResultCallbackFragment<T : Activity> : Fragment() {

    companion object {
        /**
         * One entry per activity class, so a second register for the same class replaces the
         * first; living in the companion lets a recreated instance, whose own callback field is
         * empty, still reach it.
         */
        private val callbackMap = HashMap<Class<out Activity>, Function3<Activity, Int, Intent?, Unit>>()
    }

    private var activityClass: Class<out Activity>? = null

    private var callback: Function3<T, Int, Intent?, Unit>? = null

    private var pendingIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        if (activityClass == null) {
            val clz = savedInstanceState?.getSerializable("clazz")
            activityClass = if (clz is Class<*>) clz as? Class<out Activity> else null
        }
        // With no activity, or a finishing one, the fragment removes itself and drops the map
        // entry instead of launching.
        if (activity?.takeIf { !it.isFinishing } == null) {
            removeFragment()
            callbackMap.remove(activityClass)
            return
        }
        pendingIntent?.let {
            startActivityForResult(it, Int.MAX_VALUE)
        }
        pendingIntent = null
    }

    private fun removeFragment() {
        activity?.let {
            val fragmentManager = it.supportFragmentManager
            fragmentManager.beginTransaction().apply {
                remove(this@ResultCallbackFragment)
            }.commitAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("clazz", activityClass)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        removeFragment()
        // Fall back to the callback held by this instance when the shared map has none
        val callFunction =
            callbackMap.remove(Objects.requireNonNull(activityClass))
                ?: (callback as Function3<Activity, Int, Intent?, Unit>?) ?: return
        val activity = activity as? Activity ?: return
        // Only the code used in onCreate reaches the callback, but the map entry has already been
        // removed whatever the code.
        if (requestCode == Int.MAX_VALUE) {
            callFunction.invoke(activity, resultCode, data)
        }
    }

    fun register(
        t: T,
        callback: Function3<T, Int, Intent?, Unit>,
        intent: Intent
    ): ResultCallbackFragment<T> {
        val clazz = t::class.java
        callbackMap[clazz] = (callback as Function3<Activity, Int, Intent?, Unit>?)!!
        this.callback = callback
        activityClass = clazz
        pendingIntent = intent
        return this
    }
}
