/*
 * Shows UserWefolioFragment under a visible title bar. The fragment is built in the
 * onDeleteSuccess override, which copies the "key_wefolio_uuid_id" extra into the fragment's
 * "key_comment_uuid_id" argument.
 */
package com.talvidor.dynamicmodule.community.wefolio

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.dynamicmodule.R

class UserWefolioActivity :AppBaseEmptyActivity(){

    override fun onDeleteSuccess(): Fragment {
        // A missing extra becomes an empty string, so the argument is never null.
        val uid = intent?.extras?.getString("key_wefolio_uuid_id").orEmpty()
        val fragment = UserWefolioFragment()
        val bundle = Bundle()
        bundle.putString("key_comment_uuid_id",uid)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title bar is shown, and its title is set from a string resource.
        titleBarBinding.root.visibility = View.VISIBLE
        title = getString(R.string.Basket_Security_Invest_1076)
    }

    override fun getPageName(): String {
        return "CommunityMyCombination"
    }

}
