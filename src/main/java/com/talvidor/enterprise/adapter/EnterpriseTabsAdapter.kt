/*
 * Feeds a ViewPager2 with two tabs, posts and Q&A, in the order of fragmentTypes. Each tab's
 * fragment is built once, lazily, from the enterprise_uuid in the given arguments, and
 * createFragment and getFragmentAt return that same instance for a position. Any tab type other
 * than POSTS maps to the Q&A fragment.
 */
package com.talvidor.enterprise.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.post.UserPostFragment
import com.talvidor.enterprise.fragment.EnterprisePostFragment
import com.talvidor.enterprise.fragment.EnterprisePostFragmentLauncher
import com.talvidor.enterprise.fragment.EnterpriseQaFragment
import com.talvidor.enterprise.fragment.EnterpriseQaFragmentLauncher
import com.talvidor.enterprise.model2.EnterpriseTabType

class EnterpriseTabsAdapter(arguments: Bundle?, fragment: Fragment) : FragmentStateAdapter(fragment) {

    companion object {
        /**
         * Tab order comes from this list, which getItemCount and both position lookups read;
         * adding an entry adds a tab, but any entry whose type is not POSTS opens the Q&A
         * fragment.
         */
        val fragmentTypes = arrayListOf(
            EnterpriseTabType(R.string.Corp_Service_Posts_0001, "POSTS", "POSTS"),
            EnterpriseTabType(R.string.Corp_Service_QA_0005, "Q&A", "Q&A"))

        val titles = arrayListOf("Posts", "Q&A")
    }

    private val qaFragment: EnterpriseQaFragment by lazy {
        // A missing argument bundle or key gives an empty uuid.
        val uuid = arguments?.getString("enterprise_uuid", "").orEmpty()
        EnterpriseQaFragmentLauncher.newInstance(uuid)
    }

    private val enterprisePostFragment: EnterprisePostFragment by lazy {
        val uuid = arguments?.getString("enterprise_uuid", "").orEmpty()
        EnterprisePostFragmentLauncher.newInstance(uuid)
    }

    private val userPostFragment: UserPostFragment by lazy {
        UserPostFragment().also {
            it.arguments = arguments
        }
    }

    private val fragments: Map<String, Fragment> by lazy { mapOf("POSTS" to enterprisePostFragment, "Q&A" to qaFragment) }

    override fun getItemCount(): Int = fragmentTypes.size

    fun getFragmentAt(position: Int): Fragment {
        return when(fragmentTypes[position].type) {
            "POSTS" -> {
                enterprisePostFragment
            }
            else -> {
                qaFragment
            }
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the cached instance rather than a new fragment, so a second call for the same
        // position gives back the same object.
        return when(fragmentTypes[position].type) {
            "POSTS" -> {
                enterprisePostFragment
            }
            else -> {
                qaFragment
            }
        }
    }
}
