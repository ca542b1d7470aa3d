/*
 * Holds one menu entry: title, icon text, action id and new-badge flag.
 */
package com.talvidor.commonmodule.menu

class MenuItem2(val title: String, val icon: String, val id: String, val showNew: Boolean)
