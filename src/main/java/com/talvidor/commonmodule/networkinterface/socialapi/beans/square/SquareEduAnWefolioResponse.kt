/*
 * Pairs optional Wefolio and Education square content; isEmpty is true only when both are null,
 * which is exactly the case where itemType returns -1.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

/**
 *  广场教育+wefolio数据
 */
public class SquareEduAnWefolioResponse : Serializable {
    // Wefolio Tips 内容
    var wefolio: SquareWefolio? = null

    // Education 内容
    var education: SquareEducation? = null

    fun isEmpty(): Boolean {
        return !(wefolio != null || education != null)
    }

    /**
     * Both set gives 0, education only gives 1, wefolio only gives 2.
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
