/*
 * Receives one String result, as from CommunityUiService.showDialog.
 */
package com.talvidor.core.framework.service.services.session;

/**
 * 文本结果的回调。
 */
public interface TextCallback {
    void onTextChanged(String text);
}
