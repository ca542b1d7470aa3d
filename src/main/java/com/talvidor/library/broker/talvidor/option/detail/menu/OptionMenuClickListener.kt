/*
 * Callback receiving the id of the option detail menu item chosen.
 */
package com.talvidor.library.broker.talvidor.option.detail.menu

/**
 * @Desc: 期权详情菜单项点击监听
 *
 */
interface OptionMenuClickListener {

    fun onOptionMenuClick(menuId: Int)

}
