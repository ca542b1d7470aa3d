/*
 * Shows community posts linked to the sector of the enclosing concept detail screen and reads the
 * sector id from the parent ConceptDetailViewModel. initViewModel passes that id to the posts view
 * model. shouldAcceptPost keeps only posts whose first linked sector matches it. Statistics start
 * when the fragment becomes visible and stop when it is hidden.
 */
package com.talvidor.marketmodule.list.view.topic.detail

import com.talvidor.commonmodule.fragment.simplepostlist.SimplePostListFragment
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.marketmodule.R

class SectorPostsFragment : SimplePostListFragment<ConceptDetailViewModel, SectorPostsViewModel>() {

    override fun shouldAcceptPost(postDetailBean: PostDetailBean): Boolean {
        // A post with no link or no linked sectors yields null and is rejected, and only the first
        // linked sector is compared.
        return postDetailBean.link?.linkSectors?.getOrNull(0)?.uuid == (parentViewModel as ConceptDetailViewModel).sectorId
    }

    override fun initViewModel() {
        super.initViewModel()
        (parentViewModel as ConceptDetailViewModel).let {
            (viewModel as SectorPostsViewModel).setSectorId(it.sectorId)
        }
    }

    /**
     * The passed message is ignored, and a fixed string is shown with an icon.
     */
    override fun showEmpty(msg: CharSequence) {
        loadingLayout.showEmptyWithIcon(
            getFormattedString(R.string.Community_Quotes_Related_1004),
            showIcon = true
        )
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        endStatistics()
    }

    /**
     * Looked up through getViewModel with an empty key, with a factory that creates a new
     * SectorPostsViewModel when one is needed.
     */
    val postsAdapter: SectorPostsViewModel
        get() = this.getViewModel(SectorPostsViewModel::class.java, "") { SectorPostsViewModel() }
    override fun getPageName(): String = "Markert_explore_industry_feed"

    override fun getCustomViewModel(): SectorPostsViewModel = postsAdapter

    override fun showError(msg: String, retry: () -> Unit) {
        loadingLayout.showErrorWithRetry(msg, showIcon = true, retry = retry)
    }

    override fun isAutoLoad(): Boolean {
        return true
    }

    override fun isReverseReport(): Boolean {
        return true
    }

}
