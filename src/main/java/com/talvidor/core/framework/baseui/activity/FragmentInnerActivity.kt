/*
 * A BaseActivity that hides its action bar and status bar view right after creation, with empty
 * data, listener and observer hooks.
 */
package com.talvidor.core.framework.baseui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class FragmentInnerActivity : BaseActivity() {

    @JvmField
    var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        statusBarView.visibility = View.GONE
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun loadData() {

    }

    override fun initObservers() {
    }
}
