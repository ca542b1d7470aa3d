/*
 * Holds a read-only title and a mutable detail, both defaulting to "--", plus a private clickable
 * flag.
 */
package com.talvidor.commonmodule.views.text

class TitleDetail constructor(
    val title: String = "--",
    var detail: String = "--",
    private val clickable: Boolean = false
) {
    constructor(title: String) : this(title, "--", false)

    companion object
}
