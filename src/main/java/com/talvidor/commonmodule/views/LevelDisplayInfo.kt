package com.talvidor.commonmodule.views

/**
 * @param level 当前保证金级别
 * @param textProperty 保证金说明文案
 * @param iconRes 保证金级别对应的图标
 */
class LevelDisplayInfo(val level: String, val textProperty: TextProperty, val colorRes: Int, val iconRes: Int, val badge: Int?)
