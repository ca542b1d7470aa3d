/*
 * Ends the pull-to-refresh animation of a parent TabNewsFragment, and does nothing when the parent
 * is another type or has no binding.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.fragment

import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment

fun BaseCommunityChildFragment<*>.stopParentRefreshing() {
    (parentFragment as? TabNewsFragment)?.binding?.refreshLayout?.finishRefresh()
}
