/*
 * Serializable group statistics; every count defaults to 0.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class GroupCounter(
    var views: Long = 0L,
    var posts: Long = 0L,
    var followers: Long = 0L,
    var joiners: Long = 0L
) : Serializable
