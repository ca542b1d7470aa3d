/*
 * Callback that receives a tapped menu entry's id and view.
 */
package com.talvidor.ticker.detail.homepage.bottombar

import android.view.View

interface MenuItemClickListener {

    fun onMenuItemClick(menuId: TickerBottomBarView.MenuId, view: View)
}
