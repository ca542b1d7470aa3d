/*
 * Builds a new NewsViewModel2 from a PostNewsBean, copying its uuid, title, source, site, block
 * flag and title image, and leaving every other field unset.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2

fun PostNewsBean.convertToForwardChainViewModel(): NewsViewModel2 {
    val viewModel = NewsViewModel2()
    viewModel.uuid = uuid
    viewModel.title = title
    viewModel.source = source
    viewModel.site = site
    viewModel.isBlock = block
    viewModel.titleImageUrl = titleImageUrl
    return viewModel
}
