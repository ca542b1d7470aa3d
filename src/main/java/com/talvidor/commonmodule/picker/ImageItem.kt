package com.talvidor.commonmodule.picker

import java.io.Serializable

/**
 * A picked image: its file path, and whether it is selected in the picker's grid. Handed between
 * screens as "ResultPickImage" in an ArrayList, so it is Serializable.
 */
class ImageItem : Serializable {
    var path: String? = null
    var selected: Boolean = false
}
