/*
 * Loads subscription products through an OpenApiSubscriptionProductsModel and publishes them to
 * observers. refreshProducts starts a load, and the model reports back through onLoadFinish. That
 * callback sets pageRequestState and, on success, pushes the items and ids into resultState. The
 * view model passes itself to the model and calls unRegister in onCleared.
 */
package com.talvidor.subscription.hk.viewmodel

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.subscription.list.item.ProductItem
import com.talvidor.subscription.list.model.OpenApiSubscriptionProductsModel
import com.talvidor.subscription.list.model.SubscriptionProductsModel

class OpenApiViewModel : AppViewModel<String>(), BaseModel.ModelListener {

    val resultState: ObservableData<Pair<List<ProductItem>, List<String>>> by lazy { ObservableData() }

    private val productsModel: SubscriptionProductsModel = OpenApiSubscriptionProductsModel(this)

    fun refreshProducts() {
        productsModel.refresh()
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // response code 1 marks a successful load
        if (model == productsModel && responseCode == 1) {
            pageRequestState.value = PageRequestState.SuccessState()
            // Items and ids are read together, so observers always receive both lists as one pair.
            resultState.value = productsModel.getProductItems() to productsModel.getItemIds()
        } else {
            // Any other model or response code becomes an error state. A null prompt gives an
            // empty message, and retry reloads through refreshProducts.
            pageRequestState.value = PageRequestState.ErrorState(
                message = prompt ?: "",
                retry = { refreshProducts() }
            )
        }
    }

    override fun onCleared() {
        // Unregistering first stops the model from calling back into a cleared view model.
        productsModel.unRegister(this)
        super.onCleared()
    }
}
