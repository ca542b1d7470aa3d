package com.talvidor.library.broker.talvidor.option.view.select

/**
 * A row of OptionBaseSelectLayout and OptionBaseSelectDialog: desc is the value the layout shows and
 * matches on, listDesc the row text in the dialog (desc is shown when it is empty).
 */
abstract class OptionSelectItem {
    @JvmField
    var desc: String? = null

    @JvmField
    var listDesc: String? = null
}
