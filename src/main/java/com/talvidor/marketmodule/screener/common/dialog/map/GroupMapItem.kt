package com.talvidor.marketmodule.screener.common.dialog.map

/*
  用于分组
 */
open class GroupMapItem(val groupId: String) : MapItem(1)
