/*
 * Declares what a panel switcher asks of a trigger: the id of its bound view and two boolean state
 * checks.
 */
package com.talvidor.views.panelswitcher.view.panel

/**
 * PanelSwitcher触发器，和一个trigger_view关联
 */
interface PanelSwitchTrigger {

    /**
     * 当trigger关联id对应的view被点击后是否处于有效状态
     */
    fun isTriggerActive(): Boolean

    val bindingTriggerViewId: Int

    fun isTriggerEnabled():Boolean
}
