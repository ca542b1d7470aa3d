package com.talvidor.marketmodule.utils

// One-off UI events, such as showing a toast or a loading dialog.
open class UiEvent {
    /**
     * Objects carry no data; data classes compare by their fields.
     */
    object HideToast: UiEvent()
    data class ShowToast(val message: String): UiEvent()
    data class ShowLoadingDialog(val message: String = ""): UiEvent()
    object HideLoadingDialog: UiEvent()

    data class EnableLoadMore(val enableLoadMore: Boolean = true): UiEvent()
    data class FinishLoadMore(val hasMore: Boolean = true): UiEvent()
}
