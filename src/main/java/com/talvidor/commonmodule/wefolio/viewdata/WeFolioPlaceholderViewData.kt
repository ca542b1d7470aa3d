/*
 * Marks a placeholder row in the list through its fixed viewType and carries no data.
 */
package com.talvidor.commonmodule.wefolio.viewdata

import com.talvidor.core.framework.baseui.model.ListItem
import java.io.Serializable

/**
 * placeHolder 条目
 */
class WeFolioPlaceholderViewData : ListItem(), Serializable {
    init {
        viewType = 20
    }
}
