/*
 * Tracks a page number for saved news and builds a new NewsSavedModel for each request.
 */
package com.talvidor.ticker.news.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.ticker.news.model.NewsSavedModel
import com.talvidor.ticker.news.model.item.NewsItem2

class NewsSavedViewModel : AppViewModel<String>() {
    private var page = 0
    fun refresh(success: (List<NewsItem2>, Boolean) -> Unit, fail: (String?) -> Unit) {
        page = 1
        NewsSavedModel(page, success, fail).load()
    }

    fun loadMore(success: (List<NewsItem2>, Boolean) -> Unit, fail: (String?) -> Unit) {
        // Pre-increment: after refresh sets 1, calls here request pages 2, 3 and so on.
        NewsSavedModel(++page, success, fail).load()
    }
}
