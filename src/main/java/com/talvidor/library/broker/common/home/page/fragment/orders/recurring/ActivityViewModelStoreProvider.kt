/*
 * Returns the host activity's ViewModelStore when invoked, so view models live at activity scope;
 * the fragment must be attached or requireActivity throws.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
