/*
 * Hosts the live square page: the content comes from a lazily inflated binding, swipe-back is
 * enabled, and the title is set only after the base window setup. getPageName reports a fixed
 * page-name string to the base class.
 */
package com.talvidor.dynamicmodule.live.activity

import android.view.LayoutInflater
import android.view.View
import com.talvidor.core.framework.baseui.activity.SimpleBaseActivity
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ActivityLiveSquareLayoutBinding

class LiveSquareActivity : SimpleBaseActivity() {

    private val binding: ActivityLiveSquareLayoutBinding by lazy {
        ActivityLiveSquareLayoutBinding.inflate(LayoutInflater.from(this))
    }

    override fun provideContentView(): View = binding.root

    override fun isSwipeBackEnabled(): Boolean = true

    override fun initWindow() {
        super.initWindow()
        // The title is set after the base initWindow() has run.
        setTitle(R.string.SQ_SY_STR_030)
    }

    override fun getPageName(): String {
        return "CommunityPopularlive"
    }
}
