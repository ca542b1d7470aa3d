/*
 * Covers the header pull, release, animation and finish events, the footer release, animation and
 * finish events, state changes, refresh and load-more.
 */
package com.talvidor.newsHome.listener

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener

/**
 * Empty implementation of [OnMultiPurposeListener]; subclasses override only what they need.
 */
abstract class RefreshListenerAdapter : OnMultiPurposeListener {
    /**
     * The percent and offset values go unused unless a subclass overrides this.
     */
    override fun onHeaderPulling(header: RefreshHeader?, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {
    }

    override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
    }

    override fun onFooterReleased(footer: RefreshFooter?, headerHeight: Int, extendHeight: Int) {
    }

    override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {
    }

    /**
     * There is no default reaction to state transitions; the nullable signature accepts null old
     * or new states.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
    }

    override fun onHeaderReleasing(header: RefreshHeader?, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {
    }

    override fun onFooterStartAnimator(footer: RefreshFooter?, headerHeight: Int, extendHeight: Int) {
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
    }

    /**
     * A subclass that wants refresh behavior must override this, since the base body does nothing.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
    }
}
