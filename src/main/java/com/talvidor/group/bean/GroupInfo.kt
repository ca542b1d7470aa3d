/*
 * Pairs an int type with an optional group and tag, both null by default.
 */
package com.talvidor.group.bean

class GroupInfo(val type: Int, val group: GroupBean? = null, val tag: String? = null)
