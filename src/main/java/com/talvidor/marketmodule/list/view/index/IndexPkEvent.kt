/*
 * Carries the presenter's updates to the view as one sealed event type: chart data, load status,
 * countdown visibility and countdown text.
 */
package com.talvidor.marketmodule.list.view.index

sealed class IndexPkEvent {
    class ViewModelEvent(val viewModel: IndexPkViewModel?) : IndexPkEvent()
    class LoadStatusEvent(val loadStatus: Int) : IndexPkEvent()
    class VisibilityEvent(val isVisible: Boolean) : IndexPkEvent()
    class TimeEvent(val timeValue: String) : IndexPkEvent()
}
