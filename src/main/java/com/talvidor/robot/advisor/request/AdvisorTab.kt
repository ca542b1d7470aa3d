/*
 * Holds one navigation tab from the server, maps its code to an AccountPage entry, and compares
 * tabs by all three fields.
 */
package com.talvidor.robot.advisor.request

import com.talvidor.robot.advisor.accounts.AccountPage
import java.io.Serializable

/**
 * @param code 页面code
 * @param url 页面url
 * @param title 页面标题
 */
class AdvisorTab(
    var code: String = "",
    var url: String = "",
    val title: String = ""
) : Serializable {
    /**
     * Matches code against enum constant names exactly and returns null when none matches.
     */
    fun tab(): AccountPage? {
        return AccountPage.values().find {
            it.name == code
        }
    }
    override fun equals(other: Any?): Boolean {
        if (other is AdvisorTab) {
            return this.code == other.code && this.url == other.url && this.title == other.title
        }
        return false
    }
}
