/*
 * Same shape as SquareEduAnWefolioResponse but holding SquareWefolioV2 content; isEmpty and
 * itemType follow identical rules.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

class SquareEduAnWefolioResponseV2: Serializable {
    // Wefolio Tips 内容
    var wefolio: SquareWefolioV2? = null

    // Education 内容
    var education: SquareEducation? = null

    fun isEmpty(): Boolean {
        return !(wefolio != null || education != null)
    }

    /**
     * Example: wefolio set and education null falls through to 2; both null gives -1.
     */
    fun itemType(): Int {
        return if (education != null && wefolio != null) {
            0
        } else if (education != null) {
            1
        } else if (wefolio != null) {
            2
        } else -1
    }
}
