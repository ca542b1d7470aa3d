/*
 * Sends an upload request for one news item through a single reused model, setting its id before
 * each load.
 */
package com.talvidor.newsV2Home.viewModel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.newsV2Home.models.NewsUploadModel

class NewsUploadViewModel:AppViewModel<String>() {
    private val uploadModel: NewsUploadModel by lazy {
        NewsUploadModel()
    }
    fun uploadNews(newsId: String){
        // The shared model keeps only the last id, so each call overwrites it before loading.
        uploadModel.newsId = newsId
        uploadModel.load()
    }
}
