package com.talvidor.core.framework.service.services.session;

/**
 * 状态管理的回调。
 * 当状态确定时调用。
 */
public interface StatusCallback {
    /**
     * 成功状态回调。
     *
     * @param message 关联的消息
     */
    void onSuccess(String message);
    /**
     * 失败状态回调。
     *
     * @param message 关联的消息
     */
    void onFailure(String message);
}
