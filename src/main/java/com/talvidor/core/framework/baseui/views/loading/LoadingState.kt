/*
 * Names the four states that loading-layout code can switch between.
 */
package com.talvidor.core.framework.baseui.views.loading

enum class LoadingState {
    NONE,
    Loading,
    Empty,
    Error
}
