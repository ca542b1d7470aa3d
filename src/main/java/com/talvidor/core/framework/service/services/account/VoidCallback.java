/*
 * Callback with no arguments and no result; it signals only that something finished.
 */
package com.talvidor.core.framework.service.services.account;

/**
 * 无参数的回调。
 */
public interface VoidCallback {
    void onComplete();
}
