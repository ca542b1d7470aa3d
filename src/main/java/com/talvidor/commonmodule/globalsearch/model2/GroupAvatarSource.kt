/*
 * Lets a model expose its group avatar as a URL string.
 */
package com.talvidor.commonmodule.globalsearch.model2

interface GroupAvatarSource {
    fun getGroupAvatarUrl(): String
}
