/*
 * Sets the fragment's repeat label by using each observed frequency type as an index into a string
 * array.
 */
package com.talvidor.accountmodule.alert.ui

import androidx.lifecycle.Observer
import com.talvidor.accountmodule.databinding.FragmentOptionAlertEditQuotesBinding

class RepeatTextUpdater(
    private val list: Array<String>,
    private val regionFragment: AlertOptionEditQuotesFragment
) : (Observer<Int>, Int) -> Unit {
    override fun invoke(observer: Observer<Int>, type: Int) {
        // Out-of-range types keep the old text; with three entries, type 3 or -1 changes nothing.
        if (type < list.size && type >= 0) {
            regionFragment.binding.tvAlertRepeatText.text = list[type]
        }
    }
}
