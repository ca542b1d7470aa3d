/*
 * The activity names its page "newsAccount" and picks the fragment to show from the
 * "key_user_sub_type" extra. "10" selects NewsV2DetailsFragment, and any other value, or a missing
 * extra read as "", selects CommonUserDetailsFragment. Both fragments receive the full intent
 * extras as arguments.
 */
package com.talvidor.dynamicmodule.community.usercenter

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.dynamicmodule.community.usercenter.fragment.CommonUserDetailsFragment
import com.talvidor.newsV2Home.NewsV2DetailsFragment

class UserDetailsActivity: AppBaseEmptyActivity() {
    override fun getPageName(): String {
        return "newsAccount"
    }

    override fun onDeleteSuccess(): Fragment {
        val masterId = intent.extras?.getString("key_user_sub_type").orEmpty()
        return if ("10" == masterId) {
            NewsV2DetailsFragment().apply {
                arguments = intent.extras
            }
        } else {
            CommonUserDetailsFragment().apply {
                arguments = intent.extras
            }
        }
    }
}
