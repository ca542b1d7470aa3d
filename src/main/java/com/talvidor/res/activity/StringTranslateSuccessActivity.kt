/*
 * Shows the screen that follows a string translation submission. It clears the title, and tapping
 * the submit area closes the screen; getPageName reports it as CopyTranslationResult.
 */
package com.talvidor.res.activity

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.resources.WBAllowable
import com.talvidor.dynamicmodule.databinding.ActivityStringTranslateSuccessLayoutBinding

class StringTranslateSuccessActivity : AppBaseActivity<ActivityStringTranslateSuccessLayoutBinding, EmptyViewModel>(), WBAllowable {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        binding.transSubmitLayout.setOnClickListener(::onSubmitClick)
    }

    private fun onSubmitClick(v: View) {
        // Only finishes this activity and sets no result.
        finish()
    }

    override fun getPageName() = "CopyTranslationResult"
}
