package com.talvidor.core.framework.baseui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.R
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.model.EmptyViewModel

abstract class AppBaseEmptyActivity : AppBaseActivity<AppFragmentEmptyLayoutBinding, EmptyViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.root.visibility = if (isShowTitleBar()) View.VISIBLE else View.GONE
        // A null fragment leaves the container empty; the title bar keeps the visibility set above.
        val deleteSuccessFragment = onDeleteSuccess()
        if (deleteSuccessFragment != null) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // Replace the fragment
            fragmentTransaction.replace(R.id.fragmentContainer, deleteSuccessFragment)
            // Does not throw if the state is already saved, though the change can be lost on
            // restore.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    abstract fun onDeleteSuccess(): Fragment?

    /**
     * The title bar is hidden unless a page asks for it.
     */
    protected open fun isShowTitleBar(): Boolean = false
}
