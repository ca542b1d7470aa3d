/*
 * Sends news ids through one lazily created NewsUploadModel, reused for every upload.
 */
package com.talvidor.ticker.news.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.ticker.news.model.NewsUploadModel

class NewsUploadViewModel : AppViewModel<String>() {
    private val model by lazy { NewsUploadModel() }

    fun uploadNews(newsId: String) {
        // The id must be set before load.
        model.updateNewsId(newsId)
        model.load()
    }
}
