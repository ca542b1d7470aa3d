/*
 * Hosts a single content fragment in fragment_container. During initListeners it adopts a restored
 * fragment or adds a new one on first creation, and registers it as an activity-result listener;
 * onDestroy unregisters it. Subclasses supply createContentFragment and can override onSucceeded
 * to keep the action bar and status bar.
 */
package com.talvidor.core.framework.baseui.activity

import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.callback.ActivityResultListener

abstract class BaseFragmentActivity : BaseActivity(){
    /**
     * This is assigned in initListeners, which must run before onDestroy reads it.
     */
    private lateinit var contentFragment: Fragment
    override fun getLayoutResId(): Int {
        return R.layout.activity_for_fragment
    }

    override fun initListeners() {
        // By default, onSucceeded returns false, so both bars are hidden.
        if (!onSucceeded()) {
            hideActionBar()
            getStatusBarView()?.visibility = View.GONE
        }
        // Called even when the fragment is restored, as some pages set their title here.
        contentFragment = createContentFragment()
        // After recreation the manager already holds the fragment, and the new instance is
        // dropped.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (restoredFragment != null) {
            contentFragment = restoredFragment
        } else {
            contentFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, contentFragment)
                // The commit is immediate, so the fragment is attached before registration.
                commitNowAllowingStateLoss()
            }
        }
        if (contentFragment is ActivityResultListener) {
            addActivityResultListener(contentFragment as ActivityResultListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (contentFragment is ActivityResultListener) {
            removeActivityResultListener(contentFragment as ActivityResultListener)
        }
    }


    abstract fun createContentFragment(): Fragment

    override fun initData() {}

    override fun loadData() {}

    override fun initObservers() {}

    open fun onSucceeded(): Boolean = false
}
