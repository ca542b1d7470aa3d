/*
 * Live-room show, hide and position callbacks, each with an empty default body.
 */
package com.talvidor.dynamicmodule.live.view

interface MessageListener {

    /**
     * 直播间界面显示
     */
    fun onShow() {
    }

    fun onPositionChanged(index: Int) {

    }

    /**
     * 直播间界面隐藏
     */
    fun onHide() {

    }
}
