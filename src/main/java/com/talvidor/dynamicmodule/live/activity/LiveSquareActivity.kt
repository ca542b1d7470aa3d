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

    override fun ag(): View = binding.root

    override fun X_(): Boolean = true

    override fun F_() {
        super.F_()
        // The title is set after the base F_() has run.
        ah().a(R.string.SQ_SY_STR_030)
    }

    override fun u(): String {
        // Fixed identifier string; any value keyed on it must match exactly.
        return "CommunityPopularlive"
    }
}
