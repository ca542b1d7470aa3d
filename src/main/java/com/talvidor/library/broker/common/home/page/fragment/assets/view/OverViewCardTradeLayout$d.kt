/*
 * Supplier that builds a new WmUsCashManagerViewModel on every invocation, keeping no shared
 * instance.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

import com.talvidor.library.broker.common.home.page.fragment.assets.wm.WmUsCashManagerViewModel

internal object CashManagerViewModelFactory : () -> WmUsCashManagerViewModel {
    override fun invoke(): WmUsCashManagerViewModel {
        return WmUsCashManagerViewModel()
    }
}
