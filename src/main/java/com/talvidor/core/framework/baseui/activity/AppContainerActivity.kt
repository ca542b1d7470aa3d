/*
 * Hosts any fragment named by class in one generic activity. The launcher builds an intent whose
 * extras are the fragment's arguments plus its class name. The activity reuses a fragment already
 * in the container or creates one by reflection, and adds it only on first creation. Page name and
 * report values come from the hosted fragment when it is an AppBaseFragment. Background clicks and
 * new intents go to it first when it is an IntentInterceptor.
 */
package com.talvidor.core.framework.baseui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.R
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.fragment.IntentInterceptor
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.networkapi.logging.Logger2

/**
 * 容器类页面Activity
 */

class AppContainerActivity : AppBaseActivity<AppFragmentEmptyLayoutBinding, EmptyViewModel>() {

    companion object Launcher {

        @JvmStatic
        fun Context.tryStart(fragment: Fragment): Boolean {
            // Any exception from startActivity is swallowed and reported as false.
            try {
                startActivity(createIntent(fragment))
                return true
            } catch (e: Exception) {
            }
            return false
        }

        @JvmStatic
        fun Context.createIntent(fragment: Fragment): Intent {
            val extras = fragment.arguments ?: Bundle()
            // The class name is stored under the key that fragmentName reads back; replaceExtras
            // makes this bundle the intent's only extras.
            extras.putString(
                "key_app_container_fragment",
                fragment.javaClass.name
            )
            return Intent(this, AppContainerActivity::class.java).apply {
                replaceExtras(extras)
            }
        }
    }

    private val fragmentName by lazy {
        // A missing extra gives an empty name, which makes Class.forName fail, so fragmentResult
        // becomes a failure.
        intent.getStringExtra("key_app_container_fragment") ?: ""
    }

    val fragmentResult: Result<Fragment> by lazy {
        // Evaluated lazily, first in onCreate after super.onCreate has restored any saved
        // fragments, so a recreated activity reuses the restored fragment. Any throwable from
        // reflection or the cast becomes a failure.
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let { Result.success(it) } ?: try {
            Result.success(Class.forName(fragmentName).newInstance() as Fragment)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.root.visibility = View.GONE
        // On failure the error is logged and the container stays empty.
        fragmentResult.exceptionOrNull()?.let {
            Logger2.error("AppContainerActivity", "app container launcher start error: $fragmentName")
            it.printStackTrace()
        } ?: fragmentResult.getOrNull()?.let {
            // Only on first creation; after recreation the restored fragment is already attached.
            // Its arguments become all intent extras, including the name key.
            if (savedInstanceState == null) {
                it.arguments = intent.extras
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fragmentContainer, it)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        BaseApplication.instance.logMessage("onResume:" + getPageName())
    }

    override fun onPause() {
        super.onPause()
        BaseApplication.instance.logMessage("onPause:" + getPageName())
    }

    override fun getPageName(): String {
        return when (val f = fragmentResult.getOrNull()) {
            is AppBaseFragment<*, *> -> f.getPageName() ?: fragmentName
            else -> fragmentName
        }
    }

    override fun isLegacyReport(): Boolean {
        return when (val f = fragmentResult.getOrNull()) {
            is AppBaseFragment<*, *> -> f.isReverseReport()
            else -> false
        }
    }

    override fun getReportTag(): String {
        return when (val f = fragmentResult.getOrNull()) {
            is AppBaseFragment<*, *> -> f.getReportExtra()
            else -> ""
        }
    }

    override fun onBackgroundClicked() {
        val fragment = fragmentResult.getOrNull()
        // The fragment may consume the click, and only otherwise does the default handling run.
        val intercepted = (fragment as? IntentInterceptor)?.isConsumed() ?: false
        if (!intercepted) {
            super.onBackgroundClicked()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        val fragment = fragmentResult.getOrNull()
        // A null intent is never intercepted and goes straight to the default handling.
        val intercepted = intent?.let { (fragment as? IntentInterceptor)?.interceptIntent(it) } ?: false
        if (!intercepted) {
            super.onNewIntent(intent)
        }
    }
}
