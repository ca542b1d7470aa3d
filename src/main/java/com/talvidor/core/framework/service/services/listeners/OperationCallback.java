package com.talvidor.core.framework.service.services.listeners;

/**
 * 操作结果的回调。
 */
public interface OperationCallback {
    /**
     * 触发确认事件。
     */
    void onConfirm();

    /**
     * 触发取消事件。
     */
    void onDismiss();
}
