package com.talvidor.core.framework.service.services.listeners;

/**
 * 数据变化时收到的回调。
 */
public interface ChangeListener {
    /**
     * 通用回调，当事件发生时调用。
     */
    void onChanged();
}
