/*
 * Hosts the feedback submit screen: it records the calling page's name before the base activity
 * starts, then supplies a FeedBackSubmitFragment built from the category, question type and
 * content fields.
 */
package com.talvidor.commonmodule.feedback

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.feedback.fragment.FeedBackSubmitFragment
import com.talvidor.commonmodule.feedback.viewmodel.FeedBackSubmitViewModelLauncher
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity

class FeedBackSubmitActivityV2 : AppBaseEmptyActivity() {

    var category: String = ""
    var questionType: String = ""
    var content: String = ""

    /**
     * The fields are read when this runs, so any values set beforehand travel to the fragment;
     * unset ones go as empty strings.
     */
    override fun onDeleteSuccess(): Fragment {
        val f = FeedBackSubmitFragment()
        f.arguments = FeedBackSubmitViewModelLauncher.getArguments("", category, questionType, content)
        return f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val fromPageName = intent.getStringExtra("intent_key_feed_source_page") ?: ""
        // Set before super.onCreate so base setup already sees the source page; an absent or empty
        // extra keeps the previous lastPageName.
        if (fromPageName.isNotEmpty()) {
            SuperBaseActivity.lastPageName = fromPageName
        }
        super.onCreate(savedInstanceState)
    }
}
